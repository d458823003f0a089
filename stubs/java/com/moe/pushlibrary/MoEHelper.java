// Stand-in for the MoEngage SDK's MoEHelper: records whether the user is an existing one.
package com.moe.pushlibrary;

import android.content.Context;

public class MoEHelper {
    private final Context context;

    private MoEHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static MoEHelper getInstance(Context context) {
        return new MoEHelper(context);
    }

    public void setExistingUser(boolean existing) {
        context.getSharedPreferences("moe_helper", Context.MODE_PRIVATE).edit().putBoolean("existing_user", existing).apply();
    }
}
