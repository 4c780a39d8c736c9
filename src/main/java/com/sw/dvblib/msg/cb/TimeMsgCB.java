package com.sw.dvblib.msg.cb;

/**
 * Registers for time events; no time event is passed on to it.
 */
public interface TimeMsgCB extends MsgCB {
}
