/*
 * Lets the user build a custom battery mode (Wi‑Fi, Bluetooth, mobile data, airplane mode,
 * brightness and screen timeout) and apply it to the device. onCreate restores the last saved
 * ModeSettings from the JSON string under "adMode_data", fills the checkboxes and labels, and
 * wires listeners. The listeners copy each choice into the shared modeSettings object, and the two
 * pickers report back through onActivityResult. The OK handler pushes every setting to the system,
 * marks the mode applied, saves it back as JSON and returns flags 1 to the caller. Cancel returns
 * flags 0 and saves nothing.
 */
package com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.base.UnLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.ModeSettings;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.data.BatteryConfig;

/**
 * Each toggle is held twice, once in a boolean field and once in modeSettings. The OK handler
 * reads only modeSettings, except for the standby timeout, which it takes from the standbyIndex
 * field.
 */
public class BT_Advance_Customized_Mode extends UnLockActivity {

	private CheckBox wifiCheck, bluetoothCheck, mobileDataCheck, flightModeCheck;
	private boolean wifiOn, bluetoothOn, mobileDataOn, flightModeOn;
	private WifiManager wifiManager;
	private BluetoothAdapter bluetoothAdapter;
	private ConnectivityManager connectivityManager;
	private LinearLayout mobileDataLayout, flightModeLayout, brightnessLayout, standbyLayout;
	/**
	 * brightnessLevel starts at 25 and standbyIndex at 0; these are the defaults when nothing has
	 * been saved yet.
	 */
	private int deviceSizeFlag, standbyIndex = 0, brightnessLevel = 25, screenOffTimeout, currentTimeout, savedBrightness;
	private AudioManager audioManager;
	private Window window;
	private WindowManager.LayoutParams windowParams;
	private TextView brightnessValue, standbyValue, wifiLabel, bluetoothLabel, mobileDataLabel, flightModeLabel,
			networkLabel, screenControlLabel, brightnessLabel, muteLabel, vibrateLabel, spareLabel, standbyLabel;
	private TextView okButton;
	private TextView cancelButton;
	private Intent intent;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String modeJson;
	private ModeSettings modeSettings;
	private ImageView standbyArrow, brightnessArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_advance_setting_mode);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.battery_advanced_customized_mode);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The launching intent is kept so the same object can be sent back as the result, with its
		// flags overwritten to 1 or 0.
		intent = getIntent();
		prefs = PreferenceManager.getDefaultSharedPreferences(BT_Advance_Customized_Mode.this);
		prefsEditor = prefs.edit();
		// deviceSizeFlag defaults to 0 when unset, so the mobile data step in the OK handler runs
		// unless a value of 3 or more was stored.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		modeJson = prefs.getString("adMode_data", "");
		Gson gson = new Gson();
		modeSettings = new ModeSettings();
		okButton = (TextView) findViewById(R.id.btnadvancemodeok);
		cancelButton = (TextView) findViewById(R.id.btnadvancemodecancel);
		standbyLayout = (LinearLayout) findViewById(R.id.llstandbytime);
		brightnessLayout = (LinearLayout) findViewById(R.id.llbrighnesssetting);
		mobileDataLayout = (LinearLayout) findViewById(R.id.llMobile_data);
		flightModeLayout = (LinearLayout) findViewById(R.id.llFlight_Mode);
		brightnessValue = (TextView) findViewById(R.id.txtbrighness);
		standbyValue = (TextView) findViewById(R.id.txtstandby);
		wifiCheck = (CheckBox) findViewById(R.id.imgbtnadvance_wifi);
		bluetoothCheck = (CheckBox) findViewById(R.id.imgbtnadvance_bluetooth);
		mobileDataCheck = (CheckBox) findViewById(R.id.imgbtnadvance_Mobile_data);
		flightModeCheck = (CheckBox) findViewById(R.id.imgbtnadvance_Flight_Mode);
		networkLabel = (TextView) findViewById(R.id.lblnetwrksetting);
		screenControlLabel = (TextView) findViewById(R.id.lblscreen_controlsetting);
		mobileDataLabel = (TextView) findViewById(R.id.lblMobile_data);
		flightModeLabel = (TextView) findViewById(R.id.lblFlight_Mode);
		wifiLabel = (TextView) findViewById(R.id.lblwifi);
		bluetoothLabel = (TextView) findViewById(R.id.lblBluetooth);
		brightnessLabel = (TextView) findViewById(R.id.lblbrighness);
		brightnessValue = (TextView) findViewById(R.id.txtbrighness);
		brightnessArrow = (ImageView) findViewById(R.id.imgbrighnessarrow);
		standbyLabel = (TextView) findViewById(R.id.lblStandbytime);
		standbyValue = (TextView) findViewById(R.id.txtstandby);
		standbyArrow = (ImageView) findViewById(R.id.imgStandbytimearrow);
		muteLabel = (TextView) findViewById(R.id.lblmute);
		vibrateLabel = (TextView) findViewById(R.id.lblvibrate);
		// A large screen hides the mobile data row, and also the flight mode row on API 17 and
		// later. Anything bigger does the same and enlarges the label text. Smaller screens only
		// shrink both arrow icons to 30 by 30 pixels.
		if (BatteryConfig.screenSizeType == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			mobileDataLayout.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
		} else if (BatteryConfig.screenSizeType > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			mobileDataLayout.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightModeLayout.setVisibility(View.GONE);
			}
			networkLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
			screenControlLabel.setTextSize(getResources().getDimension(R.dimen.textextralargesize));
			wifiLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			bluetoothLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			brightnessLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			brightnessValue.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			mobileDataLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			flightModeLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			standbyLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			standbyValue.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			muteLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
			vibrateLabel.setTextSize(getResources().getDimension(R.dimen.textlargesize));
		} else {
			brightnessArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
			standbyArrow.setLayoutParams(new LinearLayout.LayoutParams(30, 30));
		}

		// An empty string means no mode was ever saved. The fresh ModeSettings then gets only the
		// default brightness of 25, and the toggles stay false with standby index 0. Otherwise,
		// Gson rebuilds the whole object, replacing the fresh one, and copies its values into the
		// fields.
		if (modeJson.equalsIgnoreCase("")) {
			modeSettings.setBrightness(brightnessLevel);
		} else {
			modeSettings = gson.fromJson(modeJson, ModeSettings.class);
			wifiOn = modeSettings.isWifiOn();
			bluetoothOn = modeSettings.isBluetoothOn();
			mobileDataOn = modeSettings.isMobileDataOn();
			flightModeOn = modeSettings.isFlightModeOn();
			brightnessLevel = modeSettings.getBrightness();
			standbyIndex = modeSettings.getStandbyIndex();
			Log.e("standbyindex", new StringBuilder(String.valueOf(standbyIndex)).toString());
			Log.e("brighness", new StringBuilder(String.valueOf(brightnessLevel)).toString());
		}

		// Shows the percentage with a trailing " %", for example "25 %" on first use.
		brightnessValue.setText(brightnessLevel + " %");
		// standbyIndex indexes straight into standbyTimeLabels, so a saved index must stay within
		// that array.
		standbyValue.setText(BatteryConfig.standbyTimeLabels[standbyIndex]);
		// The window and its attributes are cached here so the OK handler can set the brightness
		// of this window as well as the system value.
		window = getWindow();
		windowParams = window.getAttributes();

		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The saved states are applied before any listener is attached, so restoring them does not
		// run the listeners or write to modeSettings again.
		wifiCheck.setChecked(wifiOn);
		bluetoothCheck.setChecked(bluetoothOn);
		mobileDataCheck.setChecked(mobileDataOn);
		flightModeCheck.setChecked(flightModeOn);

		// Each checkbox listener records the new state in both its field and modeSettings. Nothing
		// reaches the device until OK is pressed.
		flightModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				flightModeOn = isChecked;
				modeSettings.setFlightModeOn(isChecked);
			}
		});

		mobileDataCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				mobileDataOn = isChecked;
				modeSettings.setMobileDataOn(isChecked);
			}
		});

		bluetoothCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				bluetoothOn = isChecked;
				modeSettings.setBluetoothOn(isChecked);
			}
		});

		wifiCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				wifiOn = isChecked;
				modeSettings.setWifiOn(isChecked);
			}
		});

		// Both pickers use request code 0. The string extra added here is what onActivityResult
		// looks for to tell the two results apart.
		brightnessLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BT_Advance_Customized_Mode.this, BT_Brightness_Progress.class);
				intent.putExtra("Brightness", "Brightness");
				startActivityForResult(intent, 0);
			}
		});

		standbyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BT_Advance_Customized_Mode.this, BT_Stand_By_Time.class);
				intent.putExtra("Stand_by_time", "Stand_by_time");
				startActivityForResult(intent, 0);
			}
		});

		// Applies the settings in a fixed order: mobile data, airplane mode, Wi‑Fi, Bluetooth,
		// brightness, screen timeout. Then it saves and closes. An exception in one step is caught
		// within that step where there is a try block, so the later steps still run.
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				boolean airplaneOn;
				// Unchecked turns mobile data off, checked turns it on.
				if (!modeSettings.isMobileDataOn()) {
					// Mobile data is changed only when deviceSizeFlag is below 3, and only when
					// its current state differs from the wanted one. Any failure is logged and
					// skipped.
					if (deviceSizeFlag < 3) {
						try {
							if (BatteryConfig.isMobileDataEnabled(BT_Advance_Customized_Mode.this)) {
								BatteryConfig.setMobileDataEnabled(false, BT_Advance_Customized_Mode.this);
							}
						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
					}

				} else {
					if (deviceSizeFlag < 3) {
						try {
							if (!BatteryConfig.isMobileDataEnabled(BT_Advance_Customized_Mode.this)) {
								BatteryConfig.setMobileDataEnabled(true, BT_Advance_Customized_Mode.this);
							}
						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
					}

				}
				// Whichever deviceSizeFlag branch runs, airplane mode is touched only below API 17
				// (JELLY_BEAN_MR1); on later versions this whole block does nothing. Here it is
				// turned on only if AIRPLANE_MODE_ON currently reads 0.
				if (modeSettings.isFlightModeOn()) {

					if (deviceSizeFlag < 3) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {
								airplaneOn = Settings.System.getInt(BT_Advance_Customized_Mode.this.getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;
								// Inside this branch airplaneOn is false, so the ternary writes 1,
								// and the broadcast carries "state" true so listeners learn the
								// mode is now on.
								if (!airplaneOn) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
										Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
												airplaneOn ? 0 : 1);
										Log.e("flightmode_enable", new StringBuilder(String.valueOf(airplaneOn)).toString());
										Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
										intent.putExtra("state", !airplaneOn);
										BT_Advance_Customized_Mode.this.sendBroadcast(intent);
									}
								}
							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {
								airplaneOn = Settings.System.getInt(BT_Advance_Customized_Mode.this.getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;
								if (!airplaneOn) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
										Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
												airplaneOn ? 0 : 1);
										Log.e("flightmode_enable", new StringBuilder(String.valueOf(airplaneOn)).toString());
										Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
										intent.putExtra("state", !airplaneOn);
										BT_Advance_Customized_Mode.this.sendBroadcast(intent);
									}
								}
							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					}

				} else {
					if (deviceSizeFlag < 3) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {
								airplaneOn = Settings.System.getInt(BT_Advance_Customized_Mode.this.getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;
								if (airplaneOn) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
										Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
												airplaneOn ? 0 : 1);
										Log.e("flightmode_enable", new StringBuilder(String.valueOf(airplaneOn)).toString());
										Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
										intent.putExtra("state", !airplaneOn);
										BT_Advance_Customized_Mode.this.sendBroadcast(intent);
									}
								}

							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}
					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							try {
								airplaneOn = Settings.System.getInt(BT_Advance_Customized_Mode.this.getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;
								if (airplaneOn) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
										Settings.System.putInt(BT_Advance_Customized_Mode.this.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
												airplaneOn ? 0 : 1);
										Log.e("flightmode_enable", new StringBuilder(String.valueOf(airplaneOn)).toString());
										Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
										intent.putExtra("state", !airplaneOn);
										BT_Advance_Customized_Mode.this.sendBroadcast(intent);
									}
								}
							} catch (Exception e) {
								Log.e("flightmode_enable", e.toString());
							}
						}

					}
				}
				// Wi‑Fi is set on every apply, whether or not it already matches.
				if (modeSettings.isWifiOn()) {
					wifiManager.setWifiEnabled(true);
				} else {
					wifiManager.setWifiEnabled(false);
				}

				// A null adapter means the device has no Bluetooth, so a toast is shown instead.
				// Exceptions from enable or disable are swallowed so the remaining steps still
				// run.
				try {
					if (bluetoothAdapter == null) {
						Toast.makeText(BT_Advance_Customized_Mode.this,
								getResources().getString(R.string.battery_device_does_not_support_bluetooth), Toast.LENGTH_SHORT).show();
					} else {
						if (modeSettings.isBluetoothOn()) {
							bluetoothAdapter.enable();
						} else {
							bluetoothAdapter.disable();
						}
					}
				} catch (Exception e) {

				}

				// The current system brightness is read first. If that setting is missing, getInt
				// throws before any write, so neither the window nor the system brightness
				// changes, savedBrightness becomes 0 and a toast is shown.
				try {
					savedBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					int curBrightnessValue = modeSettings.getBrightness();
					// The window attribute takes a fraction from 0 to 1, so 60 % becomes 0.6f.
					windowParams.screenBrightness = curBrightnessValue / 100.0f;
					window.setAttributes(windowParams);
					// scale the percentage to the 0-255 system backlight range
					int curSysBacklightValue = curBrightnessValue * 255 / 100;
					Log.e("SysBackLightValue", new StringBuilder(String.valueOf(curSysBacklightValue)).toString());
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, curSysBacklightValue);
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("FoundException", e.toString());
					savedBrightness = 0;
					Toast.makeText(BT_Advance_Customized_Mode.this,
							getResources().getString(R.string.battery_setting_not_found), Toast.LENGTH_SHORT).show();
				}
				// the first five standby entries are in seconds, the rest in minutes
				if (standbyIndex < 5) {
					// Example: a table value of 30 at index 2 gives 30000 ms. A value of 2 at
					// index 5 takes the other branch and gives 2 * 1000 * 60 = 120000 ms.
					screenOffTimeout = BatteryConfig.standbyTimeValues[standbyIndex] * 1000;
				} else {
					screenOffTimeout = BatteryConfig.standbyTimeValues[standbyIndex] * 1000 * 60;
				}
				// The timeout is read before and after the write only for logging. If the setting
				// is missing, the first read throws and the new timeout is not written.
				try {
					currentTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", new StringBuilder(String.valueOf(screenOffTimeout)).toString());
					Log.e("screenTimeoutMillis", new StringBuilder(String.valueOf(currentTimeout)).toString());
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, screenOffTimeout);
					currentTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", new StringBuilder(String.valueOf(currentTimeout)).toString());
				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("Exception ", e.toString());
				}

				// The mode is marked applied before serializing, so the saved JSON records it.
				// commit writes synchronously, before the activity finishes.
				modeSettings.setApplied(true);
				BatteryConfig.modeActive = false;

				try {
					String json = new Gson().toJson(modeSettings);
					prefsEditor.putString("adMode_data", json);
					prefsEditor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Flags 1 signals that the mode was applied. Cancel sends the same intent with
				// flags 0, and both use RESULT_OK, so the caller has to look at the flags.
				intent.setFlags(1);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing is written to preferences on cancel, so changes made to modeSettings on
				// this screen are dropped.
				intent.setFlags(0);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen value comes back in the result intent's flags: a standby index or a
		// brightness percentage, told apart by the extra that comes with it.
		if (resultCode == RESULT_OK) {
			String standbyExtra = data.getStringExtra("Stand_by_time");
			if (standbyExtra != null) {
				int flagdata = data.getFlags();
				Log.e("Mode", new StringBuilder(String.valueOf(standbyExtra)).toString());
				// The returned flags value is used directly as an index into standbyTimeLabels. It
				// also replaces standbyIndex, which the OK handler reads to compute the timeout.
				standbyValue.setText(BatteryConfig.standbyTimeLabels[flagdata]);
				standbyIndex = flagdata;
				Log.e("flagdata", new StringBuilder(String.valueOf(flagdata)).toString());
				modeSettings.setStandbyIndex(flagdata);
			}
			String brightnessExtra = data.getStringExtra("Brightness");

			if (brightnessExtra != null) {
				int flagdata = data.getFlags();
				Log.e("Mode", new StringBuilder(String.valueOf(brightnessExtra)).toString());
				// The returned flags value is the percentage itself. It goes only into
				// modeSettings, not into brightnessLevel, which is fine because the OK handler
				// reads the brightness from modeSettings.
				brightnessValue.setText(flagdata + " %");
				Log.e("flagdata", new StringBuilder(String.valueOf(flagdata)).toString());
				modeSettings.setBrightness(flagdata);
			}
		}
	}

	/**
	 * Asks for garbage collection, then, after the superclass teardown, walks the root layout to
	 * detach drawables and empty view groups. Any exception during that walk is only logged.
	 */
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		try {
			View view = findViewById(R.id.llbat_advaance_setting);
			releaseViews(view);
		} catch (Exception e) {
			Log.e("onDestroy", e.toString());
		}
	}

	/**
	 * Works depth first: it clears the background callback, recurses into every child, and only
	 * then removes the children. Doing it in this order means each child is released before it is
	 * detached. The child count is read once, before the loop, because removeAllViews runs only
	 * after the loop ends.
	 */
	private void releaseViews(View view) {
		Drawable background = view.getBackground();
		if (background != null) {
			background.setCallback(null);
		}
		if (view instanceof ViewGroup) {
			int childCount = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < childCount; i++) {
				releaseViews(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
