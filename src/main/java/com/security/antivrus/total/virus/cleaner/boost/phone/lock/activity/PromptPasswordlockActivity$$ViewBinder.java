/*
 * Fills and clears the view fields of PromptPasswordlockActivity for ButterKnife: bind looks up
 * the toolbar, app bar and button by id and casts each into its field, and unbind sets the same
 * three fields back to null.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class PromptPasswordlockActivity$$ViewBinder<T extends PromptPasswordlockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if an id is missing from the source,
   * so layout ids and fields must stay in step.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.appBarLayout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.appBarLayout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.bt_bepair, "field 'mBtBepair'");
    target.mBtBepair = finder.castView(view, R.id.bt_bepair, "field 'mBtBepair'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mAppBarLayout = null;
    target.mBtBepair = null;
  }
}
