// Stand-in for the MoEngage SDK's MoEHelperUtils: logs the extras of a push.
package com.moe.pushlibrary.utils;

import android.os.Bundle;

import com.moengage.core.Logger;

public class MoEHelperUtils {
    public static void dumpIntentExtras(Bundle extras) {
        for (String key : extras.keySet()) {
            Logger.v("MoEHelperUtils: " + key + " = " + extras.get(key));
        }
    }
}
