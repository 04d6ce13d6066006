/*
 * Copies views from an inflated layout into the package-visible view fields of a
 * CleanMemoryActivity so that activity code can use them directly. bind runs once per target,
 * looking up each id in source through the ButterKnife finder and casting the found view to the
 * field's declared type. unbind sets the same fields back to null. The activity calls
 * ButterKnife.bind right after setContentView, so every field here is filled before initViews
 * reads any of them. That order only works if all these ids exist in that layout.
 */
package com.security.antivrus.total.virus.cleaner.boost.clean.memory.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.ProgressBarCircularIndeterminate;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.RiseNumberTextView;
import com.security.antivrus.total.virus.cleaner.boost.clean.memory.view.WaveView;

/**
 * ButterKnife view binder for the @Bind fields of CleanMemoryActivity.
 */
public class CleanMemoryActivity$$ViewBinder<T extends CleanMemoryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps. findRequiredView treats the id as mandatory and carries the quoted
   * field name for its error report if the layout lacks it. castView then converts the found View
   * to the field type, so a view of a different class also fails here rather than at first use.
   * Assignments run in this order, so a failure part way leaves earlier fields set and later ones
   * still null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.app_bar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.wv, "field 'mWv'");
    target.mWv = finder.castView(view, R.id.wv, "field 'mWv'");
    view = finder.findRequiredView(source, R.id.tv_memory, "field 'mTvMemory'");
    target.mTvMemory = finder.castView(view, R.id.tv_memory, "field 'mTvMemory'");
    view = finder.findRequiredView(source, R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    target.mTvMemoryMessage = finder.castView(view, R.id.tv_memory_message, "field 'mTvMemoryMessage'");
    view = finder.findRequiredView(source, R.id.ll_clean, "field 'mLlClean'");
    target.mLlClean = finder.castView(view, R.id.ll_clean, "field 'mLlClean'");
    view = finder.findRequiredView(source, R.id.lv_process, "field 'mLvProcess'");
    target.mLvProcess = finder.castView(view, R.id.lv_process, "field 'mLvProcess'");
    view = finder.findRequiredView(source, R.id.process_pb_loading, "field 'mProcessPbLoading'");
    target.mProcessPbLoading = finder.castView(view, R.id.process_pb_loading, "field 'mProcessPbLoading'");
    view = finder.findRequiredView(source, R.id.rl_process_loading, "field 'mRlProcessLoading'");
    target.mRlProcessLoading = finder.castView(view, R.id.rl_process_loading, "field 'mRlProcessLoading'");
    view = finder.findRequiredView(source, R.id.fl_item_content, "field 'mFlItemContent'");
    target.mFlItemContent = finder.castView(view, R.id.fl_item_content, "field 'mFlItemContent'");
    view = finder.findRequiredView(source, R.id.tv_clean_up, "field 'mTvCleanUp'");
    target.mTvCleanUp = finder.castView(view, R.id.tv_clean_up, "field 'mTvCleanUp'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'mRlClean'");
    target.mRlClean = finder.castView(view, R.id.rl_clean, "field 'mRlClean'");
    // These ids cover the success text, rocket row and ad containers that the activity's own
    // methods do not touch. They are still required, so the layout must keep them.
    view = finder.findRequiredView(source, R.id.tv_ad_success, "field 'mTvAdSuccess'");
    target.mTvAdSuccess = finder.castView(view, R.id.tv_ad_success, "field 'mTvAdSuccess'");
    view = finder.findRequiredView(source, R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    target.mLlSecondInRocket = finder.castView(view, R.id.ll_second_in_rocket, "field 'mLlSecondInRocket'");
    view = finder.findRequiredView(source, R.id.rl_ad_top, "field 'mRlAdTop'");
    target.mRlAdTop = finder.castView(view, R.id.rl_ad_top, "field 'mRlAdTop'");
    view = finder.findRequiredView(source, R.id.ad_view_1, "field 'mAdView1'");
    target.mAdView1 = finder.castView(view, R.id.ad_view_1, "field 'mAdView1'");
    view = finder.findRequiredView(source, R.id.tv_flash_install, "field 'mTvFlashInstall'");
    target.mTvFlashInstall = finder.castView(view, R.id.tv_flash_install, "field 'mTvFlashInstall'");
    view = finder.findRequiredView(source, R.id.ll_flash_ad, "field 'mLlFlashAd'");
    target.mLlFlashAd = finder.castView(view, R.id.ll_flash_ad, "field 'mLlFlashAd'");
    view = finder.findRequiredView(source, R.id.ll_ad, "field 'mLlAd'");
    target.mLlAd = finder.castView(view, R.id.ll_ad, "field 'mLlAd'");
    view = finder.findRequiredView(source, R.id.sv_ad, "field 'mSvAd'");
    target.mSvAd = finder.castView(view, R.id.sv_ad, "field 'mSvAd'");
  }

  /**
   * Clears exactly the set of fields that bind filled, so the activity no longer holds the views
   * after unbinding. Any use of these fields afterwards meets null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mWv = null;
    target.mTvMemory = null;
    target.mTvMemoryMessage = null;
    target.mLlClean = null;
    target.mLvProcess = null;
    target.mProcessPbLoading = null;
    target.mRlProcessLoading = null;
    target.mFlItemContent = null;
    target.mTvCleanUp = null;
    target.mRlClean = null;
    target.mTvAdSuccess = null;
    target.mLlSecondInRocket = null;
    target.mRlAdTop = null;
    target.mAdView1 = null;
    target.mTvFlashInstall = null;
    target.mLlFlashAd = null;
    target.mLlAd = null;
    target.mSvAd = null;
  }
}
