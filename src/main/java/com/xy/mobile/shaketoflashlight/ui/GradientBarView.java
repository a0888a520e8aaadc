package com.xy.mobile.shaketoflashlight.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

class GradientBarView extends View {
	private int barWidth = 300;
	private int barHeight = 50;

	private Paint paint;

	private ValueChangeListener listener;

	private final int[] colors;

	GradientBarView(Context context, ValueChangeListener listener,
			int initialValue, int barWidth) {
		super(context);

		this.listener = listener;
		colors = new int[] { Color.WHITE, Color.YELLOW, Color.RED, Color.MAGENTA, Color.BLUE,
				Color.CYAN, Color.GREEN };

		setPadding(0, 0, 0, 0);
		this.barWidth = barWidth;

		// Get a gradient across the width of the view
		LinearGradient lg = new LinearGradient(0, 0, barWidth, barHeight,
				colors, null, Shader.TileMode.CLAMP);

		// Make a paint with antialiasing and set it's gradient shader to the
		// linear gradient
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(lg);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(barHeight);
	}

	private int lerp(int a, int b, float alpha) {
		return a + Math.round(alpha * (b - a));
	}

	private int colorAt(int[] colors, float x) {
		int count = colors.length;
		float l = x / this.barWidth;

		if (l <= 0.0f) {
			return colors[0];
		} else if (l >= 1.0f) {
			return colors[count - 1];
		}

		// In between
		float local = l * (count - 1);
		int f = (int) local;
		local -= f; // leaves a value between 0 and 1

		// Interpolate each field (ARGB) to find the color that matches x
		int c1 = colors[f];
		int c2 = colors[f + 1];
		int alpha = lerp(Color.alpha(c1), Color.alpha(c2), local);
		int red = lerp(Color.red(c1), Color.red(c2), local);
		int green = lerp(Color.green(c1), Color.green(c2), local);
		int blue = lerp(Color.blue(c1), Color.blue(c2), local);

		return Color.argb(alpha, red, green, blue);
	}

	protected void onDraw(Canvas canvas) {
		// Fill the bar with the gradient
		canvas.drawRect(0, 0, barWidth, barHeight, paint);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Snap to the bar's size
		setMeasuredDimension(barWidth, barHeight);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		final float x = ev.getX();
		final int action = ev.getAction();

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			this.listener.onValueChanged(this.colorAt(colors, x));
			invalidate();
			break;
		case MotionEvent.ACTION_DOWN:
			this.listener.onValueChanged(this.colorAt(colors, x));
			invalidate();
			break;
		}

		return true;
	}
}
