// Stand-in for the MoEngage SDK's PushManager: keeps the latest push token.
package com.moengage.push;

import android.content.Context;

import com.moengage.core.Logger;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void refreshTokenInternal(Context context, String token, String source) {
        Logger.v("PushManager: token from " + source);
        context.getSharedPreferences("moe_push", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
