/*
 * Each method takes the leading values of one audio/video play message. ISLOCKED gets four values
 * and the others get three, so the fourth value of those messages is dropped.
 */
package com.sw.dvblib.msg.cb;

/**
 * Receives the audio/video play events that AVEventHandler passes on.
 */
public interface AVMsgCB extends MsgCB {
    void ProgPlay_SWAV_PLAYFINISH(int value1, int value2, int value3);

    void ProgPlay_SWAV_ISLOCKED(int value1, int value2, int value3, int value4);

    void ProgPlay_SWAV_ISLOCKTIME(int value1, int value2, int value3);

    void ProgPlay_SWAV_OKSIGNAL(int value1, int value2, int value3);

    void ProgPlay_SWAV_NOSIGNAL(int value1, int value2, int value3);
}
