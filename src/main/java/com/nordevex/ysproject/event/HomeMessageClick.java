package com.nordevex.ysproject.event;

/**
 *    desc   : 首页列表切换分类时通知宿主 Activity
 */
public interface HomeMessageClick {

    /**
     * 当前分类："0" ~ "3"
     */
    void typeClick(String type);
}
