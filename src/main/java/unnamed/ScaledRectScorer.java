/*
 * Scores how well an origin size fits a target and computes a centered rectangle for the fitted
 * size. Both methods rely on Size.fitTo for the scaled dimensions.
 */
package unnamed;

import android.graphics.Rect;

public final class ScaledRectScorer extends ScorerBase {
    private static final double SCALE_PENALTY_EXP = 1.1;

    @Override
    public float score(Size originSize, Size targetSize) {
        // A zero or negative origin dimension scores 0 and avoids the division below.
        if (originSize.width <= 0 || originSize.height <= 0) {
            return 0f;
        }
        // fit origin to target; scaling up is penalized
        Size scaledTo = originSize.fitTo(targetSize);
        float ratio = (scaledTo.width * 1f) / originSize.width;
        float baseScore;
        if (ratio > 1f) {
            // Upscaling is penalized more than linearly. For example, origin width 100 fitted to
            // 200 gives a ratio of 2 and a base of 0.5^1.1, about 0.466.
            baseScore = (float) Math.pow(1f / ratio, SCALE_PENALTY_EXP);
        }
        else {
            baseScore = ratio; // scaling down scores by the ratio itself
        }
        // smaller combined cover ratios score higher
        float ratioCoverX = (scaledTo.width * 1f) / targetSize.width;
        float ratioCoverY = (scaledTo.height * 1f) / targetSize.height;
        // This equals base divided by the squared sum of the cover ratios. With both covers at 1
        // and base 0.466, the result is 0.466/4, about 0.117.
        float finalScore = 1f / (ratioCoverX + ratioCoverY) / (ratioCoverX + ratioCoverY) * baseScore;
        return finalScore;
    }

    @Override
    public Rect centerRect(Size originSize, Size fitSize) {
        Size scaledTo = originSize.fitTo(fitSize);
        originSize.toString();
        scaledTo.toString();
        fitSize.toString();

        // Half the overflow on each axis, using integer division. For example, scaled 300x100 in a
        // 200x100 fit gives offsetX 50 and the rect (-50, 0, 250, 100).
        int offsetX = (scaledTo.width - fitSize.width) / 2;
        int offsetY = (scaledTo.height - fitSize.height) / 2;
        return new Rect(0 - offsetX, 0 - offsetY, scaledTo.width - offsetX, scaledTo.height - offsetY);
    }
}
