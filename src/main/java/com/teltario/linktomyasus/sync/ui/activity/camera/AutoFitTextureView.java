/*
 * TextureView that keeps a width-to-height ratio, 9:16 until setAspectRatio changes it. In
 * onMeasure it shrinks one side of the space the parent offers so the result matches that ratio.
 * setAspectRatio stores the ratio and requests a layout pass, which leads back to onMeasure.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import unnamed.Logger;

public class AutoFitTextureView extends TextureView {
    public int ratioWidth;
    public int ratioHeight;

    public AutoFitTextureView(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet set, int by) {
        super(context, set, by);
        this.ratioWidth = 9;
        this.ratioHeight = 16;
    }

    public final void setAspectRatio(int width, int height) {
        Logger.logInfo("AutoFitTextureView", "setAspectRatio, width: " + width + ", height: " + height);
        try {
            // Negative sizes throw inside the try, so they are only logged and the previous ratio
            // stays.
            if (width < 0 || height < 0) {
                throw new IllegalArgumentException("Size cannot be negative.");
            }
            this.ratioWidth = width;
            this.ratioHeight = height;
            this.requestLayout();
        } catch (Exception exception) {
            Logger.logException("AutoFitTextureView", "setAspectRatio failed: ", exception);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.ratioWidth != 0 && this.ratioHeight != 0) {
            // Width 1080, height 1920, ratio 3:4: 1920*3/4 = 1440 exceeds 1080, so the height
            // becomes 1080*4/3 = 1440. Integer division truncates.
            if (width < height * this.ratioWidth / this.ratioHeight) {
                this.setMeasuredDimension(width, width * this.ratioHeight / this.ratioWidth);
            } else {
                this.setMeasuredDimension(height * this.ratioWidth / this.ratioHeight, height);
            }
        } else {
            // A zero in either ratio part would divide by zero above, so the offered size is used
            // unchanged.
            this.setMeasuredDimension(width, height);
        }
    }
}
