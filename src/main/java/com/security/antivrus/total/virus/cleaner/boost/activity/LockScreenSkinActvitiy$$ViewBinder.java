/*
 * Copies the lock-screen theme screen's views from a layout into its fields, and clears them
 * again. bind looks up each id in the source through the finder, casts the view to the field's
 * type and assigns it. unbind sets the same six fields to null so the screen holds no views after
 * release. bind must run before the screen uses any of these fields.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class LockScreenSkinActvitiy$$ViewBinder<T extends com.security.antivrus.total.virus.cleaner.boost.activity.LockScreenSkinActvitiy> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // field name goes into that failure's message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
    target.swEnableLockscreen = finder.castView(view, R.id.sw_enable_lockscreen, "field 'swEnableLockscreen'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'tvSwitch'");
    target.tvSwitch = finder.castView(view, R.id.tv_switch, "field 'tvSwitch'");
    view = finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    target.flGoogleMar10 = finder.castView(view, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    view = finder.findRequiredView(source, R.id.rv_lock, "field 'rvLock'");
    target.rvLock = finder.castView(view, R.id.rv_lock, "field 'rvLock'");
    view = finder.findRequiredView(source, R.id.srl, "field 'srl'");
    target.srl = finder.castView(view, R.id.srl, "field 'srl'");
  }

  /**
   * Clears exactly the fields that bind assigned, so a bind followed by an unbind leaves no view
   * references behind.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.swEnableLockscreen = null;
    target.tvSwitch = null;
    target.flGoogleMar10 = null;
    target.rvLock = null;
    target.srl = null;
  }
}
