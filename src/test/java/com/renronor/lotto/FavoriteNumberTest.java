/*
 * Drives the favourite-number flow for the digit game FL3. Numbers typed into the favourites
 * screen's rows are saved, and the list screen receives every saved set joined by commas. The list
 * screen then checks each set against the game's draws from the local servers. Saving, going back
 * through the list's add button and saving again shows sets building up in the intent. The failure
 * tests break the network path with a dead proxy port or a per-URL proxy selector, and restore it
 * in a finally block so later tests still reach the servers.
 */
package com.renronor.lotto;

import static com.renronor.lotto.TicketCheckerTest.intent;
import static com.renronor.lotto.TicketCheckerTest.text;
import static com.renronor.lotto.TicketCheckerTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import com.renronor.lotto.activity.ActivityFavoriteNumber;
import com.renronor.lotto.activity.ActivityListFavoriteNumber;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FavoriteNumberTest extends ScreenTest {

    /**
     * Opens the favourites screen as the home row's favourite button would: FL3's name, its shown
     * draw and an empty ball string. The controller then runs it through create, start and resume.
     */
    static ActivityController<ActivityFavoriteNumber> favorites() {
        return Robolectric.buildActivity(ActivityFavoriteNumber.class, intent(ActivityFavoriteNumber.class,
                "gameid", "FL3", "gamename", "Pick 3", "number", "0 - 9 - 0", "ball", "")).setup();
    }

    /**
     * Returns the intent the save button started, or null when the screen refused to save, as with
     * a blank field.
     */
    static Intent save(ActivityFavoriteNumber screen, String... numbers) {
        type(screen, numbers);
        screen.findViewById(R.id.btnSave).performClick();
        return nextStarted(screen);
    }

    @Test
    public void savedSetsAreCheckedAgainstTheLatestDraw() throws Exception {
        ActivityController<ActivityFavoriteNumber> controller = favorites();
        Intent first = save(controller.get(), "0", "9", "0");
        assertEquals(ActivityListFavoriteNumber.class.getName(), first.getComponent().getClassName());
        // The typed digits 0, 9 and 0 arrive as one dash-joined set.
        assertEquals("0-9-0", first.getStringExtra("favoriteNumber"));
        assertEquals("Pick 3", first.getStringExtra("gamename"));

        // The list's add button leads back to the favourites screen, and pausing then resuming it
        // acts as that return. On resume the first field is empty again.
        launch(ActivityListFavoriteNumber.class, first).findViewById(R.id.llAddMoreFavorite).performClick();
        controller.pause().resume();
        assertEquals("", TicketCheckerTest.field(controller.get(), 0).getText().toString());
        Intent second = save(controller.get(), "1", "9", "2");
        // The second save appends its set after a comma, so both sets travel to the list together.
        assertEquals("0-9-0,1-9-2", second.getStringExtra("favoriteNumber"));

        ActivityListFavoriteNumber list = launch(ActivityListFavoriteNumber.class, second);
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.llDrawResult);
        // Each favourite yields a heading row with its index and then a verdict row, so two
        // favourites give four rows.
        waitUntil(() -> rows.getChildCount() == 4);
        // FL3's latest draw is 0-9-0 (11/29).
        assertEquals("Favorite Number #1", text(rows, 0, R.id.tvDay));
        assertEquals("STRAIGHT (EXACT ORDER)", text(rows, 1, R.id.tvResult));
        assertEquals("Favorite Number #2", text(rows, 2, R.id.tvDay));
        assertEquals("1 - 9 - 2", text(rows, 2, R.id.tvLotteryNumber));
        // 1-9-2 shares only the middle 9 with the newest draw 0-9-0.
        assertEquals("PARTIAL MATCH", text(rows, 3, R.id.tvResult));
    }

    /**
     * Builds the list-screen intent as the save button does, carrying the given comma-separated
     * sets for FL3.
     */
    static Intent saved(String favoriteNumber) {
        return intent(ActivityListFavoriteNumber.class, "favoriteNumber", favoriteNumber, "gameid", "FL3", "gamename", "Pick 3", "ball", "");
    }

    @Test
    @Config(qualifiers = "fr")
    public void theEnglishDrawDatesAreReadOnAFrenchDevice() throws Exception {
        // The device locale is French while the server's draw dates are English; the single
        // favourite still gets its two rows and a straight verdict.
        LinearLayout rows = (LinearLayout) launch(ActivityListFavoriteNumber.class, saved("0-9-0")).findViewById(R.id.llDrawResult);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("STRAIGHT (EXACT ORDER)", text(rows, 1, R.id.tvResult));
    }

    @Test
    public void noAnswerForTheLatestDrawClosesTheDialogWithAMessage() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Sending plain HTTP through a proxy on port 1 leaves the list screen's draw request
        // without an answer.
        System.setProperty("http.proxyPort", "1");
        try {
            launch(ActivityListFavoriteNumber.class, saved("0-9-0"));
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.try_again_later), ShadowToast.getTextOfLatestToast());
            // After the failure the toast asks the user to try again and the loading dialog is no
            // longer showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so the following tests reach the local servers again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void aCheckWithoutAnswerStillGoesOnToTheNextFavorite() throws Exception {
        final ProxySelector standard = ProxySelector.getDefault();
        // Only the check request for the first favourite, recognised by the check endpoint
        // together with its set0=0-9-0 parameter, is sent to the dead proxy. Every other request
        // keeps the standard route, including the second favourite's check.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The first favourite's check finds no server.
                return uri.toString().contains("xml_did_i_win") && uri.toString().contains("set0=0-9-0")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : standard.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            LinearLayout rows = (LinearLayout) launch(ActivityListFavoriteNumber.class, saved("0-9-0,1-9-2")).findViewById(R.id.llDrawResult);
            // One row for the failed favourite, plus heading and verdict for the second, makes
            // three rows.
            waitUntil(() -> rows.getChildCount() == 3);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.try_again_later), ShadowToast.getTextOfLatestToast());
            assertEquals("Favorite Number #2", text(rows, 1, R.id.tvDay));
            assertEquals("PARTIAL MATCH", text(rows, 2, R.id.tvResult));
        } finally {
            // Puts the standard selector back so later tests are not routed through the dead
            // proxy.
            ProxySelector.setDefault(standard);
        }
    }

    @Test
    public void closesWhenTheListIsLeftBackwards() {
        ActivityController<ActivityFavoriteNumber> controller = favorites();
        // Pressing back on the list and then returning to the favourites screen makes that screen
        // finish.
        launch(ActivityListFavoriteNumber.class, save(controller.get(), "1", "2", "3")).onBackPressed();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void asksForEveryNumberBeforeSaving() {
        ActivityFavoriteNumber screen = favorites().get();
        // With the middle field blank, save starts no screen and a toast asks for every number.
        assertNull(save(screen, "1", "", "3"));
        assertEquals(screen.getString(R.string.enter_every_number), ShadowToast.getTextOfLatestToast());
    }
}
