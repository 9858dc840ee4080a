/*
 * Wraps a method call with entry and exit logging. When logging is enabled, it logs the method
 * with each parameter name and value, runs the call, then logs the elapsed milliseconds. The
 * single shared instance keeps no state between calls.
 */
package com.nordevex.ysproject.aop;

import com.nordevex.ysproject.other.AppConfig;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 *    desc   : Debug 日志切面
 *
 * Not woven by ajc: BrowserActivity calls {@link #aroundJoinPoint} by hand.
 */
public final class DebugLogAspect {

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * 在连接点方法执行前后打印日志
     */
    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        CodeSignature signature = (CodeSignature) joinPoint.getSignature();
        // Simple class name plus method name, for example "Foo.bar".
        String method = signature.getDeclaringType().getSimpleName() + "." + signature.getName();
        if (AppConfig.isLogEnable()) {
            StringBuilder builder = new StringBuilder("⇢ ").append(method).append('(');
            // Names and argument values are paired by index; a method with no parameters logs just
            // "⇢ Foo.bar()".
            String[] names = signature.getParameterNames();
            Object[] values = joinPoint.getArgs();
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    builder.append(", ");
                }
                builder.append(names[i]).append('=').append(values[i]);
            }
            // Timber.tag applies only to the next log call, so it is set again before each
            // message.
            Timber.tag("DebugLog");
            Timber.d(builder.append(')').toString());
        }

        // Timing starts after the entry line is logged, so formatting is not counted; if proceed
        // throws, the exception propagates and no exit line is logged.
        long startNanos = System.nanoTime();
        Object result = joinPoint.proceed();
        long stopNanos = System.nanoTime();

        if (AppConfig.isLogEnable()) {
            Timber.tag("DebugLog");
            // Elapsed time is truncated to whole milliseconds, so a 1.9 ms call logs as [1ms].
            Timber.d("⇠ %s [%dms]", method, TimeUnit.NANOSECONDS.toMillis(stopNanos - startNanos));
        }
        return result;
    }
}
