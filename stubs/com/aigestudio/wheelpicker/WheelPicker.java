/*
 * Stand-in for the aigestudio WheelPicker (com.aigestudio.wheelpicker.WheelPicker), which no registry serves. Only
 * what ui/view/DatePicker.kt, SlideUpChooser.kt(+Kt.kt) and SlideUpTimePicker.kt call (data, setOnItemSelectedListener,
 * setSelectedItemPosition(pos, animated), OnItemSelectedListener), plus the two position getters.
 * A plain wheel: the items are drawn as text, the selected one in the middle; a vertical drag or fling scrolls them
 * and, on release, the wheel settles on the nearest item and reports it.
 */
package com.aigestudio.wheelpicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import java.util.Collections;
import java.util.List;

/** A vertical wheel of items to pick one from. */
public class WheelPicker extends View {
    /** Told which item the wheel settled on after the user scrolled it. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private static final int VISIBLE_ITEMS = 5;
    /** How far a fling carries the wheel: the release speed (px/s) times this many seconds. */
    private static final float FLING_SECONDS = 0.25f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int itemHeight;
    private final int minFlingVelocity;
    private List<?> data = Collections.emptyList();
    private int selectedPosition;
    /** The item in the middle; while dragged the wheel is shifted by offset pixels (down is positive). */
    private int currentPosition;
    private float offset;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private OnItemSelectedListener listener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        textColor = a.getColor(0, Color.BLACK);
        a.recycle();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) Math.ceil(paint.getTextSize() * 2.2f);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public List<?> getData() {
        return data;
    }

    /** Shows these items; the selection stays where it was, within the new list. */
    public void setData(List<?> data) {
        this.data = data == null ? Collections.emptyList() : data;
        stopAnimation();
        selectedPosition = clamp(selectedPosition);
        currentPosition = selectedPosition;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the item at position (the listener is not told); animated scrolls the wheel to it. */
    public void setSelectedItemPosition(int position, boolean animated) {
        stopAnimation();
        int target = clamp(position);
        float from = (currentPosition - target) * (float) itemHeight - offset;
        selectedPosition = target;
        currentPosition = target;
        offset = 0;
        if (animated && from != 0) {
            animator = ValueAnimator.ofFloat(-from, 0f);
            animator.addUpdateListener(va -> {
                offset = (float) va.getAnimatedValue();
                invalidate();
            });
            animator.start();
        }
        invalidate();
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** The item now in the middle of the wheel (while dragged, the one nearest the middle). */
    public int getCurrentItemPosition() {
        return clamp(Math.round(currentPosition - offset / itemHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : data) widest = Math.max(widest, paint.measureText(String.valueOf(item)));
        int w = (int) Math.ceil(widest) + itemHeight + getPaddingLeft() + getPaddingRight();
        int h = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int reach = (int) Math.ceil(getHeight() / 2f / itemHeight) + 1;
        int shift = (int) (offset / itemHeight);
        for (int i = currentPosition - shift - reach; i <= currentPosition - shift + reach; i++) {
            if (i < 0 || i >= data.size()) continue;
            float y = centerY + (i - currentPosition) * itemHeight + offset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            paint.setColor(textColor);
            paint.setAlpha((int) (Color.alpha(textColor) * (1f - 0.75f * distance)));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) >= minFlingVelocity) {
                    scrollBy(velocity * FLING_SECONDS);
                }
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Moves the wheel by dy pixels, no further than its first or last item. */
    private void scrollBy(float dy) {
        float min = (currentPosition - (data.size() - 1)) * (float) itemHeight;
        float max = currentPosition * (float) itemHeight;
        offset = Math.max(min, Math.min(max, offset + dy));
    }

    /** Snaps to the item nearest the middle, selects it and tells the listener if it changed. */
    private void settle() {
        currentPosition = getCurrentItemPosition();
        offset = 0;
        invalidate();
        if (currentPosition != selectedPosition) {
            selectedPosition = currentPosition;
            if (listener != null) listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }

    private void stopAnimation() {
        if (animator != null) animator.cancel();
        animator = null;
    }

    private int clamp(int position) {
        return data.isEmpty() ? 0 : Math.max(0, Math.min(data.size() - 1, position));
    }
}
