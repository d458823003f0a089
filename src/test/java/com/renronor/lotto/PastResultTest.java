/*
 * Checks the past-results screen. open() launches it with a game id under game_id, waits for its
 * loading dialog to close and returns the list of draws. Rows are read by asking the adapter for
 * fresh views.
 */
package com.renronor.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.renronor.lotto.activity.ActivityPastResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PastResultTest extends ScreenTest {

    static ListView open(String gameId) throws Exception {
        ActivityPastResult screen = launch(ActivityPastResult.class, new Intent().putExtra("game_id", gameId));
        // Captured right after launch so the wait follows the loading dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) screen.findViewById(R.id.lvPastResult);
        waitUntil(() -> !dialog.isShowing());
        return list;
    }

    static String row(ListView list, int position, int id) {
        return MainActivityTest.text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void listsTheGamesLastDrawsNewestFirst() throws Exception {
        ListView list = open("FL2");
        ActivityPastResult screen = (ActivityPastResult) list.getContext();
        assertEquals("Past Results", MainActivityTest.text(screen.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals(7, list.getAdapter().getCount());
        assertEquals("Saturday, 11/28 winning numbers", row(list, 0, R.id.tvDay));
        // Main numbers are separated by two spaces, and the ball items follow after commas.
        assertEquals("5  8  52  56  59,Powerball 23,Power Play 5", row(list, 0, R.id.tvLotteryNumer));
        assertEquals("Saturday, 10/24 winning numbers", row(list, 6, R.id.tvDay));
        assertEquals("29  34  40  49  65,Powerball 9,Power Play 5", row(list, 6, R.id.tvLotteryNumer));

        screen.findViewById(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anUnknownGameGivesAnEmptyListWithoutError() throws Exception {
        // An unknown game id yields zero rows and no error toast.
        assertEquals(0, open("XX9").getAdapter().getCount());
        assertNull(ShadowToast.getLatestToast());
    }
}
