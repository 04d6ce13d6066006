/*
 * A dialog-sized screen that switches the resident notification on or off. On creation it shrinks
 * its window, labels its one button from the notice count stored in NoticeSettings, and wires the
 * click. A click writes the count and the enabled flag together, logs the choice, starts
 * DisplayNoticeService and closes the screen.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.service.DisplayNoticeService;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.util.EventTracker;

public class ControlResidentNotificationActivity extends AppCompatActivity implements View.OnClickListener{
    private Button notificationButton;
    /**
     * Starts at 0 in every new instance, and the screen finishes after one click, so the off
     * branch stores 1 and the on branch stores 0.
     */
    private int clickCount = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_resident_notification);
        adjustWindowSize();

        initButton();
        bindClickListener();
    }
    /**
     * Sizes the window from the default display, and the casts truncate. For example, a 1080 x
     * 1920 screen gives a height of (int)(1920 * 0.57) = 1094 and a width of (int)(1080 * 0.8) =
     * 864.
     */
    public void adjustWindowSize(){
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = (int)(display.getHeight() * 0.57);
        lp.width = (int)(display.getWidth() * 0.8);
        getWindow().setAttributes(lp);
    }
    @Override
    public void onAttachedToWindow(){
    }
    private void initButton(){
        notificationButton=(Button) findViewById(R.id.bt_control_noti_activity);
        // A count of 0 is also the default when nothing is stored, so a fresh install shows the
        // turn_off label.
        if (NoticeSettings.getNoticeCount(this)==0){
            notificationButton.setText( getResources().getString(R.string.turn_off));
        }
        else{
            notificationButton.setText(getResources().getString(R.string.turn_on));
        }
    }
    private void bindClickListener(){
        notificationButton.setOnClickListener(this);
    }
    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.bt_control_noti_activity:
                // Reads the stored count again rather than the button text, so the branch follows
                // the saved state.
                if(NoticeSettings.getNoticeCount(this)==0){
                    EventTracker.getInstance(ControlResidentNotificationActivity.this)
                            .logEvent("控制常驻通知栏", "关闭");
                    clickCount++;
                    // The count and the flag are written as a pair: off stores count 1 with
                    // enabled false, and on stores count 0 with enabled true.
                    NoticeSettings.setNoticeCount(ControlResidentNotificationActivity.this,clickCount);
                    NoticeSettings.setNoticeEnabled(ControlResidentNotificationActivity.this,false);
                    Intent intent=new Intent(ControlResidentNotificationActivity.this, DisplayNoticeService.class);
                    startService(intent);
                }
                else{
                    EventTracker.getInstance(AntiVirusApplication.app)
                            .logEvent("控制常驻通知栏", "打开");
                    clickCount=0;
                    NoticeSettings.setNoticeCount(ControlResidentNotificationActivity.this,clickCount);
                    NoticeSettings.setNoticeEnabled(ControlResidentNotificationActivity.this,true);
                    Intent intent=new Intent(ControlResidentNotificationActivity.this, DisplayNoticeService.class);
                    startService(intent);
                }
                // Finishing after either branch means clickCount never passes 1 within one
                // instance.
                finish();
                break;

        }
    }
    @Override
    protected  void onDestroy(){
        super.onDestroy();
    }
}
