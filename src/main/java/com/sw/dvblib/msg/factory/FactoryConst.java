/*
 * Numbers the four callback types from 0 to 3 and checks a given number against that range.
 */
package com.sw.dvblib.msg.factory;

/**
 * The callback types as SWDVB numbers them.
 */
public class FactoryConst {
    public static final int FACTORY_AV = 0;
    public static final int FACTORY_EPG = 1;
    public static final int FACTORY_SEARCH = 2;
    public static final int FACTORY_TIME = 3;

    /**
     * True for anything outside 0..3, e.g. -1 or 4.
     */
    public static boolean isFactoryInvalid(int factoryType) {
        return factoryType < FACTORY_AV || factoryType > FACTORY_TIME;
    }
}
