/*
 * A mutable list entry pairing an id string and a num string with an ischeck flag.
 */
package com.nordevex.ysproject.http.response;

/**
 *    desc   : 运单列表条目
 */
public final class HomeNewOrderBean1 {
    private String id;
    private String num;
    /**
     * No setter, so ischeck reads false unless something outside this class assigns it.
     */
    private boolean ischeck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean getIscheck() {
        return ischeck;
    }
}
