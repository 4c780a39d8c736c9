/*
 * Checks a record and playback round trip on the device. One start/stop recording of a single
 * program must leave exactly one file, and playing that file by its path and name must hand the
 * device the same object the list returned. Stopping must clear it again.
 */
package com.sw.dvblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.List;

import vendor.konka.hardware.dtvmanager.V1_0.HPVR_RecFile_t;

public class DJAPVRTest extends DeviceTestBase {
    @Test
    public void recordsListsAndPlays() {
        DJAPVR pvr = DJAPVR.GetInstance();
        box.addProgram(1, 10, 101);
        assertEquals(0, pvr.startRecord());
        assertEquals(0, pvr.stopRecord());
        assertEquals(1, pvr.getRecordFileNum());
        List<HPVR_RecFile_t> files = pvr.getRecordFileList(0, 10);
        assertEquals(1, files.size());

        assertEquals(0, pvr.startPlay(files.get(0).path, files.get(0).fname, 0));
        assertSame(files.get(0), box.playingFile);
        assertEquals(0, pvr.stopPlay());
        assertNull(box.playingFile);
    }
}
