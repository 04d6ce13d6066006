/*
 * Copies each required view of the junk-clean layout into the matching JunkCleanActivity field,
 * and later clears those fields. bind looks up each ID through the ButterKnife finder and casts
 * the view to the field's type. It also gives the recommendation card a debounced click handler
 * that forwards to the activity's onViewClicked. unbind sets the same fields back to null. bind
 * must run after the activity's content view exists, which is why onCreate calls setContentView
 * before ButterKnife.bind.
 */
package com.security.antivrus.total.virus.cleaner.boost.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class JunkCleanActivity$$ViewBinder<T extends com.security.antivrus.total.virus.cleaner.boost.activity.JunkCleanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes this description if the ID is not in the
    // current layout. Every ID below must therefore exist in activty_junknew, or binding stops at
    // the first missing one.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts the found view to the field's declared type. A layout widget of a
    // different type fails here, naming the field, instead of failing later at use.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.tv_titile_main, "field 'tvTitileMain'");
    target.tvTitileMain = finder.castView(view, R.id.tv_titile_main, "field 'tvTitileMain'");
    view = finder.findRequiredView(source, R.id.rl_tool, "field 'rlTool'");
    target.rlTool = finder.castView(view, R.id.rl_tool, "field 'rlTool'");
    view = finder.findRequiredView(source, R.id.tv_clean_size, "field 'tvCleanSize'");
    target.tvCleanSize = finder.castView(view, R.id.tv_clean_size, "field 'tvCleanSize'");
    view = finder.findRequiredView(source, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
    target.tvCleanSizeType = finder.castView(view, R.id.tv_clean_size_type, "field 'tvCleanSizeType'");
    view = finder.findRequiredView(source, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
    target.flytCleanableSize = finder.castView(view, R.id.flyt_cleanable_size, "field 'flytCleanableSize'");
    view = finder.findRequiredView(source, R.id.tv_scan_dir, "field 'tvScanDir'");
    target.tvScanDir = finder.castView(view, R.id.tv_scan_dir, "field 'tvScanDir'");
    view = finder.findRequiredView(source, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
    target.rlytCleanJunkSizeHeader = finder.castView(view, R.id.rlyt_clean_junk_size_header, "field 'rlytCleanJunkSizeHeader'");
    view = finder.findRequiredView(source, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
    target.rlytCleanJunkHeader = finder.castView(view, R.id.rlyt_clean_junk_header, "field 'rlytCleanJunkHeader'");
    view = finder.findRequiredView(source, R.id.llyt_clean_item, "field 'llytCleanItem'");
    target.llytCleanItem = finder.castView(view, R.id.llyt_clean_item, "field 'llytCleanItem'");
    view = finder.findRequiredView(source, R.id.sv_clean_item, "field 'svCleanItem'");
    target.svCleanItem = finder.castView(view, R.id.sv_clean_item, "field 'svCleanItem'");
    view = finder.findRequiredView(source, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
    target.flJunkContentPart = finder.castView(view, R.id.fl_junk_content_part, "field 'flJunkContentPart'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.btn_junk_clean, "field 'btnJunkClean'");
    target.btnJunkClean = finder.castView(view, R.id.btn_junk_clean, "field 'btnJunkClean'");
    view = finder.findRequiredView(source, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
    target.btnJunkCleanComp = finder.castView(view, R.id.btn_junk_clean_comp, "field 'btnJunkCleanComp'");
    view = finder.findRequiredView(source, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
    target.btnJunkScanStop = finder.castView(view, R.id.btn_junk_scan_stop, "field 'btnJunkScanStop'");
    view = finder.findRequiredView(source, R.id.rlBtnBg, "field 'rlBtnBg'");
    target.rlBtnBg = finder.castView(view, R.id.rlBtnBg, "field 'rlBtnBg'");
    view = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rl_content, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    target.tvCleanFinishSize2 = finder.castView(view, R.id.tv_clean_finish_size2, "field 'tvCleanFinishSize2'");
    view = finder.findRequiredView(source, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
    target.tvCleanFinishSize = finder.castView(view, R.id.tv_clean_finish_size, "field 'tvCleanFinishSize'");
    view = finder.findRequiredView(source, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    target.llCustomDialog = finder.castView(view, R.id.ll_custom_dialog, "field 'llCustomDialog'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    target.ivCleanFinishCir = finder.castView(view, R.id.iv_clean_finish_cir, "field 'ivCleanFinishCir'");
    view = finder.findRequiredView(source, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    target.ivCleanFinishOk = finder.castView(view, R.id.iv_clean_finish_ok, "field 'ivCleanFinishOk'");
    view = finder.findRequiredView(source, R.id.check_view, "field 'checkView'");
    target.checkView = finder.castView(view, R.id.check_view, "field 'checkView'");
    view = finder.findRequiredView(source, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
    target.llCleanBootomFinishNew = finder.castView(view, R.id.ll_clean_bootom_finish_new, "field 'llCleanBootomFinishNew'");
    view = finder.findRequiredView(source, R.id.fl_junk_finish, "field 'flJunkFinish'");
    target.flJunkFinish = finder.castView(view, R.id.fl_junk_finish, "field 'flJunkFinish'");
    view = finder.findRequiredView(source, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    target.flGoogleMar10 = finder.castView(view, R.id.fl_google_mar10, "field 'flGoogleMar10'");
    view = finder.findRequiredView(source, R.id.wv_clean, "field 'wvClean'");
    target.wvClean = finder.castView(view, R.id.wv_clean, "field 'wvClean'");
    // The description names both the field and onViewClicked because this one view is stored in a
    // field and also gets the click handler attached just below.
    view = finder.findRequiredView(source, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean' and method 'onViewClicked'");
    target.cvRecommentSuperclean = finder.castView(view, R.id.cv_recomment_superclean, "field 'cvRecommentSuperclean'");
    // DebouncingOnClickListener ignores clicks that arrive before its re-enable step runs on the
    // view's queue, so a quick double tap on the card calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards to the activity method marked @OnClick for this card, which opens the
        // recommended app or its store page.
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_cf_topcolor, "field 'llCfTopcolor'");
    target.llCfTopcolor = finder.castView(view, R.id.ll_cf_topcolor, "field 'llCfTopcolor'");
  }

  @Override
  public void unbind(T target) {
    target.ivBack = null;
    target.tvTitileMain = null;
    target.rlTool = null;
    target.tvCleanSize = null;
    target.tvCleanSizeType = null;
    target.flytCleanableSize = null;
    target.tvScanDir = null;
    target.rlytCleanJunkSizeHeader = null;
    target.rlytCleanJunkHeader = null;
    target.llytCleanItem = null;
    target.svCleanItem = null;
    target.flJunkContentPart = null;
    target.llContent = null;
    target.btnJunkClean = null;
    target.btnJunkCleanComp = null;
    target.btnJunkScanStop = null;
    target.rlBtnBg = null;
    target.rlContent = null;
    target.tvCleanFinishSize2 = null;
    target.tvCleanFinishSize = null;
    target.llCustomDialog = null;
    target.ivCleanFinishCir = null;
    target.ivCleanFinishOk = null;
    target.checkView = null;
    target.llCleanBootomFinishNew = null;
    target.flJunkFinish = null;
    target.flGoogleMar10 = null;
    target.wvClean = null;
    target.cvRecommentSuperclean = null;
    target.llCfTopcolor = null;
  }
}
