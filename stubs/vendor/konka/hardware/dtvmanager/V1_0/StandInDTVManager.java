// Stand-in of the box's DTV HAL service (the device can't be had here): one plain device that keeps
// what its callers put into it and answers from that. Its clock is the JVM's; dates are MJD, times
// seconds of the day.
package vendor.konka.hardware.dtvmanager.V1_0;

import android.os.RemoteException;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps in memory the programs, EPG chains, bookings and record files that callers feed in through
 * addProgram, addEvent and the HIDL calls, and answers from them on the caller's thread. Unlike a
 * HIDL proxy, no call here crosses a process, so none throws RemoteException for a dead service.
 * Structs also pass by reference rather than being copied.
 */
public class StandInDTVManager implements IDTVManager {
    public static final StandInDTVManager INSTANCE = new StandInDTVManager();

    /** The service refuses more bookings than this, as SWBooking.MAX_BOOKING_NUM says. */
    private static final int MAX_BOOKING_NUM = 32;
    private static final int MJD_OF_1970_01_01 = 40587;

    /** Calls that leave nothing else behind, in order, e.g. "Connect 1 0". */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The box's setting: local time minus UTC, in seconds. */
    public int localTimeShift = 0;
    /** The box's setting: where recordings are written. */
    public String recordPath = "/pvr";
    /** What the tuner reports now. */
    public SignalStatus_t signal = new SignalStatus_t();

    /** What plays now and where: the program, its window and surface, and a record file. */
    public PDPMInfo_t playing;
    public int[] window;
    public Surface surface;
    public HPVR_RecFile_t playingFile;

    private final List<IDTVManagerCallback> listeners = new CopyOnWriteArrayList<>();
    private final List<PDPMInfo_t> programs = new ArrayList<>();
    private int current = -1;
    private final Map<String, Integer> params = new HashMap<>();
    private final List<EpgEvent_t> events = new ArrayList<>();
    private final Map<String, Integer> headers = new HashMap<>();
    private final Map<String, Integer> tails = new HashMap<>();
    private final List<HSubforProg_t> bookings = new ArrayList<>();
    private PDPMInfo_t recording;
    private final List<HPVR_RecFile_t> recordFiles = new ArrayList<>();

    private StandInDTVManager() {
    }

    // The box's own side: its program list, the EPG it receives and the events it raises.

    public synchronized void addProgram(int sat, int tsid, int servid) {
        PDPMInfo_t prog = new PDPMInfo_t();
        prog.Sat = sat;
        prog.TsID = tsid;
        prog.ServID = servid;
        programs.add(prog);
        if (current < 0) {
            current = 0;
        }
    }

    /** Appends the event to the service's chain and returns its index in the table. */
    public synchronized int addEvent(int sat, int tsid, int servid, EpgEvent_t event) {
        String key = key(sat, tsid, servid);
        int index = events.size();
        event.sNextveit_index = -1;
        events.add(event);
        Integer tail = tails.put(key, index);
        if (tail == null) {
            headers.put(key, index);
        } else {
            events.get(tail).sNextveit_index = index;
        }
        return index;
    }

    public void sendMsg(int from, int to, int param0, int param1, int param2, int param3, int param4)
            throws RemoteException {
        DTVMsg_t msg = new DTVMsg_t();
        msg.From_M = from;
        msg.To_M = to;
        msg.param0 = param0;
        msg.param1 = param1;
        msg.param2 = param2;
        msg.param3 = param3;
        msg.param4 = param4;
        // Each listener runs synchronously on the thread that called sendMsg, in registration
        // order, and all of them receive the same msg object; a remote HIDL callback would instead
        // arrive on a hwbinder thread with its own copy.
        for (IDTVManagerCallback listener : listeners) {
            listener.DTVMsgCallback(msg);
        }
    }

    // Connection

    public void registerDTVEventListener(IDTVManagerCallback cb) {
        listeners.add(cb);
    }

    public void unRegisterDTVEventListener(IDTVManagerCallback cb) {
        listeners.remove(cb);
    }

    public int HIDL_SWDVB_Init() {
        calls.add("Init");
        return 0;
    }

    public void HIDL_SWDVB_Release() {
        calls.add("Release");
    }

    public int HIDL_SWDVB_Connect(int id, int reconnect) {
        calls.add("Connect " + id + " " + reconnect);
        return 0;
    }

    public void HIDL_SWDVB_DisConnect(int id) {
        calls.add("DisConnect " + id);
    }

    public void HIDL_SWDVB_HeartBeat(int id) {
        calls.add("HeartBeat " + id);
    }

    // Playing

    public synchronized int HIDL_Fta_FactoryReset(int fctype) {
        calls.add("FactoryReset " + fctype);
        programs.clear();
        current = -1;
        params.clear();
        events.clear();
        headers.clear();
        tails.clear();
        bookings.clear();
        recordFiles.clear();
        return 0;
    }

    public synchronized int HIDL_Fta_NowPlayCurrProg(int condition) {
        if (current < 0) {
            return -1;
        }
        playing = programs.get(current);
        return 0;
    }

    public synchronized int HIDL_Fta_StopNewChannel(int black) {
        playing = null;
        return 0;
    }

    public synchronized int HIDL_Fta_SetWindowSize(int x, int y, int w, int h) {
        window = new int[] {x, y, w, h};
        return 0;
    }

    public synchronized int HIDL_Fta_SetVideoSurface(Surface surface) {
        this.surface = surface;
        return 0;
    }

    public synchronized int HIDL_Fta_GetCurrProgParam(int type) {
        Integer value = params.get(current + ":" + type);
        return value == null ? -1 : value;
    }

    public synchronized int HIDL_Fta_SetCurrProgParam(int type, int value) {
        if (current < 0) {
            return -1;
        }
        params.put(current + ":" + type, value);
        return 0;
    }

    public synchronized SignalStatus_t HIDL_Fta_CheckSignalStatus() {
        return signal;
    }

    public synchronized int HIDL_PDBase_StepProg(int step) {
        if (programs.isEmpty()) {
            return -1;
        }
        current = Math.floorMod(current + step, programs.size());
        return 0;
    }

    public synchronized int HIDL_PDBase_SetCurrProgNo(int progNo) {
        if (progNo < 0 || progNo >= programs.size()) {
            return -1;
        }
        current = progNo;
        return 0;
    }

    public synchronized PDPMInfo_t HIDL_PDBase_GetCurrProgMangInfo() {
        // Returns the stored program object itself, so a caller that changes its fields changes
        // the program list; a HIDL call would hand back a copy.
        return current < 0 ? null : programs.get(current);
    }

    // EPG

    public int HIDL_Epg_SentDataReq(int sat, int tsid, int serviceid) {
        calls.add("SentDataReq " + key(sat, tsid, serviceid));
        return 0;
    }

    public int HIDL_Epg_SetLanguage(String strlan) {
        calls.add("SetLanguage " + strlan);
        return 0;
    }

    public synchronized int HIDL_Epg_GetEitNumOfServID(int sat, int tsid, int serviceid) {
        return chain(sat, tsid, serviceid).size();
    }

    public synchronized int HIDL_Epg_GetEitHeaderOfServID(int sat, int tsid, int serviceid) {
        Integer header = headers.get(key(sat, tsid, serviceid));
        return header == null ? -1 : header;
    }

    public synchronized EpgEvent_t HIDL_Epg_GetNextEitOfService(int index) {
        return index >= 0 && index < events.size() ? events.get(index) : null;
    }

    /** curtype 0: the event running now; 1: the first one starting after now. */
    public synchronized EpgEvent_t HIDL_Epg_GetPfEitOfServID(int sat, int tsid, int serviceid, int curtype) {
        long now = System.currentTimeMillis() / 1000;
        EpgEvent_t found = null;
        for (EpgEvent_t event : chain(sat, tsid, serviceid)) {
            long start = seconds(event.utcStartData, event.utcStartTime);
            if (curtype == 0 ? start <= now && now < start + event.DurSeconds
                    : start > now && (found == null || start < seconds(found.utcStartData, found.utcStartTime))) {
                found = event;
            }
        }
        return found;
    }

    public synchronized EpgEvent_t HIDL_Epg_GetEitOfServID(int sat, int tsid, int serviceid, int eventid) {
        for (EpgEvent_t event : chain(sat, tsid, serviceid)) {
            if (event.EventID == eventid) {
                return event;
            }
        }
        return null;
    }

    // Time

    public long HIDL_Timer_GetCurrentMs() {
        return System.currentTimeMillis();
    }

    public int HIDL_Timer_GetLocalTimeShift(int dual_id) {
        return localTimeShift;
    }

    public UtcTime_t HIDL_Timer_GetSysUTCTime() {
        long now = System.currentTimeMillis() / 1000;
        UtcTime_t utc = new UtcTime_t();
        utc.utcdate = (int) (now / 86400) + MJD_OF_1970_01_01;
        utc.utctime = (int) (now % 86400);
        return utc;
    }

    // Bookings

    public synchronized int HIDL_SWSubFor_GetProgNum() {
        return bookings.size();
    }

    public synchronized HSubforProg_t HIDL_SWSubFor_GetProgInfo(int index) {
        return index >= 0 && index < bookings.size() ? bookings.get(index) : null;
    }

    public synchronized int HIDL_SWSubFor_AddProg(HSubforProg_t prog) {
        if (bookings.size() >= MAX_BOOKING_NUM) {
            return -1;
        }
        // Stores the caller's object itself, not a copy as HIDL marshalling would make, so later
        // edits to it change this booking and what ReplaceProg, DelleteProg and ProgIsSubFored
        // match on.
        bookings.add(prog);
        return 0;
    }

    public synchronized int HIDL_SWSubFor_ReplaceProg(HSubforProg_t oldProg, HSubforProg_t newProg) {
        int index = indexOf(oldProg.Sat, oldProg.TsID, oldProg.ServID, oldProg.EventID);
        if (index < 0) {
            return -1;
        }
        bookings.set(index, newProg);
        return 0;
    }

    public synchronized int HIDL_SWSubFor_DelleteProg(HSubforProg_t prog) {
        int index = indexOf(prog.Sat, prog.TsID, prog.ServID, prog.EventID);
        if (index < 0) {
            return -1;
        }
        bookings.remove(index);
        return 0;
    }

    public synchronized HSubforProg_t HIDL_SWSubFor_ProgIsSubFored(int sat, int tsid, int servid, int eventid) {
        int index = indexOf(sat, tsid, servid, eventid);
        return index < 0 ? null : bookings.get(index);
    }

    public int HIDL_SWSubFor_UpdateDBase(int speed) {
        calls.add("UpdateDBase " + speed);
        return 0;
    }

    /** The first other booking whose time overlaps prog's, or null. */
    public synchronized HSubforProg_t HIDL_SWSubFor_ConflictCheck(HSubforProg_t prog, int telltype) {
        int self = indexOf(prog.Sat, prog.TsID, prog.ServID, prog.EventID);
        long start = seconds(prog.utcStartData, prog.utcStartTime);
        for (int i = 0; i < bookings.size(); i++) {
            HSubforProg_t booking = bookings.get(i);
            long bookingStart = seconds(booking.utcStartData, booking.utcStartTime);
            if (i != self && bookingStart < start + prog.DurSeconds && start < bookingStart + booking.DurSeconds) {
                return booking;
            }
        }
        return null;
    }

    /** The booking due to start next. */
    public synchronized HSubforProg_t HIDL_SWSubFor_GetReadyProgInfo() {
        long now = System.currentTimeMillis() / 1000;
        HSubforProg_t ready = null;
        for (HSubforProg_t booking : bookings) {
            long start = seconds(booking.utcStartData, booking.utcStartTime);
            if (start > now && (ready == null || start < seconds(ready.utcStartData, ready.utcStartTime))) {
                ready = booking;
            }
        }
        return ready;
    }

    /** The booking whose time runs now. */
    public synchronized HForplayprog_t HIDL_SWSubFor_GetCurrSubForPlay() {
        long now = System.currentTimeMillis() / 1000;
        for (HSubforProg_t booking : bookings) {
            long start = seconds(booking.utcStartData, booking.utcStartTime);
            if (start <= now && now < start + booking.DurSeconds) {
                HForplayprog_t forPlay = new HForplayprog_t();
                forPlay.prog = booking;
                return forPlay;
            }
        }
        return null;
    }

    public synchronized int HIDL_SWSubFor_CancelSubForPlay(int keyType, HForplayprog_t prog) {
        // List removal here matches only the very object stored, since HSubforProg_t does not
        // override equals; that works because GetCurrSubForPlay wraps the stored booking rather
        // than a copy.
        return prog != null && bookings.remove(prog.prog) ? 0 : -1;
    }

    // Recording

    public synchronized int HIDL_PVR_StartRecord() {
        if (current < 0 || recording != null) {
            return -1;
        }
        recording = programs.get(current);
        return 0;
    }

    public synchronized int HIDL_PVR_StopRecord() {
        if (recording == null) {
            return -1;
        }
        HPVR_RecFile_t file = new HPVR_RecFile_t();
        file.path = recordPath;
        file.fname = recording.ServID + "_" + (recordFiles.size() + 1) + ".ts";
        recordFiles.add(file);
        recording = null;
        return 0;
    }

    public synchronized int HIDL_PVR_GetRecordFileNum() {
        return recordFiles.size();
    }

    public synchronized ArrayList<HPVR_RecFile_t> HIDL_PVR_GetRecordFileList(int begin, int limit) {
        ArrayList<HPVR_RecFile_t> list = new ArrayList<>();
        for (int i = Math.max(begin, 0); i < recordFiles.size() && list.size() < limit; i++) {
            list.add(recordFiles.get(i));
        }
        return list;
    }

    public synchronized int HIDL_PVR_StartPlay(String path, String fname, int loop) {
        for (HPVR_RecFile_t file : recordFiles) {
            if (Objects.equals(file.path, path) && Objects.equals(file.fname, fname)) {
                playingFile = file;
                return 0;
            }
        }
        return -1;
    }

    public synchronized int HIDL_PVR_StopPlay() {
        if (playingFile == null) {
            return -1;
        }
        playingFile = null;
        return 0;
    }

    private static String key(int sat, int tsid, int servid) {
        return sat + "/" + tsid + "/" + servid;
    }

    private static long seconds(int mjd, int time) {
        return (mjd - MJD_OF_1970_01_01) * 86400L + time;
    }

    private List<EpgEvent_t> chain(int sat, int tsid, int serviceid) {
        List<EpgEvent_t> chain = new ArrayList<>();
        Integer index = headers.get(key(sat, tsid, serviceid));
        for (int i = index == null ? -1 : index; i >= 0; i = events.get(i).sNextveit_index) {
            chain.add(events.get(i));
        }
        return chain;
    }

    private int indexOf(int sat, int tsid, int servid, int eventid) {
        for (int i = 0; i < bookings.size(); i++) {
            HSubforProg_t booking = bookings.get(i);
            if (booking.Sat == sat && booking.TsID == tsid && booking.ServID == servid && booking.EventID == eventid) {
                return i;
            }
        }
        return -1;
    }
}
