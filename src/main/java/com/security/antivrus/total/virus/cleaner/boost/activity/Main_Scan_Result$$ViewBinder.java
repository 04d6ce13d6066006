/*
 * Connects each view field of a Main_Scan_Result to its view in the layout when bind runs, and
 * clears those fields when unbind runs. bind looks up every id with findRequiredView and passes a
 * text naming the field, so a missing view can be traced to it. It then casts the view into the
 * target's field. The super-clean card also gets a click listener that calls target.onViewClicked.
 * unbind nulls the same fourteen fields, so a new field has to be added to both methods.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class Main_Scan_Result$$ViewBinder<T extends Main_Scan_Result> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local view is reused for every lookup, so each castView or listener has to stay
   * directly after the findRequiredView that sets view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
    target.tvTitileMain = finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
    view = finder.findRequiredView(source, R.id.iv_fullscan, "field 'ivFullscan'");
    target.ivFullscan = finder.castView(view, R.id.iv_fullscan, "field 'ivFullscan'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
    target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'ivFlag'");
    target.ivFlag = finder.castView(view, R.id.iv_flag, "field 'ivFlag'");
    view = finder.findRequiredView(source, R.id.tv_flag, "field 'tvFlag'");
    target.tvFlag = finder.castView(view, R.id.tv_flag, "field 'tvFlag'");
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bt_removeall, "field 'btRemoveall'");
    target.btRemoveall = finder.castView(view, R.id.bt_removeall, "field 'btRemoveall'");
    view = finder.findRequiredView(source, R.id.cd_viruslist, "field 'cdViruslist'");
    target.cdViruslist = finder.castView(view, R.id.cd_viruslist, "field 'cdViruslist'");
    view = finder.findRequiredView(source, R.id.ad_daily_view, "field 'adDailyView'");
    target.adDailyView = finder.castView(view, R.id.ad_daily_view, "field 'adDailyView'");
    view = finder.findRequiredView(source, R.id.cd_daily_showadv, "field 'cdDailyShowadv'");
    target.cdDailyShowadv = finder.castView(view, R.id.cd_daily_showadv, "field 'cdDailyShowadv'");
    // The text names both the field and the method because this one view backs both. The listener
    // below has to be attached before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean' and method 'onViewClicked'");
    target.cvRecommentSuperclean = finder.castView(view, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sr_bottom, "field 'llSrBottom'");
    target.llSrBottom = finder.castView(view, R.id.ll_sr_bottom, "field 'llSrBottom'");
    view = finder.findRequiredView(source, R.id.view_sr_bottom, "field 'viewSrBottom'");
    // The field is declared as plain View, so no cast is needed here.
    target.viewSrBottom = view;
  }

  /**
   * Only the fields filled by bind are cleared here. The click listener set on the super-clean
   * card stays attached to that view.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.tvTitileMain = null;
    target.ivFullscan = null;
    target.rlTool = null;
    target.ivFlag = null;
    target.tvFlag = null;
    target.rv = null;
    target.btRemoveall = null;
    target.cdViruslist = null;
    target.adDailyView = null;
    target.cdDailyShowadv = null;
    target.cvRecommentSuperclean = null;
    target.llSrBottom = null;
    target.viewSrBottom = null;
  }
}
