/*
 * Formats an uncaught exception for the crash reporter as the thread name followed by the full
 * stack trace text from Log.getStackTraceString.
 */
package com.games.makewords2.analytics;

import android.util.Log;

import com.google.android.gms.analytics.ExceptionParser;

public  class StackTraceExceptionParser implements ExceptionParser{
    @Override
    public String getDescription(final String threadName, final Throwable throwable) {
        return String.format(
                "Thread: %s, Exception: %s",
                threadName, Log.getStackTraceString(throwable));
    }
}
