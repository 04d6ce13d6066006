/*
 * Wires the views of the non-charging lock screen layout into a ScreenNoChargingActivity. bind
 * looks up each required view by id, casts it to the field's type and stores it on the target, and
 * unbind clears the same eleven fields. Four views (the setting icon and the antivirus, junk-clean
 * and boost rows) also get a debouncing click listener that forwards the click to the target's
 * onViewClicked, which switches on the view id. bind must run after the layout is set, since
 * findRequiredView throws for an id that is not in the view tree.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.view.SildingFinishLayout;

// Generated code from Butter Knife. Do not modify!
public class ScreenNoChargingActivity$$ViewBinder<T extends ScreenNoChargingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is kept in a local so one lookup serves both the field assignment and the click
    // listener. The description string is what appears in the error when the id is missing.
    view = finder.findRequiredView(source, R.id.iv_asnc_setting, "field 'ivAsncSetting' and method 'onViewClicked'");
    target.ivAsncSetting = finder.castView(view, R.id.iv_asnc_setting, "field 'ivAsncSetting'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still
    // pending, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvAsncTimeH1 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'"), R.id.tv_asnc_time_h1, "field 'tvAsncTimeH1'");
    target.tvAsncTimeOther1 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'"), R.id.tv_asnc_time_other1, "field 'tvAsncTimeOther1'");
    target.tvAsncTimeOther2 = finder.castView(finder.findRequiredView(source, R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'"), R.id.tv_asnc_time_other2, "field 'tvAsncTimeOther2'");
    target.flGoogleMar10 = finder.castView(finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'"), R.id.fl_google_mar10, "field 'flGoogleMar10'");
    target.slideFinshLayout = finder.castView(finder.findRequiredView(source, R.id.slide_finsh_layout, "field 'slideFinshLayout'"), R.id.slide_finsh_layout, "field 'slideFinshLayout'");
    view = finder.findRequiredView(source, R.id.ll_asnc_antivirus, "field 'llAsncAntivirus' and method 'onViewClicked'");
    target.llAsncAntivirus = finder.castView(view, R.id.ll_asnc_antivirus, "field 'llAsncAntivirus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_asnc_junkclean, "field 'llAsncJunkclean' and method 'onViewClicked'");
    target.llAsncJunkclean = finder.castView(view, R.id.ll_asnc_junkclean, "field 'llAsncJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.imageView4 = finder.castView(finder.findRequiredView(source, R.id.imageView4, "field 'imageView4'"), R.id.imageView4, "field 'imageView4'");
    view = finder.findRequiredView(source, R.id.ll_asnc_boost, "field 'llAsncBoost' and method 'onViewClicked'");
    target.llAsncBoost = finder.castView(view, R.id.ll_asnc_boost, "field 'llAsncBoost'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.scSrceenToggle = finder.castView(finder.findRequiredView(source, R.id.sc_srceen_toggle, "field 'scSrceenToggle'"), R.id.sc_srceen_toggle, "field 'scSrceenToggle'");
  }

  /**
   * Only the fields are cleared. The click listeners set in bind are not removed here.
   */
  @Override public void unbind(T target) {
    target.ivAsncSetting = null;
    target.tvAsncTimeH1 = null;
    target.tvAsncTimeOther1 = null;
    target.tvAsncTimeOther2 = null;
    target.flGoogleMar10 = null;
    target.slideFinshLayout = null;
    target.llAsncAntivirus = null;
    target.llAsncJunkclean = null;
    target.imageView4 = null;
    target.llAsncBoost = null;
    target.scSrceenToggle = null;
  }
}
