/*
 * Links MD5Activity's view fields to the views in its layout. bind finds each of nine ids in the
 * source, casts the view to the field's type and assigns it. unbind sets the same nine fields back
 * to null. The activity can use these fields only after bind has run and before unbind clears
 * them.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class MD5Activity$$ViewBinder<T extends MD5Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id, or a view of the wrong type, ends binding with an
   * exception whose message names the field, for example "field 'mLv'". The single local view is
   * reused for each lookup, so the order only decides which failure is reported first.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = (ImageView) finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.lv, "field 'mLv'");
    target.mLv = (ListView) finder.castView(view, R.id.lv, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'");
    target.mBtCancel = (Button) finder.castView(view, R.id.bt_cancel, "field 'mBtCancel'");
    view = finder.findRequiredView(source, R.id.iv_scan_line, "field 'mIvScanLine'");
    target.mIvScanLine = (ImageView) finder.castView(view, R.id.iv_scan_line, "field 'mIvScanLine'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = (RelativeLayout) finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.bt_out, "field 'mBtOut'");
    target.mBtOut = (Button) finder.castView(view, R.id.bt_out, "field 'mBtOut'");
    view = finder.findRequiredView(source, R.id.bt_full_scan, "field 'mBtFullScan'");
    target.mBtFullScan = (Button) finder.castView(view, R.id.bt_full_scan, "field 'mBtFullScan'");
    view = finder.findRequiredView(source, R.id.ll_scan_result, "field 'mLlScanResult'");
    target.mLlScanResult = (LinearLayout) finder.castView(view, R.id.ll_scan_result, "field 'mLlScanResult'");
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'");
    target.mFlBottom = (FrameLayout) finder.castView(view, R.id.fl_bottom, "field 'mFlBottom'");
  }

  /**
   * Clears only the fields that bind set. Any use of them after this, and before bind runs again,
   * sees null.
   */
  @Override public void unbind(T target) {
    target.mIvLogo = null;
    target.mLv = null;
    target.mBtCancel = null;
    target.mIvScanLine = null;
    target.mRlTop = null;
    target.mBtOut = null;
    target.mBtFullScan = null;
    target.mLlScanResult = null;
    target.mFlBottom = null;
  }
}
