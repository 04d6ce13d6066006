/*
 * A screen with one seek bar and a label that follows it. It starts from the system screen
 * brightness scaled to a percentage, and OK returns the current progress and closes the screen.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;

/**
 * Picks the custom mode's brightness, 0 to 100 %, starting at the system's. OK answers with the
 * extra "Brightness" and the percentage as the result's flags, which is how the mode reads it.
 */
public class BT_Brightness_Progress extends UnLockActivity {

    private SeekBar seekBar;
    private TextView valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_brightness_progress);
        seekBar = (SeekBar) findViewById(R.id.sb_brightness);
        valueText = (TextView) findViewById(R.id.tv_brightness_value);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Keeps the label in step with the bar, whether the user or code moved it.
                valueText.setText(progress + " %");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // System brightness runs 0 to 255, with 64 used when unset, and integer division scales it
        // to a percentage: 255 gives 100, 128 gives 50, 64 gives 25.
        seekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 64) * 100 / 255);
        // Set here as well, because setProgress fires no change when the value stays the same (for
        // example 0), and the label would then stay empty.
        valueText.setText(seekBar.getProgress() + " %");

        findViewById(R.id.bt_brightness_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                // The extra's value equals its key; it only marks which picker answered.
                result.putExtra("Brightness", "Brightness");
                // The percentage travels in the intent's flags, not in an extra.
                result.setFlags(seekBar.getProgress());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
