package com.renronor.lotto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.parse.ParseTestHelper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: launches a screen as the app would and waits for its network answers
 * from the local servers (stubs/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

    @After
    public void resetParse() {
        // Undoes Parse.initialize so that the next test's application start can initialize it
        // again.
        ParseTestHelper.reset();
    }

    /** Creates, starts and resumes the screen with the given intent. */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main thread's tasks, its clock moving on, until the condition holds; fails after 30 seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Moves the main looper's clock on by 50 ms and runs the tasks that fall due,
            // including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the screen");
            }
            // Real time passes so that background network threads can deliver their answers; the
            // 30-second limit is also real time.
            Thread.sleep(50);
        }
    }

    /** The next screen that the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Each call removes the screen it returns, so the next call returns the one started after
        // it.
        return shadowOf(activity).getNextStartedActivity();
    }
}
