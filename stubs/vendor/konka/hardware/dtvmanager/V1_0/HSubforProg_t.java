// Stand-in of the box's DTV HAL service (the device can't be had here): a HIDL struct as a plain class.
package vendor.konka.hardware.dtvmanager.V1_0;

/**
 * Lacks field-wise equals, so two bookings with equal fields are different objects here; generated
 * HIDL structs compare by fields.
 */
public class HSubforProg_t {
    public String name;
    public String content;
    public int Sat;
    public int TsID;
    public int ServID;
    public int EventID;
    public int utcStartData;
    public int utcStartTime;
    public int DurSeconds;
}
