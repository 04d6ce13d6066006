/*
 * In bind, connects the toolbar, tab layout and view pager of a PhoneAndImageLockActivity to their
 * views by id, casting each to its field's type; unbind nulls the same three fields. If a view is
 * missing from the layout, findRequiredView fails and its message names the quoted field.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class PhoneAndImageLockActivity$$ViewBinder<T extends PhoneAndImageLockActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tl_apail_title, "field 'tlApailTitle'");
    target.tlApailTitle = finder.castView(view, R.id.tl_apail_title, "field 'tlApailTitle'");
    view = finder.findRequiredView(source, R.id.vp_apail, "field 'vpApail'");
    target.vpApail = finder.castView(view, R.id.vp_apail, "field 'vpApail'");
    view = finder.findRequiredView(source, R.id.toobar, "field 'toobar'");
    target.toobar = finder.castView(view, R.id.toobar, "field 'toobar'");
  }

  @Override public void unbind(T target) {
    target.tlApailTitle = null;
    target.vpApail = null;
    target.toobar = null;
  }
}
