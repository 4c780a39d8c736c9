/*
 * Forwards program database requests to the DTV service's HIDL_PDBase_ methods and logs each
 * call's arguments and result under framework_SWPDBase_ plus the method name. On a
 * RemoteException, whether from the call or from the service lookup, the int methods return -1 and
 * getCurrProgMangInfo returns null. Otherwise the device's answer is returned unchanged. The
 * instance is made lazily and holds no state.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;

import vendor.konka.hardware.dtvmanager.V1_0.PDPMInfo_t;

/**
 * Program database: chooses the current program and tells which it is.
 */

public class SWPDBase {

    private static final String TAG = "framework_SWPDBase_";
    private static SWPDBase INSTANCE = null;

    /**
     * Synchronized, so concurrent first calls share one instance; Destory drops that instance and
     * the next call makes another.
     */
    public static synchronized SWPDBase CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWPDBase();
        }

        return INSTANCE;
    }

    private SWPDBase() {

    }

    public static synchronized void Destory() {
        INSTANCE = null;
    }

    public static SWPDBase GetInstance() {
        return CreateInstance();
    }


    public int stepProg(int step) {
        try {
            int result = DTVService.getService().HIDL_PDBase_StepProg(step);
            Log.i(TAG + "stepProg", "step = " + step + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    public int setCurrProgNo(int progNo) {
        try {
            int result = DTVService.getService().HIDL_PDBase_SetCurrProgNo(progNo);
            Log.i(TAG + "setCurrProgNo", "progNo = " + progNo + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Returns null rather than an empty struct when the call fails.
     */
    public PDPMInfo_t getCurrProgMangInfo() {
        try {
            PDPMInfo_t result = DTVService.getService().HIDL_PDBase_GetCurrProgMangInfo();
            Log.i(TAG + "getCurrProgMangInfo", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }
}
