/*
 * Abstract base that keeps a draw model and a RenderHelper delegate; subclasses draw a track,
 * colored segments between two progress values and an overlay, and report their size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

public abstract class CanvasRenderer<S extends DrawModel>
{
	public S model;

	/**
	 * Not set by the constructor; it stays null until assigned.
	 */
	public RenderHelper delegate;

	public abstract void drawTrack(@NonNull Canvas canvas, @FloatRange float byProgress);

	public abstract void drawSegment(@NonNull Canvas canvas, @NonNull Paint paint, @FloatRange float stopProgress, @FloatRange float startProgress, @ColorInt int color);

	public abstract void drawOverlay(@NonNull Canvas canvas, @NonNull Paint paint);

	public abstract int getWidth();

	public abstract int getHeight();

	public CanvasRenderer(S model)
	{
		this.model = model;
	}
}
