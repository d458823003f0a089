/*
 * Reacts to an instance ID token refresh by starting MoEPushWorker with the MOE_REG_REFRESH
 * action, so the refresh work runs in that service instead of inside this callback.
 */
package com.moengage.receiver;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.moengage.core.Logger;
import com.moengage.pushbase.push.MoEPushWorker;

/**
 * <p>
 * InstanceID service extendable to get refreshed token
 * </p>
 *
 */
public class MoEInstanceIDListener extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Logger.v("MoEInstanceIDListener inside onTokenRefresh");
        Intent i = new Intent(getApplicationContext(), MoEPushWorker.class);
        i.setAction("MOE_REG_REFRESH");
        startService(i);
    }
}
