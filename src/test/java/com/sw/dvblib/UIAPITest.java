/*
 * Checks UIAPI against the device: playing by program number and by step, stopping, track, window,
 * surface and signal. It then reads one program's schedule by day and its present and following
 * events.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import vendor.konka.hardware.dtvmanager.V1_0.EpgEvent_t;
import vendor.konka.hardware.dtvmanager.V1_0.SignalStatus_t;

public class UIAPITest extends DeviceTestBase {
    private final UIAPI ui = UIAPI.GetInstance();

    @Test
    public void playsByNumberAndStep() {
        box.addProgram(1, 10, 101);
        box.addProgram(1, 10, 102);
        box.addProgram(2, 20, 201);

        // Program numbers count from 0, so number 2 is the third program added, service 201.
        assertEquals(0, ui.startPlayProgNo(2, 1));
        assertEquals(201, box.playing.ServID);
        // Stepping forward from the last program wraps round to the first.
        assertEquals(0, ui.startPlayNear(1));
        assertEquals(101, box.playing.ServID);
        assertEquals(-1, ui.startPlayProgNo(3, 1));
        // A failed start leaves the program that was already playing.
        assertEquals(101, box.playing.ServID);
        assertEquals(0, ui.stopPlay(1));
        assertNull(box.playing);

        assertEquals(0, ui.setCurrProgTrack(2));
        assertEquals(2, ui.getCurrProgTrack());
        assertEquals(0, ui.setWindowSize(10, 20, 640, 360));
        assertEquals(List.of(10, 20, 640, 360), List.of(box.window[0], box.window[1], box.window[2], box.window[3]));
        Surface surface = new Surface(new SurfaceTexture(0));
        assertEquals(0, ui.setSurface(surface));
        assertSame(surface, box.surface);
        box.signal = new SignalStatus_t();
        assertSame(box.signal, ui.checkSignalStatus());
    }

    @Test
    public void listsTheScheduleAndPresentFollowing() {
        box.addProgram(1, 10, 101);
        // Local time is noon today, so no event below crosses midnight.
        long now = System.currentTimeMillis() / 1000;
        // now % 86400 is the number of seconds since UTC midnight; e.g. at 10:00 UTC the shift
        // becomes 7200, which puts local time at 12:00.
        box.localTimeShift = (int) (43200 - now % 86400);
        // Whole days since the Unix epoch plus 40587 give the Modified Julian Day of the local
        // date.
        int today = (int) ((now + box.localTimeShift) / 86400) + 40587;
        addEvent(1, today, 9 * 3600, 3600);
        addEvent(2, today, 11 * 3600 + 1800, 3600);
        addEvent(3, today, 15 * 3600, 3600);
        addEvent(4, today + 1, 8 * 3600, 3600);

        // Day 0 lists today's events that are not yet over, so event 1, which ended at 10:00, is
        // left out; day 1 lists tomorrow's events.
        assertEquals(List.of(2, 3), ids(ui.getCurrProgSchInfo(0)));
        assertEquals(List.of(4), ids(ui.getCurrProgSchInfo(1)));
        // Type 0 is the event running at noon, from 11:30 to 12:30, and type 1 is the next one;
        // type 2 gives null.
        assertEquals(2, ui.getCurrProgPFInfo(0).EventID);
        assertEquals(3, ui.getCurrProgPFInfo(1).EventID);
        assertNull(ui.getCurrProgPFInfo(2));
    }

    /** Adds an event of the first program, its start given in local time. */
    private void addEvent(int eventId, int localDate, int localTime, int durSeconds) {
        // Uses long arithmetic, because a day number near 60000 times 86400 is beyond int range.
        long utc = localDate * 86400L + localTime - box.localTimeShift;
        EpgEvent_t event = new EpgEvent_t();
        event.EventID = eventId;
        event.utcStartData = (int) (utc / 86400);
        event.utcStartTime = (int) (utc % 86400);
        event.DurSeconds = durSeconds;
        box.addEvent(1, 10, 101, event);
    }

    private static List<Integer> ids(List<EpgEvent_t> events) {
        List<Integer> ids = new ArrayList<>();
        for (EpgEvent_t event : events) {
            ids.add(event.EventID);
        }
        return ids;
    }
}
