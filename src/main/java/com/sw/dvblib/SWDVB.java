/*
 * Singleton link between app code and the DTV service. The constructor creates the sibling
 * singletons, initializes the service, connects as client SWDVB_ID, registers a binder callback
 * and starts a heartbeat timer. Service events arrive on DTVListener, which, under this object's
 * lock, posts each event as a Message to every registered handler of every id. Apps add handlers
 * through regMsgHandler, which picks the handler kind from the callback's type. GetInstance
 * reconnects on every call, and Destory tears everything down and clears the instance so the next
 * GetInstance builds a new one.
 */
package com.sw.dvblib;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.sw.dvblib.msg.AbstractEventHandler;
import com.sw.dvblib.msg.cb.AVMsgCB;
import com.sw.dvblib.msg.cb.EpgMsgCB;
import com.sw.dvblib.msg.cb.MsgCB;
import com.sw.dvblib.msg.cb.SearchMsgCB;
import com.sw.dvblib.msg.cb.TimeMsgCB;
import com.sw.dvblib.msg.factory.EventHandlerFactory;
import com.sw.dvblib.msg.factory.EventHandlerFactoryManager;
import com.sw.dvblib.msg.factory.FactoryConst;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vendor.konka.hardware.dtvmanager.V1_0.DTVMsg_t;
import vendor.konka.hardware.dtvmanager.V1_0.IDTVManagerCallback;

/**
 * 底层交互类
 */

public class SWDVB {

    private final static String TAG = "framework_SWDVB_";
    /**
     * Client id sent with connect, disconnect and every heartbeat, and also the registration id
     * used by the deprecated regMsgHandler.
     */
    private final static int SWDVB_ID = 1;

    private static SWDVB INSTANCE = null;
    /**
     * Outer key is the caller-supplied id, inner key the factory type 0-3; LinkedHashMap keeps
     * dispatch in registration order. Guarded by this SWDVB, because service events iterate it
     * on a binder thread while apps change it on theirs.
     */
    private Map<Integer, Map<Integer, AbstractEventHandler>> mEventHandlerMaps = new LinkedHashMap<>();
    /**
     * Kept so the same callback object can later be passed to unRegisterDTVEventListener.
     */
    private DTVListener mMsgCallbackListener;

    private Timer mHeartBeatTimer; //发送心跳信号定时器
    /**
     * Read by the Timer thread on each tick; 0 suppresses the heartbeat and any other value sends
     * it.
     */
    private int mHeartBeatEnable = 1; //开启心跳

    private SWDVB() {
        SWTimer.CreateInstance();
        SWEpg.CreateInstance();
        SWFta.CreateInstance();
        SWPDBase.CreateInstance();
        SWPSearch.CreateInstance();
        UIAPI.CreateInstance();
        SWBooking.CreateInstance();

        init();
        // The argument is the service's reconnect flag, so the first connection passes 1, while
        // reconnect() passes 0.
        connect(SWDVB_ID);
        registerMsgCallbackListener();
        startHeartBeatTimer();
    }

    public static synchronized SWDVB GetInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SWDVB();
        }
        // Runs on every call, including the first, so a new instance connects with flag 1 in the
        // constructor and then again with flag 0.
        INSTANCE.reconnect();
        return INSTANCE;
    }

    public static synchronized void Destory() {
        // Requires an existing instance; with INSTANCE null this throws NullPointerException.
        INSTANCE.destroy();
    }

    /**
     * Stops event delivery and the heartbeat first, then drops the sibling singletons, then
     * disconnects and releases the service, and only then clears INSTANCE.
     */
    private void destroy() {
        unregisterMsgCallbackListener();
        heartBeatTimerDestroy();

        SWTimer.Destory();
        SWEpg.Destory();
        SWFta.Destory();
        SWPDBase.Destory();
        SWPSearch.Destory();
        UIAPI.Destory();
        SWBooking.Destroy();

        this.disconnect();
        this.release();
        INSTANCE = null;
    }


    private void registerMsgCallbackListener() {
        mMsgCallbackListener = new DTVListener();
        registerDTVEventListener(mMsgCallbackListener);
    }

    private synchronized void unregisterMsgCallbackListener() {
        Collection<Map<Integer, AbstractEventHandler>> eventHandlerMaps = mEventHandlerMaps.values();
        for (Map<Integer, AbstractEventHandler> eventHandlerMap : eventHandlerMaps) {
            Collection<AbstractEventHandler> eventHandlers = eventHandlerMap.values();
            for (AbstractEventHandler eventHandler : eventHandlers) {
                // A null token removes every pending message and callback, so events queued before
                // teardown are not delivered.
                eventHandler.removeCallbacksAndMessages(null);
            }
        }

        unRegisterDTVEventListener(mMsgCallbackListener);
    }

    public void setHeartbeatEnable(int enable) {
        mHeartBeatEnable = enable;
    }

    /**************************************************************************
     *Desc: connect to the DTV service
     *Out:
     *Return: -1 means failed
     *       if else means success
     **************************************************************************/
    public int connect() {
        return connect(SWDVB_ID);
    }


    /**************************************************************************
     *Desc: reconnect to the DTV service
     *Out:
     *Return: -1 means failed
     *       if else means success
     **************************************************************************/
    public int reconnect() {
        // Same service call as connect(), but with the reconnect flag 0 instead of 1.
        return connect(0);
    }


    /***
     * looper为null时移除消息，否则以SWDVB_ID注册消息
     * @deprecated 请使用regMsgHandler(int, Looper, MsgCB)
     */
    @Deprecated
    public int regMsgHandler(Looper looper, MsgCB msgcb) {
        // A null looper removes msgcb from the SWDVB_ID handlers, and any other looper registers
        // it. Both paths return 0.
        if(looper == null){
            unregisterMsg(SWDVB_ID,msgcb);
        }
        else{
            regMsgHandler(SWDVB_ID,looper,msgcb);
        }
        return 0;
    }

    /**
     * 注册消息
     * @param id SWDVB_ID
     * @param looper 回调接口所在线程消息队列
     * @param msgcb com.sw.dvblib.msg.cb.MsgCB的子类
     * @return 返回0
     */
    public synchronized int regMsgHandler(int id, Looper looper, MsgCB msgcb) {

        // The checks are not exclusive, so the last match wins. A callback that is both an AVMsgCB
        // and a TimeMsgCB gets FACTORY_TIME.
        int factoryType = -1;
        if (msgcb instanceof AVMsgCB) {
            factoryType = FactoryConst.FACTORY_AV;
        }

        if (msgcb instanceof EpgMsgCB) {
            factoryType = FactoryConst.FACTORY_EPG;
        }

        if (msgcb instanceof SearchMsgCB) {
            factoryType = FactoryConst.FACTORY_SEARCH;
        }

        if (msgcb instanceof TimeMsgCB) {
            factoryType = FactoryConst.FACTORY_TIME;
        }

        // A callback of none of the four types leaves factoryType at -1 for this check.
        if (FactoryConst.isFactoryInvalid(factoryType)) {
            throw new IllegalArgumentException("factory type is invalid!");
        }

        EventHandlerFactory factory = EventHandlerFactoryManager.getInstance().getEventHandleFactory(factoryType);
        Map<Integer, AbstractEventHandler> eventHandlerMap = mEventHandlerMaps.get(id);
        if (eventHandlerMap == null) {
            eventHandlerMap = new LinkedHashMap<>();
            AbstractEventHandler eventHandler = factory.createEventHandler(looper);
            eventHandler.putMsgCB(msgcb);
            eventHandlerMap.put(factoryType, eventHandler);
            mEventHandlerMaps.put(id, eventHandlerMap);
        } else {
            // There is one handler per id and factory type. Later registrations of the same type
            // reuse it and append their callback, and their looper argument is ignored.
            AbstractEventHandler eventHandler = eventHandlerMap.get(factoryType);
            if (eventHandler == null) {
                eventHandler = factory.createEventHandler(looper);
            }
            eventHandler.putMsgCB(msgcb);
            eventHandlerMap.put(factoryType, eventHandler);
            mEventHandlerMaps.put(id, eventHandlerMap);
        }

        return 0;
    }


    /**
     * 移除消息
     * @param id SWDVB_ID
     * @param msgcb com.sw.dvblib.msg.cb.MsgCB的子类
     */
    public synchronized void unregisterMsg(int id,MsgCB msgcb){
        // An unknown id is ignored. A handler whose last callback is removed stays in the map and
        // keeps receiving messages.
        Map<Integer, AbstractEventHandler> eventHandlerMap = mEventHandlerMaps.get(id);
        if (eventHandlerMap != null) {
            int factoryType = -1;
            if (msgcb instanceof AVMsgCB) {
                factoryType = FactoryConst.FACTORY_AV;
            }

            if (msgcb instanceof EpgMsgCB) {
                factoryType = FactoryConst.FACTORY_EPG;
            }

            if (msgcb instanceof SearchMsgCB) {
                factoryType = FactoryConst.FACTORY_SEARCH;
            }

            if (msgcb instanceof TimeMsgCB) {
                factoryType = FactoryConst.FACTORY_TIME;
            }

            if (FactoryConst.isFactoryInvalid(factoryType)) {
                throw new IllegalArgumentException("factory type is invalid!");
            }

            AbstractEventHandler eventHandler = eventHandlerMap.get(factoryType);
            if (eventHandler != null) {
                eventHandler.removeMsgCBList(msgcb);
                eventHandlerMap.put(factoryType, eventHandler);
                mEventHandlerMaps.put(id, eventHandlerMap);
            }
        }
    }

    /**
     * 取消注册消息
     * @param id SWDVB_ID
     * @return 返回0
     */
    public synchronized int unregisterMsgHandler(int id, MsgCB msgCB) {
        // Drops every handler of the id whatever msgCB is, and returns 0 whether or not the id
        // existed. Messages already queued on those handlers are not cleared.
        Map<Integer, AbstractEventHandler> eventHandlerMap = mEventHandlerMaps.get(id);
        if (eventHandlerMap != null) {
            mEventHandlerMaps.remove(id);
            return 0;
        }

        return 0;
    }

    private final class DTVListener extends IDTVManagerCallback.Stub {
        @Override
        public void DTVMsgCallback(DTVMsg_t msg) throws RemoteException {
            // Uses the same monitor as the synchronized registration methods, so the maps cannot
            // change while an event is fanned out.
            synchronized (SWDVB.this) {
                Collection<Map<Integer, AbstractEventHandler>> eventHandlerMaps = mEventHandlerMaps.values();
                for (Map<Integer, AbstractEventHandler> eventHandlerMap : eventHandlerMaps) {
                    Collection<AbstractEventHandler> eventHandlers = eventHandlerMap.values();
                    for (AbstractEventHandler eventHandler : eventHandlers) {
                        // Each handler gets its own Message and Bundle, because a Message can be
                        // queued only once. The message has what 0, arg1 From_M and arg2 To_M, and
                        // param0 to param4 go under their own keys.
                        Message message = eventHandler.obtainMessage(0, msg.From_M, msg.To_M);
                        Bundle b = new Bundle();
                        b.putInt("param0", msg.param0);
                        b.putInt("param1", msg.param1);
                        b.putInt("param2", msg.param2);
                        b.putInt("param3", msg.param3);
                        b.putInt("param4", msg.param4);
                        message.setData(b);
                        eventHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    private class HeartBeatTimerTask extends TimerTask {
        public void run() {
            // Checked on every tick, so setHeartbeatEnable takes effect within one period without
            // restarting the timer.
            if (mHeartBeatEnable != 0) {
                heartbeat();
            }
        }
    }


    private void startHeartBeatTimer() {
        if (mHeartBeatTimer == null) {
            mHeartBeatTimer = new Timer();
            // The first run is immediate, and then one runs every 400 ms on the Timer's own
            // thread.
            mHeartBeatTimer.schedule(new HeartBeatTimerTask(), 0, 400);
        }
    }

    private void heartBeatTimerDestroy() {
        if (mHeartBeatTimer != null) {
            // cancel stops future runs, purge drops the cancelled task, and clearing the field
            // lets startHeartBeatTimer create a new timer.
            mHeartBeatTimer.cancel();
            mHeartBeatTimer.purge();
            mHeartBeatTimer = null;
        }
    }

    /**
     * A RemoteException is only printed, so a failed registration leaves the instance running with
     * no events arriving.
     */
    private static void registerDTVEventListener(IDTVManagerCallback cb) {
        try {
            DTVService.getService().registerDTVEventListener(cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void unRegisterDTVEventListener(IDTVManagerCallback cb) {
        try {
            DTVService.getService().unRegisterDTVEventListener(cb);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 on RemoteException. The constructor ignores this result and connects anyway.
     */
    private static int init() {
        try {
            return DTVService.getService().HIDL_SWDVB_Init();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    private static void release() {
        try {
            DTVService.getService().HIDL_SWDVB_Release();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter is forwarded as the service's reconnect flag, with SWDVB_ID always as the
     * client id. Returns -1 on RemoteException.
     */
    private static int connect (int reconnect) {
        try {
            int result = DTVService.getService().HIDL_SWDVB_Connect(SWDVB_ID, reconnect);
            Log.i(TAG + "connect", "result = " + result);

            return result;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return -1;
    }

    private static void disconnect() {
        try {
            DTVService.getService().HIDL_SWDVB_DisConnect(SWDVB_ID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private static void heartbeat() {
        try {
            DTVService.getService().HIDL_SWDVB_HeartBeat(SWDVB_ID);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

}
