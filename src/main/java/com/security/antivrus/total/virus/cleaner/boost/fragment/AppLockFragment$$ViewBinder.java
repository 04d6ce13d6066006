/*
 * Connects AppLockFragment's list field to the RecyclerView in its inflated layout when the
 * fragment binds its view, and sets that field back to null when the binding is undone.
 */
package com.security.antivrus.total.virus.cleaner.boost.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

/**
 * Binds app_list to appListView. Binding fails if the layout lacks that id.
 */
public class AppLockFragment$$ViewBinder<T extends AppLockFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.app_list, "field 'appListView'");
    target.appListView = finder.castView(view, R.id.app_list, "field 'appListView'");
  }

  @Override public void unbind(T target) {
    // After unbind, any code that reads appListView sees null.
    target.appListView = null;
  }
}
