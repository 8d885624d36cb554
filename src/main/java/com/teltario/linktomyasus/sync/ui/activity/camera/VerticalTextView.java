/*
 * TextView that lays out its text as usual and then draws it turned a quarter turn. It reads top
 * to bottom by default, or bottom to top when its gravity asks for bottom.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    public final boolean rotatedClockwise;

    public VerticalTextView(Context context, AttributeSet set) {
        super(context, set);
        int gravity = this.getGravity();
        // 112, 80, 7 and 48 are Gravity's vertical mask, BOTTOM, horizontal mask and TOP. Bottom
        // gravity is replaced with top, keeping the horizontal part, and selects the
        // counterclockwise direction.
        if (Gravity.isVertical(gravity) && (gravity & 112) == 80) {
            this.setGravity(gravity & 7 | 48);
            this.rotatedClockwise = false;
        } else {
            this.rotatedClockwise = true;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
        canvas.save();
        // Moving the origin to the right edge before a 90-degree turn, or to the bottom edge
        // before a -90-degree turn, keeps the rotated text inside the view's bounds.
        if (this.rotatedClockwise) {
            canvas.translate((float) this.getWidth(), 0.0f);
            canvas.rotate(90.0f);
        } else {
            canvas.translate(0.0f, (float) this.getHeight());
            canvas.rotate(-90.0f);
        }
        canvas.translate((float) this.getCompoundPaddingLeft(), (float) this.getExtendedPaddingTop());
        this.getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the two specs swapped and then swaps the result, so text that is 200 wide
        // and 40 tall when laid out flat takes 40 by 200.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        this.setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }
}
