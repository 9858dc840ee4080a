/*
 * Immutable EventBus payload. Both fields are fixed at construction, and bean may be null, so
 * subscribers must check it before use.
 */
package com.nordevex.ysproject.event;

import com.nordevex.ysproject.bean.SaoYiSaoBean;

/**
 *    desc   : EventBus 消息：一个消息名加上扫码结果（可以为空）
 */
public final class MessageEvent {

    private final String message;
    private final SaoYiSaoBean bean;

    public MessageEvent(String message, SaoYiSaoBean bean) {
        this.message = message;
        this.bean = bean;
    }

    public String getMessage() {
        return message;
    }

    public SaoYiSaoBean getBean() {
        return bean;
    }
}
