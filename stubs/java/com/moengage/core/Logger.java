// Stand-in for the MoEngage SDK's Logger: verbose logging through android.util.Log.
package com.moengage.core;

import android.util.Log;

public class Logger {
    public static void v(String msg) {
        Log.v("MoEngage", msg);
    }
}
