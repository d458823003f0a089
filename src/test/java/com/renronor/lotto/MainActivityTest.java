/*
 * Exercises the home screen. It starts from the launcher intent, shows a dialog while it loads,
 * then lists the configured games. A game is linked to its latest draw from the feed only when
 * both region and name match. launchHome is the shared entry point, also used by other tests: it
 * waits until the list is filled and the dialog has closed. The remaining tests read row texts,
 * the intents that row and menu buttons start, and the stored region choice, with offline and
 * failed-feed cases showing what still works.
 */
package com.renronor.lotto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.renronor.lotto.activity.ActivityAddOptions;
import com.renronor.lotto.activity.ActivityFavoriteNumber;
import com.renronor.lotto.activity.ActivityPastResult;
import com.renronor.lotto.activity.ActivityTicketChecker;
import com.renronor.lotto.activity.MainActivity;
import com.renronor.lotto.helper.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class MainActivityTest extends ScreenTest {

    /** Launches the home screen and waits until the list is filled and the dialog closed. */
    static MainActivity launchHome() throws Exception {
        // ACTION_MAIN launches the screen as the launcher would.
        final MainActivity home = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        // The dialog is captured right after launch, while it is the latest one, so the wait
        // follows the loading dialog rather than any later dialog.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // Both conditions are needed: the adapter marks the list as filled, and the closed dialog
        // marks loading as finished.
        waitUntil(() -> list(home).getAdapter() != null && !dialog.isShowing());
        return home;
    }

    static ListView list(MainActivity home) {
        return (ListView) home.findViewById(R.id.lvLottryResult);
    }

    static View row(MainActivity home, int position) {
        // Asks the adapter for a fresh row view with no recycled view, so the texts reflect the
        // adapter's current data.
        return list(home).getAdapter().getView(position, null, list(home));
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheConfiguredGamesWithTheirLatestDraws() throws Exception {
        MainActivity home = launchHome();
        assertEquals("Lottery Results", text(home.getWindow().getDecorView(), R.id.tvTitle));
        // All seven configured games are listed, whether or not they are linked to the feed.
        assertEquals(7, list(home).getAdapter().getCount());
        // Constant.Username may still be empty when the list first appears, so the test also waits
        // for it.
        waitUntil(() -> !Constant.Username.isEmpty());

        View lotto = row(home, 0);
        assertEquals("Lotto", text(lotto, R.id.tvLotteryName));
        // The draw's numbers are joined by " - ", and this row's extra ball goes to its own line.
        assertEquals("2 - 10 - 13 - 15 - 28 - 40", text(lotto, R.id.tvLotteryNumer));
        assertEquals("Xtra 3", text(lotto, R.id.tvPowerballAndPowerPlay));
        assertEquals("Wed. 12/2", text(lotto, R.id.tvNextDwaring));
        // The drawing's day label carries a " winning numbers" suffix.
        assertEquals("Saturday, 11/28 winning numbers", text(lotto, R.id.tvDay));
        assertEquals("$1.5 Million", text(lotto, R.id.tvEstjackpot));
        // No jackpot in the configuration: the feed's next jackpot.
        View powerball = row(home, 1);
        assertEquals("5 - 8 - 52 - 56 - 59", text(powerball, R.id.tvLotteryNumer));
        // Each extra ball is written with its name and value, and the two balls are joined by " ,
        // ".
        assertEquals("Powerball 23 , Power Play 5", text(powerball, R.id.tvPowerballAndPowerPlay));
        assertEquals("$98 Million", text(powerball, R.id.tvEstjackpot));
        // A draw without extra balls.
        View pick3 = row(home, 2);
        assertEquals("0 - 9 - 0", text(pick3, R.id.tvLotteryNumer));
        assertEquals("", text(pick3, R.id.tvPowerballAndPowerPlay));
        assertEquals("$500", text(pick3, R.id.tvEstjackpot));
    }

    @Test
    public void aGameIsLinkedOnlyWhenRegionAndNameBothMatch() throws Exception {
        MainActivity home = launchHome();
        // Texas Two Step matches nothing; Georgia's Powerball only matches a Florida game by name.
        View texas = row(home, 5);
        // The unmatched row keeps its configured jackpot but shows no numbers.
        assertEquals("Texas Two Step", text(texas, R.id.tvLotteryName));
        assertEquals("", text(texas, R.id.tvLotteryNumer));
        assertEquals("$200 Thousand", text(texas, R.id.tvEstjackpot));
        View georgiaPowerball = row(home, 6);
        assertEquals("", text(georgiaPowerball, R.id.tvLotteryNumer));
        // Without a linked feed game, this row shows $0 as its jackpot.
        assertEquals("$0", text(georgiaPowerball, R.id.tvEstjackpot));
        georgiaPowerball.findViewById(R.id.llWatch).performClick();
        // Watch on the unlinked row starts no screen.
        assertNull(nextStarted(home));
    }

    @Test
    public void aFailedFeedStillClosesTheDialogAndListsTheGamesUnlinked() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // A proxy on port 1 leaves the feed request without an answer.
        System.setProperty("http.proxyPort", "1");
        try {
            MainActivity home = launchHome();
            assertEquals(7, list(home).getAdapter().getCount());
            assertEquals("", text(row(home, 0), R.id.tvLotteryNumer));
            // The jackpot equals the one shown when the feed succeeds, so it comes from the
            // configuration.
            assertEquals("$1.5 Million", text(row(home, 0), R.id.tvEstjackpot));
        } finally {
            // Restored in finally so the following tests reach the local servers again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void rowButtonsOpenTheirScreensWithTheGame() throws Exception {
        MainActivity home = launchHome();
        View powerball = row(home, 1);

        powerball.findViewById(R.id.llWatch).performClick();
        Intent watch = nextStarted(home);
        assertEquals(ActivityPastResult.class.getName(), watch.getComponent().getClassName());
        // Watch passes the game id under the key game_id, while Search below uses gameid.
        assertEquals("FL2", watch.getStringExtra("game_id"));

        powerball.findViewById(R.id.llFavorite).performClick();
        Intent favorite = nextStarted(home);
        assertEquals(ActivityFavoriteNumber.class.getName(), favorite.getComponent().getClassName());
        assertEquals("Powerball", favorite.getStringExtra("gamename"));
        // Favorite carries the row's shown number string and ball line unchanged.
        assertEquals("5 - 8 - 52 - 56 - 59", favorite.getStringExtra("number"));
        assertEquals("Powerball 23 , Power Play 5", favorite.getStringExtra("ball"));

        powerball.findViewById(R.id.llSearch).performClick();
        Intent search = nextStarted(home);
        assertEquals(ActivityTicketChecker.class.getName(), search.getComponent().getClassName());
        assertEquals("FL2", search.getStringExtra("gameid"));
        assertEquals("Powerball 23 , Power Play 5", search.getStringExtra("ball"));

        powerball.findViewById(R.id.llAdd).performClick();
        Intent add = nextStarted(home);
        assertEquals(ActivityAddOptions.class.getName(), add.getComponent().getClassName());
        // Add flattens the row into one string. "5 - 8 - 52 - 56 - 59" becomes 5-8-52-56-59,
        // followed by each ball item, all joined by commas. The date drops the " winning numbers"
        // suffix.
        assertEquals("5-8-52-56-59,Powerball 23,Power Play 5", add.getStringExtra("number"));
        assertEquals("Saturday, 11/28", add.getStringExtra("date"));
        // Opening Add also stores the game's payout chart address and prize text in Constant,
        // which the payout screens read.
        assertEquals("http://www.lottostrategies.com/payouts/FL2.png", Constant.payoutImage);
        assertTrue(Constant.prizePayouts.startsWith("Match 5 + PB"));

        // Offline, only Add still opens.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        powerball.findViewById(R.id.llWatch).performClick();
        powerball.findViewById(R.id.llFavorite).performClick();
        powerball.findViewById(R.id.llSearch).performClick();
        // None of the three clicks started a screen.
        assertNull(nextStarted(home));
    }

    @Test
    public void menuOffersRatingButNotHome() throws Exception {
        MainActivity home = launchHome();
        // The option icon opens a popup menu; the latest popup is the one just shown.
        home.findViewById(R.id.ivOptionMenu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertFalse(menu.findItem(R.id.menuhome).isVisible());
        assertEquals("Rate App", menu.getItem(0).getTitle().toString());
        // The shadow hands over the popup's item listener, which is called directly as a tap on
        // the rate item would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(R.id.menurate));
        // Rating opens the store entry for the app's package.
        assertEquals("market://details?id=com.renronor.lotto.fl", nextStarted(home).getDataString());
    }

    @Test
    public void choosingAProvinceStoresItAndRestartsTheList() throws Exception {
        MainActivity home = launchHome();
        // Opens the region chooser dialog.
        home.changeLotteryState();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Checks the second entry and presses the positive button (button1), as choosing it and
        // confirming would.
        dialog.getListView().setItemChecked(1, true);
        dialog.findViewById(android.R.id.button1).performClick();
        // The choice is stored as userLocation in the default shared preferences.
        assertEquals("com.renronor.lotto.ca.bc",
                PreferenceManager.getDefaultSharedPreferences(home).getString("userLocation", null));
        assertTrue(home.isFinishing());
        // The screen finishes and starts a new home screen to reload for the chosen region.
        assertEquals(MainActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // The restarted list keeps the choice and shows the province's games.
        MainActivity restarted = launchHome();
        assertEquals("com.renronor.lotto.ca.bc",
                PreferenceManager.getDefaultSharedPreferences(restarted).getString("userLocation", null));
        // The chosen province has a single configured game.
        assertEquals(1, list(restarted).getAdapter().getCount());
        assertEquals("Lotto 6/49", text(row(restarted, 0), R.id.tvLotteryName));
    }

    @Test
    public void leavingBeforeTheAnswersClosesTheDialog() throws Exception {
        // Built through the controller so the test can drive it to destroy before the answers
        // arrive.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        // Taken right after setup, while loading is still pending.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Destroying the screen while it loads must close its dialog.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        // The answers still arrive and fill the list of the closed screen.
        waitUntil(() -> list(controller.get()).getAdapter() != null);
    }
}
