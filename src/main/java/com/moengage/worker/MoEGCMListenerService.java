package com.moengage.worker;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.moe.pushlibrary.utils.MoEHelperUtils;
import com.moengage.core.Logger;
import com.moengage.push.PushManager;
import com.moengage.push.gcm.PushHandlerImpl;

/**
 * <p>
 * Extendable GCM listener service to receive push messages.
 * </p>
 *
 */
public class MoEGCMListenerService extends GcmListenerService {
    /**
     * Called when message is received.
     * String from SenderID of the sender.
     * Bundle data Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        // A null bundle is dropped silently, with nothing logged.
        if (null != data) {
            String message = data.getString("message");
            Logger.v("MoEGCMListenerService:From: " + from);
            Logger.v("MoEGCMListenerService:Message: " + message);
            MoEHelperUtils.dumpIntentExtras(data);
            // A payload carrying a registration_id is a token update, not a push, so it goes to
            // token refresh and is never shown.
            if (data.containsKey("registration_id")) {
                String refreshedToken = data.getString("registration_id");
                PushManager.getInstance().refreshTokenInternal(getApplicationContext(), refreshedToken, "MoE");
            } else {
                // Every other payload, including one without a message, goes to the push handler.
                PushHandlerImpl.getInstance().handlePushPayload(getApplicationContext(), data);
            }
        }
    }
}
