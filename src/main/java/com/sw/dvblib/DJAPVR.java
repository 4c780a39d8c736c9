package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import vendor.konka.hardware.dtvmanager.V1_0.HPVR_RecFile_t;

/**
 * Singleton facade over the DTV service's recorder and playback calls; each method forwards one
 * call and turns a RemoteException into the documented failure value.
 */
public class DJAPVR {

    // Constant
    private static final String TAG = "framework_DJAPVR_";

    private static DJAPVR INSTANCE = null;

    /**
     * Lazily creates the shared instance; synchronized so two threads cannot both see null and
     * build two instances.
     */
    public static synchronized DJAPVR CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new DJAPVR();
        }

        return INSTANCE;
    }

    private DJAPVR() {

    }

    /**
     * Only drops the reference; the next GetInstance() builds a fresh, stateless instance, so
     * nothing on the service side is released here.
     */
    public static synchronized void Destory() {
        INSTANCE = null;
    }

    /**
     * Not synchronized itself, but delegates to the synchronized CreateInstance(), so it can never
     * return null.
     */
    public static DJAPVR GetInstance() {
        return CreateInstance();
    }

    /************************************************************************
     *Desc: Start recorder
     *Out:
     *Return: -1 means failed
     *       Others means success
     ************************************************************************/
    public int startRecord() {
        try {
            // Whatever the service returns is passed through unchanged, so a service-side -1 and a
            // local RemoteException look the same to callers.
            int result = DTVService.getService().HIDL_PVR_StartRecord();
            Log.i(TAG + "startRecord", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /************************************************************************
     *Desc: Stop recorder
     *Out:
     *Return: -1 means failed
     *       Others means success
     ************************************************************************/
    public int stopRecord() {
        try {
            int result = DTVService.getService().HIDL_PVR_StopRecord();
            Log.i(TAG + "stopRecord", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /*********************************
     *DESC: Get the number of record files
     *Out:
     *Return: -1 means failed
     *       Others means the number of record files
     ********************************/
    public int getRecordFileNum() {
        try {
            int result = DTVService.getService().HIDL_PVR_GetRecordFileNum();
            Log.i(TAG + "getRecordFileNum", "result = " + result);

            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /******************************************************
     *DESC: get the record files relative information
     *In:
     *   begin:the start of the list
     *   limit:the limit of records
     *Out:
     *Return: null means failed
     *       others means a list of HPVR_RecFile_t
     ******************************************************/
    public ArrayList<HPVR_RecFile_t> getRecordFileList(int begin, int limit) {
        try {
            // The begin/limit window is not checked here; the service decides what out-of-range
            // values yield, and the returned list is handed back as-is.
            ArrayList<HPVR_RecFile_t> filelist = DTVService.getService().HIDL_PVR_GetRecordFileList(begin, limit);
            Log.i(TAG + "getRecordFileList", "begin=" + begin + ", limit=" + limit + " . filelist = " + filelist);

            return filelist;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Null, not an empty list, signals a RemoteException; callers must tell the two apart
        // before iterating.
        return null;
    }



    /**************************************************************************
     *Desc: start the file with player
     *In:
     *   path:the record path
     *   fname:the record file name
     *   loop:the loop flag
     *Out:
     *Return: -1 means failed
     *       others ok
     *****************************************************/
    public int startPlay(String path, String fname, int loop) {
        try {
            // path, fname and loop go to the service unchecked, including null or empty strings.
            int result = DTVService.getService().HIDL_PVR_StartPlay(path, fname, loop);
            Log.i(TAG + "startPlay", "path=" + path + ", fname=" + fname + " loop=" + loop + ". result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }



    /**************************************************************************
     *Desc: stop the file with player
     *Out:
     *Return: -1 means failed
     *       others ok
     *****************************************************/
    public int stopPlay() {
        try {
            int result = DTVService.getService().HIDL_PVR_StopPlay();
            Log.i(TAG + "stopPlay", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }
}
