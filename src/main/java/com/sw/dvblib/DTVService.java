package com.sw.dvblib;

import android.os.RemoteException;

import vendor.konka.hardware.dtvmanager.V1_0.IDTVManager;

/**
 * Hands out the box's DTV HAL service, looked up once as a HIDL client does and kept.
 */
public class DTVService {

    /**
     * Filled on first use and kept for the process. Synchronized, so two callers arriving together
     * look the service up only once.
     */
    private static IDTVManager sService = null;

    public static synchronized IDTVManager getService() throws RemoteException {
        if (sService == null) {
            sService = IDTVManager.getService();
        }
        return sService;
    }
}
