// Stand-in for the MoEngage SDK's NudgeView: an in-app nudge slot, empty while there is no campaign.
package com.moengage.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NudgeView extends LinearLayout {
    public NudgeView(Context context) {
        super(context);
    }

    public NudgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialiseNudgeView(Activity activity) {
    }
}
