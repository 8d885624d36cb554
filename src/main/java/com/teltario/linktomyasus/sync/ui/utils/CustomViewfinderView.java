package com.teltario.linktomyasus.sync.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * Draws only the dimmed mask around the framing rectangle, with no laser line or result points.
 */
public class CustomViewfinderView extends ViewfinderView {
    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Refreshes the framing rectangle before it is read; with none, nothing is drawn for this
        // frame.
        this.a();
        if (this.V == null) {
            Logger.log("ViewfinderView", "onDraw framingRect == null, return");
        } else {
            int width = this.getWidth();
            int height = this.getHeight();
            this.N.setColor(this.O);
            canvas.drawRect(0.0F, 0.0F, (float)width, (float)this.V.top, this.N);
            // The +1 on bottom and right keeps the mask off the rectangle's border row and column,
            // so it covers only the outside.
            canvas.drawRect(0.0F, (float)this.V.top, (float)this.V.left, (float)(this.V.bottom + 1), this.N);
            canvas.drawRect((float)(this.V.right + 1), (float)this.V.top, (float)width, (float)(this.V.bottom + 1), this.N);
            canvas.drawRect(0.0F, (float)(this.V.bottom + 1), (float)width, (float)height, this.N);
        }

    }
}
