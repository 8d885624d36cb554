/*
 * Dark overlay for the camera tutorial that leaves a transparent circle around one point and draws
 * a highlight image over it. setViewPosition copies the point, rebuilds the square the highlight
 * is scaled into, and triggers a redraw. Until it is called, only the overlay and a hole at the
 * top-left corner are drawn, because highlightRect is still null.
 */
package com.teltario.linktomyasus.sync.ui.activity.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.teltario.syncv2.R;

import unnamed.EventTypeNames;

public class TutorialView extends ConstraintLayout {
    public final int overlayColor = Color.parseColor("#D20E0F02");
    public Paint paint;
    public Bitmap highlight;
    public Rect highlightRect;
    public float radius;
    public float[] viewPosition;

    public TutorialView(Context context, AttributeSet set) {
        super(context, set);
        this.viewPosition = new float[2];
        this.initialize();
    }

    public TutorialView(Context context, AttributeSet set, int by) {
        super(context, set, by);
        this.viewPosition = new float[2];
        this.initialize();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The circle uses a CLEAR paint, so it erases the overlay just painted instead of drawing
        // over it. Halving radius means the field acts as the hole's diameter.
        canvas.drawColor(this.overlayColor);
        canvas.drawCircle(this.viewPosition[0], this.viewPosition[1], this.radius / 2.0f, this.paint);
        if (this.highlightRect != null) {
            canvas.drawBitmap(this.highlight, (Rect) null, this.highlightRect, (Paint) null);
        }
    }

    /**
     * Needs an array of at least two values. They are copied, so later changes to the caller's
     * array have no effect. The highlight square extends the value dpToPixels returns for 76 on
     * each side of the point.
     */
    public void setViewPosition(float[] viewPosition) {
        this.viewPosition[0] = viewPosition[0];
        this.viewPosition[1] = viewPosition[1];
        float radius = EventTypeNames.dpToPixels(76.0f, this.getContext());
        this.highlightRect = new Rect(
                (int) (this.viewPosition[0] - radius),
                (int) (this.viewPosition[1] - radius),
                (int) (this.viewPosition[0] + radius),
                (int) (this.viewPosition[1] + radius));
        this.invalidate();
    }

    public final void initialize() {
        // ViewGroups skip onDraw unless this flag is cleared. Layer type 1 is LAYER_TYPE_SOFTWARE,
        // which gives the view its own buffer so the CLEAR circle makes that buffer transparent.
        this.setWillNotDraw(false);
        this.setLayerType(1, null);
        this.radius = EventTypeNames.dpToPixels(74.0f, this.getContext());
        this.paint = new Paint();
        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.highlight = BitmapFactory.decodeResource(this.getResources(), R.drawable.linktomyasus_highlight);
    }
}
