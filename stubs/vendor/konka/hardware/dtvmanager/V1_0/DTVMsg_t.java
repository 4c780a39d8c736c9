// Stand-in of the box's DTV HAL service (the device can't be had here): a HIDL struct as a plain class.
package vendor.konka.hardware.dtvmanager.V1_0;

/**
 * Lacks the field-wise equals and hashCode that generated HIDL structs define.
 */
public class DTVMsg_t {
    public int From_M;
    public int To_M;
    public int param0;
    public int param1;
    public int param2;
    public int param3;
    public int param4;
}
