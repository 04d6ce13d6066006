/*
 * Keeps at most one banner overlay and one small overlay on screen, held in static fields shared
 * by the whole process. The show methods create the view and add it to the system window manager,
 * while the hide methods remove it and clear the field so the next show builds a new one. Layout
 * params are built on the first show and reused, so a window's position comes from the screen size
 * seen at that time. The update and is-showing methods act only while a view exists. All calls
 * share one WindowManager taken from the first context passed in.
 */
package com.security.antivrus.total.virus.cleaner.boost.photo.lock.floatwindoiw;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public class FloatWindowManager {
	/**
	 * Non-null from creation until hideBanner; null tells showBanner to build a new view.
	 */
	private static FloatWindowBannerView bannerView;
	private static FloatWindowSmallView smallView;
	private static WindowManager windowManager;
	/**
	 * Built once and reused across hide and show, so a later change in screen size does not move
	 * the banner.
	 */
	private static LayoutParams bannerParams;
	private static LayoutParams smallParams;

	public static void showBanner(final Context context, String filename) {
		WindowManager systemService = getWindowManager(context);
		int screenHeight = systemService.getDefaultDisplay().getHeight();
		int screenWidth = systemService.getDefaultDisplay().getWidth();
		// A call while a banner exists does nothing, and its filename is not applied; updateBanner
		// changes the image instead.
		if (bannerView == null) {
			bannerView = new FloatWindowBannerView(context, filename);
			if (bannerParams == null) {
				bannerParams = new LayoutParams();
				bannerParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				bannerParams.format = PixelFormat.RGBA_8888;
				bannerParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				bannerParams.gravity = Gravity.START | Gravity.TOP;
				bannerParams.width = FloatWindowBannerView.bannerWidth;
				bannerParams.height = FloatWindowBannerView.bannerHeight;
				// Centres the banner horizontally, e.g. a 1080-wide screen and a 600-wide banner
				// give x = 540 - 300 = 240.
				bannerParams.x = screenWidth / 2
						- FloatWindowBannerView.bannerWidth / 2;
				// Places the top edge one ninth down the screen, e.g. 1920 / 9 = 213.
				bannerParams.y = screenHeight / 9;
			}
			bannerView.setParams(bannerParams);
			// An addView failure is only logged. bannerView is cleared, so the auto-hide does not
			// remove a view that was never added, and the next showBanner tries again.
			try {
				systemService.addView(bannerView, bannerParams);
			} catch (Exception e) {
				e.printStackTrace();
				bannerView = null;
			}

		}

	}

	public static void hideBanner(Context context) {
		if (bannerView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(bannerView);
			bannerView = null;
		}
	}

	public static void showSmallWindow(Context context, String filename) {
		WindowManager systemService = getWindowManager(context);
		int screenHeight = systemService.getDefaultDisplay().getHeight();
		if (smallView == null) {
			smallView = new FloatWindowSmallView(context, filename);
			if (smallParams == null) {
				smallParams = new LayoutParams();
				smallParams.type = WindowManager.LayoutParams.TYPE_TOAST;
				smallParams.format = PixelFormat.RGBA_8888;
				smallParams.flags = LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| LayoutParams.FLAG_NOT_TOUCH_MODAL
						| LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| LayoutParams.FLAG_LAYOUT_NO_LIMITS;
				smallParams.gravity = Gravity.START | Gravity.TOP;
				smallParams.width = FloatWindowSmallView.smallWidth;
				smallParams.height = FloatWindowSmallView.smallHeight;
				// Pinned to the left edge, a quarter of the way down, e.g. 1920 / 4 = 480.
				smallParams.x = 0;
				smallParams.y = screenHeight / 4;
			}
			smallView.setParams(smallParams);
			systemService.addView(smallView, smallParams);
		}

	}

	public static void hideSmallWindow(Context context) {
		if (smallView != null) {
			WindowManager windowManager = getWindowManager(context);
			windowManager.removeView(smallView);
			smallView = null;
		}
	}

	public static void updateBanner(Context context, String filename) {
		if (bannerView != null) {
			bannerView.updateImage(filename);
		}
	}

	/**
	 * isShown is true only while the view and all its ancestors are visible and attached, so a
	 * view that exists can still report false.
	 */
	public static boolean isBannerShowing() {
		if (bannerView != null) {
			return bannerView.isShown();
		} else {
			return false;
		}
	}

	public static void updateSmallWindow(Context context, String filename) {
		if (smallView != null) {
			smallView.updateImage(filename);
		}
	}

	public static boolean isSmallWindowShowing() {
		if (smallView != null) {
			return smallView.isShown();
		} else {
			return false;
		}
	}

	/**
	 * Caches the service from the first context; contexts passed in later are not used to fetch it
	 * again.
	 */
	public static WindowManager getWindowManager(Context context) {
		if (windowManager == null) {
			windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return windowManager;
	}

}
