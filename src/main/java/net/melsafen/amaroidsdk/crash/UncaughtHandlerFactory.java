/*
 * create must run before its handler is installed, because it captures whichever default handler
 * is in place at that moment. The new handler forwards to that one after TrackerCore has reported
 * the exception.
 */
package net.melsafen.amaroidsdk.crash;

import android.app.Application;

import net.melsafen.amaroidsdk.TrackerCore;

public class UncaughtHandlerFactory {
    /**
     * Reports an uncaught exception, then hands it on to the handler that was set before.
     */
    public static Thread.UncaughtExceptionHandler create(final Application application) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        return new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                TrackerCore.getInstance().trackException(application, exception);
                // With no earlier handler, reporting is all that happens.
                if (previous != null) {
                    previous.uncaughtException(thread, exception);
                }
            }
        };
    }
}
