// Stand-in for the appclub widget library (com.appclub.widget): a SeekBar turned upright. It is
// measured and laid out with width and height swapped, drawn rotated -90 degrees, and dragged
// along its height: the bottom is 0 and the top is max. After setting the progress in code, call
// refreshThumb() so the thumb is laid out again in the upright frame.
package com.appclub.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener changeListener;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept here too, since this bar reports the start and end of a drag itself.
        changeListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar draws along x from 0 to getHeight(); this maps that x onto y from the bottom up.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (changeListener != null) {
                    changeListener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                stopTracking();
                break;
            case MotionEvent.ACTION_CANCEL:
                stopTracking();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Lays the thumb out again for the current progress. SeekBar places it against its own width,
     * which is this bar's height, only when the size changes, so this replays a size change.
     */
    public void refreshThumb() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    // The track runs from the bottom padding edge (0) up to the top padding edge (max). In the
    // rotated frame SeekBar's left and right paddings are those ends.
    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        float fromBottom = getHeight() - event.getY() - getPaddingLeft();
        float scale = available > 0 ? fromBottom / available : 0.0f;
        scale = Math.max(0.0f, Math.min(1.0f, scale));
        setProgress(Math.round(scale * getMax()));
        refreshThumb();
    }

    private void stopTracking() {
        setPressed(false);
        if (changeListener != null) {
            changeListener.onStopTrackingTouch(this);
        }
        invalidate();
    }
}
