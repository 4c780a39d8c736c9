/*
 * Checks SWTimer's date arithmetic: civil dates to Modified Julian Day numbers and back with the
 * weekday, shifting a date and time across midnight, and converting local time to UTC by the
 * device's clock shift. It also checks the edge values of utcToMjd and timeIsOver.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import vendor.konka.hardware.dtvmanager.V1_0.DateTime_t;
import vendor.konka.hardware.dtvmanager.V1_0.UtcTime_t;

public class SWTimerTest extends DeviceTestBase {
    private final SWTimer timer = SWTimer.GetInstance();

    @Test
    public void turnsDatesToMjdAndBack() {
        assertEquals(45218, SWTimer.utcToMjd(1982, 9, 6));
        // The weekdays 1 and 6 belong to a Monday and a Saturday, so Monday counts as 1.
        assertEquals(List.of(1982, 9, 6, 1), date(SWTimer.transUTCDate(45218)));
        // January counts as month 13 of the year before.
        assertEquals(51544, SWTimer.utcToMjd(2000, 1, 1));
        assertEquals(List.of(2000, 1, 1, 6), date(SWTimer.transUTCDate(51544)));
    }

    @Test
    public void shiftsLocalTimeAcrossMidnightBothWays() {
        // 23:00 plus two hours rolls over to 01:00 of the next day, and 01:00 minus two hours
        // rolls back to 23:00 of the day before.
        assertEquals(List.of(51545, 3600), time(timer.localTimeAdjust(time(51544, 23 * 3600), 7200)));
        assertEquals(List.of(51543, 23 * 3600), time(timer.localTimeAdjust(time(51544, 3600), -7200)));
        box.localTimeShift = 7200;
        // localTimeToUTC subtracts the device's shift, so at +2 h, local 01:00 on day 51544
        // becomes 23:00 UTC on day 51543.
        assertEquals(List.of(51543, 23 * 3600), time(timer.localTimeToUTC(time(51544, 3600))));
        box.localTimeShift = -7200;
        assertEquals(List.of(51545, 3600), time(timer.localTimeToUTC(time(51544, 23 * 3600))));
    }

    @Test
    public void refusesYearsBefore1900AndDisabledTimeouts() {
        assertEquals(-1, SWTimer.utcToMjd(1899, 12, 31));
        // A negative value in either argument yields 0, while two zeros yield 1.
        assertEquals(0, timer.timeIsOver(-1, 0));
        assertEquals(0, timer.timeIsOver(0, -1));
        assertEquals(1, timer.timeIsOver(0, 0));
    }

    private static UtcTime_t time(int date, int seconds) {
        UtcTime_t time = new UtcTime_t();
        time.utcdate = date;
        time.utctime = seconds;
        return time;
    }

    private static List<Integer> time(UtcTime_t time) {
        return List.of(time.utcdate, time.utctime);
    }

    private static List<Integer> date(DateTime_t date) {
        return List.of(date.Year, date.Month, date.Day, date.Weekday);
    }
}
