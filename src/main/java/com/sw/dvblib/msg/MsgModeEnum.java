/*
 * Message arg1 and arg2 carry these ordinals, so the declaration order must not change.
 */
package com.sw.dvblib.msg;

public enum MsgModeEnum {
    SWMOD_OSD,
    SWMOD_TIMER,
    SWMOD_KEY,
    SWMOD_EPG,
    SWMOD_SEARCH,
    SWMOD_AVPLAY,
    SWMOD_CASYS,
    SWMOD_TCLOCK,
    SWMOD_MINITOR,
    SWMOD_DRV,
    SWMOD_TUNER
}
