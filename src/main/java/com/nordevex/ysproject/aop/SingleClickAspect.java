package com.nordevex.ysproject.aop;

/**
 *    desc   : 防重复点击切面
 *
 * Not woven by ajc: MyOrderListActivity3 runs the debounce inline and reads and writes the last
 * click's time and tag through the static accessors below.
 */
public final class SingleClickAspect {

    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public static long ajc$inlineAccessFieldGet$com_nordevex_ysproject_aop_SingleClickAspect$com_nordevex_ysproject_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect) {
        return aspect.mLastTime;
    }

    public static void ajc$inlineAccessFieldSet$com_nordevex_ysproject_aop_SingleClickAspect$com_nordevex_ysproject_aop_SingleClickAspect$mLastTime(SingleClickAspect aspect, long time) {
        aspect.mLastTime = time;
    }

    public static String ajc$inlineAccessFieldGet$com_nordevex_ysproject_aop_SingleClickAspect$com_nordevex_ysproject_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect) {
        return aspect.mLastTag;
    }

    public static void ajc$inlineAccessFieldSet$com_nordevex_ysproject_aop_SingleClickAspect$com_nordevex_ysproject_aop_SingleClickAspect$mLastTag(SingleClickAspect aspect, String tag) {
        aspect.mLastTag = tag;
    }
}
