// Stand-in for the MoEngage SDK's push handler: posts a notification carrying the payload's message.
package com.moengage.push.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class PushHandlerImpl {
    private static final String CHANNEL = "moe_push";
    private static final PushHandlerImpl INSTANCE = new PushHandlerImpl();

    public static PushHandlerImpl getInstance() {
        return INSTANCE;
    }

    public void handlePushPayload(Context context, Bundle payload) {
        String message = payload.getString("message");
        if (message == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, CHANNEL);
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setAutoCancel(true);
        nm.notify((int) System.currentTimeMillis(), b.build());
    }
}
