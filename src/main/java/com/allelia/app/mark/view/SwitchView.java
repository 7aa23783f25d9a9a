/*
 * Custom View that keeps one boolean, draws it in onDraw and flips it in performClick, which the
 * platform calls on a tap. The constructor marks the view clickable, which is what lets taps reach
 * performClick at all.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.allelia.app.mark.R;

/**
 * On/off switch drawn as a track with a knob. A tap flips the state and then tells the listener;
 * setOpened changes the state without telling it.
 */
public class SwitchView extends View {

    /**
     * Starts false, so the switch draws as off until setOpened or a tap changes it.
     */
    private boolean opened;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Only redraws through invalidate. The listener is not called here, even when the value really
     * changes.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so isOpened inside the callback already
        // returns the new value. super.performClick then also notifies any ordinary
        // OnClickListener.
        setOpened(!opened);
        if (listener != null) {
            if (opened) {
                listener.onSwitchOn(this);
            } else {
                listener.onSwitchOff(this);
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50×28 dp, which is 100×56 px at density 2.0. resolveSize keeps that
        // size unless the parent gives an EXACTLY spec or a smaller AT_MOST spec.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(getResources().getColor(opened ? R.color.views_switch_on : R.color.views_switch_off));
        track.set(0, 0, w, h);
        // A corner radius of h/2 makes the track's ends semicircles. The knob's radius is 0.4h,
        // and its centre sits h/2 from the left or right end by state: at 100×56 that is radius
        // 22.4, centred at x 28 when off or x 72 when on.
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(opened ? w - h / 2 : h / 2, h / 2, h * 0.4f, paint);
    }

    /**
     * Told after a tap has changed the state.
     */
    public interface OnStateChangedListener {
        void onSwitchOn(SwitchView view);

        void onSwitchOff(SwitchView view);
    }
}
