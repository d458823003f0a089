/*
 * Forwards every received broadcast to MoEPushWorker in the app's own package, marked
 * SHOW_NOTIFICATION, and starts it wakefully so a wake lock is held while the worker runs.
 */
package com.moengage.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.moengage.core.Logger;
import com.moengage.pushbase.push.MoEPushWorker;

/**
 * <p>
 * Forwards incoming push intents to {@link MoEPushWorker} while holding a wake lock
 * </p>
 *
 */
public class MoEngagePushReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.v("MoEngagePushReceiver:onReceive:handling notification");
        // The incoming intent is reused with its extras kept, but any original action is
        // overwritten.
        intent.setAction("SHOW_NOTIFICATION");
        ComponentName comp = new ComponentName(context.getPackageName(), MoEPushWorker.class.getName());
        startWakefulService(context, intent.setComponent(comp));
    }


}
