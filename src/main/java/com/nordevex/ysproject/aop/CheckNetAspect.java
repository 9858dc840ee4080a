/*
 * Holds one eagerly created, stateless instance and hands it out through aspectOf; the class has
 * no advice of its own.
 */
package com.nordevex.ysproject.aop;

/**
 *    desc   : 网络检测切面
 *
 * Not woven by ajc: the callers (BrowserActivity) run the network check inline and only take
 * the instance from here.
 */
public final class CheckNetAspect {

    private static final CheckNetAspect INSTANCE = new CheckNetAspect();

    public static CheckNetAspect aspectOf() {
        return INSTANCE;
    }
}
