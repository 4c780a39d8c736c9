/*
 * Turns Modified Julian Date day numbers plus seconds-of-day, as held in UtcTime_t, into calendar
 * dates and clock times, and the reverse, and reads the current milliseconds, UTC time and local
 * time shift from the DTV service. getSysTime and getSysLocalTime fetch UTC from the service and
 * shift it by getLocalTimeShift(0) through localTimeAdjust. The seconds are then split into hours,
 * minutes and seconds, while transUTCDate supplies the date. One lazily built instance is shared,
 * and the instance methods keep no state of their own.
 */
package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;

import vendor.konka.hardware.dtvmanager.V1_0.DateTime_t;
import vendor.konka.hardware.dtvmanager.V1_0.SysTime_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

public class SWTimer {
    private final static String TAG = "framework_SWTimer_";
    /**
     * Builds the shared instance under the class lock on first use; after Destory clears it, the
     * next call builds a fresh one, so GetInstance never returns null.
     */
    public static synchronized SWTimer CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWTimer();
        }
        return INSTANCE;
    }

    public static synchronized void Destory() {
        INSTANCE = null;
    }

    public static SWTimer GetInstance() {
        return CreateInstance();
    }

    private static SWTimer INSTANCE = null;

    private SWTimer()
    {
    }

    /**
     * Integer MJD-to-date arithmetic. Example mjd 45218: year term int(30139.8/365.25)=82, month
     * term int((45218-14956.1-29950)/30.6001)=10, day 45218-14956-29950-306=6, giving 1982-09-06
     * and Weekday (45220 % 7)+1 = 1.
     */
    public static DateTime_t transUTCDate(int mjd)
    {
        double mjdtemp;
        int mjdyear, mjdmonth, mjdday, mjdwt, WeekDay;
        DateTime_t dtime = new DateTime_t();

        mjdtemp = (((float)mjd- 15078.2) / 365.25);
        mjdyear = (int)mjdtemp;
        mjdtemp = (((float)mjd- 14956.1 - (int)(mjdyear*365.25)) / 30.6001);
        mjdmonth = (int)mjdtemp;
        mjdday= mjd-14956-(int)(mjdyear*365.25)-(int)(mjdmonth*30.6001);
    
        // Month terms 14 and 15 are January and February of the following year, so one year is
        // added and 12 taken off the month.
        if (14 == mjdmonth || 15 == mjdmonth)
            mjdwt = 1;
        else
            mjdwt = 0;

        mjdyear = mjdyear + mjdwt + 1900;
        mjdmonth = mjdmonth - 1 - mjdwt * 12;
        WeekDay = ((mjd + 2) % 7) + 1;  //1-7

        // An mjd of 0 yields an all-zero date instead of what the formula would give.
        if (0 != mjd){
            dtime.Year = mjdyear;
            dtime.Month = mjdmonth;
            dtime.Day = mjdday;
            dtime.Weekday = WeekDay;
        }else{
            dtime.Year = 0;
            dtime.Month = 0;
            dtime.Day = 0;
            dtime.Weekday = 0;
        }

        return dtime;   
    }

    /**
     * Inverse of transUTCDate; years before 1900 return -1, and January and February count as
     * months 13 and 14 of the prior year. Example 1982-09-06: 14956+6+29950+306 = 45218.
     */
    public static int utcToMjd(int year,int month, int day) {
        if (year < 1900) return -1;
        int il = 0;
        if ((1 == month) || (2 == month)){
            il = 1;
        }
        year -= 1900;
        int Mjd = 14956
        +day + (int)((year - il) *365.25) + (int)((month + 1 + il*12) * 30.6001);
        return Mjd;
    }

    public SysTime_t getSysTime() {
        UtcTime_t utctime = getSysUTCTime();
        if (utctime != null) {
            return transUtctimeToSystime(utctime);
        }
        else {
            return null;
        }
    }

    /**
     * Folds whole days held in utctime into utcdate, then adds the shift in seconds, carrying or
     * borrowing at most one day, so the shift must stay under 24 hours in magnitude. Example:
     * 45218 at 82800 with shift 7200 gives 45219 at 3600, in a new object.
     */
    public UtcTime_t localTimeAdjust(UtcTime_t utime,int timeshift) {
    
        if (utime == null) {
            return null;
        }

        int utcdate = utime.utcdate;
        int utctime = utime.utctime;
    
        utcdate += utctime / (24 * 3600);
        utctime %= (24 * 3600);

        if (timeshift >= 0)
        {
            if (utctime + timeshift >= 24 * 3600)
            {
                utcdate++;
                utctime = (utctime + timeshift) % (24 * 3600);
            }
            else
            {
                utctime += timeshift;
            }
        }
        else
        {
            if (utctime + timeshift < 0)
            {
                utcdate--;
                utctime = (utctime + timeshift + (24 * 3600)) % (24 * 3600);
            }
            else
            {
                utctime += timeshift;
            }
        }

        UtcTime_t ltime = new UtcTime_t();

        ltime.utcdate = utcdate;
        ltime.utctime = utctime;

        return ltime;
    }

    /**
     * Reverse of localTimeAdjust using the shift from getLocalTimeShift(0): 45219 at 3600 with
     * shift 7200 borrows a day and gives 45218 at 82800.
     */
    public UtcTime_t localTimeToUTC(UtcTime_t ltime) {
        if (ltime == null) {
            return null;
        }

        int tldate = ltime.utcdate;
        int tltime = ltime.utctime;
        int timeshift = getLocalTimeShift(0);

        tldate += tltime / (24 * 3600);
        tltime %= (24 * 3600);

        if (timeshift >= 0)
        {
            if (0 > (tltime - timeshift))
            {
                tldate--;
                tltime = (tltime + (24 * 3600) - timeshift) % (24 * 3600);
            }
            else
            {
                tltime -= timeshift;
            }
        }
        else
        {
            if (tltime - timeshift >= 24 * 3600)
            {
                tldate++;
                tltime = (tltime + (24 * 3600) - timeshift) % (24 * 3600);
            }
            else
            {
                tltime = (tltime + (24 * 3600) - timeshift) % (24 * 3600);
            }
        }

        UtcTime_t utime = new UtcTime_t();

        utime.utcdate = tldate;
        utime.utctime = tltime;

        return utime;
    }

    public UtcTime_t getSysLocalTime() {
        UtcTime_t utime = getSysUTCTime();
        if (utime != null) {
            return localTimeAdjust(utime,getLocalTimeShift(0));
        }
        else {
            return null;
        }
    }

    /**
     * The input is already local, so no shift is applied; 3725 seconds becomes 1:02:05.
     */
    public SysTime_t transLocalTimeToSystime(UtcTime_t ltime) {
        if (ltime == null) {
            return null;
        }
        SysTime_t stime = new SysTime_t();
        int tldate = ltime.utcdate;
        int tltime = ltime.utctime;


        tldate += tltime / (24 * 3600);
        tltime %= (24 * 3600);

        stime.Hour = tltime / 3600;
        tltime %= 3600;

        stime.Minute = tltime / 60;
        tltime %= 60;
        stime.Second = tltime;

        DateTime_t dtime =  transUTCDate(tldate);
        if (dtime != null) {
            stime.Year = dtime.Year;
            stime.Month = dtime.Month;
            stime.Day = dtime.Day;
            stime.Weekday = dtime.Weekday;
        }
        else {
            return null;
        }

        return stime;
    }

    /**
     * The local shift is applied first, leaving utctime below one day, which the plain divisions
     * below rely on.
     */
    public SysTime_t transUtctimeToSystime(UtcTime_t utime) {
    
        if (utime == null) {
            return null;
        }

        UtcTime_t ltime = localTimeAdjust(utime,getLocalTimeShift(0));
        if (ltime == null) {
            return null;
        }

        SysTime_t stime = new SysTime_t();
        stime.Hour = ltime.utctime / 3600;
        stime.Minute = (ltime.utctime % 3600) / 60;
        stime.Second = (ltime.utctime % 3600) % 60;

        DateTime_t dtime = transUTCDate(ltime.utcdate);
        if (dtime != null) {
            stime.Year = dtime.Year;
            stime.Month = dtime.Month;
            stime.Day = dtime.Day;
            stime.Weekday = dtime.Weekday;
        }
        else {
            return null;
        }

        return stime;
    }

    /**
     * Seconds from utime0 to utime1, positive when utime1 is later; both must be non-null.
     */
    public int utcTimeDec(UtcTime_t utime0,UtcTime_t utime1) {
        return (utime1.utcdate - utime0.utcdate) * 24 * 3600 + (utime1.utctime - utime0.utctime);
    }

    /**
     * A -1 start or limit disables the check and returns 0, and a start in the future also returns
     * 1. Example: start 1000, now 6500, limit 5000 gives 5500 > 5000, so 1.
     */
    public int timeIsOver(long beginms,long param) {
    
        long curr = getCurrentMs();

        if (-1 == beginms) return 0;
        if (-1 == param) return 0;

        if (beginms > curr) return 1;
        else if (curr - beginms > param) return 1;
        else return 0;
    }

    /**
     * Returns -1 when the service call throws RemoteException.
     */
    public long getCurrentMs() {
        try {
            long result = DTVService.getService().HIDL_Timer_GetCurrentMs();
            Log.i(TAG + "getCurrentMs", ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * The conversions above treat the shift as seconds; -1 on RemoteException.
     */
    public int getLocalTimeShift(int dual_id) {
        try {
            int shift = DTVService.getService().HIDL_Timer_GetLocalTimeShift(dual_id);
            Log.i(TAG + "getLocalTimeShift", "type = " + dual_id + ", result = " + shift);
            return shift;
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }
    /**
     * Returns null on RemoteException, which getSysTime and getSysLocalTime pass on.
     */
    public UtcTime_t getSysUTCTime() {
        try {
            UtcTime_t timer = DTVService.getService().HIDL_Timer_GetSysUTCTime();
            Log.i(TAG + "getSysUTCTime", ", result = " + timer);
            return timer;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
}
