// Stand-in for the MoEngage SDK's push worker: shows pushes and handles token refresh requests.
package com.moengage.pushbase.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.moengage.core.Logger;
import com.moengage.push.gcm.PushHandlerImpl;

public class MoEPushWorker extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if ("SHOW_NOTIFICATION".equals(action) && intent.getExtras() != null) {
            PushHandlerImpl.getInstance().handlePushPayload(this, intent.getExtras());
        } else if ("MOE_REG_REFRESH".equals(action)) {
            Logger.v("MoEPushWorker: token refresh requested, no token source");
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
