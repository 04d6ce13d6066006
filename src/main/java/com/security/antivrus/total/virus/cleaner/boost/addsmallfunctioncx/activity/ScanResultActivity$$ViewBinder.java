/*
 * Fills the six @Bind fields of ScanResultActivity from a view source, and later clears them. bind
 * looks up each id through the finder: findRequiredView fails, quoting the given field
 * description, when the id is absent, and castView converts the view to the field's declared type.
 * unbind sets every field back to null so the activity stops holding its views.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.view.View;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class ScanResultActivity$$ViewBinder<T extends ScanResultActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_scan_small, "field 'mTv_scan_small'");
    target.mTv_scan_small = finder.castView(view, R.id.tv_scan_small, "field 'mTv_scan_small'");
    view = finder.findRequiredView(source, R.id.tv_scan_big, "field 'mTv_scan_big'");
    target.mTv_scan_big = finder.castView(view, R.id.tv_scan_big, "field 'mTv_scan_big'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'mContent'");
    // mContent and mScanFinishLayout are declared as plain View, so the found view is assigned
    // without a cast.
    target.mContent = view;
    view = finder.findRequiredView(source, R.id.scan_finish_layout, "field 'mScanFinishLayout'");
    target.mScanFinishLayout = view;
    view = finder.findRequiredView(source, R.id.adView, "field 'mAdLayout'");
    target.mAdLayout = finder.castView(view, R.id.adView, "field 'mAdLayout'");
    view = finder.findRequiredView(source, R.id.bt_full_scan, "field 'mFullScan'");
    target.mFullScan = finder.castView(view, R.id.bt_full_scan, "field 'mFullScan'");
  }

  @Override public void unbind(T target) {
    target.mTv_scan_small = null;
    target.mTv_scan_big = null;
    target.mContent = null;
    target.mScanFinishLayout = null;
    target.mAdLayout = null;
    target.mFullScan = null;
  }
}
