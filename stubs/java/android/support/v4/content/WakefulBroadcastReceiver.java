// Stand-in for the support library's WakefulBroadcastReceiver: a receiver that starts a service.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    public static ComponentName startWakefulService(Context context, Intent intent) {
        // Unlike the support library, no wake lock is taken and no lock id is put into the intent.
        return context.startService(intent);
    }
}
