/*
 * Gives each device test a fresh library. Before each test it clears the shared device's call log
 * and clock shift, starts SWDVB and factory-resets through UIAPI; after the test it destroys SWDVB
 * unless the test already did. It also provides a call log without heartbeats, proxy callbacks
 * that report each call as text, and a way to run messages queued on the main looper.
 */
package com.sw.dvblib;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import vendor.konka.hardware.dtvmanager.V1_0.StandInDTVManager;

/**
 * Starts the library as an app does, on an emptied stand-in device, and tears it down after.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceTestBase {
    protected final StandInDTVManager box = StandInDTVManager.INSTANCE;
    protected SWDVB dvb;

    @Before
    public void startLibrary() {
        box.calls.clear();
        box.localTimeShift = 0;
        dvb = SWDVB.GetInstance();
        UIAPI.GetInstance().factoryReset(0);
    }

    @After
    public void stopLibrary() {
        // A test that calls SWDVB.Destory itself sets dvb to null, so the library is not destroyed
        // twice.
        if (dvb != null) {
            SWDVB.Destory();
        }
    }

    /** The device's calls so far, heartbeats left out. */
    protected List<String> callsBesideHeartbeats() {
        List<String> calls = new ArrayList<>();
        // Heartbeats are logged from another thread while a test runs, so the list is copied while
        // holding its lock.
        synchronized (box.calls) {
            for (String call : box.calls) {
                if (!call.startsWith("HeartBeat")) {
                    calls.add(call);
                }
            }
        }
        return calls;
    }

    /** A callback of the given type that hands on each call it receives, e.g. "PSearch_BlindScanFail[]". */
    public static <T> T recorder(Class<T> type, Consumer<String> received) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            switch (method.getName()) {
                // equals, hashCode and toString are answered by identity and type name, so storing
                // or printing the proxy is not counted as a received call.
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "toString":
                    return type.getSimpleName();
                default:
                    received.accept(method.getName() + Arrays.toString(args == null ? new Object[0] : args));
                    return null;
            }
        }));
    }

    protected static void deliver() {
        // Callbacks reach the recorders only when this runs the main looper's queued messages.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
