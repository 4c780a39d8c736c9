package com.sw.dvblib;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import vendor.konka.hardware.dtvmanager.V1_0.HForplayprog_t;
import vendor.konka.hardware.dtvmanager.V1_0.HSubforProg_t;

/**
 * 预约功能类
 */

public class SWBooking {

    private static final String TAG = "framework_SWBooking_";
    private static SWBooking INSTANCE = null;

    /**
     * Not enforced anywhere in this class; addProg relies on the service to reject bookings beyond
     * this count.
     */
    public static final int MAX_BOOKING_NUM = 32;

    //预约类型
    public enum BookType {
        NONE,
        TV,
        RADIO,
        NVOD,
    }


    //预约播放或者录制
    public enum BookSchType {
        NONE,
        PLAY,
        RECORD,
    }

    //预约重复类型, 单次, 每天, 每周, 每月
    public enum BookRepeatWay {
        NONE,
        ONCE,
        DAILY,
        WEEKLY,
        MONTHLY
    }

    //通过节目单预约还是手动预约
    public enum BookWay {
        NONE,
        EPG,
        MANUAL,
    }

    //预约冲突处理方式
    public enum BookUse {
        NONE,
        EXIT,
        CONFILCT,
    }


    /**
     * Synchronized lazy creation; Destroy() only clears the reference, and the next call rebuilds
     * it.
     */
    public static synchronized SWBooking CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWBooking();
        }

        return INSTANCE;
    }

    public static SWBooking GetInstance() {
        return CreateInstance();
    }

    public static synchronized void Destroy() {
        INSTANCE = null;
    }



    /**************************************************************************
     *Desc: get subscribe program number
     *Out:
     *Return: -1 means failed
     *       other means the subscribe program number
     **************************************************************************/
    public int getProgNum() {
        try {
            int result = DTVService.getService().HIDL_SWSubFor_GetProgNum();
            Log.i(TAG+"getProgNum", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**************************************************************************
     *Desc: according index get subscribe program
     *In:
     *   index:the subscribe index to select which program will get
     *Out:
     *Return: null means failed
     *       other means the subscribed program
     **************************************************************************/
    public HSubforProg_t getProgInfo(int index) {
        try {
            HSubforProg_t result = DTVService.getService().HIDL_SWSubFor_GetProgInfo(index);
            Log.i(TAG+"getProgInfo", "index = " + index + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }



    /**************************************************************************
     *Desc: add a subscribe program
     *In:
     *   prog:the program will be append, name and content must not be empty
     *Out:
     *Return: -1 means failed
     *       other means the result of the service
     **************************************************************************/
    public int addProg(HSubforProg_t prog) {
        try {
            // Rejected locally before any binder call, so a null record or one with empty name or
            // content yields -1 without reaching the service or logging the call.
            if (!isHSubforProgValid(prog)) {
                return -1;
            }
            int result = DTVService.getService().HIDL_SWSubFor_AddProg(prog);
            Log.i(TAG+"addProg", "prog = " + prog + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    public int replaceProg(HSubforProg_t oldProg, HSubforProg_t newProg) {
        try {
            // Both records must pass the same check; if either fails the service is never asked to
            // replace anything.
            if (!isHSubforProgValid(oldProg) || !isHSubforProgValid(newProg)) {
                return -1;
            }

            int result = DTVService.getService().HIDL_SWSubFor_ReplaceProg(oldProg, newProg);
            Log.i(TAG+"replaceProg", "oldProg = " + oldProg + ", newProg = " + newProg + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**************************************************************************
     *Desc: delete a subscribe program
     *In:
     *   prog:the program will be delete the subscribe
     *Out:
     *Return: -1 means failed
     *       other means the result of the service
     **************************************************************************/
    public int deleteProg(HSubforProg_t prog) {
        try {
            // Deletion needs name and content too, so a record identified only by its ids cannot
            // be deleted through this method.
            if (!isHSubforProgValid(prog)) {
                return -1;
            }
            int result = DTVService.getService().HIDL_SWSubFor_DelleteProg(prog);
            Log.i(TAG+"deleteProg", "prog = " + prog + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**************************************************************************
     *Desc: judge if the program is subscored
     *In:
     *   sat:the program satellite id
     *   tsid:the program tsid id
     *   servid:the program serv id
     *   eventid:the program event id
     *Out:
     *Return: null means failed
     *       other means the subscored program
     **************************************************************************/
    public HSubforProg_t progIsSubFored(int sat, int tsid, int servid, int eventid) {
        try {
            // Looks a booking up by its four ids without the name/content check; a null result can
            // mean either no booking or a RemoteException.
            HSubforProg_t result = DTVService.getService().HIDL_SWSubFor_ProgIsSubFored(sat, tsid, servid, eventid);
            // Logs under the "deleteProg" tag, so output of this method is found under that name.
            Log.i(TAG+"deleteProg", "sat = " + sat + ", tsid = " + tsid + ", servid = " + servid + ", eventid = " + eventid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**************************************************************************
     *Desc: 更新数据库
     *In:
     *   speed:传给底层的参数
     *Out:
     *Return: -1 means failed
     *       other means the result of the service
     **************************************************************************/
    public int updateDBase(int speed) {
        try {
            int result = DTVService.getService().HIDL_SWSubFor_UpdateDBase(speed);
            // Also logs under the "deleteProg" tag.
            Log.i(TAG+"deleteProg", "speed = " + speed + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /******************************************************
     *DESC: conflick check of current subfor program with the prog
     *In:
     *       prog:Program will be check
     *       telltype:the type to choice the change at the conflick prog
     *Out:
     *Return: null means failed
     *       the other means the conflick program
     ******************************************************/
    public HSubforProg_t conflictCheck (HSubforProg_t prog, int telltype) {
        try {
            // An invalid record returns null, the same value as a RemoteException or a
            // conflict-free result, so null alone does not tell callers why.
            if (!isHSubforProgValid(prog)) {
                return null;
            }
            HSubforProg_t result = DTVService.getService().HIDL_SWSubFor_ConflictCheck(prog, telltype);
            Log.i(TAG+"conflictCheck", "prog = " + prog + ", telltype = " + telltype + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    /******************************************************
     *DESC: cansel play of a subfor program
     *In:
     *      keytype:the button key to choice of do
     *      prog:Program will be reverse
     *Out:
     *Return: -1 means failed
     *       others means ok
     ******************************************************/
    public int cancelSubForPlay(int keyType, HForplayprog_t prog) {
        try {
            // Unlike the other calls, prog is not validated here and may be null when it reaches
            // the service.
            int result = DTVService.getService().HIDL_SWSubFor_CancelSubForPlay(keyType, prog);
            Log.i(TAG+"cancelSubForPlay", "keyType = " + keyType + ", prog = " + prog + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /******************************************************
     *DESC: get the ready play program
     *In:
     *Out:
     *Return: null means failed, the other means the program that will be subfor play
     ******************************************************/
    public HSubforProg_t getReadyProgInfo() {
        try {
            HSubforProg_t result = DTVService.getService().HIDL_SWSubFor_GetReadyProgInfo();
            Log.i(TAG+"getReadyProgInfo", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }



    /******************************************************
     *DESC: get the current subfor playing program
     *In:
     *Out:
     *Return: null means failed, the other means the current subfor play program
     ******************************************************/
    public HForplayprog_t getCurrSubForPlay() {
        try {
            HForplayprog_t result = DTVService.getService().HIDL_SWSubFor_GetCurrSubForPlay();
            Log.i(TAG+"getCurrSubForPlay", "result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Valid means non-null with non-empty name and content; TextUtils.isEmpty treats null and ""
     * alike.
     */
    private boolean isHSubforProgValid(HSubforProg_t prog) {

        if (prog != null && !TextUtils.isEmpty(prog.name) && !TextUtils.isEmpty(prog.content)) {
            return true;
        }

        Log.i(TAG, "prog is null or name and content must not be null");
        return false;
    }

}
