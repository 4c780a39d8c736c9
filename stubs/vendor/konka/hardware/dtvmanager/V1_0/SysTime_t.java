// Stand-in of the box's DTV HAL service (the device can't be had here): a HIDL struct as a plain class.
package vendor.konka.hardware.dtvmanager.V1_0;

/**
 * Lacks the field-wise equals and hashCode that generated HIDL structs define.
 */
public class SysTime_t {
    public int Year;
    public int Month;
    public int Day;
    public int Weekday;
    public int Hour;
    public int Minute;
    public int Second;
}
