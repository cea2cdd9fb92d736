/*
 * Draws a countdown ring with the word 跳过 in its centre. start() resets progress to 0 and posts a
 * tick that adds one step and redraws until MAX is reached. stop() removes any pending tick and
 * leaves progress where it was. The arc starts at the top, and its sweep is progress out of MAX of
 * a full turn.
 */
package com.cylafen.bushelper.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 启动页的倒计时圆环，兼作跳过按钮：start()后在广告的5秒内从0填满到100
 */
public class RoundProgressBar extends View {

	private static final int MAX = 100;
	//每一格的时间，100格共5秒
	private static final long STEP = 50;
	private int progress = 0;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The tick reposts itself only while progress is below MAX, so the chain ends by
			// itself at 100.
			if (progress < MAX) {
				progress++;
				invalidate();
				postDelayed(this, STEP);
			}
		}
	};

	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void start() {
		// Removing first keeps a second start() from running two tick chains at double speed.
		removeCallbacks(tick);
		progress = 0;
		postDelayed(tick, STEP);
	}

	public void stop() {
		removeCallbacks(tick);
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// All sizes follow the width: the stroke is 1/12 of it and the radius leaves one stroke of
		// margin, so a width of 120 gives a stroke of 10 and a radius of 50.
		float stroke = getWidth() / 12f;
		float radius = getWidth() / 2f - stroke;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		//底色圆
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#99000000"));
		canvas.drawCircle(cx, cy, radius, paint);
		//进度圆环
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#2196F3"));
		oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// At progress 25 the sweep is 90 degrees, a quarter ring drawn clockwise from twelve
		// o'clock.
		canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
		//跳过
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(radius * 0.6f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of descent plus ascent centres the glyphs vertically on cy, because
		// ascent is negative.
		canvas.drawText("跳过", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
	}
}
