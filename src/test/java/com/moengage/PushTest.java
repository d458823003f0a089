/*
 * Robolectric tests of the push path through the app's real application. A GCM receive broadcast
 * starts the push worker service, which posts one notification carrying the message text. A
 * registration_id in the listener service's data stores the token in the moe_push preferences
 * without any notification, and a null bundle leaves token, notifications and services untouched.
 * A token refresh starts the worker with the MOE_REG_REFRESH action. The first launch counts as a
 * new user, while a second onCreate marks an existing one.
 */
package com.moengage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.moengage.pushbase.push.MoEPushWorker;
import com.moengage.receiver.MoEInstanceIDListener;
import com.moengage.receiver.MoEngagePushReceiver;
import com.moengage.worker.MoEGCMListenerService;
import com.parse.ParseTestHelper;
import com.renronor.lotto.Lottoapp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetParse() {
        // Parse's state is static; the next test's Lottoapp initialises it again.
        ParseTestHelper.reset();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushBroadcastEndsInNotification() {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Powerball results are in");
        new MoEngagePushReceiver().onReceive(app, push);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MoEPushWorker.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the test builds the worker from the
        // recorded intent and runs its start command by hand.
        Robolectric.buildService(MoEPushWorker.class, started).create().startCommand(0, 1);

        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        assertEquals("Powerball results are in",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void registrationIdRefreshesTokenAndShowsNothing() {
        Bundle data = new Bundle();
        data.putString("registration_id", "token-42");
        Robolectric.setupService(MoEGCMListenerService.class).onMessageReceived("sender", data);

        assertEquals("token-42", app.getSharedPreferences("moe_push", 0).getString("token", null));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void nullBundleDoesNothing() {
        Robolectric.setupService(MoEGCMListenerService.class).onMessageReceived("sender", null);

        assertNull(app.getSharedPreferences("moe_push", 0).getString("token", null));
        assertTrue(notifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tokenRefreshStartsWorker() {
        Robolectric.setupService(MoEInstanceIDListener.class).onTokenRefresh();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("MOE_REG_REFRESH", started.getAction());
        assertEquals(MoEPushWorker.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void firstLaunchIsNewUserLaterLaunchIsExisting() {
        SharedPreferences moe = app.getSharedPreferences("moe_helper", 0);
        // Each default is the opposite of the expected value, so a missing key fails the assertion
        // instead of passing.
        assertEquals("YES", PreferenceManager.getDefaultSharedPreferences(app).getString("NEWUSER", null));
        assertFalse(moe.getBoolean("existing_user", true));

        // Parse is cleared as in resetParse, so this second onCreate starts from the same Parse
        // state as the first launch.
        ParseTestHelper.reset();
        ((Lottoapp) app).onCreate();
        assertTrue(moe.getBoolean("existing_user", false));
    }
}
