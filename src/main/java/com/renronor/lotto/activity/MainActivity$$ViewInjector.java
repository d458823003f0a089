/*
 * Gives the main results screen its five views for Butter Knife. inject finds each required id in
 * source, casts the view to the type of the matching field and stores it on the target. reset sets
 * those same fields back to null, so the activity must not use them after reset until inject runs
 * again.
 */
package com.renronor.lotto.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renronor.lotto.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The id lvLottryResult fills the field mLvLotteryResult; the quoted description names the
        // field, not the id.
        view = finder.findRequiredView(source, R.id.lvLottryResult, "field 'mLvLotteryResult'");
        target.mLvLotteryResult = finder.castView(view, R.id.lvLottryResult, "field 'mLvLotteryResult'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ivOptionMenu, "field 'mIvOptionMenu'");
        target.mIvOptionMenu = finder.castView(view, R.id.ivOptionMenu, "field 'mIvOptionMenu'");
        view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.adView, "field 'mLlAdView'");
        target.mLlAdView = finder.castView(view, R.id.adView, "field 'mLlAdView'");
    }

    @Override
    public void reset(T target) {
        target.mLvLotteryResult = null;
        target.mTvTitle = null;
        target.mIvOptionMenu = null;
        target.mIvBack = null;
        target.mLlAdView = null;
    }
}
