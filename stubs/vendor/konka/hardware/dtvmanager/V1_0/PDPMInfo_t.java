// Stand-in of the box's DTV HAL service (the device can't be had here): a HIDL struct as a plain class.
package vendor.konka.hardware.dtvmanager.V1_0;

/**
 * Lacks the field-wise equals and hashCode that generated HIDL structs define.
 */
public class PDPMInfo_t {
    public int Sat;
    public int TsID;
    public int ServID;
}
