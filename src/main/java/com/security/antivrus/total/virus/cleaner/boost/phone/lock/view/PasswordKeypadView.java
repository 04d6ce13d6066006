/*
 * Builds a four-digit PIN keypad from an inflated layout: the ImageView children of the password
 * row become progress indicators, and the first ten TextView children of the keypad become digit
 * keys. Each key press selects the next indicator and stores the pressed key in its tag. The
 * fourth press rebuilds the entry from those tags and hands it to the validation listener. The
 * delete key and clearPassword move the same passwordIndex back, and the LockSettingsView methods
 * connect the keypad to the lock screen's listener, reset and random-layout calls.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview.LockSettingsView;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.listener.PasswordValidationListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * {@link PasswordKeypadView} creates a custom keypad which receives a
 * password input and passes it on for validation
 */
public class PasswordKeypadView extends LinearLayout implements
		View.OnClickListener, LockSettingsView {
	private PasswordValidationListener validatePasswordListener;
	/**
	 * Indicators in the order they appear in the password row; each selected one holds in its tag
	 * the key that filled it.
	 */
	private ArrayList<ImageView> passwordIndicators;
	/**
	 * At most ten digit keys, in layout order; position i shows (i + 1) % 10.
	 */
	private ArrayList<TextView> numberKeys;
	private FirstDigitListener numberListener;
	private boolean keypadEnabled;
	private int highlightColor;
	/**
	 * Index of the last filled indicator: -1 when empty, 3 after the fourth digit; onClick, the
	 * delete key and clearPassword all move it.
	 */
	private int passwordIndex;
	private boolean tactileFeedbackEnabled;
	private LinearLayout backLayout;
	public PasswordKeypadView(Context context) {
		super(context);
		initView(null, 0);
	}

	public PasswordKeypadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(attrs, 0);
	}

	public PasswordKeypadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(attrs, defStyle);
	}

	private void initView(AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching with the third argument true puts the layout under this view, so the
		// findViewById calls below search its children.
		inflater.inflate(R.layout.password_keypad_layout, this, true);
		backLayout =  (LinearLayout) findViewById(R.id.ll_back);
		ImageView indicator;
		ViewGroup passwordListContainer = (ViewGroup) findViewById(R.id.password_list);
		int passwordListSize = passwordListContainer.getChildCount();
		passwordIndicators = new ArrayList<ImageView>();
		for (int i = 0; i < passwordListSize; i++) {
			View view = passwordListContainer.getChildAt(i);
			if (view instanceof ImageView) {
				indicator = (ImageView) view;
				passwordIndicators.add(indicator);
			}
		}
		ViewGroup keypad = (ViewGroup) findViewById(R.id.touch_keypad);
		int keypadSize = keypad.getChildCount();
		numberKeys = new ArrayList<TextView>(10);
		for (int i = 0; i < keypadSize; i++) {
			View view = keypad.getChildAt(i);
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				numberKeys.add(textView);
				// Stops at ten text children, so any later TextViews in the keypad container are
				// never wired as digits.
				if (numberKeys.size() >= 10) {
					break;
				}
			}
		}
 		keypadEnabled = true;
		int numbers = numberKeys.size();
		for (int i = 0; i < numbers; i++) {
			// For i = 0 this gives "1", for i = 8 "9" and for i = 9 "0", so the keys read 1 to 9,
			// then 0.
			String numberText = String.valueOf((i + 1) % 10);
			TextView keypadNumber = numberKeys.get(i);
			keypadNumber.setText(numberText);
			keypadNumber.setOnClickListener(this);
		}
		View deleteKey = keypad.findViewById(R.id.touch_key_delete);
		deleteKey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the most recent digit and steps the index back by one; with index 3 it
				// deselects the fourth indicator and leaves 2. On an empty entry only the feedback
				// runs.
				if (passwordIndex >-1) {
					ImageView indicator = passwordIndicators
							.get(passwordIndex--);
					indicator.setSelected(false);
					indicator.setTag(null);
				}
				// These flags make the vibration happen even when haptics are off in the view or
				// system settings, so tactileFeedbackEnabled is the only switch.
				if (tactileFeedbackEnabled) {
					PasswordKeypadView.this.performHapticFeedback(
							HapticFeedbackConstants.VIRTUAL_KEY,
							HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
									| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				}
			}
		});
		
		// Starts with no digits entered; the first press pre-increments this to 0.
		passwordIndex = -1;
	}
	
	public void setBackLayoutColor(@ColorInt int color){
		backLayout.setBackgroundColor(color);
	}

	public void setTextColor(@ColorInt int color){
		for (int i = 0;i<numberKeys.size();i++){
			TextView keypadNumber = numberKeys.get(i);
			keypadNumber.setTextColor(color);
		}
	}

	/**
	 * Besides tinting the delete key, this swaps every indicator to another drawable, so it
	 * changes the indicator look as well.
	 */
	public void setDeleteImageViewColor(@ColorInt int color){
		ViewGroup keypad = (ViewGroup) findViewById(R.id.touch_keypad);
		View deleteKey = keypad.findViewById(R.id.touch_key_delete);
		if (deleteKey!=null){
			ImageView imageView = (ImageView) deleteKey;
			imageView.setColorFilter(color);
		}
		if (passwordIndicators!=null){
			for (ImageView image: passwordIndicators){
				image.setImageResource(R.drawable.number_password_indicator2);
			}
		}
	}

	public void setOnValidatePasswordListener(
			PasswordValidationListener listener) {
		this.validatePasswordListener = listener;
	}

	/**
	 * The lock screen's form: the fourth digit hands the entry to onValidatePassword.
	 */
	@Override
	public void setOnValidatePasswordListener(final PasswordValidateListener listener) {
		// Wraps the lock-screen listener in the keypad's own listener type, which onClick calls;
		// this replaces any listener set through the other overload.
		setOnValidatePasswordListener(new PasswordValidationListener() {
			@Override
			public void onPasswordEntered(String pswd) {
				listener.onValidatePassword(pswd);
			}
		});
	}

	/**
	 * A wrong entry: the digits are cleared for the next try.
	 */
	@Override
	public void resetPassword() {
		clearPassword();
	}

	@Override
	public void clearInput() {
		clearPassword();
	}

	/**
	 * Fed from the "random_keyboard" setting: true puts the ten digits on the keys in a random
	 * order, false back in the order 1 to 9, then 0.
	 */
	@Override
	public void setRandomKeyboard(boolean random) {
		// Rebuilds the same (i + 1) % 10 sequence as initView before any shuffle, so false
		// restores the original faces. Only the key text changes, and getPassword reads that text,
		// so entered digits follow what the keys show.
		List<Integer> digits = new ArrayList<Integer>();
		for (int i = 0; i < numberKeys.size(); i++) {
			digits.add((i + 1) % 10);
		}
		if (random) {
			Collections.shuffle(digits);
		}
		for (int i = 0; i < numberKeys.size(); i++) {
			numberKeys.get(i).setText(String.valueOf(digits.get(i)));
		}
	}

	public PasswordValidationListener getValidatePasswordListener() {
		return validatePasswordListener;
	}

	public void setKeysEnabled(boolean enabled) {
		keypadEnabled = enabled;
		for (TextView key : numberKeys) {
			key.setEnabled(enabled);
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof TextView) {
			// Once four digits are in, further presses only give feedback until the entry is
			// cleared or a digit deleted.
			if (passwordIndex < 3) {
				ImageView indicator = passwordIndicators.get(++passwordIndex);
				indicator.setSelected(true);
				// The tag keeps the pressed key rather than its digit; getPassword reads the key's
				// text when the entry is submitted.
				indicator.setTag(v);
				// The first press (index 0) notifies the first-digit listener and the fourth
				// (index 3) submits; presses 1, 5, 9, 0 submit "1590".
				if (passwordIndex == 0 && numberListener != null) {
					numberListener.onFirstDigitEntered();
				} else if (passwordIndex == 3) {
					validatePasswordListener
							.onPasswordEntered(getPassword());
				}
			}
			if (tactileFeedbackEnabled) {
				performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
						HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING
								| HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
			}
		}
	}

	private String getPassword() {
		StringBuilder buffer = new StringBuilder();
		// Concatenates the text of each indicator's tagged key in indicator order.
		for (ImageView indicator : passwordIndicators) {
			buffer.append(((TextView) indicator.getTag()).getText());
		}
		return buffer.toString();
	}

	public void setHighlightColor(int color) {
		this.highlightColor = color;
	}

	/**
	 * Deselects all indicators and drops their key tags, so the next press starts again at index
	 * 0.
	 */
	public void clearPassword() {
		for (ImageView indicator : passwordIndicators) {
			indicator.setSelected(false);
			indicator.setTag(null);
		}
		passwordIndex = -1;
	}

	@Override
	public void setTactileFeedbackEnabled(boolean enabled) {
		this.tactileFeedbackEnabled = enabled;
	}
	/**
	 * sets listener to listen on first digit of password
	 */
	public void setOnNumberListener(FirstDigitListener listener) {
		this.numberListener = listener;
	}
	
	/**
	 * Listener notifying view about the first digit in password has been
	 * entered on the {@link PasswordKeypadView}
	 */
	public interface FirstDigitListener {
		public void onFirstDigitEntered();
	}
}
