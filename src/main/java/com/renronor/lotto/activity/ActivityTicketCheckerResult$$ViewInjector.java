/*
 * Gives the ticket checker result screen its four views for Butter Knife. inject finds each
 * required id in source, casts the view to its field's type and stores it on the target. reset
 * sets the same fields back to null, so the target must not touch them after reset until inject
 * runs again.
 */
package com.renronor.lotto.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renronor.lotto.R;

public class ActivityTicketCheckerResult$$ViewInjector<T extends ActivityTicketCheckerResult> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.llDrawResult, "field 'mLlDrawResult'");
        target.mLlDrawResult = finder.castView(view, R.id.llDrawResult, "field 'mLlDrawResult'");
        // The adView id fills the mLlAdView field, the LinearLayout the screen adds its banner to.
        view = finder.findRequiredView(source, R.id.adView, "field 'mLlAdView'");
        target.mLlAdView = finder.castView(view, R.id.adView, "field 'mLlAdView'");
    }

    @Override
    public void reset(T target) {
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mLlDrawResult = null;
        target.mLlAdView = null;
    }
}
