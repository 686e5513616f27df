package com.app.ucrush.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider with two thumbs that pick a range between an absolute minimum and maximum. Positions
 * are kept normalized, 0 at the minimum and 1 at the maximum.
 */
public class RangeSeekBar<T extends Number> extends View {

	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final T absoluteMinValue;
	private final T absoluteMaxValue;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;
	private int lineColor = Color.GRAY;
	private Bitmap thumbImage;
	private boolean draggingMin;
	private OnRangeSeekBarChangeListener<T> listener;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		thumbRadius = CommonUtils.dpTopx(12, context);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public void setLineColor(int color) {
		lineColor = color;
		invalidate();
	}

	/** The line's colour until the theme gives it another. */
	public void setDefaultColor(int color) {
		setLineColor(color);
	}

	public void setThumbImage(Bitmap thumbImage) {
		this.thumbImage = thumbImage;
		invalidate();
	}

	public void setNormalizedMinValue(double value) {
		normalizedMinValue = Math.max(0d, Math.min(value, normalizedMaxValue));
		invalidate();
	}

	public void setNormalizedMaxValue(double value) {
		normalizedMaxValue = Math.min(1d, Math.max(value, normalizedMinValue));
		invalidate();
	}

	public void setSelectedMinValue(T value) {
		setNormalizedMinValue(normalize(value));
	}

	public void setSelectedMaxValue(T value) {
		setNormalizedMaxValue(normalize(value));
	}

	private double normalize(T value) {
		double min = absoluteMinValue.doubleValue();
		double max = absoluteMaxValue.doubleValue();
		return max == min ? 0d : (value.doubleValue() - min) / (max - min);
	}

	@SuppressWarnings("unchecked")
	private T denormalize(double normalized) {
		double value = absoluteMinValue.doubleValue() + normalized
				* (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
		if (absoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}

	private float toScreen(double normalized) {
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	private double toNormalized(float x) {
		double width = getWidth() - 2 * thumbRadius;
		return width <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		paint.setColor(lineColor);
		canvas.drawRect(new RectF(thumbRadius, centerY - 2, getWidth() - thumbRadius, centerY + 2),
				paint);
		drawThumb(canvas, toScreen(normalizedMinValue), centerY);
		drawThumb(canvas, toScreen(normalizedMaxValue), centerY);
	}

	private void drawThumb(Canvas canvas, float x, float centerY) {
		if (thumbImage != null) {
			canvas.drawBitmap(thumbImage, null, new RectF(x - thumbRadius, centerY - thumbRadius,
					x + thumbRadius, centerY + thumbRadius), paint);
		} else {
			paint.setColor(lineColor);
			canvas.drawCircle(x, centerY, thumbRadius, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		double position = toNormalized(event.getX());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			draggingMin = Math.abs(position - normalizedMinValue) < Math.abs(position
					- normalizedMaxValue)
					|| (position < normalizedMinValue);
			getParent().requestDisallowInterceptTouchEvent(true);
			// fall through: a tap moves the nearer thumb
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			if (draggingMin) {
				setNormalizedMinValue(position);
			} else {
				setNormalizedMaxValue(position);
			}
			if (listener != null) {
				listener.onRangeSeekBarValuesChanged(this, denormalize(normalizedMinValue),
						denormalize(normalizedMaxValue));
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
