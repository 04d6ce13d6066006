/*
 * Copies thirteen views out of the layout into SlidingLockActivity's fields when
 * ButterKnife.bind(this) runs, and clears them again on unbind. Each lookup pairs an id with a
 * field description that appears only in the error raised when a required view is missing.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class SlidingLockActivity$$ViewBinder<T extends SlidingLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field description if the id is absent. castView casts
   * to the field's declared type, so a view type that no longer matches the layout shows up here
   * at bind time.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_setting_lock, "field 'mIvSettingLock'");
    target.mIvSettingLock = finder.castView(view, R.id.iv_setting_lock, "field 'mIvSettingLock'");
    view = finder.findRequiredView(source, R.id.tv_time_lock, "field 'mTvTimeLock'");
    target.mTvTimeLock = finder.castView(view, R.id.tv_time_lock, "field 'mTvTimeLock'");
    view = finder.findRequiredView(source, R.id.tv_data_lock, "field 'mTvDataLock'");
    target.mTvDataLock = finder.castView(view, R.id.tv_data_lock, "field 'mTvDataLock'");
    view = finder.findRequiredView(source, R.id.crpv_ram_lock, "field 'mCrpvRamLock'");
    target.mCrpvRamLock = finder.castView(view, R.id.crpv_ram_lock, "field 'mCrpvRamLock'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_ram_lock, "field 'mFlActivityScreenRamLock'");
    target.mFlActivityScreenRamLock = finder.castView(view, R.id.fl_activity_screen_ram_lock, "field 'mFlActivityScreenRamLock'");
    // The battery_lock ring goes into mBattery_view, the one field named with an underscore; the
    // battery receiver in SlidingLockActivity sets its percent.
    view = finder.findRequiredView(source, R.id.battery_lock, "field 'mBattery_view'");
    target.mBattery_view = finder.castView(view, R.id.battery_lock, "field 'mBattery_view'");
    view = finder.findRequiredView(source, R.id.tv_battery_lock, "field 'mTvBatteryLock'");
    target.mTvBatteryLock = finder.castView(view, R.id.tv_battery_lock, "field 'mTvBatteryLock'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_elec_lock, "field 'mFlActivityScreenElecLock'");
    target.mFlActivityScreenElecLock = finder.castView(view, R.id.fl_activity_screen_elec_lock, "field 'mFlActivityScreenElecLock'");
    view = finder.findRequiredView(source, R.id.crpv_storage_lock, "field 'mCrpvStorageLock'");
    target.mCrpvStorageLock = finder.castView(view, R.id.crpv_storage_lock, "field 'mCrpvStorageLock'");
    view = finder.findRequiredView(source, R.id.fl_activity_screen_stor_lock, "field 'mFlActivityScreenStorLock'");
    target.mFlActivityScreenStorLock = finder.castView(view, R.id.fl_activity_screen_stor_lock, "field 'mFlActivityScreenStorLock'");
    // adView_lock is bound here as mAdViewLock, while onResume looks the same id up again with
    // findViewById.
    view = finder.findRequiredView(source, R.id.adView_lock, "field 'mAdViewLock'");
    target.mAdViewLock = finder.castView(view, R.id.adView_lock, "field 'mAdViewLock'");
    view = finder.findRequiredView(source, R.id.ll_activity_screen_lock, "field 'mLlActivityScreenLock'");
    target.mLlActivityScreenLock = finder.castView(view, R.id.ll_activity_screen_lock, "field 'mLlActivityScreenLock'");
    view = finder.findRequiredView(source, R.id.sildingFinishLayout_lock, "field 'mSildingFinishLayoutLock'");
    target.mSildingFinishLayoutLock = finder.castView(view, R.id.sildingFinishLayout_lock, "field 'mSildingFinishLayoutLock'");
  }

  /**
   * Nulls the same thirteen fields that bind set, so the target holds no bound view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mIvSettingLock = null;
    target.mTvTimeLock = null;
    target.mTvDataLock = null;
    target.mCrpvRamLock = null;
    target.mFlActivityScreenRamLock = null;
    target.mBattery_view = null;
    target.mTvBatteryLock = null;
    target.mFlActivityScreenElecLock = null;
    target.mCrpvStorageLock = null;
    target.mFlActivityScreenStorLock = null;
    target.mAdViewLock = null;
    target.mLlActivityScreenLock = null;
    target.mSildingFinishLayoutLock = null;
  }
}
