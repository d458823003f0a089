package com.renronor.lotto.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.renronor.lotto.R;
import com.renronor.lotto.adapter.AdapterPastResult;
import com.renronor.lotto.helper.OnRequestComplete;
import com.renronor.lotto.helper.ServerConnection;
import com.renronor.lotto.helper.Utils;
import com.renronor.lotto.model.PastResultsPojo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Lists a game's last ten draws, newest first.
 */
public class ActivityPastResult extends AppCompatActivity implements View.OnClickListener {

	@InjectView(R.id.ivBack)
	ImageView mIvBack;
	@InjectView(R.id.tvTitle)
	TextView mTvTitle;
	@InjectView(R.id.lvPastResult)
	ListView mLvPastResult;
	@InjectView(R.id.adView)
	LinearLayout mLlAdView;

	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past_result);
		ButterKnife.inject(this);
		mTvTitle.setText(getResources().getString(R.string.past_result));
		mIvBack.setOnClickListener(this);
		mLlAdView.addView(Utils.getAdView(this));

		dialog = ProgressDialog.show(this, null, getString(R.string.please_wait));
		ServerConnection.SendHttpPostRequest(this, drawsUrl(getIntent().getStringExtra("game_id")), new OnRequestComplete() {
			@Override
			public void onRequestComplete(Exception e, String result) {
				dialog.dismiss();
				ArrayList<PastResultsPojo> draws = parseDraws(result);
				if (draws == null) {
					Toast.makeText(ActivityPastResult.this, getString(R.string.try_again_later), Toast.LENGTH_SHORT).show();
				} else {
					mLvPastResult.setAdapter(new AdapterPastResult(ActivityPastResult.this, R.layout.row_past_result, draws));
				}
			}
		});
	}

	/**
	 * The xml_results_by_date request for the game's ten latest draws up to today.
	 */
	static String drawsUrl(String gameId) {
		Calendar c = Calendar.getInstance();
		String day = "" + c.get(Calendar.DATE);
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String year = "" + c.get(Calendar.YEAR);
		if (month.length() == 1)
			month = "" + 0 + month;
		if (day.length() == 1)
			day = "" + 0 + day;
		return "http://www.lottostrategies.com/script/xml_results_by_date?passcode=YOUR_PASSCODE&game=" + gameId
				+ "&em=" + month + "&ed=" + day + "&ey=" + year + "&draws=10";
	}

	/**
	 * The draws of an xml_results_by_date answer in its order, or null when there is no answer or
	 * it does not parse.
	 */
	static ArrayList<PastResultsPojo> parseDraws(String result) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(result)));
			ArrayList<PastResultsPojo> draws = new ArrayList<>();
			NodeList nodes = doc.getElementsByTagName("draw");
			for (int i = 0; i < nodes.getLength(); i++) {
				PastResultsPojo pojo = new PastResultsPojo();
				pojo.setDay(Utils.getValue((Element) nodes.item(i), "draw_date"));
				pojo.setLotteryNumber(Utils.getValue((Element) nodes.item(i), "drawing_results"));
				draws.add(pojo);
			}
			return draws;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivBack) {
			finish();
		}
	}
}
