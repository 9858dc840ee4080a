/*
 * Keeps only the id returned for a new route; Gson ignores other reply keys.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 线路规划添加线路的返回（index/add_line）
 */
public final class AddLineBean2 {
    private String id;

    public String getId() {
        return id;
    }
}
