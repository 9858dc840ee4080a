/*
 * One-method callback that receives a new state as a string.
 */
package com.nordevex.ysproject.event;

/**
 *    desc   : 状态改变监听
 */
public interface StateChangeListener {

    void StateChange(String state);
}
