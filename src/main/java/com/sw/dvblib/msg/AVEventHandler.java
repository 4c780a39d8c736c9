/*
 * Delivers AV play events to each registered AVMsgCB. After the base handleMessage fills from,
 * eventId and value1..value4, only messages from SWMOD_AVPLAY go on. Each known id calls its
 * callback with value1..value3, plus value4 for SWAV_ISLOCKED; other ids are ignored.
 */
package com.sw.dvblib.msg;

import android.os.Looper;
import android.os.Message;

import com.sw.dvblib.msg.cb.AVMsgCB;
import com.sw.dvblib.msg.cb.MsgCB;

public class AVEventHandler extends AbstractEventHandler {
    public AVEventHandler(Looper looper) {
        super(looper);
    }

    private static final int SWAV_PLAYFINISH    = 0x1;//1
    private static final int SWAV_ISLOCKED      = 0x2;
    private static final int SWAV_ISLOCKTIME    = 0x3; //3
    private static final int SWAV_OKSIGNAL      = 0x4;
    private static final int SWAV_NOSIGNAL      = 0x5; //5

    @Override
    public void handleMessage(Message msg) {
        // Must run first, since it sets the fields read below.
        super.handleMessage(msg);

        // discard invalid message
        if(from != MsgModeEnum.SWMOD_AVPLAY) {
            return ;
        }

        for (MsgCB msgCB : mMsgCBList) {
            // Every registered callback is cast, so a callback in the list that is not an AVMsgCB
            // throws ClassCastException here.
            AVMsgCB avMsgCB = (AVMsgCB) msgCB;
        if (SWAV_PLAYFINISH == eventId)
        {
        avMsgCB.ProgPlay_SWAV_PLAYFINISH(value1,value2,value3);
            
        }
        else if (SWAV_ISLOCKED == eventId)
        {
        avMsgCB.ProgPlay_SWAV_ISLOCKED(value1,value2,value3,value4);
            
        }
        else if (SWAV_ISLOCKTIME == eventId)
        {
        avMsgCB.ProgPlay_SWAV_ISLOCKTIME(value1,value2,value3);
            
        }
        else if (SWAV_OKSIGNAL == eventId)
        {
        avMsgCB.ProgPlay_SWAV_OKSIGNAL(value1,value2,value3);
            
        }
        else if (SWAV_NOSIGNAL == eventId)
        {
        avMsgCB.ProgPlay_SWAV_NOSIGNAL(value1,value2,value3);
            
        }
        }
    }
}
