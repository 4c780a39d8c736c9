/*
 * Each method receives one program search or blind scan message, with as many of its values as
 * that event uses; BlindScanFinish and BlindScanFail take none.
 */
package com.sw.dvblib.msg.cb;

/**
 * Receives the program search and blind scan events that SearchEventHandler passes on.
 */
public interface SearchMsgCB extends MsgCB {
    /**
     * sat and freq come from the high and low halves of one message value, and symbol and qam come
     * from the halves of another.
     */
    void PSearch_PROG_ONETSOK(int value1, int value2, int sat, int freq, int symbol, int qam);

    void PSearch_PROG_ONETSFAIL(int value1, int value2, int sat, int freq, int symbol, int qam);

    void PSearch_PROG_NITDATAOK(int value1, int value2);

    void PSearch_PROG_NITLOCKFAIL(int value1, int value2, int value3, int value4);

    void PSearch_PROG_NITLOCKING(int value1, int value2, int value3, int value4);

    void PSearch_PROG_SEARCHFINISH(int value1, int value2);

    void PSearch_PROG_STARTSEARCH(int value1, int value2, int sat, int freq, int symbol, int qam);

    void PSearch_BlindScanNewTP(int value1, int value2, int value3);

    void PSearch_BlindScanFinish();

    void PSearch_BlindScanFail();

    void PSearch_BlindScanProgress(int value1);
}
