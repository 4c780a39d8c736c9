/*
 * Base Handler that unpacks each Message: bundle ints param0..param4 become eventId and
 * value1..value4, and arg1 and arg2 pick the source and target MsgModeEnum by ordinal. Subclasses
 * call this first, then read these fields and walk mMsgCBList; every message overwrites the
 * fields.
 */
package com.sw.dvblib.msg;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sw.dvblib.msg.cb.MsgCB;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEventHandler extends Handler {
    // constructor
    public AbstractEventHandler(Looper looper) {
        super(looper);
    }

    // public interface
    public void putMsgCB(MsgCB msgCB) {
        // The list allows duplicates, so a callback added twice is called twice, and one remove
        // drops only one occurrence.
        mMsgCBList.add(msgCB);
    }

    public void removeMsgCBList(MsgCB msgCB) {
        mMsgCBList.remove(msgCB);
    }

    // override
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle b = msg.getData();
        // A missing key reads as 0.
        eventId = b.getInt("param0");
        value1 = b.getInt("param1");
        value2 = b.getInt("param2");
        value3 = b.getInt("param3");
        value4 = b.getInt("param4");

        // arg1 and arg2 are ordinals of MsgModeEnum, and values at or beyond its size are rejected
        // here.
        if (msg.arg1 >= MsgModeEnum.values().length) {
            return ;
        }
        if (msg.arg2 >= MsgModeEnum.values().length) {
            return;
        }
        from = MsgModeEnum.values()[msg.arg1];
        to = MsgModeEnum.values()[msg.arg2];
    }

    protected MsgModeEnum from;
    protected MsgModeEnum to;

    protected int eventId;
    protected int value1;
    protected int value2;
    protected int value3;
    protected int value4;


    // protected members
    protected List<MsgCB> mMsgCBList = new ArrayList<MsgCB>();
}
