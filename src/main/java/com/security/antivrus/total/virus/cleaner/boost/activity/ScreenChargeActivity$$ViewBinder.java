/*
 * Connects the views of ScreenChargeActivity's layout to its fields, routes four row clicks to its
 * onViewClicked, and clears those fields again on unbind. For each view, bind looks up the
 * resource id in the given source, casts the view to the field's type and stores it on the target.
 * unbind sets the same fourteen fields back to null. The activity calls ButterKnife.bind(this)
 * right after setContentView, so the layout is already inflated when these lookups run.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class ScreenChargeActivity$$ViewBinder<T extends com.security.antivrus.total.virus.cleaner.boost.activity.ScreenChargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for every lookup. Each listener is attached right after its own
    // lookup, before view is reassigned, so moving a setOnClickListener below a later
    // findRequiredView would hook the wrong view.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every id here must exist in the layout. castView then assigns the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.iv_setting, "field 'ivSetting'");
    target.ivSetting = finder.castView(view, R.id.iv_setting, "field 'ivSetting'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_data, "field 'tvData'");
    target.tvData = finder.castView(view, R.id.tv_data, "field 'tvData'");
    // The description names both the field and onViewClicked because this view serves both roles.
    view = finder.findRequiredView(source, R.id.ll_sr_bost, "field 'llSrBost' and method 'onViewClicked'");
    target.llSrBost = finder.castView(view, R.id.ll_sr_bost, "field 'llSrBost'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // double tap cannot start navigation twice. The three other rows use the same pattern, and all
    // four end in one onViewClicked that tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.crpv_electricity, "field 'crpvElectricity'");
    target.crpvElectricity = finder.castView(view, R.id.crpv_electricity, "field 'crpvElectricity'");
    view = finder.findRequiredView(source, R.id.tv_electricity, "field 'tvElectricity'");
    target.tvElectricity = finder.castView(view, R.id.tv_electricity, "field 'tvElectricity'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_elec, "field 'flActivityScreenElec'");
    target.flActivityScreenElec = finder.castView(view, R.id.fl_activity_screen_elec, "field 'flActivityScreenElec'");
    view = finder.findRequiredView(source, R.id.ll_sr_battery, "field 'llSrBattery' and method 'onViewClicked'");
    target.llSrBattery = finder.castView(view, R.id.ll_sr_battery, "field 'llSrBattery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sr_junkclean, "field 'llSrJunkclean' and method 'onViewClicked'");
    target.llSrJunkclean = finder.castView(view, R.id.ll_sr_junkclean, "field 'llSrJunkclean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.adView, "field 'adView'");
    target.adView = finder.castView(view, R.id.adView, "field 'adView'");
    view = finder.findRequiredView(source, R.id.tv_bootom_anim, "field 'tvBootomAnim'");
    target.tvBootomAnim = finder.castView(view, R.id.tv_bootom_anim, "field 'tvBootomAnim'");
    view = finder.findRequiredView(source, R.id.ll_activity_screen, "field 'llActivityScreen' and method 'onViewClicked'");
    target.llActivityScreen = finder.castView(view, R.id.ll_activity_screen, "field 'llActivityScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    target.sildingFinishLayout = finder.castView(view, R.id.sildingFinishLayout, "field 'sildingFinishLayout'");
    view = finder.findRequiredView(source, R.id.sc_charge_toggle, "field 'scChargeToggle'");
    target.scChargeToggle = finder.castView(view, R.id.sc_charge_toggle, "field 'scChargeToggle'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. The click listeners set in bind stay on the views and still
    // call the target captured as final.
    target.ivSetting = null;
    target.tvTime = null;
    target.tvData = null;
    target.llSrBost = null;
    target.crpvElectricity = null;
    target.tvElectricity = null;
    target.flActivityScreenElec = null;
    target.llSrBattery = null;
    target.llSrJunkclean = null;
    target.adView = null;
    target.tvBootomAnim = null;
    target.llActivityScreen = null;
    target.sildingFinishLayout = null;
    target.scChargeToggle = null;
  }
}
