/*
 * Draws only the dimmed mask of a barcode-scanner viewfinder: four rectangles in maskColor cover
 * everything outside framingRect and leave that rectangle clear.
 */
package com.teltario.linktomyasus.sync.ui.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.teltario.linktomyasus.zenanywhere.utils.Logger;
import com.journeyapps.barcodescanner.ViewfinderView;

public class CustomViewfinderView extends ViewfinderView {
    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // refreshSizes recomputes framingRect, which can be null; in that case nothing is drawn
        // this frame.
        this.refreshSizes();
        if (this.framingRect == null) {
            Logger.log("ViewfinderView", "onDraw framingRect == null, return");
        } else {
            int width = this.getWidth();
            int height = this.getHeight();
            this.paint.setColor(this.maskColor);
            canvas.drawRect(0.0F, 0.0F, (float)width, (float)this.framingRect.top, this.paint);
            // The left and right bands run from top to bottom+1, the right band starts at right+1
            // and the bottom band starts at bottom+1, so the clear window includes the rect's
            // right column and bottom row. For example, with left 100, top 200, right 500 and
            // bottom 600 on a 720 by 1280 view, the bands are: top y 0–200, left x 0–100, right x
            // 501–720, bottom y 601–1280.
            canvas.drawRect(0.0F, (float)this.framingRect.top, (float)this.framingRect.left, (float)(this.framingRect.bottom + 1), this.paint);
            canvas.drawRect((float)(this.framingRect.right + 1), (float)this.framingRect.top, (float)width, (float)(this.framingRect.bottom + 1), this.paint);
            canvas.drawRect(0.0F, (float)(this.framingRect.bottom + 1), (float)width, (float)height, this.paint);
        }

    }
}
