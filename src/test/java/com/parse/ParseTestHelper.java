package com.parse;

/** Lets tests undo Parse.initialize, so Lottoapp.onCreate can run again in the same JVM. */
public final class ParseTestHelper {
    private ParseTestHelper() {
    }

    /**
     * The retry runs only when the first destroy threw a NullPointerException; any other exception
     * still reaches the test.
     */
    public static void reset() {
        try {
            Parse.destroy();
        } catch (NullPointerException e) {
            // Without ACCESS_NETWORK_STATE granted (Robolectric's default) the command cache has no
            // connectivity notifier and its onDestroy throws; the queue is already dropped by then,
            // so a second call resets the plugins.
            Parse.destroy();
        }
    }
}
