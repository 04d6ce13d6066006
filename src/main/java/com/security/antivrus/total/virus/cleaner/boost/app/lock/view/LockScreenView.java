/*
 * Shows a full-screen lock overlay whose container holds either a pattern grid or a numeric
 * keypad. The stored "default_keypad_type" preference picks which one (1 for pattern, 0 for
 * number), and a stored JSON theme can restyle it. Entered input comes back through
 * onValidatePassword and is checked against the matching stored password. A match plays an unlock
 * animation, sends a local broadcast naming the locked package, and records which keypad type was
 * used. A home-key receiver is registered while the view is attached or visible. A local settings
 * receiver applies visibility, vibration, random-layout and theme changes live. Each time the view
 * goes GONE, the keypad is rebuilt from preferences.
 */
package com.security.antivrus.total.virus.cleaner.boost.app.lock.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.activity.ResetPasswordActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.listener.PasswordValidateListener;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockStateHelper;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.SystemInfoHelper;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.AppLockController;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.ThemeDrawableLoader;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.entity.NumberEntity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.entity.PatternEntity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview.LockControl;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview.LockSettingsView;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.lockview.StealthLockView;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.service.DetectorService;
import com.security.antivrus.total.virus.cleaner.boost.common.AntiVirusApplication;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.PasswordKeypadView;
import com.security.antivrus.total.virus.cleaner.boost.view.ThemeLockPatternView;
import com.security.antivrus.total.virus.cleaner.boost.view.ThemePasswordKeypadView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PasswordValidateListener so that each keypad built in applyKeypad can report finished
 * input back to onValidatePassword.
 */
public class LockScreenView extends RelativeLayout implements PasswordValidateListener {

    /**
     * Set through setLockedPackage and sent as an extra in the unlock broadcast so listeners know
     * which package passed.
     */
    private String packageName;
    private String label;
    /**
     * Static, so it is shared by every instance; onValidatePassword sets it to true on a correct
     * password and nothing in this class sets it back to false.
     */
    public static boolean unlocked = false;
    /**
     * The view applyKeypad last placed in the container; ThemeReceiver checks its runtime type to
     * decide which setting calls apply to it.
     */
    private View keypadView;
    private LinearLayout menuLayout;
    /**
     * A 500 ms fade from opaque to transparent whose end listener restores alpha and hides the
     * view; initView builds it and playHideAnimation runs it.
     */
    AnimationSet fadeAnimation = null;
    LayoutAnimationController layoutAnimation = null;
    /**
     * Stays null while no home-key receiver is registered; the null checks in register and
     * unregister make repeated calls harmless.
     */
    private HomeWatcherReceiver homeReceiver = null;
    private ThemeReceiver themeReceiver;



    public LockScreenView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the layout and builds the keypad first, so later findViewById calls for the menu,
     * container and background find their views. It then wires the overflow menu and prepares the
     * hide animation.
     */
    private void initView() {
        final Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lock_screen_layout, this);
        final LinearLayout container = (LinearLayout) findViewById(R.id.container);
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference defaults to 1, so a fresh install starts with the pattern view.
        final int keypadType = defaultSharedPreferences.getInt("default_keypad_type", 1);
        // Reads only the theme for the chosen type; a null theme makes applyKeypad build the
        // default look.
        String theme = keypadType == 0 ? defaultSharedPreferences.getString("num_theme", null) : defaultSharedPreferences.getString("pattern_theme", null);
        applyKeypad(context, container, theme, keypadType);
        menuLayout = (LinearLayout)findViewById(R.id.menu);
        menuLayout.setVisibility(GONE);
        String securityEmail = defaultSharedPreferences.getString("security_email",null);
        String pass = LockSettings.getInstance(context).getPatternPassword();
        String num = LockSettings.getInstance(context).getNumberPassword();
        // The more button is hidden only when no security email is stored and at least one of the
        // two passwords is empty. For example, with no email but both passwords set, the button
        // stays visible so the keypad can be switched.
        if((TextUtils.isEmpty(securityEmail))&&(TextUtils.isEmpty(num)||TextUtils.isEmpty(pass))){
            findViewById(R.id.more).setVisibility(GONE);
            System.out.println("不显示----------------");
        }else{
            System.out.println("显示----------------");
            findViewById(R.id.more).setVisibility(VISIBLE);
        }
        // The menu contents are decided again on every tap, so password or email changes made
        // since the view was built are reflected.
        findViewById(R.id.more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
                String answer = defaultSharedPreferences.getString("security_answer", null);
                String email = defaultSharedPreferences.getString("security_email", null);
                String pass = LockSettings.getInstance(context).getPatternPassword();
                String num = LockSettings.getInstance(context).getNumberPassword();
                // isShown decides the direction: an open menu shrinks to zero scale, a closed one
                // grows from zero, each over 200 ms.
                if (menuLayout.isShown()) {
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(menuLayout, scaleY, scaleX);
                    scaleAnimator.setDuration(200);
                    // Visibility is set to GONE only when the shrink ends; hiding at the start
                    // would cut the animation off.
                    scaleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            menuLayout.setVisibility(GONE);
                        }
                    });
                    scaleAnimator.start();
                } else {
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f);
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(menuLayout, scaleY, scaleX);
                    scaleAnimator.setDuration(200);
                    // Visibility is set to VISIBLE when the grow starts; otherwise the scaling
                    // would run on a hidden view.
                    scaleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            super.onAnimationStart(animator);
                            menuLayout.setVisibility(VISIBLE);
                        }
                    });
                    scaleAnimator.start();
                }
                // Forget password is offered when either a security answer or a security email is
                // stored.
                if ((answer == null || answer.isEmpty()) && (email == null || email.isEmpty())) {
                    findViewById(R.id.forget_password).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.forget_password).setVisibility(View.VISIBLE);
                }
                // Switching keypads needs both passwords, because the other keypad would have no
                // stored password to compare against.
                if ((num == null || num.isEmpty()) || (pass == null || pass.isEmpty())) {
                    findViewById(R.id.change_keypad).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.change_keypad).setVisibility(View.VISIBLE);
                }
                // The label names the keypad that a tap would switch to: numeric while the pattern
                // is showing, gesture otherwise.
                if (((LinearLayout) findViewById(R.id.container)).getChildAt(0) instanceof StealthLockView) {
                    ((TextView) findViewById(R.id.change_keypad)).setText(R.string.applock_numeric_keypad);
                } else {
                    ((TextView) findViewById(R.id.change_keypad)).setText(R.string.applock_gesture_keypad);
                }
                // Starts the reset screen and hides this overlay so the reset screen is not
                // covered. NEW_TASK lets the start work even when the view's context is not an
                // Activity.
                findViewById(R.id.forget_password).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ResetPasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        findViewById(R.id.menu).setVisibility(GONE);
                        setVisibility(GONE);
                    }
                });
                findViewById(R.id.change_keypad).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout container = (LinearLayout) findViewById(R.id.container);
                        // Reads the stored type and builds the other one. applyKeypad also saves
                        // the new type, so the switch lasts beyond this display.
                        int currentKeypad = defaultSharedPreferences.getInt("default_keypad_type", 1);
                        if (currentKeypad == 0) {
                            String theme = defaultSharedPreferences.getString("pattern_theme", null);
                            applyKeypad(context, container, theme, 1);
                        } else {
                            String theme = defaultSharedPreferences.getString("num_theme", null);
                            applyKeypad(context, container, theme, 0);
                        }
                        findViewById(R.id.menu).setVisibility(GONE);
                    }
                });
            }
        });

        // Taps on the overlay itself close an open menu with the same shrink animation; taps while
        // the menu is closed do nothing.
        LockScreenView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.isShown()) {
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f);
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f);
                    ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(menuLayout, scaleY, scaleX);
                    scaleAnimator.setDuration(200);
                    scaleAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            menuLayout.setVisibility(GONE);
                        }
                    });
                    scaleAnimator.start();
                }
            }
        });

        // 消失动画
        fadeAnimation = new AnimationSet(true);
        // Alpha goes from 1 to 0, and the whole set lasts 500 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.addAnimation(alphaAnimation);
        fadeAnimation.setDuration(500);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 将透明度设为原来值
                LockScreenView.this.setAlpha(1.f);
                // Hiding ends in onVisibilityChanged, which unregisters the home receiver and
                // rebuilds the keypad.
                LockScreenView.this.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Wrapping the set in a LayoutAnimationController applies it to this layout's children
        // when startLayoutAnimation runs.
        layoutAnimation = new LayoutAnimationController(fadeAnimation);

    }

    /**
     * Empties the container, then builds the themed view when a theme string exists, falling back
     * to the default view when the theme cannot be applied. It saves the type, applies listener
     * and feedback settings, adds the view and refreshes the menu label. The theme cleared by
     * putString is written by the same editor's apply call that saves the type. For example, a
     * pattern theme whose images fail to load ends with a plain LockPatternView, "pattern_theme"
     * removed and "default_keypad_type" set to 1.
     */
    private void applyKeypad(Context context, LinearLayout container, String theme, int keypadType) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        container.removeAllViews();
        if (keypadType == 1) {
            if (null != theme) {
                keypadView = createThemePatternView(container, context);
                // A false result means the theme could not be used, so the stored pattern theme is
                // dropped and later builds go straight to the default view.
                if (!applyPatternTheme((ThemeLockPatternView) keypadView, theme)) {
                    editor.putString("pattern_theme", null);
                    keypadView = null;
                    // 若主题不可用，则使用默认样式
                    keypadView = createPatternView(container, context);
                }
            } else {
                keypadView = createPatternView(container, context);
            }
            editor.putInt("default_keypad_type", 1).apply();
            // The cast requires both LockPatternView and ThemeLockPatternView to be
            // StealthLockView instances.
            applyPatternSettings(context, (StealthLockView) keypadView);
        } else {
            if (null != theme) {
                keypadView = createThemeNumberKeypad(container, context);
                if (!applyNumberTheme((ThemePasswordKeypadView) keypadView, theme)) {
                    editor.putString("num_theme", null);
                    keypadView = null;
                    keypadView = createPasswordKeypad(container, context);
                }
            } else {
                keypadView = createPasswordKeypad(container, context);
            }
            editor.putInt("default_keypad_type", 0).apply();
            // The cast likewise requires both number keypads to be LockSettingsView instances.
            applyRandomKeypadSettings(context, (LockSettingsView) keypadView);
        }

        // The view is added only after listeners and settings are applied, so it never shows
        // without its validate callback.
        container.addView(keypadView);
        updateKeypadLabel();
    }

    @NonNull
    private TextView updateKeypadLabel() {
        final TextView changeKeypad = (TextView) findViewById(R.id.change_keypad);
        if (keypadView instanceof StealthLockView) {
            changeKeypad.setText(R.string.applock_numeric_keypad);
        } else {
            changeKeypad.setText(R.string.applock_gesture_keypad);
        }
        return changeKeypad;
    }

    /**
     * Sets no background; applyNumberTheme supplies the theme background, and on failure
     * createPasswordKeypad resets it to the default.
     */
    private View createThemeNumberKeypad(LinearLayout container, Context context) {
        ThemePasswordKeypadView numberKeypad = new ThemePasswordKeypadView(context);
        container.setPadding(0, 0, 0, 0);
        return numberKeypad;
    }

    /**
     * Random layout is only switched on when the preference is true. A false preference leaves the
     * keypad's own default in place rather than forcing it off.
     */
    private LockControl applyRandomKeypadSettings(Context context, LockSettingsView keypadView) {
        keypadView.setOnValidatePasswordListener(this);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean vibrationFeedback = defaultSharedPreferences.getBoolean("vibration_feedback", false);
        keypadView.setTactileFeedbackEnabled(vibrationFeedback);
        boolean randomKeyboard = defaultSharedPreferences.getBoolean("random_keyboard", false);
        if (randomKeyboard) {
            keypadView.setRandomKeyboard(randomKeyboard);
        }
        return keypadView;
    }

    @NonNull
    private View createPatternView(LinearLayout container, Context context) {
        // The default background is set here because a theme that failed may already have replaced
        // it.
        findViewById(R.id.background).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_lock_view_background));
        LockPatternView patternView = new LockPatternView(context);
        patternView.setNormalColorResourceId(R.color.normal_color);
        patternView.setHighlightColorResourceId(R.color.normal_color);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Center a fixed 280dp wide pattern view horizontally
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280,
                metrics);
        // The remaining width is split evenly as side padding. For example, a 1080 px screen at
        // density 3 gives 840 px for 280 dp, so each side gets 120 px. On screens narrower than
        // 280 dp the padding comes out negative.
        int padding = (metrics.widthPixels - width) / 2;
        container.setPadding(padding, 0, padding, 0);
        return patternView;
    }

    /**
     * Stealth mode is the inverse of "pattern_visible", which defaults to true, so a fresh install
     * draws the pattern path.
     */
    private StealthLockView applyPatternSettings(Context context, StealthLockView patternView) {
        patternView.setOnValidatePasswordListener(this);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        patternView.setInStealthMode(!defaultSharedPreferences.getBoolean("pattern_visible", true));
        boolean vibrationFeedback = defaultSharedPreferences.getBoolean("vibration_feedback", false);
        patternView.setTactileFeedbackEnabled(vibrationFeedback);
        return patternView;
    }

    @NonNull
    private View createPasswordKeypad(LinearLayout container, Context context) {
        findViewById(R.id.background).setBackgroundDrawable(getResources().getDrawable(R.drawable.default_lock_view_background));
        PasswordKeypadView passwordKeypad = new PasswordKeypadView(context);
        // A transparent key background lets the layout background show through behind the digits.
        passwordKeypad.setBackLayoutColor(getResources().getColor(android.R.color.transparent));
        passwordKeypad.setTextColor(getResources().getColor(R.color.normal_color));
        passwordKeypad.setDeleteImageViewColor(getResources().getColor(R.color.normal_color));
        container.setPadding(0, 0, 0, 0);
        return passwordKeypad;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                Context context = getContext();
                AntiVirusApplication application = (AntiVirusApplication) getContext().getApplicationContext();
                // The application is notified before the home intent starts.
                application.onLockScreenExit();
                Intent intent = new Intent();
                // 返回到桌面
                intent.setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_HOME).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // Locking every app again after going home means the app the user backed out of
                // asks for the password next time.
                LockStateHelper.relockAll(getContext());
                if (((LinearLayout) findViewById(R.id.container)).getChildAt(0) instanceof StealthLockView) {

                }
            }
            return true;
        }
        return true;
    }

    /**
     * 播放隐藏动画
     *
     * @param screenview
     */
    public void playHideAnimation(final View screenview) {
        if (layoutAnimation != null) {
            this.setLayoutAnimation(layoutAnimation);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startLayoutAnimation();
                }
            }, 100);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LockScreenView.this.setAlpha(1.f);
                    LockScreenView.this.setVisibility(GONE);
                }
            }, 100);
        }
    }

    /**
     * ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when the home or recents key closes
     * system dialogs; its "reason" extra tells them apart in HomeWatcherReceiver.
     */
    private void registerHomeReceiver(Context context) {
        if (null == homeReceiver) {
            homeReceiver = new HomeWatcherReceiver(this);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(homeReceiver, intentFilter);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that is caught, and the field is cleared either way so a later register creates a fresh
     * receiver.
     */
    private void unregisterHomeReceiver(Context context) {
        if (null != homeReceiver) {
            try {
                context.unregisterReceiver(homeReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            homeReceiver = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerHomeReceiver(getContext());
        registerThemeReceiver();
    }



    @Override
    protected void onDetachedFromWindow() {
        // Receivers are released before super so no broadcast reaches a detached view.
        unregisterHomeReceiver(getContext());
        unregisterThemeReceiver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            registerHomeReceiver(getContext());
        } else if (visibility == View.GONE) {
            unregisterHomeReceiver(getContext());
            LinearLayout container = (LinearLayout) findViewById(R.id.container);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            int keypadType = prefs.getInt("default_keypad_type",
                    1);
            if (keypadType == 0) {
                String theme = prefs.getString("num_theme", null);
                applyKeypad(getContext(), container, theme, 0);
            } else {
                String theme = prefs.getString("pattern_theme", null);
                applyKeypad(getContext(),container, theme, 1);
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onValidatePassword(String password) {
        // Child 0 of the container is the keypad applyKeypad placed; its type decides which stored
        // password is checked.
        View view = ((LinearLayout) findViewById(R.id.container)).getChildAt(0);
        Context context = getContext();
        LockSettings lockSettings = LockSettings.getInstance(context);
        String correctPassword = null;
        if (view instanceof StealthLockView) {
            correctPassword = lockSettings.getPatternPassword();
        } else {
            correctPassword = lockSettings.getNumberPassword();
        }
        LockControl keypadView = null;
        if (view instanceof LockControl) {
            keypadView = (LockControl) view;
        }
        // String.equals on the entered input: a stored password that is null never matches.
        if (password.equals(correctPassword)) {
            unlocked = true;
            // 解锁动画
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            // Scales from 1x to 2x around the view's centre while fading out, so the keypad seems
            // to burst away over 500 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.f, 1.0f, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(500);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // 动画结束后隐藏锁屏视图
                    if (LockScreenView.this.isShown()) {
                        LockScreenView.this.setVisibility(GONE);
                    }

                    LockScreenView.this.setAlpha(1.f);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // This controller replaces the fade controller from initView for this run;
            // playHideAnimation sets the fade one again before its own run.
            this.setLayoutAnimation(new LayoutAnimationController(animationSet));
            startLayoutAnimation();
            // 发送验证通过的广播
            Intent intent = new Intent();
            // Sent through LocalBroadcastManager, so only receivers inside this app process see
            // that the package passed.
            intent.setAction("com.androapplite.applock.applicationpassedtest");
            intent.putExtra("com.androapplite.applock.extra.package.name", packageName);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            // The keypad type that unlocked is saved so the next lock shows the same kind of
            // keypad.
            if (view instanceof StealthLockView) {
                editor.putInt("default_keypad_type", 1);
            } else {
                editor.putInt("default_keypad_type", 0);
            }
            editor.apply();
            // The tag records where the lock view was opened from. The value "notification" turns
            // locking off entirely: the service keep-alive flag is cleared, the lock is disabled,
            // the detector service is stopped and locking is halted. The tag is then cleared so
            // later unlocks do not repeat this.
            String value = (String) getTag(R.id.applock_show_lock_view_from);
            if (value != null && value.equals("notification")) {
                System.out.println("停止了服务,并且显示解锁的notification--------》");
                DetectorService.keepAlive = false;
                LockSettings.getInstance(context).setLockEnabled(false);
                context.stopService(new Intent(context,DetectorService.class));
                AppLockController.stopLock(context);
                setTag(R.id.applock_show_lock_view_from,null);
            }
            // A correct entry clears the input, while a wrong one resets the keypad so the user
            // starts over.
            keypadView.clearInput();
        } else {
            keypadView.resetPassword();
        }
    }

    /**
     * Called before showing the overlay; label is stored alongside packageName.
     */
    public void setLockedPackage(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // The orientation field of the passed configuration object is overwritten with portrait
        // before super sees it.
        newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Uses the same 280 dp centring as createPatternView but leaves the background to
     * applyPatternTheme.
     */
    private ThemeLockPatternView createThemePatternView(LinearLayout container, Context context ){
        ThemeLockPatternView themePatternView = new ThemeLockPatternView(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280, metrics);
        int padding = (metrics.widthPixels - width) / 2;
        container.setPadding(padding, 0, padding, 0);
        return themePatternView;
    }

    /**
     * Parses the JSON theme into a PatternEntity and loads the background, normal-dot and
     * selected-dot images by theme id. The view is changed only when all three load. Otherwise the
     * loaded drawables have their callbacks cleared and false is returned. Malformed JSON or an
     * IllegalStateException also leads to false, which makes applyKeypad fall back to the default
     * view.
     */
    private boolean applyPatternTheme(ThemeLockPatternView themePatternView, String theme) {
        boolean result = false;
        if (null != theme) {
            try {
                Context context = getContext();
                PatternEntity patternEntity = new Gson().fromJson(theme, new TypeToken<PatternEntity>() {
                }.getType());
                Drawable bgDrawable = ThemeDrawableLoader.load(context, patternEntity.getThemeId(), patternEntity.getBgImagePath());
                Drawable normalDrawable = ThemeDrawableLoader.load(context, patternEntity.getThemeId(), patternEntity.getNumberInfo().getDefaultbgfilePath());
                Drawable selectedDrawable = ThemeDrawableLoader.load(context, patternEntity.getThemeId(), patternEntity.getNumberInfo().getSelectedbgfilePath());
                // All three images must exist; a partly themed pattern is never shown.
                if (bgDrawable != null && normalDrawable != null && selectedDrawable != null) {
                    findViewById(R.id.background).setBackgroundDrawable(bgDrawable);
                    themePatternView.setNormalDrawable(normalDrawable);
                    themePatternView.setSelectedDrawable(selectedDrawable);
                    int r = patternEntity.getDrawlineColor().getR();
                    int b = patternEntity.getDrawlineColor().getB();
                    int g = patternEntity.getDrawlineColor().getG();
                    // Color.argb takes alpha, red, green and blue in that order; the entity's
                    // alpha and channels are passed through unchanged.
                    themePatternView.setPathColor(Color.argb(patternEntity.getDrawlineColor().getAlpha(), r, g, b));
                    // The line width comes straight from the theme entity.
                    themePatternView.setPathSize(patternEntity.getDrawLineSize());
                    result = true;
                } else {
                    if (bgDrawable != null) {
                        bgDrawable.setCallback(null);
                    }
                    if (normalDrawable != null) {
                        normalDrawable.setCallback(null);
                    }
                    if (selectedDrawable != null) {
                        selectedDrawable.setCallback(null);
                    }
                }
            } catch (IllegalStateException | JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Loads the background and the delete-key normal and pressed images, then one normal/selected
     * pair per input indicator and one per digit key. Any missing pair returns false at once.
     * Images already set on this keypad stay there, but applyKeypad discards the keypad and
     * createPasswordKeypad restores the default background.
     */
    private boolean applyNumberTheme(ThemePasswordKeypadView numberKeypad, String theme) {
        boolean result = false;
        try {
            if (null != theme) {
                Context context = getContext();
                NumberEntity keypadEntity = new Gson().fromJson(theme, new TypeToken<NumberEntity>() {
                }.getType());
                Drawable bgDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), keypadEntity.getBgImagePath());
                Drawable cancelNormalDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), keypadEntity.getNumberInfo().getCancelNormalfilePath());
                Drawable cancelPressDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), keypadEntity.getNumberInfo().getCancelPressfilePath());
                // The background and both delete images must load before any keypad image is
                // changed.
                if (bgDrawable != null && cancelNormalDrawable != null && cancelPressDrawable != null) {
                    findViewById(R.id.background).setBackgroundDrawable(bgDrawable);
                    ThemeDrawableLoader.ThemeImagePair cancelButtonImagePair = ThemeDrawableLoader.createPair(cancelNormalDrawable, cancelPressDrawable);
                    numberKeypad.setDeleteImage(cancelButtonImagePair);
                    List<ThemeDrawableLoader.ThemeImagePair> passwordImages = new ArrayList<>();
                    // Indicator pairs are built in the order the theme lists them, and the keypad
                    // receives the list only when every pair loaded.
                    for (NumberEntity.NumberInfoBean.IndicatorInfosBean infosBean : keypadEntity.getNumberInfo().getIndicatorInfos()) {
                        Drawable normalDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), infosBean.getDefaultbgfilePath());
                        Drawable selectedDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), infosBean.getSelectedbgfilePath());
                        if (normalDrawable != null && selectedDrawable != null) {
                            ThemeDrawableLoader.ThemeImagePair pair = ThemeDrawableLoader.createPair(normalDrawable, selectedDrawable);
                            passwordImages.add(pair);
                        } else {
                            if (normalDrawable != null) {
                                normalDrawable.setCallback(null);
                            }
                            if (selectedDrawable != null) {
                                selectedDrawable.setCallback(null);
                            }
                            // Returning here leaves result false, so applyKeypad drops the stored
                            // number theme.
                            return result;
                        }
                    }
                    numberKeypad.setPasswordImages(passwordImages);
                    List<ThemeDrawableLoader.ThemeImagePair> numberImages = new ArrayList<>();
                    // Digit key pairs follow the same all-or-nothing rule as the indicators.
                    for (NumberEntity.NumberInfoBean.NumberInfosBean numberInfosBean : keypadEntity.getNumberInfo().getNumberInfos()) {
                        Drawable normalDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), numberInfosBean.getDefaultbgfilePath());
                        Drawable selectedDrawable = ThemeDrawableLoader.load(context, keypadEntity.getThemeId(), numberInfosBean.getSelectedbgfilePath());
                        if (normalDrawable != null && selectedDrawable != null) {
                            ThemeDrawableLoader.ThemeImagePair pair = ThemeDrawableLoader.createPair(normalDrawable, selectedDrawable);
                            numberImages.add(pair);
                        } else {
                            //revert
                            if (normalDrawable != null) {
                                normalDrawable.setCallback(null);
                            }
                            if (selectedDrawable != null) {
                                selectedDrawable.setCallback(null);
                            }
                            return result;
                        }
                    }
                    numberKeypad.setNumberImages(numberImages);
                    result = true;
                } else {
                    // Callbacks on the partly loaded drawables are cleared so they no longer refer
                    // back to any view.
                    if (bgDrawable != null) {
                        bgDrawable.setCallback(null);
                    }
                    if (cancelNormalDrawable != null) {
                        cancelNormalDrawable.setCallback(null);
                    }
                    if (cancelPressDrawable != null) {
                        cancelPressDrawable.setCallback(null);
                    }
                }
            }
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Applies settings broadcasts to the keypad already on screen, without waiting for the next
     * rebuild. Each action handles only the keypad types it applies to, and ignores other types.
     */
    class ThemeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A missing extra reads as false, which turns stealth mode on. For example, a
            // broadcast with pattern_visible=true sets stealth mode to false.
            if (action.equals("pattern_visible")) {
                boolean inStealthMode = !intent.getBooleanExtra("pattern_visible", false);
                if (keypadView instanceof StealthLockView) {
                    ((StealthLockView) keypadView).setInStealthMode(inStealthMode);
                }
            } else if (action.equals("vibration_feedback")) {
                // Vibration applies to the pattern view or the plain number keypad; other keypad
                // types keep their current feedback setting.
                boolean isVibration = intent.getBooleanExtra("vibration_feedback", false);

                if (keypadView instanceof StealthLockView){
                    ((StealthLockView) keypadView).setTactileFeedbackEnabled(isVibration);
                } else if (keypadView instanceof PasswordKeypadView){
                    ((PasswordKeypadView) keypadView).setTactileFeedbackEnabled(isVibration);
                }
            } else if (action.equals("random_keyboard")) {
                // Random digit layout applies only to LockSettingsView keypads, so a pattern view
                // ignores it.
                boolean isRandom = intent.getBooleanExtra("random_keyboard", false);
                if (keypadView instanceof LockSettingsView) {
                    ((LockSettingsView) keypadView).setRandomKeyboard(isRandom);
                }
            } else if (action.equals("theme")) {
                // The stored keypad type gets the given theme of its own type: a pattern theme
                // for the pattern, a number theme for the number keypad. Without one the default
                // look is built, and the stored themes stay as they are.
                String numTheme = intent.getStringExtra("num_theme");
                String patternTheme = intent.getStringExtra("pattern_theme");
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                // The stored type, not the current child, picks which theme extra is used.
                int keypadType = prefs.getInt("default_keypad_type", 1);
                LinearLayout container = (LinearLayout) findViewById(R.id.container);
                if (keypadType == 1 && null != patternTheme && ! patternTheme.isEmpty()){
                    applyKeypad(context, container, patternTheme,keypadType);
                } else if (keypadType == 0 && null != numTheme && ! numTheme.isEmpty()){
                    applyKeypad(context, container, numTheme, keypadType);
                } else{
                    applyKeypad(context, container, null, keypadType);
                }
                updateKeypadLabel();
            }
        }
    }

    /**
     * Registered through LocalBroadcastManager, so only broadcasts sent inside this app with these
     * four actions reach the receiver.
     */
    private void registerThemeReceiver() {
        if (null == themeReceiver) {
            themeReceiver = new ThemeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("pattern_visible");
            intentFilter.addAction("vibration_feedback");
            intentFilter.addAction("random_keyboard");
            intentFilter.addAction("theme");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(themeReceiver, intentFilter);
        }
    }

    private void unregisterThemeReceiver() {
        if (null != themeReceiver) {
            // Clearing the field lets a later attach register a fresh receiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(themeReceiver);
            themeReceiver = null;
        }
    }

    /**
     * Static so it keeps no implicit reference to an outer instance; it holds the host view
     * explicitly and casts it back to LockScreenView to hide it.
     */
    public static class HomeWatcherReceiver extends BroadcastReceiver {
        private View hostView;
        private boolean ignoreRecents;

        HomeWatcherReceiver(View hostView) {
            this.hostView = hostView;
            // Read once at construction; when true, the recents key leaves the overlay showing.
            ignoreRecents = SystemInfoHelper.isSupported();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The "reason" extra tells home, recents, screen lock, assist, voice interaction
                // and power menu apart. Only home, voice interaction and recents (when not
                // ignored) hide the overlay.
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    ((LockScreenView) hostView).playHideAnimation(hostView);
                } else if ("recentapps".equals(reason)) {
                    if (!ignoreRecents) {
                        ((LockScreenView) hostView).playHideAnimation(hostView);
                    }
                } else if ("lock".equals(reason)) {
                    //无处理
                } else if ("assist".equals(reason)) {
                    //无处理
                } else if ("voiceinteraction".equals(reason)) {
                    ((LockScreenView) hostView).playHideAnimation(hostView);
                } else if ("globalactions".equals(reason)) {
                    //无处理
                }
            }
        }
    }

}
