package com.sw.dvblib.msg.factory;

import android.os.Looper;

import com.sw.dvblib.msg.AbstractEventHandler;

/**
 * Makes the handler of one callback type on the caller's looper.
 */
public interface EventHandlerFactory {
    /**
     * The returned handler delivers its events on the thread of the given looper.
     */
    AbstractEventHandler createEventHandler(Looper looper);
}
