/*
 * Animates a view's size by applying each animated value to both axes of holder.c_2.
 */
package unnamed;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

public final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final com.google.android.material.textfield.a holder;

    public ScaleUpdateListener(com.google.android.material.textfield.a holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        // The animated value is cast to float, so the animator must produce Float values. Setting
        // the same value on X and Y keeps the aspect ratio.
        float scale = (float) valueAnimator.getAnimatedValue();
        holder.c_2.setScaleX(scale);
        holder.c_2.setScaleY(scale);
    }
}
