package com.sw.dvblib;

import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

/**
 * epg 类
 */

public class SWEpg {

    private static final String TAG = "framework_SWEpg_";
    private static SWEpg INSTANCE = null;

    public static synchronized SWEpg CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWEpg();
        }

        return INSTANCE;
    }

    private SWEpg() {

    }

    public static synchronized void Destory() {
        INSTANCE = null;
    }

    public static SWEpg GetInstance() {
        return CreateInstance();
    }


    /************************************************************************
     *Desc:   Get program schedule event list of the service
     *In:
     *    sat:
     *    tsid:
     *    serviceid:
     *    ltime : local date to filter; null means no filter
     *Out: all events of the service when ltime is null,
     *     otherwise the events on the date of ltime which have not ended yet
     ************************************************************************/
    public ArrayList<EpgEvent_t> getSchEitOfServID(int sat, int tsid, int serviceid, UtcTime_t ltime) {
        // Walks the service's linked event list starting at the header index; each event points to
        // the next through sNextveit_index.
        ArrayList<EpgEvent_t> tlist = new ArrayList<>();
        EpgEvent_t ptinfo = null;
        UtcTime_t evtutime = null, evtltime = null, tltime = null;
        long prog_start = 0, prog_end = 0, prog_ldate = 0;
        long nowsysmins = 0;
        int evtnum = 0;
        int eitIndex = 0, i = 0, timeshift = 0;

        eitIndex = getEitHeaderOfServID(sat, tsid, serviceid);
        // Hard cap on the walk, so a cyclic chain stops after 5000 calls instead of looping
        // forever.
        evtnum = 5000;

        for (i = 0; i < evtnum; i++) {   //May not find first
            ptinfo = getNextEitOfService(eitIndex);
            // A null event (lookup failed or RemoteException) does not advance eitIndex, so the
            // same index is asked again on later iterations up to the cap.
            if (ptinfo != null) {
                tlist.add(ptinfo);
                eitIndex = ptinfo.sNextveit_index;
                // A negative next index ends the list; the event that carried it has already been
                // added.
                if (eitIndex < 0) {
                    break;
                }
            }
        }

        if (ltime == null) {
            return tlist;
        }

        tltime = SWTimer.GetInstance().getSysLocalTime();
        ArrayList<EpgEvent_t> epgList = new ArrayList<>();

        if (tltime != null) {
            // Mutates the caller's ltime: when it is today, its time is replaced by the current
            // time so events already over are dropped.
            if (ltime.utcdate == tltime.utcdate) {
                ltime.utctime = tltime.utctime;
            }

            // Minutes since day 0, e.g. utcdate 2 and utctime 3600 s give 2*1440 + 60 = 2940.
            nowsysmins = ltime.utcdate * 24 * 60 + ltime.utctime / 60;

            // The offset used to turn each event's UTC start into local time before comparing
            // dates.
            timeshift = SWTimer.CreateInstance().getLocalTimeShift(0);
            // One object is reused for every event; localTimeAdjust must not keep a reference to
            // it.
            evtutime = new UtcTime_t();

            for (EpgEvent_t evtp : tlist) {
                evtutime.utcdate = evtp.utcStartData;
                evtutime.utctime = evtp.utcStartTime;
                evtltime = SWTimer.GetInstance().localTimeAdjust(evtutime, timeshift);
                if (evtltime != null) {
                    prog_ldate = evtltime.utcdate;
                    // Event start in the same minute scale; prog_end adds whole minutes of the
                    // duration, so a 90 s event counts as 1 minute.
                    prog_start = evtltime.utcdate * 24 * 60 + evtltime.utctime / 60;
                    prog_end = prog_start + evtp.DurSeconds / 60;
                    // Kept only if it starts on the requested local date and ends after
                    // nowsysmins; an event running over midnight from the previous day is
                    // excluded.
                    if (ltime.utcdate == prog_ldate && prog_end > nowsysmins) {
                        epgList.add(evtp);
                    }
                }
            }
        }
        // If the system time cannot be read, an empty list is returned, not the unfiltered one.
        return epgList;

    }


    /************************************************************************
     *Desc: send epg data request of the service
     *In:
     *    sat:
     *    tsid:
     *    serviceid:
     *Out: -1 means failed
     *     other means the result of the service
     ************************************************************************/
    public int sentDataReq(int sat, int tsid, int serviceid) {
        try {
            int result = DTVService.getService().HIDL_Epg_SentDataReq(sat, tsid, serviceid);
            Log.i(TAG + "sentDataReq", "sat = " + sat +", tsid = " + tsid + ", serviceid = " + serviceid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /**************************************************************************
     *Desc: set EPG data language
     *In:
     *     strlan:language info
     *Out:
     *Return: -1 means failed
     *      other means the result of the service
     **************************************************************************/
    public int setLanguage(String strlan) {
        try {
            int result = DTVService.getService().HIDL_Epg_SetLanguage(strlan);
            Log.i(TAG + "setLanguage", "language = " + strlan + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /************************************************************************
     *Desc:   Get program total event number in EIT database
     *In:
     *    sat:      sat number
     *    tsid:     the id of transport stream
     *    service:  the id service
     *Out: -1 means failed
     *     other means the event number
     ************************************************************************/
    public int getEitNumOfServID(int sat, int tsid, int service) {
        try {
            int result = DTVService.getService().HIDL_Epg_GetEitNumOfServID(sat, tsid, service);
            Log.i(TAG + "getEitNumOfServID","sat = " + sat + ", tsid = " + tsid + ", serviceid = " + service + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /************************************************************************
     *Desc: get eit header index of the service
     *In:
     *  sat:      sat number
     *  tsid:     the id of transport stream
     *  serviceid: the id service
     *Out:
     *  -1 means failed, other means the eit header index
     ****************************************************************************/
    public int getEitHeaderOfServID(int sat, int tsid, int serviceid) {
        try {
            int result = DTVService.getService().HIDL_Epg_GetEitHeaderOfServID(sat, tsid, serviceid);
            Log.i(TAG + "getEitHeaderOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }


    /************************************************************************
     *Desc: get the event information at the index
     *In:
     *    index
     *Out: null means failed, other means the event information
     ************************************************************************/
    public EpgEvent_t getNextEitOfService(int index) {
        try {
            EpgEvent_t result = DTVService.getService().HIDL_Epg_GetNextEitOfService(index);
            Log.i(TAG + "getNextEitOfService", "index = " + index + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    /************************************************************************
     *Desc: get PF event data
     *In:
     *  curtype:program event type,its value is 0 or 1,0 means current event
     *  and 1 means next event
     *Out:
     *  null means failed or invalid type, other means the event information
     ****************************************************************************/
    public EpgEvent_t getPfEitOfServID(int sat, int tsid, int serviceid, int curtype) {
        // Only 0 (current) and 1 (next) are forwarded; any other value returns null without a
        // binder call.
        if (curtype != 0 && curtype != 1) {
            return null;
        }

        try {
            EpgEvent_t result = DTVService.getService().HIDL_Epg_GetPfEitOfServID(sat, tsid, serviceid, curtype);
            Log.i(TAG + "getPfEitOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid + ", index = " + curtype + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }


    /************************************************************************
     *Desc: get eit data of the event
     *In:
     *  sat:      sat number
     *  tsid:     the id of transport stream
     *  serviceid: the id service
     *  eventid:  the event id
     *Out:
     *  null means failed, other means the event information
     ****************************************************************************/
    public EpgEvent_t getEitOfServID(int sat, int tsid, int serviceid, int eventid) {
        try {
            EpgEvent_t result = DTVService.getService().HIDL_Epg_GetEitOfServID(sat, tsid, serviceid, eventid);
            Log.i(TAG + "getEitOfServID", "sat = " + sat + ", tsid = " + tsid + ", serviceid = " + serviceid + "eventid" + eventid + ", result = " + result);
            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return null;
    }

}
