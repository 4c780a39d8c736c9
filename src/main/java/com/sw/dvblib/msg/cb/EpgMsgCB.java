package com.sw.dvblib.msg.cb;

/**
 * Registers for EPG events; no EPG event is passed on to it.
 */
public interface EpgMsgCB extends MsgCB {
}
