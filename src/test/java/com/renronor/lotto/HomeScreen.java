package com.renronor.lotto;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renronor.lotto.activity.MainActivity;

import org.junit.Test;

/**
 * The README's start command: runs the app from its launcher against the local servers and prints
 * what the home screen shows. Not part of the test run (run with -Dtest=HomeScreen).
 */
public class HomeScreen extends ScreenTest {

    @Test
    public void print() throws Exception {
        // Returns only after the list is filled and the loading dialog is closed.
        MainActivity home = MainActivityTest.launchHome();
        System.out.println(MainActivityTest.text(home.getWindow().getDecorView(), R.id.tvTitle));
        ListView list = MainActivityTest.list(home);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder line = new StringBuilder();
            // A null convertView makes the adapter build a fresh row for each position.
            texts(list.getAdapter().getView(i, null, list), line);
            System.out.println(line);
        }
    }

    /**
     * Joins the non-empty texts of the view tree depth-first in child order, separated by " | ".
     * Empty TextViews are skipped so they add no separator.
     */
    private static void texts(View view, StringBuilder line) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(line.length() > 0 ? " | " : "").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), line);
            }
        }
    }
}
