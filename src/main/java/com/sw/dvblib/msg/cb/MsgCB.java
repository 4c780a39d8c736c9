package com.sw.dvblib.msg.cb;

/**
 * A callback that SWDVB.regMsgHandler takes; its sub-interface tells which events it receives.
 */
public interface MsgCB {
}
