/*
 * Front end for UI code that forwards playback, window, surface, track, signal and EPG requests to
 * the SWFta, SWPDBase and SWEpg singletons. Play requests first move the current program in
 * SWPDBase and ask SWFta to play only when that step returns 0. EPG requests use the Sat, TsID and
 * ServID of the current program from SWPDBase.
 */
package com.sw.dvblib;

import android.view.Surface;

import java.util.ArrayList;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.PDPMInfo_t;
import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

public class UIAPI {
    public static synchronized UIAPI CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UIAPI();
        }
        return INSTANCE;
    }

    public static synchronized void Destory() {
        INSTANCE = null;
    }

    public static UIAPI GetInstance() {
        return CreateInstance();
    }

    private static UIAPI INSTANCE = null;

    private UIAPI() {
    }

    public int factoryReset(int fctype) {
        return SWFta.GetInstance().factoryReset(fctype);
    }

    /**
     * Steps by Step programs and plays with condition 1; a nonzero stepProg result is returned
     * without playing.
     */
    public int startPlayNear(int Step) {        
        int res = SWPDBase.GetInstance().stepProg(Step);
        if (res == 0) {
            res = SWFta.GetInstance().nowPlayCurrProg(1);
        }
        return res;
    }

    /**
     * A nonzero result from setCurrProgNo is returned as is, and nothing is played.
     */
    public int startPlayProgNo(int ProgNo,int condition) {
        int res = SWPDBase.GetInstance().setCurrProgNo(ProgNo);
        if (res == 0) {
            res = SWFta.GetInstance().nowPlayCurrProg(condition);
        }
        return res;
    }

    public int startPlayCurrProg(int condition) {
        return SWFta.GetInstance().nowPlayCurrProg(condition);
    }

    public int stopPlay(int black) {
        return SWFta.GetInstance().stopNewChannel(black);
    }

    public int setWindowSize(int x,int y,int w,int h) {
        return SWFta.GetInstance().setWindowSize(x, y, w, h);
    }

    public int setSurface(Surface surface){
        return SWFta.GetInstance().setVideoSurface(surface);
    }
    
    /**
     * Parameter selector 3 is shared with setCurrProgTrack; both must keep the same index.
     */
    public int getCurrProgTrack(){
        return SWFta.GetInstance().getCurrProgParam(3);
    }

    public int setCurrProgTrack(int value) {
        return SWFta.GetInstance().setCurrProgParam(3,value);
    }

    public SignalStatus_t checkSignalStatus() {
        return SWFta.GetInstance().checkSignalStatus();
    }

    /**
     * dayindex offsets the local date. Day 0 searches from the current local time and any other
     * day from its midnight, so dayindex 1 asks from 0 seconds tomorrow. Returns null when there
     * is no current program or no system time.
     */
    public ArrayList<EpgEvent_t> getCurrProgSchInfo(int dayindex) {
        
        PDPMInfo_t pminfo = SWPDBase.GetInstance().getCurrProgMangInfo();
        if (pminfo == null) return null;

        UtcTime_t tltime = SWTimer.GetInstance().getSysLocalTime();
        if (tltime == null) return null;

        tltime.utcdate = tltime.utcdate + dayindex;
        if (dayindex != 0) tltime.utctime = 0;

        return SWEpg.GetInstance().getSchEitOfServID(pminfo.Sat,pminfo.TsID,pminfo.ServID,tltime);
    }

    /**
     * Null when there is no current program; index goes straight to getPfEitOfServID.
     */
    public EpgEvent_t getCurrProgPFInfo(int index) {
        PDPMInfo_t pminfo = SWPDBase.GetInstance().getCurrProgMangInfo();
        if (pminfo != null) {
            return SWEpg.GetInstance().getPfEitOfServID(pminfo.Sat,pminfo.TsID,pminfo.ServID,index);
        }
        return null;
    }
}
