/*
 * Walks through the library as an app uses it and prints each call with its result. The steps are
 * connecting and registering callbacks, delivering device messages to printing callbacks, playing,
 * EPG, time conversion, bookings, recording and teardown. It first loads the device with three
 * programs, a signal, an eight-hour clock shift and five EPG events placed around the current
 * local hour. The helpers build EPG events and bookings from local times by converting them with
 * SWTimer.localTimeToUTC. format prints device structs by their public fields.
 */
package com.sw.dvblib.example;

import static com.sw.dvblib.DeviceTestBase.recorder;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import com.sw.dvblib.DJAPVR;
import com.sw.dvblib.SWBooking;
import com.sw.dvblib.SWDVB;
import com.sw.dvblib.SWTimer;
import com.sw.dvblib.UIAPI;
import com.sw.dvblib.msg.MsgModeEnum;
import com.sw.dvblib.msg.cb.AVMsgCB;
import com.sw.dvblib.msg.cb.MsgCB;
import com.sw.dvblib.msg.cb.SearchMsgCB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.HPVR_RecFile_t;
import vendor.konka.hardware.dtvmanager.V1_0.HSubforProg_t;
import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;
import vendor.konka.hardware.dtvmanager.V1_0.StandInDTVManager;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

/**
 * Uses the library as a box's app does, against the stand-in device, and prints each call with
 * what came back. Run it with: mvn -q test -Dtest=DvbExample
 */
@RunWith(RobolectricTestRunner.class)
public class DvbExample {
    private static final int AV = MsgModeEnum.SWMOD_AVPLAY.ordinal();
    private static final int SEARCH = MsgModeEnum.SWMOD_SEARCH.ordinal();
    private static final int OSD = MsgModeEnum.SWMOD_OSD.ordinal();
    /**
     * Every callback method the recorders receive is printed with its arguments, e.g. callback
     * ProgPlay_SWAV_OKSIGNAL[1, 101, 0].
     */
    private static final Consumer<String> PRINT = event -> System.out.println("  callback " + event);

    @Test
    public void run() throws Exception {
        StandInDTVManager box = StandInDTVManager.INSTANCE;

        System.out.println("== 1. connect");
        SWDVB dvb = SWDVB.GetInstance();
        // Prints the device's call log as it stands right after GetInstance.
        show("SWDVB.GetInstance(): the device saw", box.calls);
        show("reconnect()", dvb.reconnect());
        show("regMsgHandler(1, main, AVMsgCB)",
                dvb.regMsgHandler(1, Looper.getMainLooper(), recorder(AVMsgCB.class, PRINT)));
        show("regMsgHandler(1, main, SearchMsgCB)",
                dvb.regMsgHandler(1, Looper.getMainLooper(), recorder(SearchMsgCB.class, PRINT)));
        // A callback that implements no typed sub-interface is refused with
        // IllegalArgumentException, and the exception's message is printed.
        try {
            dvb.regMsgHandler(1, Looper.getMainLooper(), new MsgCB() {
            });
        } catch (IllegalArgumentException e) {
            show("regMsgHandler(1, main, a plain MsgCB)", e.getMessage());
        }

        // The box's part: its programs, signal, clock setting, EPG and its events.
        box.localTimeShift = 8 * 3600;
        box.addProgram(1, 10, 101);
        box.addProgram(1, 10, 102);
        box.addProgram(2, 20, 201);
        box.signal = new SignalStatus_t();
        box.signal.Lock = 1;
        box.signal.Strength = 78;
        box.signal.Quality = 64;
        SWTimer timer = SWTimer.GetInstance();
        UtcTime_t local = timer.getSysLocalTime();
        // The time is rounded down to the whole hour; e.g. 50000 s (13:53:20) becomes 46800 s
        // (13:00). Event 1 then ended before this hour began, event 2 runs now, and event 3
        // follows.
        int hour = local.utctime / 3600 * 3600;
        addEvent(box, timer, 1, local.utcdate, hour - 7200, 3600);
        addEvent(box, timer, 2, local.utcdate, hour, 3600);
        addEvent(box, timer, 3, local.utcdate, hour + 3600, 1800);
        // Events 4 and 5 fall tomorrow, so getCurrProgSchInfo(1) has something to list.
        addEvent(box, timer, 4, local.utcdate + 1, 8 * 3600, 3600);
        addEvent(box, timer, 5, local.utcdate + 1, 20 * 3600, 5400);

        System.out.println("== 2. AV events");
        // Event 0x4 is OKSIGNAL and 0x2 is ISLOCKED; the EPG-module message is not passed to the
        // AV callback.
        box.sendMsg(AV, OSD, 0x4, 1, 101, 0, 0);
        box.sendMsg(AV, OSD, 0x2, 1, 101, 18, 0);
        box.sendMsg(MsgModeEnum.SWMOD_EPG.ordinal(), OSD, 0x5, 1, 101, 0, 0);
        System.out.println("  the box sent OKSIGNAL, ISLOCKED and, from the EPG module, NOSIGNAL (ignored)");
        // The printing callbacks run here, when the main looper's queue is run.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== 3. search events");
        // Satellite 1 and frequency 11720 are packed into one value, and symbol rate 27500 and qam
        // 2 into the other.
        box.sendMsg(SEARCH, OSD, 0xa, 0, 1, 1 << 16 | 11720, 27500 << 16 | 2);
        box.sendMsg(SEARCH, OSD, 0x0, 0, 1, 1 << 16 | 11720, 27500 << 16 | 2);
        box.sendMsg(SEARCH, OSD, 0x2, 0, 1, 2 << 16 | 12303, 45000 << 16 | 3);
        box.sendMsg(SEARCH, OSD, 0xb, 3, 0, 0, 0);
        box.sendMsg(SEARCH, OSD, 0xf, 1, 10970, 22000, 0);
        box.sendMsg(SEARCH, OSD, 0x11, 50, 0, 0, 0);
        // Event 0x10 with status 0x02 reports finish; status 0x03 arrives as BlindScanFail.
        box.sendMsg(SEARCH, OSD, 0x10, 0x02, 0, 0, 0);
        box.sendMsg(SEARCH, OSD, 0x10, 0x03, 0, 0, 0);
        System.out.println("  the box sent: start, one TS ok, one TS failed, finish, a blind-scan TP, 50%, finish, quit");
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== 4. playing");
        UIAPI ui = UIAPI.GetInstance();
        // Number 1 is the second program, service 102, and the step after it plays service 201.
        show("UIAPI.startPlayProgNo(1, 1)", ui.startPlayProgNo(1, 1));
        show("  the device plays", box.playing);
        show("UIAPI.startPlayNear(1)", ui.startPlayNear(1));
        show("  the device plays", box.playing);
        show("UIAPI.startPlayProgNo(7, 1), no such program", ui.startPlayProgNo(7, 1));
        show("UIAPI.stopPlay(1)", ui.stopPlay(1));
        show("UIAPI.setWindowSize(0, 0, 1280, 720)", ui.setWindowSize(0, 0, 1280, 720));
        show("UIAPI.setSurface(surface)", ui.setSurface(new Surface(new SurfaceTexture(0))));
        show("UIAPI.setCurrProgTrack(2)", ui.setCurrProgTrack(2));
        show("UIAPI.getCurrProgTrack()", ui.getCurrProgTrack());
        show("UIAPI.checkSignalStatus()", ui.checkSignalStatus());
        // Program 0 is service 101, the one the EPG events were added to, so section 5 reads that
        // program's schedule.
        ui.startPlayProgNo(0, 1);

        System.out.printf("== 5. EPG of program 0 (local time %d:%02d, events 1-3 today, 4-5 tomorrow)%n",
                local.utctime / 3600, local.utctime % 3600 / 60);
        // Day 0 lists today's events that are not yet over, and day 1 lists tomorrow's; type 0 is
        // the present event, 1 the following one, and 2 gives null.
        show("UIAPI.getCurrProgSchInfo(0)", ui.getCurrProgSchInfo(0));
        show("UIAPI.getCurrProgSchInfo(1)", ui.getCurrProgSchInfo(1));
        show("UIAPI.getCurrProgPFInfo(0)", ui.getCurrProgPFInfo(0));
        show("UIAPI.getCurrProgPFInfo(1)", ui.getCurrProgPFInfo(1));
        show("UIAPI.getCurrProgPFInfo(2), no such type", ui.getCurrProgPFInfo(2));

        System.out.println("== 6. time");
        show("SWTimer.getSysLocalTime() at a shift of +8 h", timer.getSysLocalTime());
        show("SWTimer.getSysTime()", timer.getSysTime());
        // The two lines convert in opposite directions over the same day, so the second should
        // print 60000.
        show("SWTimer.transUTCDate(60000)", SWTimer.transUTCDate(60000));
        show("SWTimer.utcToMjd(2023, 2, 25)", SWTimer.utcToMjd(2023, 2, 25));
        // Years before 1900 give -1.
        show("SWTimer.utcToMjd(1899, 12, 31), before 1900", SWTimer.utcToMjd(1899, 12, 31));

        System.out.println("== 7. bookings");
        SWBooking booking = SWBooking.GetInstance();
        // Both bookings are for tomorrow and last an hour, from 8:00 and from 8:30 local, so they
        // overlap by half an hour. The news booking matches EPG event 4 on service 101.
        HSubforProg_t news = booking("News", "play", 101, 4, local.utcdate + 1, 8 * 3600, timer);
        HSubforProg_t late = booking("Late film", "record", 102, 9, local.utcdate + 1, 8 * 3600 + 1800, timer);
        show("SWBooking.addProg(News)", booking.addProg(news));
        show("SWBooking.addProg(Late film)", booking.addProg(late));
        // An empty name is refused with -1, and nothing is added.
        show("SWBooking.addProg(one with an empty name)", booking.addProg(booking("", "play", 101, 5, 0, 0, timer)));
        show("SWBooking.getProgNum()", booking.getProgNum());
        for (int i = 0; i < booking.getProgNum(); i++) {
            show("SWBooking.getProgInfo(" + i + ")", booking.getProgInfo(i));
        }
        // Finds the late film booking by satellite, stream, service and event.
        show("SWBooking.progIsSubFored(1, 10, 102, 9)", booking.progIsSubFored(1, 10, 102, 9));
        show("SWBooking.conflictCheck(News, 0)", booking.conflictCheck(news, 0));
        show("SWBooking.deleteProg(News)", booking.deleteProg(news));
        show("SWBooking.getProgNum()", booking.getProgNum());

        System.out.println("== 8. recording");
        DJAPVR pvr = DJAPVR.GetInstance();
        show("DJAPVR.startRecord()", pvr.startRecord());
        show("DJAPVR.stopRecord()", pvr.stopRecord());
        show("DJAPVR.getRecordFileNum()", pvr.getRecordFileNum());
        // files.get(0) below relies on the recording just made being in this list.
        ArrayList<HPVR_RecFile_t> files = pvr.getRecordFileList(0, 10);
        show("DJAPVR.getRecordFileList(0, 10)", files);
        show("DJAPVR.startPlay(path, fname, 0)", pvr.startPlay(files.get(0).path, files.get(0).fname, 0));
        // Uses the same path with a file name that was never recorded.
        show("DJAPVR.startPlay(path, \"none.ts\", 0), no such file", pvr.startPlay(files.get(0).path, "none.ts", 0));
        show("DJAPVR.stopPlay()", pvr.stopPlay());

        System.out.println("== 9. tear down");
        // Cleared so that the print below shows only what teardown made the device do.
        box.calls.clear();
        SWDVB.Destory();
        show("SWDVB.Destory(): the device saw", box.calls);
    }

    private static void addEvent(StandInDTVManager box, SWTimer timer, int id, int localDate, int localTime,
            int durSeconds) {
        // The local date and time are carried in a UtcTime_t and converted by the device's shift;
        // at +8 h, 08:00 local becomes 00:00 UTC on the same day.
        UtcTime_t utc = timer.localTimeToUTC(localTime(localDate, localTime));
        EpgEvent_t event = new EpgEvent_t();
        event.EventID = id;
        event.utcStartData = utc.utcdate;
        event.utcStartTime = utc.utctime;
        event.DurSeconds = durSeconds;
        box.addEvent(1, 10, 101, event);
    }

    private static HSubforProg_t booking(String name, String content, int servId, int eventId, int localDate,
            int localTime, SWTimer timer) {
        UtcTime_t utc = timer.localTimeToUTC(localTime(localDate, localTime));
        HSubforProg_t prog = new HSubforProg_t();
        prog.name = name;
        prog.content = content;
        prog.Sat = 1;
        prog.TsID = 10;
        prog.ServID = servId;
        prog.EventID = eventId;
        prog.utcStartData = utc.utcdate;
        prog.utcStartTime = utc.utctime;
        prog.DurSeconds = 3600;
        return prog;
    }

    /**
     * Only builds the struct; the values stay local until localTimeToUTC converts them.
     */
    private static UtcTime_t localTime(int date, int seconds) {
        UtcTime_t time = new UtcTime_t();
        time.utcdate = date;
        time.utctime = seconds;
        return time;
    }

    private static void show(String call, Object result) {
        System.out.println("  " + call + " -> " + format(result));
    }

    /** Plain values as they are, the device's structs as their public fields. */
    private static String format(Object value) {
        if (value == null || value instanceof Number || value instanceof String) {
            return String.valueOf(value);
        }
        if (value instanceof List) {
            List<String> items = new ArrayList<>();
            // Lists are formatted item by item, so a list of structs prints each struct's fields.
            for (Object item : (List<?>) value) {
                items.add(format(item));
            }
            return items.toString();
        }
        List<String> fields = new ArrayList<>();
        // getFields returns only public fields, inherited ones included, and Java does not fix
        // their order.
        for (Field field : value.getClass().getFields()) {
            try {
                fields.add(field.getName() + "=" + field.get(value));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return "{" + String.join(", ", fields) + "}";
    }
}
