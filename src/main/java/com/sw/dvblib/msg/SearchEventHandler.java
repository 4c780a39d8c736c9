/*
 * Delivers channel search and blind-scan events from SWMOD_SEARCH to each registered SearchMsgCB,
 * after the base handler has filled eventId and value1..value4. For per-TS events, value3 and
 * value4 are split into four 16-bit fields before the callback. Blind-scan status is reduced to
 * finish or fail. Ids with no case, such as PROG_NITSENDFAIL or PROG_DBREFLESH, reach default and
 * are dropped.
 */
package com.sw.dvblib.msg;

import android.os.Looper;
import android.os.Message;

import com.sw.dvblib.msg.cb.MsgCB;
import com.sw.dvblib.msg.cb.SearchMsgCB;

public class SearchEventHandler extends AbstractEventHandler {
    public SearchEventHandler(Looper looper) {
        super(looper);
    }

    private static final int PROG_ONETSOK		    		    = 0x0;//0
    private static final int PROG_ONETSTIMEOUT   			    = 0x1;
    private static final int PROG_ONETSFAIL		    		    = 0x2;
    private static final int PROG_ONETSLOCKFAIL	    		= 0x3;//3

    private static final int PROG_NITSENDFAIL				    = 0x4;
    private static final int PROG_NITDATAOK					    = 0x5; //5
    private static final int PROG_NITRECVTIMEOUT			    = 0x6;
    private static final int PROG_NITLOCKFAIL		      		= 0x7;
    private static final int PROG_NITLOCK_ALLFAIL   	    	= 0x8; //8
    private static final int PROG_NITLOCKING		    		= 0x9;
    
    private static final int PROG_STARTSEARCH	    			= 0xa;
    private static final int PROG_SEARCHFINISH   			    = 0xb;
    private static final int PROG_DBREFLESH				        = 0xc;
    private static final int LOAD_SOFTREFLESH                   = 0x0d;
    private static final int LOAD_SOFTREFLESH_FORCE             = 0x0e;
    
    private static final int BLINDSCAN_NEWTP		    		= 0x0f;//0xf
    private static final int BLINDSCAN_STATUS    			    = 0x10;
    private static final int BLINDSCAN_PROGRESS			        = 0x11; //0x11
    
    /**
     * Status codes carried in value1 of a BLINDSCAN_STATUS event; their numbers overlap the event
     * ids, so they apply to value1 only.
     */
    private static final int BLINDSCAN_IDLE						= 0x00;
    private static final int BLINDSCAN_SCANNING					= 0x01;
    private static final int BLINDSCAN_FINISH					= 0x02;
    private static final int BLINDSCAN_QUIT						= 0x03;
    private static final int BLINDSCAN_FAIL						= 0x04;
    private static final int BLINDSCAN_BUTT						= 0x05;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // discard invalid message
        if(from != MsgModeEnum.SWMOD_SEARCH) {
            return ;
        }

        for (MsgCB msgCB : mMsgCBList) {
            // Every registered callback is cast, so a callback that is not a SearchMsgCB throws
            // ClassCastException here.
            SearchMsgCB searchMsgCB = (SearchMsgCB) msgCB;
            switch(eventId)
            {
                case PROG_ONETSOK:
                    // value3 packs sat (high 16 bits) and freq (low 16 bits); value4 packs symbol and qam
                    long tlong = value3 & 0x00000000ffffffffL;
                    int sat = (int) (tlong >> 16);
                    int freq = (int)(tlong & 0x000000000000ffff);
                    tlong = value4 & 0x00000000ffffffffL;
                    int symbol = (int) (tlong >> 16);
                    int qam = (int)(tlong & 0x000000000000ffff);
                    searchMsgCB.PSearch_PROG_ONETSOK(value1,value2,sat,freq,symbol,qam);
                    break;

                // The three failures share one callback that gets no eventId, so it cannot tell
                // timeout, failure and lock failure apart.
                case PROG_ONETSTIMEOUT:
                case PROG_ONETSFAIL:
                case PROG_ONETSLOCKFAIL:
                    // These variables were declared in the PROG_ONETSOK case and stay in scope for
                    // the whole switch, so moving or removing that case breaks compilation.
                    tlong = value3 & 0x00000000ffffffffL;
                    sat = (int) (tlong >> 16);
                    freq = (int)(tlong & 0x000000000000ffff);
                    tlong = value4 & 0x00000000ffffffffL;
                    symbol = (int) (tlong >> 16);
                    qam = (int)(tlong & 0x000000000000ffff);
                    searchMsgCB.PSearch_PROG_ONETSFAIL(value1,value2,sat,freq,symbol,qam);
                    break;

                // NIT data and search finish pass only value1 and value2.
                case PROG_NITDATAOK:
                    searchMsgCB.PSearch_PROG_NITDATAOK(value1,value2);
                    break;

                case PROG_NITLOCKFAIL:
                    searchMsgCB.PSearch_PROG_NITLOCKFAIL(value1,value2,value3,value4);
                    break;

                case PROG_NITLOCKING:
                    searchMsgCB.PSearch_PROG_NITLOCKING(value1,value2,value3,value4);
                    break;

                case PROG_SEARCHFINISH:
                    searchMsgCB.PSearch_PROG_SEARCHFINISH(value1,value2);
                    break;

                case PROG_STARTSEARCH:
                    tlong = value3 & 0x00000000ffffffffL;
                    sat = (int) (tlong >> 16);
                    freq = (int)(tlong & 0x000000000000ffff);
                    tlong = value4 & 0x00000000ffffffffL;
                    symbol = (int) (tlong >> 16);
                    qam = (int)(tlong & 0x000000000000ffff);
                    searchMsgCB.PSearch_PROG_STARTSEARCH(value1,value2,sat,freq,symbol,qam);
                    break;
                case BLINDSCAN_NEWTP:
                    searchMsgCB.PSearch_BlindScanNewTP(value1, value2, value3);
                    break;
                case BLINDSCAN_STATUS:
                    // Only BLINDSCAN_FINISH counts as success; idle, scanning, quit or any other
                    // status calls the fail callback.
                    if (BLINDSCAN_FINISH == value1) {
                        searchMsgCB.PSearch_BlindScanFinish();
                    } else {
                        searchMsgCB.PSearch_BlindScanFail();
                    }
                    break;
                case BLINDSCAN_PROGRESS:
                    searchMsgCB.PSearch_BlindScanProgress(value1);
                    break;
                default:
                    break;
            }
        }
    }
}
