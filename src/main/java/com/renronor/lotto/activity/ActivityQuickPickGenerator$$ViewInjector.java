/*
 * Looks up the back button, title, pick text, pick-again button and ad container of an
 * ActivityQuickPickGenerator by resource ID and stores them in its fields.
 */
package com.renronor.lotto.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renronor.lotto.R;

public class ActivityQuickPickGenerator$$ViewInjector<T extends ActivityQuickPickGenerator> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the quoted field name when the layout has no view with the ID or
        // the view cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.tvQuickPick, "field 'mTvQuickPick'");
        target.mTvQuickPick = finder.castView(view, R.id.tvQuickPick, "field 'mTvQuickPick'");
        view = finder.findRequiredView(source, R.id.btnPickAgain, "field 'mBtnPickAgain'");
        target.mBtnPickAgain = finder.castView(view, R.id.btnPickAgain, "field 'mBtnPickAgain'");
        view = finder.findRequiredView(source, R.id.adView, "field 'mLlAdView'");
        target.mLlAdView = finder.castView(view, R.id.adView, "field 'mLlAdView'");
    }

    @Override
    public void reset(T target) {
        // Sets all five bound fields to null, which releases the views.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mTvQuickPick = null;
        target.mBtnPickAgain = null;
        target.mLlAdView = null;
    }
}
