/*
 * An AspectJ around-closure whose run() reads its stored state as context, two strings and the
 * join point, in that order, and calls BrowserActivity.startWithTitleAspect; the array built in
 * start() must keep that order and length, or the casts fail.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for start(Context, String, String). It forwards the stored state to the
 * network-check step.
 */
public class BrowserStartTitleClosure extends AroundClosure {
    public BrowserStartTitleClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments are ignored. Only the state captured in start() is used.
        Object[] state = this.state;
        BrowserActivity.startWithTitleAspect((Context) state[0], (String) state[1], (String) state[2], (JoinPoint) state[3]);
        return null;
    }
}
