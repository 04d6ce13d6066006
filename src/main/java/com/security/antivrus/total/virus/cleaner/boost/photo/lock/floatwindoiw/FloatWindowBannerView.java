/*
 * Shows a draggable floating banner with a circular image that fades out one second after it is
 * built or updated, then asks FloatWindowManager to remove it. The constructor loads the image
 * through Glide and starts the countdown with scheduleFadeOut. updateImage reloads the image,
 * stops any pending or running fade, and restarts the countdown. Touch handling moves the window
 * by writing into the static layoutParams and pushing them through updateWindowLayout, so
 * setParams must be called before the first touch. A press that never moves more than 8 px counts
 * as a tap and calls onTap.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.security.antivrus.total.virus.cleaner.boost.R;

import java.lang.reflect.Field;

public class FloatWindowBannerView extends RelativeLayout {
    /**
     * 记录悬浮窗的宽度
     */
    public static int bannerWidth;
    /**
     * 记录悬浮窗的高度
     */
    public static int bannerHeight;
    /**
     * 用于更新悬浮窗的位置
     */
    private WindowManager windowManager;
    /**
     * 悬浮窗的参数
     */
    public static WindowManager.LayoutParams layoutParams;
    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;
    /**
     * Delayed call to fadeOut that is waiting on handler; kept so it can be removed before a new
     * one is posted or when the fade is cancelled.
     */
    private Runnable hideRunnable;
    /**
     * The alpha fade that is running, if any; kept so a new fade or cancelFadeOut can stop it
     * first.
     */
    private AnimatorSet fadeAnimator;
    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float rawY;

    /**
     * 记录手指按下时在悬浮窗的View上的横坐标的值
     */
    private float touchOffsetX;

    /**
     * 记录手指按下时在悬浮窗的View上的纵坐标的值
     */
    private float touchOffsetY;
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * view, and the fade countdown runs there.
     */
    private Handler handler = new Handler();
    private int screenWidth;
    private int screenHeight;
    private boolean touching;
    /**
     * Screen position at ACTION_DOWN; ACTION_MOVE measures the distance from it to tell a tap from
     * a drag.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Set once a move passes the 8 px threshold; ACTION_UP calls onTap only while it is still
     * false.
     */
    private boolean moved;
    private ImageView imageView;

    /**
     * Static and reassigned by each constructor; fadeOut and cancelFadeOut change the alpha of the
     * layout held here.
     */
    public static RelativeLayout bannerLayout;
    private TextView titleView;

    public FloatWindowBannerView(Context context, String imagePath) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The screen size is read once; ACTION_UP clamps y against screenHeight.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        LayoutInflater.from(context).inflate(R.layout.float_window_banner, this);
        imageView = findViewById(R.id.imgv_pic);
        titleView = findViewById(R.id.tv_title);
        bannerLayout = findViewById(R.id.banner_window_layout);

        // These are the sizes declared by the inflated layout, not measured ones, since nothing
        // has been measured yet at this point.
        bannerWidth = bannerLayout.getLayoutParams().width;
        bannerHeight = bannerLayout.getLayoutParams().height;
        // Glide decodes the image center-cropped, and the overridden setResource shows it as a
        // circular RoundedBitmapDrawable instead of the plain bitmap.
        Glide.with(getContext())
                .load(imagePath)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        // The one-second countdown to fadeOut starts as soon as the banner is built.
        scheduleFadeOut();
    }

    /**
     * Reuses the banner for a new image: loads it as the constructor does, stops any pending
     * countdown or running fade, restores full alpha and starts a fresh one-second countdown.
     */
    public void updateImage(String imagePath){
        Glide.with(getContext())
                .load(imagePath)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
        // cancelFadeOut comes first because scheduleFadeOut only replaces the timer; a fade
        // already running would still finish and hide the banner.
        cancelFadeOut();
        scheduleFadeOut();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touching = true;
                // getX and getY are relative to this view; dragToTouch subtracts them so the
                // banner keeps the same point under the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // On release y is clamped to the range from the status bar height to screenHeight
                // minus twice that height; with a 72 px bar and a 1920 px screen, y ends between
                // 72 and 1776.
                if (layoutParams.y <
                        getStatusBarHeight()) {
                    layoutParams.y = getStatusBarHeight();
                    updateWindowLayout();
                }
                if (layoutParams.y >
                        screenHeight -
                                getStatusBarHeight() * 2) {
                    layoutParams.y = screenHeight -
                            getStatusBarHeight() * 2;
                    updateWindowLayout();
                }
                if (!moved) {
                    onTap();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                // rawY is stored minus the status bar height for dragToTouch; the vertical
                // threshold below compares the unadjusted raw Y with downRawY instead, so the
                // offset does not count as movement.
                rawY = event.getRawY() - getStatusBarHeight();
                float rawXMove = Math.abs(downRawX - rawX);
                float rawYMove = Math.abs(downRawY - event.getRawY());
                // A drag starts when either axis moved more than 8 px from the press.
                if (rawXMove > 8 ||
                        rawYMove > 8) {
                    dragToTouch();
                    moved = true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置Params参数
     *
     * @param params WindowManager.LayoutParams
     */
    public void setParams(WindowManager.LayoutParams params) {
        // Stores the params in the static field that every banner shares; touch handling and
        // updateWindowLayout read it, so it must be set before the first touch.
        layoutParams = params;
    }

    /**
     * Does nothing in this class; ACTION_UP calls it when the press never became a drag, so a
     * subclass can override it.
     */
    public void onTap() {

    }

    /**
     * 用于获取状态栏的高度
     *
     * @return 返回状态栏高度的像素值
     */
    private int
    getStatusBarHeight() {
        // The height is cached in a static field after one reflective lookup of the platform's
        // internal dimension class; if the lookup fails the value stays 0, is tried again on the
        // next call, and callers clamp with 0 meanwhile.
        if (statusBarHeight ==
                0) {
            try {
                Class<?> c
                        = Class.forName("com.android.internal.R$dimen");
                Object o
                        = c.newInstance();
                Field field
                        = c.getField("status_bar_height");
                int resourceId
                        = (Integer) field.get(o);
                statusBarHeight
                        = getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 将悬浮窗的参数传入，用于更新悬浮窗的位置。
     */
    private void dragToTouch() {
        // x keeps the finger at its offset inside the view, while y subtracts only half the
        // vertical offset. With the finger at raw (500, 900), a 72 px bar and an offset of (40,
        // 60), x = 460 and y = 828 - 30 = 798.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY / 2);
        updateWindowLayout();
    }

    /**
     * Pushes layoutParams to the window manager. isAttachedToWindow exists only from API 19, so
     * older versions call updateViewLayout without that check and rely on the catch, which logs
     * and ignores any exception.
     */
    public void updateWindowLayout() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (windowManager != null && isAttachedToWindow()) {
                    windowManager.updateViewLayout(this, layoutParams);
                }
            } else {
                if (windowManager != null) {
                    windowManager.updateViewLayout(this, layoutParams);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Cancels any earlier fade, then animates the alpha of bannerLayout from 1 to 0 over 500 ms;
     * the listener added afterwards removes the banner when the fade ends.
     */
    public void fadeOut() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        fadeAnimator = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bannerLayout, "alpha", 1f, 0f);
        fadeAnimator.setDuration(500);
        fadeAnimator.play(animator1);
        fadeAnimator.start();
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // hideBanner removes whichever banner is held now, so only a banner still on
                // screen calls it; one hidden earlier or never added leaves a newer banner up.
                if (isAttachedToWindow()) {
                    FloatWindowManager.hideBanner(getContext());
                }
            }
        });
    }


    /**
     * Replaces any pending countdown with a new one that calls fadeOut after 1000 ms, so at most
     * one countdown waits per banner.
     */
    private void scheduleFadeOut() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                fadeOut();
            }
        };
        handler.postDelayed(hideRunnable, 1000);
    }

    /**
     * Stops a pending countdown and a running fade and leaves the banner visible; nothing fades it
     * again until scheduleFadeOut runs.
     */
    public void cancelFadeOut() {
        if (hideRunnable != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // Animator.cancel also calls onAnimationEnd, so the listener that runs hideBanner is
        // removed first, and the banner is shown fully again.
        if (fadeAnimator != null) {
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            bannerLayout.setAlpha(1f);
        }
    }
}
