/*
 * Binds the views of ActivityListFavoriteNumber for Butter Knife. inject finds each required view
 * by resource id in the source, casts it to the field's declared type and stores it on the target.
 * reset clears the same nine fields again. inject has to run after the layout is set so that the
 * ids resolve.
 */
package com.renronor.lotto.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renronor.lotto.R;

/**
 * Generic over subclasses of the activity, so the same injector fills the fields they inherit.
 */
public class ActivityListFavoriteNumber$$ViewInjector<T extends ActivityListFavoriteNumber> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup throws with the quoted field description when the id is missing, so a layout
        // lacking any of these ids fails here at inject time rather than on first use.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack'");
        target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.ivOptionMenu, "field 'mIvOptionMenu'");
        target.mIvOptionMenu = finder.castView(view, R.id.ivOptionMenu, "field 'mIvOptionMenu'");
        view = finder.findRequiredView(source, R.id.llResults, "field 'mLlResults'");
        target.mLlResults = finder.castView(view, R.id.llResults, "field 'mLlResults'");
        view = finder.findRequiredView(source, R.id.llDrawResult, "field 'mLlDrawResult'");
        target.mLlDrawResult = finder.castView(view, R.id.llDrawResult, "field 'mLlDrawResult'");
        view = finder.findRequiredView(source, R.id.llAddMoreFavorite, "field 'mLlAddMoreFavorite'");
        target.mLlAddMoreFavorite = finder.castView(view, R.id.llAddMoreFavorite, "field 'mLlAddMoreFavorite'");
        view = finder.findRequiredView(source, R.id.slParentScroll, "field 'mSlParentScroll'");
        target.mSlParentScroll = finder.castView(view, R.id.slParentScroll, "field 'mSlParentScroll'");
        view = finder.findRequiredView(source, R.id.tvName_Favorite, "field 'mTvName_Favorite'");
        target.mTvName_Favorite = finder.castView(view, R.id.tvName_Favorite, "field 'mTvName_Favorite'");
        // The ad container field is bound to the adView id, not to an id that matches its name.
        view = finder.findRequiredView(source, R.id.adView, "field 'mLlAdView'");
        target.mLlAdView = finder.castView(view, R.id.adView, "field 'mLlAdView'");
    }

    @Override
    public void reset(T target) {
        // Nulls every field that inject set, dropping the view references; this list must stay in
        // step with inject.
        target.mIvBack = null;
        target.mTvTitle = null;
        target.mIvOptionMenu = null;
        target.mLlResults = null;
        target.mLlDrawResult = null;
        target.mLlAddMoreFavorite = null;
        target.mSlParentScroll = null;
        target.mTvName_Favorite = null;
        target.mLlAdView = null;
    }
}
