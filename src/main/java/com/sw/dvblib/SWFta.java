/*
 * Forwards free-to-air play requests to the DTV service that DTVService looks up and keeps, one
 * method per device call. Each method calls the matching HIDL_Fta_ method, logs its arguments and
 * result, and returns the device's answer unchanged. When the call throws RemoteException, the
 * method prints the stack trace and returns -1, or null for checkSignalStatus. The object holds no
 * state of its own, so it is kept only as a lazily made single instance.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;

import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;

/**
 * Free-to-air play control: the current program, its window, surface, parameters and signal.
 */

public class SWFta {

    /**
     * Each method adds its own name to this prefix to form its log tag, so setWindowSize logs
     * under framework_SWFta_setWindowSize.
     */
    private static final String TAG = "framework_SWFta_";
    private static SWFta INSTANCE = null;

    /**
     * Synchronized, so threads that make the first call together get one instance; later calls
     * return the kept one.
     */
    public static synchronized SWFta CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWFta();
        }

        return INSTANCE;
    }

    private SWFta() {

    }

    /**
     * This only drops the kept reference, and the next GetInstance makes a new object. References
     * held elsewhere keep working, since the class has no instance fields to lose.
     */
    public static synchronized void Destory() {
        INSTANCE = null;
    }

    public static SWFta GetInstance() {
        return CreateInstance();
    }


    public int factoryReset(int fctype) {
        try {
            // The service lookup sits inside the try, so a RemoteException from the lookup also
            // ends in the catch and returns the -1 below.
            int result = DTVService.getService().HIDL_Fta_FactoryReset(fctype);
            Log.i(TAG + "factoryReset", "fctype = " + fctype + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    public int nowPlayCurrProg(int condition) {
        try {
            int result = DTVService.getService().HIDL_Fta_NowPlayCurrProg(condition);
            Log.i(TAG + "nowPlayCurrProg", "condition = " + condition + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    public int stopNewChannel(int black) {
        try {
            int result = DTVService.getService().HIDL_Fta_StopNewChannel(black);
            Log.i(TAG + "stopNewChannel", "black = " + black + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * The rectangle goes to the device unchecked, so a zero or negative width or height is left
     * for the device to handle.
     */
    public int setWindowSize(int x, int y, int w, int h) {
        try {
            int result = DTVService.getService().HIDL_Fta_SetWindowSize(x, y, w, h);
            Log.i(TAG + "setWindowSize", "x = " + x + ", y = " + y + ", w = " + w + ", h = " + h + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    public int setVideoSurface(Surface surface) {
        try {
            int result = DTVService.getService().HIDL_Fta_SetVideoSurface(surface);
            Log.i(TAG + "setVideoSurface", "surface = " + surface + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    public int getCurrProgParam(int type) {
        try {
            int result = DTVService.getService().HIDL_Fta_GetCurrProgParam(type);
            Log.i(TAG + "getCurrProgParam", "type = " + type + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    public int setCurrProgParam(int type, int value) {
        try {
            int result = DTVService.getService().HIDL_Fta_SetCurrProgParam(type, value);
            Log.i(TAG + "setCurrProgParam", "type = " + type + ", value = " + value + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**
     * Callers must check for null, which comes back when either the remote call or the service
     * lookup throws.
     */
    public SignalStatus_t checkSignalStatus() {
        try {
            SignalStatus_t result = DTVService.getService().HIDL_Fta_CheckSignalStatus();
            Log.i(TAG + "checkSignalStatus", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }
}
