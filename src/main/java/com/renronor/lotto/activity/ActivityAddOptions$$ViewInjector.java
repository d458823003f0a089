/*
 * Fills the activity's view fields for ButterKnife: inject looks up each view by resource id in
 * the source, casts it to the field's declared type and stores it on the target, while reset sets
 * the same fields back to null. Each lookup is required, so a layout lacking any of these ids, or
 * holding a view of another type, fails with an error naming the quoted field. The pairs written
 * here must match the @InjectView annotations of ActivityAddOptions, which reaches this code
 * through ButterKnife.inject.
 */
package com.renronor.lotto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renronor.lotto.R;

public class ActivityAddOptions$$ViewInjector<T extends com.renronor.lotto.activity.ActivityAddOptions> implements ButterKnife.Injector<T> {
  /**
   * For this activity the source is the activity itself, so its content view must be set before
   * inject runs.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view only until it is cast into its field.
    View view;
    view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ivOptionMenu, "field 'mIvOptionMenu'");
    target.mIvOptionMenu = finder.castView(view, R.id.ivOptionMenu, "field 'mIvOptionMenu'");
    view = finder.findRequiredView(source, R.id.llTinder, "field 'mLlTinder'");
    target.mLlTinder = finder.castView(view, R.id.llTinder, "field 'mLlTinder'");
    view = finder.findRequiredView(source, R.id.llSearch, "field 'mLlSearch'");
    target.mLlSearch = finder.castView(view, R.id.llSearch, "field 'mLlSearch'");
    view = finder.findRequiredView(source, R.id.llDoller, "field 'mLlDoller'");
    target.mLlDoller = finder.castView(view, R.id.llDoller, "field 'mLlDoller'");
    view = finder.findRequiredView(source, R.id.llLocation, "field 'mLlLocation'");
    target.mLlLocation = finder.castView(view, R.id.llLocation, "field 'mLlLocation'");
    view = finder.findRequiredView(source, R.id.llFlash, "field 'mLlFlash'");
    target.mLlFlash = finder.castView(view, R.id.llFlash, "field 'mLlFlash'");
    view = finder.findRequiredView(source, R.id.llBulb, "field 'mLlBulb'");
    target.mLlBulb = finder.castView(view, R.id.llBulb, "field 'mLlBulb'");
    view = finder.findRequiredView(source, R.id.llVideo, "field 'mLlVideo'");
    target.mLlVideo = finder.castView(view, R.id.llVideo, "field 'mLlVideo'");
    view = finder.findRequiredView(source, R.id.llFavorite, "field 'mLlFavorite'");
    target.mLlFavorite = finder.castView(view, R.id.llFavorite, "field 'mLlFavorite'");
    view = finder.findRequiredView(source, R.id.tvLotteryName, "field 'mTvLotteryName'");
    target.mTvLotteryName = finder.castView(view, R.id.tvLotteryName, "field 'mTvLotteryName'");
    view = finder.findRequiredView(source, R.id.tvDay, "field 'mTvDay'");
    target.mTvDay = finder.castView(view, R.id.tvDay, "field 'mTvDay'");
    view = finder.findRequiredView(source, R.id.tvLotteryNumber, "field 'mTvLotteryNumber'");
    target.mTvLotteryNumber = finder.castView(view, R.id.tvLotteryNumber, "field 'mTvLotteryNumber'");
    // The adView id is bound as a LinearLayout, which the activity uses as a container for the
    // banner it adds.
    view = finder.findRequiredView(source, R.id.adView, "field 'mLlAdView'");
    target.mLlAdView = finder.castView(view, R.id.adView, "field 'mLlAdView'");
  }

  /**
   * Clears exactly the fields set in inject, so the target no longer refers to views of a
   * discarded layout.
   */
  @Override public void reset(T target) {
    target.mIvBack = null;
    target.mTvTitle = null;
    target.mIvOptionMenu = null;
    target.mLlTinder = null;
    target.mLlSearch = null;
    target.mLlDoller = null;
    target.mLlLocation = null;
    target.mLlFlash = null;
    target.mLlBulb = null;
    target.mLlVideo = null;
    target.mLlFavorite = null;
    target.mTvLotteryName = null;
    target.mTvDay = null;
    target.mTvLotteryNumber = null;
    target.mLlAdView = null;
  }
}
