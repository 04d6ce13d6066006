/*
 * Copies three views from the bound layout into the activity's fields, and unbind clears them
 * again. Bind must follow setContentView or the lookups fail.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.security.antivrus.total.virus.cleaner.boost.R;

public class NoScanDialogActivity$$ViewBinder<T extends NoScanDialogActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each findRequiredView call throws when its id is absent, naming the field in the
        // message, so a layout missing any of these ids fails at bind time.
        view = finder.findRequiredView(source, R.id.tv_ok, "field 'mTvOk'");
        target.mTvOk = finder.castView(view, R.id.tv_ok, "field 'mTvOk'");
        view = finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.iv_close, "field 'mIvClose'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
        target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    }

    @Override
    public void unbind(T target) {
        target.mTvOk = null;
        target.mIvClose = null;
        target.mTvMessage = null;
    }
}
