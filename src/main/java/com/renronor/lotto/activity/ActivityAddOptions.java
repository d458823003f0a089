/*
 * Shows one lottery result passed in the launching Intent and a grid of tiles that open other
 * screens or external pages. onCreate binds views, makes this activity the click listener of each
 * tile, adds a banner, starts loading an interstitial ad and formats the number extra into
 * strNumber and strBall; onClick later forwards these, with the game id, as extras to the ticket
 * checker and favourites screens. Six of the eight tiles act only when
 * Utils.isConnectingToInternet returns true; the bulb and video tiles open their links without
 * that check. Back leads home through Utils.redirectToHome, after the interstitial when it has
 * loaded.
 */
package com.renronor.lotto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.renronor.lotto.R;
import com.renronor.lotto.helper.Constant;
import com.renronor.lotto.helper.Utils;

import java.util.ArrayList;

public class ActivityAddOptions extends AppCompatActivity implements View.OnClickListener {

    @InjectView(R.id.ivBack)
    ImageView mIvBack;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.ivOptionMenu)
    ImageView mIvOptionMenu;
    @InjectView(R.id.llTinder)
    LinearLayout mLlTinder;
    @InjectView(R.id.llSearch)
    LinearLayout mLlSearch;
    @InjectView(R.id.llDoller)
    LinearLayout mLlDoller;
    @InjectView(R.id.llLocation)
    LinearLayout mLlLocation;
    @InjectView(R.id.llFlash)
    LinearLayout mLlFlash;
    @InjectView(R.id.llBulb)
    LinearLayout mLlBulb;
    @InjectView(R.id.llVideo)
    LinearLayout mLlVideo;
    @InjectView(R.id.llFavorite)
    LinearLayout mLlFavorite;
    @InjectView(R.id.tvLotteryName)
    TextView mTvLotteryName;
    @InjectView(R.id.tvDay)
    TextView mTvDay;
    @InjectView(R.id.tvLotteryNumber)
    TextView mTvLotteryNumber;
    @InjectView(R.id.adView)
    LinearLayout mLlAdView;
    /**
     * Game id from the game_id extra; left empty when the extra is absent, and still sent on as
     * gameid.
     */
    private String strGameId = "";
    /**
     * Text shown for the drawn numbers, forwarded as the number extra; empty if no usable number
     * extra arrived.
     */
    private String strNumber = "";
    /**
     * Extra balls as lower-cased text before abbreviation, forwarded as the ball extra.
     */
    private String strBall = "";
    private String strGameName = "";
    private InterstitialAd mInterstitial;
    private String strUrl = "";
    /**
     * Static and read in onResume, which skips the session call while it is null.
     */
    private static MobileAnalyticsManager analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_more_options);
        // Runs after setContentView so every required id resolves in the inflated layout; a
        // missing one throws here.
        ButterKnife.inject(this);
        mTvTitle.setText(getResources().getString(R.string.past_result));
        mIvBack.setOnClickListener(this);
        mLlTinder.setOnClickListener(this);
        mLlSearch.setOnClickListener(this);
        mLlDoller.setOnClickListener(this);
        mLlLocation.setOnClickListener(this);
        mLlFlash.setOnClickListener(this);
        mLlBulb.setOnClickListener(this);
        mLlVideo.setOnClickListener(this);
        mLlFavorite.setOnClickListener(this);
        mIvOptionMenu.setOnClickListener(this);
        // mLlAdView is a plain container; the banner built by Utils.getAdView is added as its
        // child.
        mLlAdView.addView(Utils.getAdView(this));
        // Loading starts now so the ad may be ready by the time onBackPressed checks isLoaded.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mInterstitial.loadAd(adRequest);


        // Each extra is read only if present, so absent ones leave the layout text and the empty
        // field defaults as they are.
        if (getIntent().hasExtra("name"))
        {
            mTvLotteryName.setText(getIntent().getStringExtra("name"));
            strGameName = getIntent().getStringExtra("name");
        }

        if (getIntent().hasExtra("date"))
        {
            mTvDay.setText(getIntent().getStringExtra("date"));
        }

        if (getIntent().hasExtra("game_id"))
        {
            strGameId = getIntent().getStringExtra("game_id");
        }


        // Two formats are handled: text with a comma is split into the main numbers and extra
        // balls, and text without one only has its dashes widened to three spaces, e.g. 5-12-33
        // becomes 5   12   33.
        if (!Utils.isStringNull(getIntent().getStringExtra("number"))) {

            String strNum = getIntent().getStringExtra("number");

            String tempNumber = "-";
            if (strNum.contains(",")) {

                ArrayList<String> arrdrawdata = Utils.getListFromString(strNum);

                // An empty list leaves the number view unchanged and strNumber empty.
                if (arrdrawdata.size() == 0) {
                } else {

                    // An empty first item is shown as a single dash.
                    if (arrdrawdata.get(0).length() == 0) {
                        tempNumber = "-";
                    } else {
                        tempNumber = arrdrawdata.get(0).replace("-", "   ");
                    }

                    // Items after the first are joined with " , ", lower-cased and abbreviated;
                    // e.g. items 1-2-3, Power Ball 4 and Power Play 2 give strBall "power ball 4 ,
                    // power play 2" and the text "1   2   3, PB 4, PP 2".
                    if (arrdrawdata.size() >= 2) {
                        String strball="";
                        for (int i = 1; i < arrdrawdata.size(); i++) {
                            if (strball.equals("")) {
                                strball = arrdrawdata.get(i);
                            } else {
                                strball = strball + " , " + arrdrawdata.get(i);
                            }
                        }

                        strball=strball.toLowerCase();
                        strBall=strball;
                        tempNumber = tempNumber + ", " + replaceToShort(strball);
                    }

                    mTvLotteryNumber.setText(tempNumber);
                    strNumber = tempNumber;
                }
            } else {
                mTvLotteryNumber.setText(strNum.replace("-", "   "));
                strNumber = strNum.replace("-", "   ");
            }
        }

    }

    /**
     * Order matters: each two-word form is replaced before "be", which would otherwise change
     * letters inside words such as "bonus"; "xtra" is capitalised only at a word's start, so that
     * "extra" becomes "Extra"; the final step turns " ," into ",".
     */
    private String replaceToShort(String strpowerball) {
        // Matches are case-sensitive and onCreate passes lower-cased text; each name is tried
        // joined and spaced, so "mega ball 9" and "megaball 9" both give "MB 9".
        return strpowerball.replace("powerball", "PB").replace("power ball", "PB")
                .replace("mega ball", "MB").replace("megaball", "MB")
                .replace("power play", "PP").replace("powerplay", "PP")
                .replace("megaplier", "MP").replace("mega plier", "MP")
                .replace("lucky ball", "LB").replace("luckyball", "LB")
                .replace("hot ball", "HB").replace("hotball", "HB")
                .replace("cash ball", "CB").replace("cashball", "CB")
                .replace("extra shot", "ES").replace("extrashot", "ES")
                .replace("power-up", "PU").replace("power up", "PU")
                .replace("thunderball", "TB").replace("thunder ball", "TB")
                .replace("glucklichesterne", "GS").replace("gluckliche sterne", "GS")
                .replace("be", "BE").replace("bonus", "Bonus").replaceAll("\\bxtra", "Xtra").replace("extra", "Extra")
                .replace(" ,", ",");
    }

    @Override
    public void onClick(View v) {
        // One listener serves every tile, the back icon and the menu icon; the case is picked by
        // view id.
        switch (v.getId()) {
            case R.id.llTinder:
                if (Utils.isConnectingToInternet(ActivityAddOptions.this)) {
                    Intent intent = new Intent(ActivityAddOptions.this, ActivityLotteryStatistics.class);
                    // The statistics and quick-pick screens get only the game id, under the key
                    // gameid.
                    intent.putExtra("gameid", strGameId);
                    startActivity(intent);
                }
                break;
            case R.id.llSearch:
                if (Utils.isConnectingToInternet(ActivityAddOptions.this)) {
                    Intent intentTicket = new Intent(ActivityAddOptions.this, ActivityTicketChecker.class);
                    intentTicket.putExtra("gameid", strGameId);
                    // Number and ball text go on as built in onCreate, possibly empty.
                    intentTicket.putExtra("number", strNumber);
                    intentTicket.putExtra("ball", strBall);
                    startActivity(intentTicket);
                }
                break;
            case R.id.llDoller:
                if (Utils.isConnectingToInternet(ActivityAddOptions.this)) {
                    Intent intentFlash = new Intent(ActivityAddOptions.this, ActivityMegaMillions.class);
                    startActivity(intentFlash);
                }
                break;
            case R.id.llLocation:
                if (Utils.isConnectingToInternet(ActivityAddOptions.this)) {
                    Intent intentLocation = new Intent(ActivityAddOptions.this, ActivityMoreInformation.class);
                    startActivity(intentLocation);
                }
                break;
            case R.id.llFlash:
                if (Utils.isConnectingToInternet(ActivityAddOptions.this)) {
                    Intent intentQuickPick = new Intent(ActivityAddOptions.this, ActivityQuickPickGenerator.class);
                    intentQuickPick.putExtra("gameid", strGameId);
                    startActivity(intentQuickPick);
                }
                break;
            case R.id.llBulb:

                strUrl = Constant.bulbSite;

                if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
                    strUrl = "http://" + strUrl;
                }

                Intent iBulbSite = new Intent(Intent.ACTION_VIEW);
                iBulbSite.setData(Uri.parse(strUrl));
                // startActivity throws ActivityNotFoundException when no installed app can view
                // the URI.
                startActivity(iBulbSite);
                break;
            case R.id.llFavorite:
                if (Utils.isConnectingToInternet(ActivityAddOptions.this)) {
                    Intent intent = new Intent(ActivityAddOptions.this, ActivityFavoriteNumber.class);
                    intent.putExtra("gameid", strGameId);
                    intent.putExtra("gamename", strGameName);
                    intent.putExtra("number", strNumber);
                    intent.putExtra("ball", strBall);
                    // Beyond the ticket checker's extras, the favourites screen also gets the game
                    // name and the fixed type "More Option".
                    intent.putExtra("type", "More Option");
                    startActivity(intent);
                }
                break;
            case R.id.llVideo:

                // Same scheme handling as the bulb tile, applied to Constant.channelLink.
                strUrl = Constant.channelLink;

                if (!strUrl.startsWith("http://") && !strUrl.startsWith("https://")) {
                    strUrl = "http://" + strUrl;
                }

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(strUrl));
                startActivity(i);
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivOptionMenu:

                // The popup is built anew on each tap, anchored to the menu icon.
                PopupMenu popup = new PopupMenu(this, mIvOptionMenu);
                // Inflate our menu resource into the PopupMenu's Menu
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                // The listener runs when an item is chosen, after this method has returned.
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menurate:
                                Utils.appRating(ActivityAddOptions.this);
                                break;
                            case R.id.menuhome:
                                Utils.redirectToHome(ActivityAddOptions.this);
                                break;
                        }
                        // Every item, listed or not, is reported as handled.
                        return true;
                    }
                });

                // Titles are replaced with spans that colour and centre them; positions 0 and 1 of
                // popup_menu are taken to be the rate and home items.
                MenuItem item = popup.getMenu().getItem(0);
                SpannableString s = new SpannableString(getResources().getString(R.string.menu_rate_app));
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartpick)), 0, s.length(), 0);
                s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 0);
                item.setTitle(s);

                MenuItem itemHome = popup.getMenu().getItem(1);
                SpannableString s1 = new SpannableString(getResources().getString(R.string.menu_home));
                s1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartpick)), 0, s1.length(), 0);
                s1.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s1.length(), 0);
                itemHome.setTitle(s1);

                popup.show();
                break;
            default:
                break;
        }
    }

    /**
     * super.onBackPressed is not called; back leaves through Utils.redirectToHome, either at once
     * or when the interstitial closes or fails.
     */
    @Override
    public void onBackPressed() {
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            // The listener is attached after show; onAdClosed sends the user home once the ad is
            // dismissed.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Utils.redirectToHome(ActivityAddOptions.this);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Utils.redirectToHome(ActivityAddOptions.this);
                }
            });
        } else {
            // No loaded ad means the user goes home immediately.
            Utils.redirectToHome(ActivityAddOptions.this);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Resume the analytics session
        if(analytics!=null){
            // Reached only when the static manager has been set; while it is null the call is
            // skipped.
            analytics.getSessionClient().resumeSession();
        }

    }
}
