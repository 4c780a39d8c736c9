/*
 * Checks bookings kept on the device: adding, counting, reading by index, finding by program and
 * event, replacing and deleting. It also checks that a null booking, or one with an empty name or
 * null content, is refused with -1 or null and leaves the list unchanged.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import vendor.konka.hardware.dtvmanager.V1_0.HSubforProg_t;

public class SWBookingTest extends DeviceTestBase {
    private final SWBooking booking = SWBooking.GetInstance();

    @Test
    public void addsListsLooksUpReplacesAndDeletes() {
        HSubforProg_t news = booking("News", "daily", 7, 20 * 3600);
        HSubforProg_t film = booking("Film", "once", 8, 21 * 3600);
        assertEquals(0, booking.addProg(news));
        assertEquals(0, booking.addProg(film));
        assertEquals(2, booking.getProgNum());
        // Index 1 is the second booking added, so entries are read back in the order they were
        // added.
        assertSame(film, booking.getProgInfo(1));
        // Lookup goes by satellite, transport stream, service and event id. The values 1, 10 and
        // 101 are what booking() fills in, and event 8 is the film.
        assertSame(film, booking.progIsSubFored(1, 10, 101, 8));

        HSubforProg_t later = booking("Film", "moved", 8, 22 * 3600);
        assertEquals(0, booking.replaceProg(film, later));
        assertSame(later, booking.progIsSubFored(1, 10, 101, 8));
        assertEquals(0, booking.deleteProg(news));
        assertEquals(1, booking.getProgNum());
        assertNull(booking.progIsSubFored(1, 10, 101, 7));
    }

    @Test
    public void invalidBookingNeverReachesTheDevice() {
        HSubforProg_t news = booking("News", "daily", 7, 20 * 3600);
        booking.addProg(news);
        HSubforProg_t noName = booking("", "daily", 7, 20 * 3600);
        HSubforProg_t noContent = booking("News", null, 7, 20 * 3600);

        assertEquals(-1, booking.addProg(null));
        assertEquals(-1, booking.addProg(noName));
        assertEquals(-1, booking.replaceProg(news, noContent));
        assertEquals(-1, booking.deleteProg(noName));
        assertNull(booking.conflictCheck(noContent, 0));
        // The count and the first entry are unchanged, so none of the refused calls altered what
        // the device holds.
        assertEquals(1, booking.getProgNum());
        assertSame(news, booking.getProgInfo(0));
    }

    /**
     * Every booking is on the same program and date 61000 and lasts an hour, so only the event id
     * and start time tell them apart.
     */
    private static HSubforProg_t booking(String name, String content, int eventId, int startTime) {
        HSubforProg_t prog = new HSubforProg_t();
        prog.name = name;
        prog.content = content;
        prog.Sat = 1;
        prog.TsID = 10;
        prog.ServID = 101;
        prog.EventID = eventId;
        prog.utcStartData = 61000;
        prog.utcStartTime = startTime;
        prog.DurSeconds = 3600;
        return prog;
    }
}
