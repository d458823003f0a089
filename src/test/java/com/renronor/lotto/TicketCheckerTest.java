/*
 * Tests the ticket checker. It offers one row per drawn number, plus one for any ball. Typed
 * numbers are joined with dashes and sent with today's date to the result screen. The result
 * screen loads the game's recent draws from the local servers and rates each draw as straight,
 * partial or no match. FavoriteNumberTest reuses the helpers here that build intents from
 * key-value pairs and reach the row fields.
 */
package com.renronor.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renronor.lotto.activity.ActivityTicketChecker;
import com.renronor.lotto.activity.ActivityTicketCheckerResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TicketCheckerTest extends ScreenTest {

    static Intent intent(Class<?> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras must come in key, value pairs; an odd count reads past the end of the array.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return intent;
    }

    static ListView rows(Activity screen) {
        return (ListView) screen.findViewById(R.id.lvTicketNumber);
    }

    static EditText field(Activity screen, int position) {
        // Gets the row view from the adapter with no recycled view, then its number field.
        return (EditText) rows(screen).getAdapter().getView(position, null, rows(screen)).findViewById(R.id.etTicketNumber);
    }

    /** Types the numbers into the first rows, as the user would. */
    static void type(Activity screen, String... numbers) {
        // Fills the first rows in order and leaves any later rows untouched.
        for (int i = 0; i < numbers.length; i++) field(screen, i).setText(numbers[i]);
    }

    static String text(LinearLayout list, int row, int id) {
        // Here a row is a child of the LinearLayout, not an adapter position.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static ActivityTicketChecker checker(String gameid, String number, String ball) {
        return launch(ActivityTicketChecker.class, intent(ActivityTicketChecker.class, "gameid", gameid, "number", number, "ball", ball));
    }

    @Test
    public void checksTheTypedTicketAgainstEachRecentDraw() throws Exception {
        ActivityTicketChecker checker = checker("FL1", "2 - 10 - 13 - 15 - 28 - 40", "Xtra 3");
        // Six main numbers, plus the extra's 3 in the seventh row.
        type(checker, "2", "10", "13", "15", "28", "40", "3");
        checker.findViewById(R.id.btnCheck).performClick();
        Intent next = nextStarted(checker);
        assertEquals(ActivityTicketCheckerResult.class.getName(), next.getComponent().getClassName());
        // Every row, the extra included, is joined by dashes.
        assertEquals("2-10-13-15-28-40-3", next.getStringExtra("ticketNumber"));
        assertEquals("Xtra 3", next.getStringExtra("ball"));
        // The date sent is today's, in the yyyyMMdd form that the result screen receives.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), next.getStringExtra("selectdate"));

        ActivityTicketCheckerResult result = launch(ActivityTicketCheckerResult.class, next);
        LinearLayout list = (LinearLayout) result.findViewById(R.id.llDrawResult);
        // The wait ends at the first row, and the next assertion expects all six rows by then.
        waitUntil(() -> list.getChildCount() > 0);
        // FL1's six draws, newest first: every number of 11/28, 13 on 11/07 and 15 or 40 on three others, none on 10/17.
        assertEquals(6, list.getChildCount());
        assertEquals("Sat, Nov 28, 2026 drawing", text(list, 0, R.id.tvDay));
        // Each draw row shows its numbers with the extra after a comma.
        assertEquals("2 - 10 - 13 - 15 - 28 - 40,Xtra 3", text(list, 0, R.id.tvLotteryNumber));
        String[] verdicts = {"STRAIGHT (EXACT ORDER)", "PARTIAL MATCH", "PARTIAL MATCH", "PARTIAL MATCH", "PARTIAL MATCH", "NO MATCH"};
        for (int i = 0; i < 6; i++) assertEquals(verdicts[i], text(list, i, R.id.tvResult));
        TextView straight = (TextView) list.getChildAt(0).findViewById(R.id.tvResult);
        TextView none = (TextView) list.getChildAt(5).findViewById(R.id.tvResult);
        // A straight verdict uses the est_jack_green colour and no match uses smartpick.
        assertEquals(result.getColor(R.color.est_jack_green), straight.getCurrentTextColor());
        assertEquals(result.getColor(R.color.smartpick), none.getCurrentTextColor());
    }

    @Test
    public void matchesADigitGameByPlace() throws Exception {
        String[] tickets = {"0-9-0", "9-0-0"}, verdicts = {"STRAIGHT (EXACT ORDER)", "PARTIAL MATCH"};
        for (int i = 0; i < 2; i++) {
            // The result screen is launched directly, as the checker would start it, for each
            // ticket in turn.
            ActivityTicketCheckerResult result = launch(ActivityTicketCheckerResult.class, intent(ActivityTicketCheckerResult.class,
                    "gameid", "FL3", "ticketNumber", tickets[i], "selectdate", new SimpleDateFormat("yyyyMMdd").format(new Date())));
            LinearLayout list = (LinearLayout) result.findViewById(R.id.llDrawResult);
            waitUntil(() -> list.getChildCount() > 0);
            // FL3's newest draw is 0-9-0.
            assertEquals(verdicts[i], text(list, 0, R.id.tvResult));
        }
    }

    @Test
    public void offersOneRowPerDrawnNumberAndOneForTheBall() {
        // FL2's number arrives in the options screen's display form, with its lower-case ball
        // line.
        ActivityTicketChecker withBall = checker("FL2", "5   8   52   56   59, PB 23, PP 5", "powerball 23 , power play 5");
        // Five main numbers plus one ball row make six rows, and the ball row's hint names PB.
        assertEquals(6, rows(withBall).getAdapter().getCount());
        assertTrue(field(withBall, 5).getHint().toString().contains("PB"));
        // An empty ball string gives only the five number rows.
        assertEquals(5, rows(checker("GA2", "15 - 18 - 35 - 37 - 38", "")).getAdapter().getCount());
    }

    @Test
    public void asksForEveryNumberBeforeChecking() {
        ActivityTicketChecker checker = checker("GA2", "15 - 18 - 35 - 37 - 38", "");
        // With the third field blank, the check must stop before starting the result screen.
        type(checker, "15", "18", "", "37", "38");
        checker.findViewById(R.id.btnCheck).performClick();
        assertEquals(checker.getString(R.string.enter_every_number), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(checker));
    }
}
