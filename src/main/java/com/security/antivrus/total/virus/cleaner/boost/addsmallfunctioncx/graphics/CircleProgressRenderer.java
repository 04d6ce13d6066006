/*
 * Draws a circular storage-style gauge into a fixed 300x300 ARGB bitmap: a grey full ring, a
 * coloured arc for progress out of maxValue, and the percentage in the centre. Callers set the
 * progress and a ColorChecker, then call render. render clears and redraws the same bitmap each
 * time and returns that object, so each call overwrites what an earlier call returned. setChecker
 * must be called before render, because render calls the checker directly.
 */
package com.security.antivrus.total.virus.cleaner.boost.addsmallfunctioncx.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.text.TextUtils;

public class CircleProgressRenderer {
	private final Context context;
	private final RectF arcBounds;
	private final Paint paint;
	/**
	 * With an 18-pixel stroke and bounds inset by 9 (half the stroke), the outer edge of the ring
	 * touches the bitmap edges: 9 - 9 = 0 and 291 + 9 = 300.
	 */
	private final int strokeWidth = 18;
	private final int textStrokeWidth = 2;


	private int maxValue = 100;
	private int progress = 30;

	/** 绘制结果 */
	private Bitmap bitmap;
	/** 传给 checker 的告警标识 */
	private boolean warning;

	private ColorChecker checker;

	/**
	 * Returning true picks orange for the progress arc and false picks blue; it is passed the
	 * warning field.
	 */
	public interface ColorChecker{

		boolean check(boolean warning);
	}

	public CircleProgressRenderer(Context context) {
		this.context = context;
		arcBounds = new RectF();
		paint = new Paint();
		bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public Bitmap render() {
		// 在内存中画
		Canvas canvas = new Canvas(bitmap);
		// CLEAR mode erases the pixels left by the previous render on the reused bitmap; a plain
		// transparent draw in the default mode would leave them.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0x9a, 0x9a, 0x9a));// 灰色 画笔

		canvas.drawColor(Color.TRANSPARENT);// 设置背景透明
		// 设置最大环形

		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		arcBounds.left = 9;
		arcBounds.top = 9;
		arcBounds.right = 300 - 9;
		arcBounds.bottom = 300 - 9;
		// A start angle of -90 is the 12 o'clock position, and the sweep runs clockwise.
		canvas.drawArc(arcBounds, -90, 360, false, paint);

		if (checker.check(warning)) {
			// 如果超过阀值 显示橙色
			paint.setColor(Color.rgb(0xff, 0x61, 0x00));// 第一圈
		} else {
			paint.setColor(Color.rgb(0x19, 0xa0, 0xe3));// 第一圈
		}
		// The float cast avoids integer division, which would give 0 for any progress below
		// maxValue. Example: progress 30 of 100 gives 0.3 * 360 = 108 degrees.
		canvas.drawArc(arcBounds, -90, (float) progress / maxValue * 360, false,
				paint);
		// 画中间的文本
		// 设置文本画笔样式

		paint.setStrokeWidth(textStrokeWidth);
		String text = progress + "%";
		paint.setTextSize(100);
		int textLength = (int) paint.measureText(text, 0, text.length());

		paint.setStyle(Paint.Style.FILL); 
		// Subtracting half the measured width from the centre x of 150 centres the text; for a
		// width of 180 it starts at x = 60, on baseline 183.
		canvas.drawText(text, 150 - textLength / 2, 183, paint);

		// Optional captions are drawn above (baseline 100) and below (baseline 250) the percentage
		// at size 50, each only when it is non-empty.
		if (!TextUtils.isEmpty(topText)) {
			paint.setStrokeWidth(textStrokeWidth);
			text = topText;
			paint.setTextSize(50);
			paint.setColor(Color.rgb(0x99, 0x99, 0x99));

			textLength = (int) paint.measureText(text, 0, text.length());

			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(text, 150 - textLength / 2, 100, paint);
		}
		
		if (!TextUtils.isEmpty(bottomText)) {
			paint.setStrokeWidth(textStrokeWidth);
			text = bottomText;
			paint.setTextSize(50);

			textLength = (int) paint.measureText(text, 0, text.length());

			paint.setStyle(Paint.Style.FILL);
			canvas.drawText(text, 150 - textLength / 2, 250, paint);
		}

		return bitmap;
	}

	private String topText;
	private String bottomText;

	/**
	 * 设置决定进度条是否变为橙色的 checker
	 */
	public void setChecker(ColorChecker checker) {
		this.checker = checker;

	}
}
