/*
 * Robolectric tests that drive the phone-lock screens through their views: the password prompt,
 * the setup wizard, the pattern lock screen, the slide lock that a screen-off broadcast brings up,
 * and the security question with its reset screen. The static helpers draw and setPinInWizard act
 * like a finger on a pattern view and on the wizard's keypad, and they are public so that other
 * tests can reuse them. Each test reads its outcome through Robolectric shadows and the password
 * stores. Shadow queues of started activities and services are consumed in order, so each getNext
 * call takes the oldest entry that is still waiting.
 */
package com.security.antivrus.total.virus.cleaner.boost.phone.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.activity.ScanResultActivity;
import com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.notification.NoticeSettings;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.activity.ResetPasswordActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.receiver.StartupServiceReceiver;
import com.security.antivrus.total.virus.cleaner.boost.batterysaver.activity.BatteryMainActivity;
import com.security.antivrus.total.virus.cleaner.boost.app.lock.util.LockSettings;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.LockScreenActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.PromptPasswordlockActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.QuestionActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.SetPasswordActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.activity.SlidingLockActivity;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.util.PasswordStore;
import com.security.antivrus.total.virus.cleaner.boost.phone.lock.view.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PhoneLockTest {

    /** Draws a pattern ("1" top left to "9" bottom right) on the view with one finger. */
    public static void draw(LockPatternView view, String cells) {
        // The view is laid out at 300 by 300 only when it has no size yet, because the touch
        // points below are fractions of its width and height. A view that is already laid out
        // keeps its own size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long time = SystemClock.uptimeMillis();
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length(); i++) {
            // Character '1' maps to cell 0 and '9' to cell 8. cell % 3 is the column and cell / 3
            // is the row. For example, "6" gives cell 5, which is column 2 and row 1, so on a
            // 300-pixel view x = 2.5 * 100 = 250 and y = 1.5 * 100 = 150.
            int cell = cells.charAt(i) - '1';
            x = (cell % 3 + 0.5f) * view.getWidth() / 3;
            y = (cell / 3 + 0.5f) * view.getHeight() / 3;
            // Every event uses the same down and event time. The first cell starts the gesture and
            // each later cell continues it, so the whole string is one stroke.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The finger lifts at the last cell's centre. With an empty string, x and y stay 0 and
        // only this event is sent.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        // Work that the view or its screen posts after the stroke ends runs during the next second
        // of looper time, so it is finished before the caller asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Switches the setup wizard to its number step, types the PIN twice and ends the wizard
     * (AppLockTest's PIN test checks what it stores).
     */
    public static SetPasswordActivity setPinInWizard(String pin) {
        // A fresh wizard is built with setup, so it is created, started and resumed before any
        // view is touched.
        SetPasswordActivity wizard = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        // Clicking the switch moves the wizard to its number step, and the idle lets the keypad
        // appear before it is searched.
        wizard.findViewById(R.id.switch_password).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup keypad = (ViewGroup) wizard.findViewById(R.id.touch_keypad);
        // The PIN is typed and then confirmed. For example, "1234" sends eight taps in the order
        // 1, 2, 3, 4, 1, 2, 3, 4.
        for (char digit : (pin + pin).toCharArray()) {
            for (int i = 0; i < keypad.getChildCount(); i++) {
                View key = keypad.getChildAt(i);
                // Keys are matched by the text they show. A digit with no matching key is skipped
                // without error, and every child that shows the digit is clicked.
                if (key instanceof TextView && ((TextView) key).getText().toString().equals(String.valueOf(digit))) {
                    key.performClick();
                }
            }
            // Idling after each digit lets delayed keypad work finish before the next tap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        ((EditText) wizard.findViewById(R.id.et_security_email_cx)).setText("me@example.com");
        // The email field is filled first, and Next ends the wizard. The returned wizard lets the
        // caller read what was stored and what was started.
        wizard.findViewById(R.id.bt_security_next_cx).performClick();
        return wizard;
    }

    @Test
    public void promptLeadsToTheWizard() {
        PromptPasswordlockActivity prompt = Robolectric.buildActivity(PromptPasswordlockActivity.class).setup().get();
        prompt.findViewById(R.id.bt_bepair).performClick();
        // Tapping the prompt's button starts the wizard and closes the prompt.
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void aVolumeKeyLeavesNeitherThePromptNorTheWizardButBackLeavesThePrompt() {
        PromptPasswordlockActivity prompt = Robolectric.buildActivity(PromptPasswordlockActivity.class).setup().get();
        // The prompt and a fresh wizard each get the same volume-up key, and neither may start a
        // service because of it.
        for (Activity screen : new Activity[]{prompt, Robolectric.buildActivity(SetPasswordActivity.class).setup().get()}) {
            screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertNull(shadowOf(screen).getNextStartedService());
        }
        // Only the back key finishes the prompt, and it also starts StartupServiceReceiver as a
        // service.
        assertFalse(prompt.isFinishing());
        prompt.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(prompt.isFinishing());
        assertEquals(StartupServiceReceiver.class.getName(), shadowOf(prompt).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wizardStoresAPatternDrawnTwiceAndRefusesTwoThatDiffer() {
        SetPasswordActivity wizard = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        LockPatternView pattern = (LockPatternView) wizard.findViewById(R.id.password_view_pattern_fragment);
        TextView prompt = (TextView) wizard.findViewById(R.id.password_prompt);

        // "123" covers three cells and is refused with the at-least-four message. "1235" followed
        // by "1236" is a pair that differs, so the wizard asks to try again. The missing email
        // field shows that the wizard has not moved on.
        draw(pattern, "123");
        assertEquals(wizard.getString(R.string.applock_error_at_least_4), prompt.getText().toString());
        draw(pattern, "1235");
        draw(pattern, "1236");
        assertEquals(wizard.getString(R.string.applock_try_again), prompt.getText().toString());
        assertNull(wizard.findViewById(R.id.et_security_email_cx));

        // After the refused confirmation, one more draw of "1235" reaches the email step, so the
        // first pattern is still held.
        draw(pattern, "1235");
        ((EditText) wizard.findViewById(R.id.et_security_email_cx)).setText("me@example.com");
        wizard.findViewById(R.id.bt_security_next_cx).performClick();

        // Both stores keep the pattern as its string of cell digits.
        assertEquals("1235", PasswordStore.getInstance(wizard).getPatternPassword());
        assertEquals("1235", LockSettings.getInstance(wizard).getPatternPassword());
        Intent next = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(wizard.isFinishing());
        assertEquals(StartupServiceReceiver.class.getName(), shadowOf(wizard).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockScreenAcceptsTheStoredPatternAndRefusesAnother() {
        // The activity is built but not set up, because it serves only as a Context for the store.
        SetPasswordActivity context = Robolectric.buildActivity(SetPasswordActivity.class).get();
        PasswordStore.getInstance(context).savePatternPassword("14789");
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // The pattern view is the root view of the fragment placed in the container.
        LockPatternView pattern = (LockPatternView) lock.getSupportFragmentManager().findFragmentById(R.id.container).getView();

        // "1478" is a prefix of the stored pattern, and it is still refused.
        draw(pattern, "1478");
        assertFalse(lock.isFinishing());
        draw(pattern, "14789");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void screenOffBringsTheSlideLockWhoseTilesOpenTheirScreensAndASlideUnlocks() {
        Application app = RuntimeEnvironment.getApplication();
        NoticeSettings.savePreferenceInt("SPAONKEYDOWN", app, 112);
        // The service is created and given a start command before the broadcast is sent, so that
        // the screen-off broadcast has the service to react to it.
        Robolectric.buildService(StartupServiceReceiver.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(SlidingLockActivity.class.getName(), start.getComponent().getClassName());

        // The memory figures are set before the slide screen is built, so its setup reads 1000
        // available out of 4000.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4000;
        memory.availMem = 1000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The slide screen is built from the intent the service started, so it gets the same
        // extras.
        SlidingLockActivity slide = Robolectric.buildActivity(SlidingLockActivity.class, start).setup().get();
        // A battery broadcast with level 45 on a scale of 100 must show as "45%".
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
        ShadowLooper.idleMainLooper();
        assertEquals("45%", ((TextView) slide.findViewById(R.id.tv_battery_lock)).getText().toString());
        // The time text depends on the clock, so only its presence is checked.
        assertFalse(((TextView) slide.findViewById(R.id.tv_time_lock)).getText().toString().isEmpty());
        // The battery tile opens the battery screen and closes the slide lock.
        slide.findViewById(R.id.fl_activity_screen_elec_lock).performClick();
        assertEquals(BatteryMainActivity.class.getName(), shadowOf(slide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(slide.isFinishing());

        // A new instance is built because the previous one is finishing.
        slide = Robolectric.buildActivity(SlidingLockActivity.class, start).setup().get();
        View layout = slide.findViewById(R.id.sildingFinishLayout_lock);
        long time = SystemClock.uptimeMillis();
        float width = layout.getWidth();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The finger goes down at 90% of the layout's width, and the move and lift come at
            // 10%, all at y 100. That is a leftward slide across 80% of the width; on a 480-pixel
            // layout it goes from 432 to 48.
            float x = action == MotionEvent.ACTION_DOWN ? width * 0.9f : width * 0.1f;
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 100, 0));
        }
        // One second of looper time lets the layout finish what the slide starts before finishing
        // is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(slide.isFinishing());
    }

    @Test
    public void questionAnswerIsStoredAndReadBackByTheResetPath() {
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        ((EditText) question.findViewById(R.id.tv_question)).setText("In which city were you born?");
        ((EditText) question.findViewById(R.id.et_answer)).setText("Lyon");
        // Done saves the question and answer and closes the screen.
        question.findViewById(R.id.tv_done).performClick();
        assertTrue(question.isFinishing());

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        // The reset screen shows the question saved above.
        assertEquals("In which city were you born?", ((TextView) reset.findViewById(R.id.tv_reset_question)).getText().toString());
        EditText answer = (EditText) reset.findViewById(R.id.et_reset_answer);
        // A wrong answer starts nothing.
        answer.setText("Paris");
        reset.findViewById(R.id.bt_reset_ok).performClick();
        assertNull(shadowOf(reset).getNextStartedActivity());
        // An answer that differs only in letter case and a trailing space is accepted.
        answer.setText("lyon ");
        reset.findViewById(R.id.bt_reset_ok).performClick();
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(SetPasswordActivity.class.getName(), next.getComponent().getClassName());
        // The wizard is started with "applock" in its "from" extra.
        assertEquals("applock", next.getStringExtra("from"));
    }
}
