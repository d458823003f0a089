/*
 * Shows a list of lottery games for the user's chosen state or province, built from two remote
 * sources. onCreate stores a location in default shared preferences, then getList fetches result
 * data over HTTP, handleResponce parses it into arrLottertResult, and getParse loads the Parse
 * Configuration row for that location and builds the game list that the adapter shows. Each Parse
 * game is linked to its matching HTTP result by storing that result's index, so arrLottertResult
 * must be filled before getParse's callback runs. A progress dialog covers the load and is closed
 * when the Parse query finishes or fails, or when the activity is destroyed.
 */
package com.renronor.lotto.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Layout;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.amazonaws.mobileconnectors.amazonmobileanalytics.MobileAnalyticsManager;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renronor.lotto.R;
import com.renronor.lotto.adapter.AdapterLotteryResult;
import com.renronor.lotto.helper.Constant;
import com.renronor.lotto.helper.OnRequestComplete;
import com.renronor.lotto.helper.ServerConnection;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.LotteryResultsParsePojo;
import com.renronor.lotto.model.LotteryResultsPojo;
import com.moengage.widgets.NudgeView;
import com.parse.FindCallback;
import com.parse.LogInCallback;
import com.parse.ParseAnonymousUtils;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static and not assigned in this class; onResume resumes a session only when some other code
     * has set it.
     */
    private static MobileAnalyticsManager analytics;

    /**
     * Shown in onCreate before any loading starts; dismissed by getParse's callback, by a parse
     * failure in handleResponce, or in onDestroy.
     */
    ProgressDialog dialog;
    @InjectView(R.id.lvLottryResult)
    ListView mLvLotteryResult;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.ivOptionMenu)
    ImageView mIvOptionMenu;
    @InjectView(R.id.ivBack)
    ImageView mIvBack;
    @InjectView(R.id.adView)
    LinearLayout mLlAdView;
    /**
     * HTTP results, cleared and refilled by handleResponce; the Parse games refer to entries here
     * by index, so its order must not change after matching.
     */
    public ArrayList<LotteryResultsPojo> arrLottertResult;
    /**
     * Games from the Parse Configuration row; this list is what the adapter displays, not
     * arrLottertResult.
     */
    private ArrayList<LotteryResultsParsePojo> arrLottertResultParse;
    private InterstitialAd mInterstitial;
    private static MainActivity instance;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;
    private String userSelected;
    private NudgeView nv;

    /**
     * Every constructor call overwrites the static instance, so this returns the most recently
     * created activity; it constructs one itself only when none has been created yet.
     */
    public static synchronized MainActivity getInstance() {
        if (instance == null)
            instance = new MainActivity();
        return instance;
    }

    public MainActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);
        mTvTitle.setText(getResources().getString(R.string.lottery_results));
        mIvBack.setVisibility(View.GONE);
        mIvOptionMenu.setOnClickListener(this);

        mLlAdView.addView(Utils.getAdView(this));

        // The nudge view must be initialised with this activity before it can show anything.
        nv = (NudgeView) findViewById (R.id.nudge);
        nv.initialiseNudgeView(this);
        // Anonymous login runs asynchronously and apart from the list load; Constant.Username is
        // set only if it succeeds.
        ParseAnonymousUtils.logIn(new LogInCallback() {
            @Override
            public void done(ParseUser user, ParseException e) {
                if (e != null) {
                    Log.d("MyApp", "Anonymous login failed.");
                } else {
                    Log.d("MyApp", "Anonymous user logged in." + user.getUsername());
                    Constant.Username = user.getUsername();
                }
            }
        });


        arrLottertResult = new ArrayList<>();
        arrLottertResultParse = new ArrayList<>();
        // The dialog is opened before any request so it stays up across both the HTTP call and the
        // Parse query.
        dialog = ProgressDialog.show(this, null, getResources().getString(R.string.please_wait));

        sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        editor = sharedPref.edit();
        // The app's own package is the location until the user has chosen one.
        editor.putString("userLocation", sharedPref.getString("userLocation", getPackageName()));
        // apply writes to disk asynchronously, but the in-memory preferences already hold the
        // value for the read just below.
        editor.apply();
            if (sharedPref.getString("userLocation", null) == null) {
                // The picker saves the chosen state and only then calls getList, so the Parse
                // query searches with the new location.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("Select Your State")
                        .setSingleChoiceItems(R.array.states, 0, null)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                ListView lw = ((AlertDialog) dialog).getListView();
                                // Item 0 is pre-checked by setSingleChoiceItems, so a checked
                                // position exists even if the user just taps OK.
                                String checkedItem = String.valueOf(lw.getAdapter().getItem(lw.getCheckedItemPosition()));
                                editor = sharedPref.edit();

                                // Each item must contain a hyphen. An item such as "Texas - TX"
                                // splits into "Texas " and " TX"; removing spaces and lowercasing
                                // gives "tx", which is stored as "com.renronor.lotto.tx".
                                String finalStateShort = checkedItem.split("-")[1].replace(" ", "").toLowerCase();
                                Log.d("hellostate", finalStateShort);
                                editor.putString("userLocation", "com.renronor.lotto."+finalStateShort);
                                editor.apply();
                                getList();
                            }
                        }).show();
            }
            else{
                userSelected = sharedPref.getString("userLocation", null);
                getList();
            }
    }

    private void getParse(){
        // The stored location is matched against the Configuration class's packageName column.
        String packageToSearch = sharedPref.getString("userLocation", null);
        Log.d("hellostuff", packageToSearch);

        ParseQuery<ParseObject> query = ParseQuery.getQuery("Configuration");
        query.whereEqualTo("packageName", packageToSearch);
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> configurations, ParseException e) {
                if (e == null) {

                    Log.d("score", "size: " + configurations.size() + " scores");
                    // The ParseObjects are serialized by Gson and reread as JSON; the code expects
                    // each serialized object to carry an estimatedData object holding the
                    // configuration fields.
                    String data = new Gson().toJson(configurations);
                    try {
                        JSONArray arrJsonResponse = new JSONArray(data);
                        if (arrJsonResponse.length() > 0) {
                            // Only the first matching Configuration row is read; any further rows
                            // are ignored.
                            JSONObject objJsonResponse = arrJsonResponse.getJSONObject(0);
                            if (objJsonResponse.has("estimatedData")) {
                                JSONObject estimatedData = objJsonResponse.getJSONObject("estimatedData");
                                if (estimatedData.has("channelLink")) {
                                    // channelLink and bulbSite are written into shared static
                                    // fields of Constant and are left unchanged when a key is
                                    // absent.
                                    Constant.channelLink = estimatedData.getString("channelLink");
                                }
                                if (estimatedData.has("bulbSite")) {
                                    Constant.bulbSite = estimatedData.getString("bulbSite");
                                }
                                if (estimatedData.has("appConfiguration")) {
                                    JSONObject appConfiguration = estimatedData.getJSONObject("appConfiguration");
                                    // getString throws if "games" is absent, which the catch below
                                    // reports, so no adapter is set in that case.
                                    String game = appConfiguration.getString("games");
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<LotteryResultsParsePojo>>() {
                                    }.getType();
                                    // "games" holds a JSON array as a string, which Gson turns
                                    // into LotteryResultsParsePojo objects.
                                    List<LotteryResultsParsePojo> list = gson.fromJson(game, type);
                                    arrLottertResultParse.addAll(list);
                                    Log.e("arrLottertResultParse", "size: " + arrLottertResultParse.size() + " scores");
                                    // For each Parse game the first HTTP result with the same
                                    // region and game name wins, and its index is stored as a
                                    // string. Example: if arrLottertResult entry 3 matches, the
                                    // position becomes "3" and the inner loop stops. Games with no
                                    // match keep whatever position they had before.
                                    for (int i=0; i < arrLottertResultParse.size(); i++){
                                        for (int j=0; j < arrLottertResult.size(); j++){
                                            LotteryResultsParsePojo pojoParseMain = arrLottertResultParse.get(i);
                                            LotteryResultsPojo pojoMain = arrLottertResult.get(j);
                                            if (pojoParseMain.getRegion().equals(pojoMain.getStateprov_name()) && pojoParseMain.getGameName().equals(pojoMain.getGame_name())){
                                                arrLottertResultParse.get(i).setArrLottertResultPosition(j+"");
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            // The adapter is set whenever at least one row came back, even if it
                            // lacked estimatedData, in which case it shows whatever
                            // arrLottertResultParse already holds.
                            AdapterLotteryResult adapter = new AdapterLotteryResult(MainActivity.this, R.layout.row_lottery_pass, arrLottertResultParse);
                            mLvLotteryResult.setAdapter(adapter);
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        // Any JSON or Gson failure here ends in this toast, and the list is then
                        // left without a new adapter.
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                    }

                    // The dialog closes on both the success and the error path of the Parse query.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Log.d("score", "Error: " + e.getMessage());
                }
            }
        });
    }

    private void getList() {

        // ServerConnection reports back through OnRequestComplete with either an exception or the
        // response text.
        ServerConnection.SendHttpPostRequest(MainActivity.this, "http://www.lotterynumbersxml.com/lotterydata/user@example.com/YOUR_API_KEY/lottery.json", new OnRequestComplete() {

            @Override
            public void onRequestComplete(Exception e, String result) {
                // After a failure the toast is shown but handleResponce still runs, so the Parse
                // query is still made and it closes the dialog.
                if (e != null)
                    Toast.makeText(MainActivity.this, getResources().getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
                handleResponce(result);
            }
        });

    }

    private void handleResponce(final String result) {
        // Clearing first keeps a repeated load from adding the same results twice.
        arrLottertResult.clear();
        // When Utils.isStringNull rejects the result, nothing is parsed, but getParse still runs
        // with an empty arrLottertResult, so no game gets a position.
        if (!Utils.isStringNull(result)) {
            try {
                JSONArray arrJsonResponse = new JSONArray(result);
                for (int i = 0; i < arrJsonResponse.length(); i++) {
                    JSONObject objJsonResponse = arrJsonResponse.getJSONObject(i);
                    // The response is an array of objects; only those with a "results" field add
                    // rows, and each field is parsed by Gson as a list.
                    if (objJsonResponse.has("results")) {
                        String strResults = objJsonResponse.getString("results");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<LotteryResultsPojo>>() {
                        }.getType();
                        List<LotteryResultsPojo> list = gson.fromJson(strResults, type);
                        arrLottertResult.addAll(list);
                    }
                }
            } catch (Exception e) {
                // The dialog closes on a parse error, yet getParse below still runs with whatever
                // rows were added before the failure.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                e.printStackTrace();
            }
        }
        // getParse runs after arrLottertResult is filled, because its callback matches Parse games
        // against these rows.
        getParse();
        // getParse only starts a background query, so this logs the HTTP result count, not
        // anything from Parse.
        Log.e("arrLottertResult", "size: " + arrLottertResult.size());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivOptionMenu:
                PopupMenu popup = new PopupMenu(MainActivity.this, mIvOptionMenu);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                // The home entry is hidden here since this activity is itself the home screen.
                popup.getMenu().findItem(R.id.menuhome).setVisible(false);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menurate:
                                Utils.appRating(MainActivity.this);
                                break;

                            default:
                                break;
                        }

                        // Returning true consumes every menu click; only the rate entry triggers
                        // an action.
                        return true;
                    }
                });
                // Item 0 is given a coloured, centred title built with spans, so the rate entry
                // must stay first in popup_menu.
                MenuItem mi = popup.getMenu().getItem(0);
                SpannableString s = new SpannableString(getResources().getString(R.string.menu_rate_app));
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.smartpick)), 0, s.length(), 0 /*0 for no flags*/);
                s.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, s.length(), 0 /*0 for no flags*/);
                mi.setTitle(s);
                popup.show();
                break;

            default:
                break;
        }
    }

    /**
     * Lets the user choose a Canadian province from a list whose items use the same hyphen format
     * as the state picker.
     */
    public void changeLotteryState() {
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("Select Your Province")
                .setSingleChoiceItems(R.array.ca_states, 0, null)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        ListView lw = ((AlertDialog) dialog).getListView();
                        String checkedItem = String.valueOf(lw.getAdapter().getItem(lw.getCheckedItemPosition()));
                        editor = sharedPref.edit();

                        String finalStateShort = checkedItem.split("-")[1].replace(" ", "").toLowerCase();
                        Log.d("hellostate", finalStateShort);
                        // Province locations use the "com.renronor.lotto.ca." prefix, so Parse
                        // configurations for provinces must carry that package form.
                        editor.putString("userLocation", "com.renronor.lotto.ca."+finalStateShort);
                        editor.apply();
                        // The activity is finished and started anew so that onCreate reads the new
                        // location and reloads both sources.
                        finish();

                        Intent refresh = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(refresh);

                    }
                }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (analytics != null) {
            analytics.getSessionClient().resumeSession();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing finishes the activity, so it does not remain in the back stack once another
        // screen covers it; onStop does the same.
        finish();
    }

    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The Parse callbacks may come after the screen is gone; they find the dialog closed.
        if (dialog != null && dialog.isShowing()) {
            // Dismissing here keeps the progress dialog from outliving the activity's window.
            dialog.dismiss();
        }
        super.onDestroy();
    }

}
