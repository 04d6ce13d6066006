/*
 * Shows a small draggable floating window with a circular image. On release the window snaps to
 * the nearer screen edge. A tap without a drag removes the window through FloatWindowManager and
 * opens PhotoVaultActivity. Touch handling writes into the static layoutParams given to setParams
 * and pushes them through updateWindowLayout, so setParams must run before the first touch. Static
 * fields hold the layout and declared size of the window built last, and the right-edge snap uses
 * smallWidth.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw;

import android.content.Context;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.security.antivrus.total.virus.cleaner.boost.R;
import com.security.antivrus.total.virus.cleaner.boost.photo.lock.activity.PhotoVaultActivity;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends RelativeLayout {
    /**
     * 记录小悬浮窗的宽度
     */
    public static int smallWidth;

    /**
     * 记录小悬浮窗的高度
     */
    public static int smallHeight;

    /**
     * 用于更新小悬浮窗的位置
     */
    private WindowManager windowManager;

    /**
     * 小悬浮窗的参数
     */
    public static WindowManager.LayoutParams layoutParams;

    /**
     * 记录系统状态栏的高度
     */
    private static int statusBarHeight;

    /**
     * 记录当前手指位置在屏幕上的横坐标值
     */
    private float rawX;

    /**
     * 记录当前手指位置在屏幕上的纵坐标值
     */
    private float rawY;

    /**
     * 记录手指按下时在小悬浮窗的View上的横坐标的值
     */
    private float touchOffsetX;

    /**
     * 记录手指按下时在小悬浮窗的View上的纵坐标的值
     */
    private float touchOffsetY;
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
     * Set once a move passes the 8 px threshold; ACTION_UP opens the vault only while it is still
     * false.
     */
    private boolean moved;
    private ImageView imageView;

    /**
     * Static and reassigned by each constructor, together with smallWidth and smallHeight.
     */
    public static RelativeLayout smallWindowLayout;

    public FloatWindowSmallView(Context context, String imagePath) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
        imageView = findViewById(R.id.imgv_pic);
        smallWindowLayout = findViewById(R.id.small_window);

        // These are the sizes declared by the inflated layout, not measured ones; ACTION_UP
        // subtracts smallWidth from the screen width to place the window against the right edge.
        smallWidth = smallWindowLayout.getLayoutParams().width;
        smallHeight = smallWindowLayout.getLayoutParams().height;
        // Glide decodes the image center-cropped, and the overridden setResource shows it as a
        // circular RoundedBitmapDrawable.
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
    }

    /**
     * Loads a new image with Glide, applying the fade_in animation resource, into the same
     * ImageView as a circular drawable; the window position and params stay as they are.
     */
    public void updateImage(String imagePath){
        Glide.with(getContext())
                .load(imagePath)
                .asBitmap()
                .centerCrop()
                .animate(R.anim.fade_in)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        roundedBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(roundedBitmapDrawable);
                    }
                });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touching = true;
                // getX and getY are relative to this view; dragToTouch subtracts them so the
                // window keeps the same point under the finger.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                // Snaps to the side that holds the window's left edge: on a 1080 px screen with
                // smallWidth 150, x = 500 moves to 0 and x = 600 moves to 930.
                if (layoutParams.x < screenWidth / 2) {
                    layoutParams.x = 0;
                    updateWindowLayout();
                } else {
                    layoutParams.x = screenWidth -
                            smallWidth;
                    updateWindowLayout();
                }

                // y is clamped to the range from the status bar height to screenHeight minus twice
                // that height, as in the banner.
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
                // A release without a drag counts as a tap.
                if (!moved) {
                    openPhotoVault();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = event.getRawX();
                // rawY is stored minus the status bar height for dragToTouch; the vertical
                // threshold compares the unadjusted raw Y with downRawY instead.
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
        // Stores the params in the static field that every small window shares; it must be set
        // before the first touch.
        layoutParams = params;
    }

    /**
     * Removes the small window first, then starts PhotoVaultActivity with the extra "from" set to
     * "from_new_photo"; FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
     */
    public void openPhotoVault() {
        FloatWindowManager.hideSmallWindow(getContext());

        Intent intent = new Intent(getContext(), PhotoVaultActivity.class);
        intent.putExtra("from", "from_new_photo");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * 用于获取状态栏的高度
     *
     * @return 返回状态栏高度的像素值
     */
    private int
    getStatusBarHeight() {
        // Cached in a static field after one reflective lookup; a failed lookup leaves 0, which is
        // tried again on the next call.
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
     * 将小悬浮窗的参数传入，用于更新小悬浮窗的位置。
     */
    private void dragToTouch() {
        // x keeps the finger at its offset inside the view, while y subtracts only half the
        // vertical offset; finger at raw (300, 600), a 72 px bar and an offset (20, 40) give x =
        // 280 and y = 508.
        layoutParams.x = (int) (rawX - touchOffsetX);
        layoutParams.y = (int) (rawY - touchOffsetY / 2);
        updateWindowLayout();
    }

    /**
     * Pushes layoutParams to the window manager; the attached check needs API 19, and any
     * exception is logged and ignored.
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
}
