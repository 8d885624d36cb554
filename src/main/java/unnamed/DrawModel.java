/*
 * Reads progress indicator style attributes from XML and the theme into public fields, and
 * subclasses implement draw(). The constructor resolves track thickness, corner radius, animation
 * behaviors, indicator colors and finally track color. Track color has to come last because its
 * default is derived from the first indicator color.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;

public abstract class DrawModel {
    @Px
    public int trackThickness;
    @Px
    public int trackCornerRadius;
    @ColorInt
    public int trackColor;
    @NonNull
    public int[] indicatorColors = new int[0];
    public int showAnimationBehavior;
    public int hideAnimationBehavior;

    public abstract void draw();

    public DrawModel(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(MaterialDimens.mtrl_progress_track_thickness);
        TypedArray d = ThemedAttributes.obtain(context, attrs, MaterialStyleables.BaseProgressIndicator, defStyleAttr, defStyleRes);
        trackThickness = ResourceReader.getDimensionPixelSize(context, d, MaterialStyleables.BaseProgressIndicator_trackThickness, dimensionPixelSize);
        // The radius is capped at half the thickness; for example, a thickness of 10 px with a
        // radius of 8 px gives 5 px.
        trackCornerRadius = Math.min(ResourceReader.getDimensionPixelSize(context, d, MaterialStyleables.BaseProgressIndicator_trackCornerRadius, 0), trackThickness / 2);
        showAnimationBehavior = d.getInt(MaterialStyleables.BaseProgressIndicator_showAnimationBehavior, 0);
        hideAnimationBehavior = d.getInt(MaterialStyleables.BaseProgressIndicator_hideAnimationBehavior, 0);
        // There are three cases. With no value, the theme's colorPrimary is used. A value of any
        // type other than 1 (TypedValue.TYPE_REFERENCE) is read as one color. A reference is
        // loaded as an int array resource, which must not be empty.
        if (!d.hasValue(MaterialStyleables.BaseProgressIndicator_indicatorColor)) {
            this.indicatorColors = new int[]{PurchaseHistoryHelper.getThemeColor(context, MaterialAttrs.colorPrimary, -1)};
        } else if (d.peekValue(MaterialStyleables.BaseProgressIndicator_indicatorColor).type != 1) {
            this.indicatorColors = new int[]{d.getColor(MaterialStyleables.BaseProgressIndicator_indicatorColor, -1)};
        } else {
            this.indicatorColors = context.getResources().getIntArray(d.getResourceId(MaterialStyleables.BaseProgressIndicator_indicatorColor, -1));
            if (this.indicatorColors.length == 0) {
                throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
            }
        }
        if (d.hasValue(MaterialStyleables.BaseProgressIndicator_trackColor)) {
            trackColor = d.getColor(MaterialStyleables.BaseProgressIndicator_trackColor, -1);
        } else {
            // Default track color: the first indicator color at the theme's disabled alpha
            trackColor = indicatorColors[0];
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
            // A theme without disabledAlpha falls back to 0.2, giving an alpha of (int)(0.2 * 255)
            // = 51.
            float f = obtainStyledAttributes.getFloat(0, 0.2f);
            obtainStyledAttributes.recycle();
            trackColor = PurchaseHistoryHelper.withAlpha(trackColor, (int) (f * 255.0f));
        }
        // Recycled only after the last read, because a recycled TypedArray must not be read again.
        d.recycle();
    }
}
