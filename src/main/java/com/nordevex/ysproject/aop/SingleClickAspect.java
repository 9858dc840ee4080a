/*
 * Keeps the time and tag of the last accepted click in one shared instance, so a caller can
 * compare a new click against them and then record it. The time starts at 0 and the tag at null
 * until the first setter call, and the fields are plain and unsynchronized.
 */
package com.nordevex.ysproject.aop;

/**
 *    desc   : 防重复点击切面
 *
 * Not woven by ajc: MyOrderListActivity3 runs the debounce inline and reads and writes the last
 * click's time and tag through the accessors below.
 */
public final class SingleClickAspect {

    /**
     * Created when the class loads; every aspectOf call returns this same object, so the
     * last-click values are shared by all callers.
     */
    private static final SingleClickAspect INSTANCE = new SingleClickAspect();

    /** 最近一次点击的时间 */
    private long mLastTime;

    /** 最近一次点击的标记 */
    private String mLastTag;

    public static SingleClickAspect aspectOf() {
        return INSTANCE;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long time) {
        mLastTime = time;
    }

    public String getLastTag() {
        return mLastTag;
    }

    public void setLastTag(String tag) {
        mLastTag = tag;
    }
}
