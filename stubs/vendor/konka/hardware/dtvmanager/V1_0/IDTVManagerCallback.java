// Stand-in of the box's DTV HAL service (the device can't be had here): the callback through which
// the service raises its events.
package vendor.konka.hardware.dtvmanager.V1_0;

import android.os.RemoteException;

public interface IDTVManagerCallback {
    void DTVMsgCallback(DTVMsg_t msg) throws RemoteException;

    /**
     * Empty in this stub; the generated HIDL Stub extends HwBinder.
     */
    abstract class Stub implements IDTVManagerCallback {
    }
}
