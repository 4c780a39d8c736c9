package com.sw.dvblib;

/**
 * Program search; its events reach a SearchMsgCB registered with SWDVB.
 */

public class SWPSearch {

    private static SWPSearch INSTANCE = null;

    public static synchronized SWPSearch CreateInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWPSearch();
        }

        return INSTANCE;
    }

    private SWPSearch() {

    }

    /**
     * The class holds no state, so this only drops the instance.
     */
    public static synchronized void Destory() {
        INSTANCE = null;
    }
}
