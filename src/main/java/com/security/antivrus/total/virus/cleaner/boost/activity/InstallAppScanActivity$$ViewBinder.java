/*
 * Connects the seven view fields of InstallAppScanActivity to views in its layout and later
 * releases them. ButterKnife.bind(this) in the activity's onCreate runs bind, which for each id
 * first finds the view and then casts it to the field's type; unbind clears the same fields.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class InstallAppScanActivity$$ViewBinder<T extends InstallAppScanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string is what the finder puts in its error if the id is missing or the view
   * has the wrong type, so a layout change surfaces as an exception during onCreate rather than as
   * a null field later.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_icon, "field 'mAppIcon'");
    target.mAppIcon = finder.castView(view, R.id.app_icon, "field 'mAppIcon'");
    view = finder.findRequiredView(source, R.id.app_name, "field 'mAppName'");
    target.mAppName = finder.castView(view, R.id.app_name, "field 'mAppName'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.btn_layout, "field 'mBtnLayout'");
    target.mBtnLayout = finder.castView(view, R.id.btn_layout, "field 'mBtnLayout'");
    view = finder.findRequiredView(source, R.id.result_text, "field 'mResultText'");
    target.mResultText = finder.castView(view, R.id.result_text, "field 'mResultText'");
    view = finder.findRequiredView(source, R.id.rootContainer, "field 'rootContainer'");
    target.rootContainer = finder.castView(view, R.id.rootContainer, "field 'rootContainer'");
  }

  /**
   * Clears exactly the fields bind sets, so a field added to bind also needs nulling here.
   */
  @Override
  public void unbind(T target) {
    target.mAppIcon = null;
    target.mAppName = null;
    target.mProgress = null;
    target.mOkBtn = null;
    target.mBtnLayout = null;
    target.mResultText = null;
    target.rootContainer = null;
  }
}
