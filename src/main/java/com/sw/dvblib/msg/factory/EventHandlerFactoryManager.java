package com.sw.dvblib.msg.factory;

import com.sw.dvblib.msg.AVEventHandler;
import com.sw.dvblib.msg.AbstractEventHandler;
import com.sw.dvblib.msg.SearchEventHandler;

/**
 * Gives the handler factory of each callback type. EPG and time events have no handler of their
 * own, so their callbacks get a plain handler that passes nothing on.
 */
public class EventHandlerFactoryManager {
    private static EventHandlerFactoryManager INSTANCE = null;

    /**
     * Synchronized, so callers arriving together on first use share one instance.
     */
    public static synchronized EventHandlerFactoryManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventHandlerFactoryManager();
        }
        return INSTANCE;
    }

    private EventHandlerFactoryManager() {
    }

    /**
     * Returns null for a type that FactoryConst.isFactoryInvalid refuses.
     */
    public EventHandlerFactory getEventHandleFactory(int factoryType) {
        // Each constructor reference serves as the factory's one method and takes the looper.
        switch (factoryType) {
            case FactoryConst.FACTORY_AV:
                return AVEventHandler::new;
            case FactoryConst.FACTORY_SEARCH:
                return SearchEventHandler::new;
            case FactoryConst.FACTORY_EPG:
            case FactoryConst.FACTORY_TIME:
                // Each call makes a fresh anonymous subclass with no overrides, so nothing is
                // passed on.
                return looper -> new AbstractEventHandler(looper) {
                };
            // Every type from 0 to 3 has a case, so null here matches exactly what
            // isFactoryInvalid refuses.
            default:
                return null;
        }
    }
}
