/*
 * Checks SWDVB's connection lifecycle and how device messages reach registered callbacks. Messages
 * are injected with box.sendMsg(module, target, event, four values), and each is matched by module
 * and event number to one callback method. A message reaches its callback only when deliver() runs
 * the main looper. The same event number means different things in different modules; e.g. 0x5 is
 * NOSIGNAL for AV but NITDATAOK for search.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sw.dvblib.msg.MsgModeEnum;
import com.sw.dvblib.msg.cb.AVMsgCB;
import com.sw.dvblib.msg.cb.MsgCB;
import com.sw.dvblib.msg.cb.SearchMsgCB;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SWDVBTest extends DeviceTestBase {
    private static final int AV = MsgModeEnum.SWMOD_AVPLAY.ordinal();
    private static final int SEARCH = MsgModeEnum.SWMOD_SEARCH.ordinal();
    private static final int OSD = MsgModeEnum.SWMOD_OSD.ordinal();

    private final List<String> received = new ArrayList<>();
    private final AVMsgCB avCB = recorder(AVMsgCB.class, received::add);
    private final SearchMsgCB searchCB = recorder(SearchMsgCB.class, received::add);

    @Test
    public void connectsBeatsAndTearsDown() throws Exception {
        dvb.reconnect();
        // The log is cleared before startLibrary, so the first four entries come from it, and
        // reconnect adds only the final Connect 1 0.
        assertEquals(List.of("Init", "Connect 1 1", "Connect 1 0", "FactoryReset 0", "Connect 1 0"),
                callsBesideHeartbeats());
        // Heartbeats run on their own thread, so the test polls for up to three seconds instead of
        // expecting one at once.
        long deadline = System.currentTimeMillis() + 3000;
        while (!box.calls.contains("HeartBeat 1") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(box.calls.contains("HeartBeat 1"));

        dvb.setHeartbeatEnable(0);
        // The pause lets a beat already under way land before the log is cleared; after that, the
        // next 900 ms must stay free of beats.
        Thread.sleep(100);
        box.calls.clear();
        Thread.sleep(900);
        assertFalse(box.calls.contains("HeartBeat 1"));

        SWDVB.Destory();
        dvb = null;
        assertEquals(List.of("DisConnect 1", "Release"), callsBesideHeartbeats());
    }

    @Test
    public void avEventsReachTheirCallbacks() throws Exception {
        dvb.regMsgHandler(1, Looper.getMainLooper(), avCB);
        for (int event = 1; event <= 5; event++) {
            // Events 1 to 5 map to the five AVMsgCB methods in order, and value1 is event * 10, so
            // each delivery shows which message it came from.
            box.sendMsg(AV, OSD, event, event * 10, 2, 3, 4);
        }
        // Nothing has arrived yet, because callbacks run from the main looper's queue and not on
        // the sending thread.
        assertTrue(received.isEmpty());
        deliver();
        assertEquals(List.of("ProgPlay_SWAV_PLAYFINISH[10, 2, 3]", "ProgPlay_SWAV_ISLOCKED[20, 2, 3, 4]",
                "ProgPlay_SWAV_ISLOCKTIME[30, 2, 3]", "ProgPlay_SWAV_OKSIGNAL[40, 2, 3]",
                "ProgPlay_SWAV_NOSIGNAL[50, 2, 3]"), received);
    }

    @Test
    public void searchEventsArriveUnpacked() throws Exception {
        dvb.regMsgHandler(1, Looper.getMainLooper(), searchCB);
        // 40000 << 16 sets the int's sign bit, so getting 40000 back shows that the high half is
        // read unsigned.
        int satFreq = 40000 << 16 | 11720;
        int symbolQam = 45000 << 16 | 64;
        // Events 0x0, 0x2 and 0xa carry the packed values and come out as ONETSOK, ONETSFAIL and
        // STARTSEARCH; 0x5 and 0x11 use only the leading values.
        box.sendMsg(SEARCH, OSD, 0x0, 1, 2, satFreq, symbolQam);
        box.sendMsg(SEARCH, OSD, 0x2, 1, 2, satFreq, symbolQam);
        box.sendMsg(SEARCH, OSD, 0xa, 1, 2, satFreq, symbolQam);
        box.sendMsg(SEARCH, OSD, 0x5, 3, 4, 0, 0);
        box.sendMsg(SEARCH, OSD, 0x11, 75, 0, 0, 0);
        deliver();
        assertEquals(List.of("PSearch_PROG_ONETSOK[1, 2, 40000, 11720, 45000, 64]",
                "PSearch_PROG_ONETSFAIL[1, 2, 40000, 11720, 45000, 64]",
                "PSearch_PROG_STARTSEARCH[1, 2, 40000, 11720, 45000, 64]",
                "PSearch_PROG_NITDATAOK[3, 4]", "PSearch_BlindScanProgress[75]"), received);
    }

    @Test
    public void blindScanStatusOtherThanFinishIsAFailure() throws Exception {
        dvb.regMsgHandler(1, Looper.getMainLooper(), searchCB);
        // For event 0x10, a value1 of 0x02 means finish, and both other statuses tried here, 0x03
        // and 0x01, come out as a failure.
        box.sendMsg(SEARCH, OSD, 0x10, 0x02, 0, 0, 0);
        box.sendMsg(SEARCH, OSD, 0x10, 0x03, 0, 0, 0);
        box.sendMsg(SEARCH, OSD, 0x10, 0x01, 0, 0, 0);
        deliver();
        assertEquals(List.of("PSearch_BlindScanFinish[]", "PSearch_BlindScanFail[]", "PSearch_BlindScanFail[]"),
                received);
    }

    @Test
    public void callbackOfNoKnownTypeIsRefused() {
        // A callback must implement one of the typed sub-interfaces, so a bare MsgCB and null are
        // both refused.
        assertThrows(IllegalArgumentException.class,
                () -> dvb.regMsgHandler(1, Looper.getMainLooper(), new MsgCB() {
                }));
        assertThrows(IllegalArgumentException.class, () -> dvb.regMsgHandler(1, Looper.getMainLooper(), null));
    }

    @Test
    public void messageFromAnotherModuleIsIgnored() throws Exception {
        dvb.regMsgHandler(1, Looper.getMainLooper(), avCB);
        dvb.regMsgHandler(1, Looper.getMainLooper(), searchCB);
        // The EPG-module message is dropped even though AV and search callbacks are registered.
        box.sendMsg(MsgModeEnum.SWMOD_EPG.ordinal(), OSD, 4, 0, 0, 0, 0);
        box.sendMsg(AV, OSD, 0x5, 3, 4, 0, 0);
        deliver();
        assertEquals(List.of("ProgPlay_SWAV_NOSIGNAL[3, 4, 0]"), received);
    }

    @Test
    public void unregisteringStopsDelivery() throws Exception {
        dvb.regMsgHandler(1, Looper.getMainLooper(), avCB);
        dvb.unregisterMsg(1, avCB);
        dvb.regMsgHandler(2, Looper.getMainLooper(), avCB);
        dvb.unregisterMsgHandler(2, avCB);
        // The two-argument form is used too; after the call with a null looper, the search
        // callback is expected to receive nothing.
        dvb.regMsgHandler(Looper.getMainLooper(), searchCB);
        dvb.regMsgHandler(null, searchCB);
        box.sendMsg(AV, OSD, 4, 0, 0, 0, 0);
        box.sendMsg(SEARCH, OSD, 0x11, 50, 0, 0, 0);
        deliver();
        assertEquals(List.of(), received);
    }

    @Test
    public void eventsArrivingWhileHandlersChangeAreAllDelivered() throws Exception {
        dvb.regMsgHandler(1, Looper.getMainLooper(), avCB);
        List<Throwable> failures = new ArrayList<>();
        Thread service = new Thread(() -> {
            try {
                // Failures on the sending thread are collected and asserted below, because a throw
                // there would not fail the test by itself.
                for (int i = 0; i < 5000; i++) {
                    box.sendMsg(AV, OSD, 4, 0, 0, 0, 0);
                }
            } catch (Throwable t) {
                failures.add(t);
            }
        });
        service.start();
        // Handlers are registered and unregistered under a new id each round, for as long as the
        // sender keeps sending.
        for (int id = 2; service.isAlive(); id++) {
            dvb.regMsgHandler(id, Looper.getMainLooper(), searchCB);
            dvb.unregisterMsgHandler(id, searchCB);
        }
        deliver();
        assertEquals(List.of(), failures);
        // All 5000 messages must arrive, with none lost or duplicated while the handler set
        // changes.
        assertEquals(5000, received.size());
    }
}
