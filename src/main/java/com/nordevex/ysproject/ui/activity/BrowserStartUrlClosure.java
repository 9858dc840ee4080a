/*
 * Like the title closure but with one string: run() casts state[0] to the context, state[1] to a
 * String and state[2] to the join point before calling BrowserActivity.startWithUrlAspect, so
 * start() must store exactly that order; run always returns null.
 */
package com.nordevex.ysproject.ui.activity;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure for start(Context, String). It forwards the stored state to the network-check
 * step.
 */
public class BrowserStartUrlClosure extends AroundClosure {
    public BrowserStartUrlClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The arguments are ignored. Only the state captured in start() is used.
        Object[] state = this.state;
        BrowserActivity.startWithUrlAspect((Context) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
