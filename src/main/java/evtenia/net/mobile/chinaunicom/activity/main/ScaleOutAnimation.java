/*
 * Collapses a view over 700 ms. During the first 80% of the time it widens while its height
 * shrinks to a thin line, and then that line narrows to nothing. Scaling is around the view's
 * centre, and fill-after keeps the collapsed end state.
 */
package evtenia.net.mobile.chinaunicom.activity.main;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleOutAnimation extends Animation {

    private int centerX;
    private int centerY;

    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        if ((double) interpolatedTime < 0.8D) {
            // At t=0 the scale is 1 by 1.01, and at t=0.8 it is 1.5 by 0.01. The second phase
            // starts from those values, since 7.5*(1-0.8)=1.5, and width reaches 0 at t=1.
            matrix.preScale(1.0F + 0.625F * interpolatedTime, 0.01F + (1.0F - interpolatedTime / 0.8F), centerX, centerY);
            return;
        }
        matrix.preScale(7.5F * (1.0F - interpolatedTime), 0.01F, centerX, centerY);
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(700L);
        setFillAfter(true);
        // The centre is taken from the view's own size, so the collapse stays centred on the view
        // rather than the parent.
        this.centerX = (width / 2);
        this.centerY = (height / 2);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
