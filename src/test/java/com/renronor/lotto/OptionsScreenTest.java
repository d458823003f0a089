/*
 * Covers the options screen reached from a home row's Add button and the screens its tiles open.
 * options() launches it with FL2's name, date and a flattened number string like the one Add
 * sends. click and opens press a tile and return the started intent, or null when nothing started.
 * loaded() opens a game screen that fetches FL2's draws from the local servers and waits for its
 * loading dialog to close. The statistics and quick-pick tests check values computed from those
 * draws, and Constant fields are set directly where a screen reads them.
 */
package com.renronor.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renronor.lotto.activity.ActivityAddOptions;
import com.renronor.lotto.activity.ActivityFavoriteNumber;
import com.renronor.lotto.activity.ActivityLotteryStatistics;
import com.renronor.lotto.activity.ActivityMegaMillions;
import com.renronor.lotto.activity.ActivityMoreInformation;
import com.renronor.lotto.activity.ActivityQuickPickGenerator;
import com.renronor.lotto.activity.ActivityTicketChecker;
import com.renronor.lotto.activity.MainActivity;
import com.renronor.lotto.helper.Constant;

import java.util.TreeSet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class OptionsScreenTest extends ScreenTest {

    /**
     * Display form of 4-8-15-16-23,Powerball 10,Power Play 2: main numbers three spaces apart,
     * then each ball shortened to initials and value, comma-separated.
     */
    static final String SHOWN = "4   8   15   16   23, PB 10, PP 2";

    /**
     * Sends the extras Add sends: game id under game_id, and the number in its flattened
     * dash-and-comma form.
     */
    static ActivityAddOptions options(String number) {
        return launch(ActivityAddOptions.class, new Intent().putExtra("game_id", "FL2")
                .putExtra("name", "Powerball").putExtra("date", "Saturday, 11/28").putExtra("number", number));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns null when the click started no screen.
        return nextStarted(screen);
    }

    static Intent opens(Activity screen, int tile, Class<?> target) {
        Intent intent = click(screen, tile);
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * These screens take the game id under gameid rather than game_id.
     */
    static <T extends Activity> T loaded(Class<T> screen) throws Exception {
        T activity = launch(screen, new Intent().putExtra("gameid", "FL2"));
        // The dialog is captured immediately after launch so the wait follows the loading dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        waitUntil(() -> !dialog.isShowing());
        return activity;
    }

    @Test
    public void everyTileOpensItsTargetWithTheGame() {
        Constant.bulbSite = "tips.example.com";
        Constant.channelLink = "https://video.example.com";
        ActivityAddOptions screen = options("4-8-15-16-23,Powerball 10,Power Play 2");
        assertEquals("Powerball", text(screen, R.id.tvLotteryName));
        assertEquals("Saturday, 11/28", text(screen, R.id.tvDay));

        assertEquals("FL2", opens(screen, R.id.llTinder, ActivityLotteryStatistics.class).getStringExtra("gameid"));
        assertEquals("FL2", opens(screen, R.id.llFlash, ActivityQuickPickGenerator.class).getStringExtra("gameid"));
        opens(screen, R.id.llDoller, ActivityMegaMillions.class);
        opens(screen, R.id.llLocation, ActivityMoreInformation.class);
        Intent ticket = opens(screen, R.id.llSearch, ActivityTicketChecker.class);
        assertEquals("FL2", ticket.getStringExtra("gameid"));
        assertEquals(SHOWN, ticket.getStringExtra("number"));
        // The ticket checker gets the shown number and a lower-case ball line.
        assertEquals("powerball 10 , power play 2", ticket.getStringExtra("ball"));
        Intent favorite = opens(screen, R.id.llFavorite, ActivityFavoriteNumber.class);
        assertEquals("Powerball", favorite.getStringExtra("gamename"));
        assertEquals(SHOWN, favorite.getStringExtra("number"));
        assertEquals("powerball 10 , power play 2", favorite.getStringExtra("ball"));
        // The type "More Option" tells the favourites screen it was opened from here.
        assertEquals("More Option", favorite.getStringExtra("type"));
        assertEquals("http://tips.example.com", click(screen, R.id.llBulb).getDataString());
        assertEquals("https://video.example.com", click(screen, R.id.llVideo).getDataString());
        // Back starts the home screen.
        opens(screen, R.id.ivBack, MainActivity.class);
    }

    @Test
    public void offlineOnlyTheTwoLinksOpen() {
        ActivityAddOptions screen = options("1-2-3");
        // With no active network every tile is pressed offline.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // All six game tiles start nothing while offline.
        for (int tile : new int[] {R.id.llTinder, R.id.llFlash, R.id.llDoller, R.id.llLocation, R.id.llSearch, R.id.llFavorite}) {
            assertNull(click(screen, tile));
        }
        // The bulb and video links still open offline.
        assertNotNull(click(screen, R.id.llBulb));
        assertNotNull(click(screen, R.id.llVideo));
    }

    @Test
    public void numbersShowWithShortBallNames() {
        assertEquals(SHOWN, text(options("4-8-15-16-23,Powerball 10,Power Play 2"), R.id.tvLotteryNumber));
        // Mega Ball shortens to MB and Megaplier to MP, in the same way as Powerball and Power
        // Play.
        assertEquals("1   2   3   4   5, MB 7, MP 3", text(options("1-2-3-4-5,Mega Ball 7,Megaplier 3"), R.id.tvLotteryNumber));
        // Without ball items only the main numbers are shown.
        assertEquals("0   9   0", text(options("0-9-0"), R.id.tvLotteryNumber));
    }

    @Test
    public void statisticsCountEachMainNumberMostFrequentFirst() throws Exception {
        LinearLayout rows = (LinearLayout) loaded(ActivityLotteryStatistics.class).findViewById(R.id.llStatistics);
        // FL2's seven draws: 48 and 52 three times, then 8, 27, 42, 49 twice, smaller first on ties.
        assertEquals(27, rows.getChildCount());
        // Rows run by count descending; after the twice-drawn numbers the smallest once-drawn
        // number, 1, comes first.
        String[] top = {"48: 3 times", "52: 3 times", "8: 2 times", "27: 2 times", "42: 2 times", "49: 2 times", "1: 1 times"};
        for (int i = 0; i < top.length; i++) {
            assertEquals(top[i], ((TextView) rows.getChildAt(i)).getText().toString());
        }
        int topColor = rows.getContext().getColor(R.color.top_number);
        // A row with the top count of 3 gets the top_number colour, and the first count-2 row does
        // not.
        assertEquals(topColor, ((TextView) rows.getChildAt(1)).getCurrentTextColor());
        assertTrue(topColor != ((TextView) rows.getChildAt(2)).getCurrentTextColor());
    }

    @Test
    public void quickPicksHaveTheDrawsCountAndRangeWithoutRepeats() throws Exception {
        ActivityQuickPickGenerator screen = loaded(ActivityQuickPickGenerator.class);
        TreeSet<Integer> seen = new TreeSet<>();
        for (int i = 0; i < 300; i++) {
            // A pick is five numbers two spaces apart, as many as FL2's draws have main numbers.
            String[] pick = text(screen, R.id.tvQuickPick).split("  ");
            assertEquals(5, pick.length);
            for (int j = 1; j < pick.length; j++) {
                // Strictly rising values mean the pick is sorted and has no repeats.
                assertTrue(Integer.parseInt(pick[j - 1]) < Integer.parseInt(pick[j]));
            }
            for (String n : pick) {
                seen.add(Integer.parseInt(n));
            }
            // Pick again replaces the shown pick for the next pass.
            screen.findViewById(R.id.btnPickAgain).performClick();
        }
        // 1 to the largest number in the draws (69).
        assertEquals(1, (int) seen.first());
        assertEquals(69, (int) seen.last());
    }

    @Test
    public void payoutScreensShowTheConfiguredChartAndText() throws Exception {
        // Set directly, as opening Add from a home row would set them.
        Constant.prizePayouts = "Match 5 + PB: Jackpot";
        Constant.payoutImage = "http://www.lottostrategies.com/payouts/FL2.png";
        assertEquals("Match 5 + PB: Jackpot", text(launch(ActivityMoreInformation.class, new Intent()), R.id.tvPrizePayouts));
        ActivityMegaMillions chart = launch(ActivityMegaMillions.class, new Intent());
        ImageView image = (ImageView) chart.findViewById(R.id.ivPayout);
        // The chart is loaded from its address in the background, so the test waits for the image
        // view to receive a drawable.
        waitUntil(() -> image.getDrawable() != null);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        chart.findViewById(R.id.ivBack).performClick();
        assertTrue(chart.isFinishing());
    }
}
