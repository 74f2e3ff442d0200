package evtenia.net.mobile.chinaunicom.activity.main;

import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleOutAnimation extends Animation {

    private int centerX;
    private int centerY;

    protected void applyTransformation(float interpolatedTime, Transformation paramTransformation) {
        Matrix localMatrix = paramTransformation.getMatrix();
        if ((double) interpolatedTime < 0.8D) {
            localMatrix.preScale(1.0F + 0.625F * interpolatedTime, 0.01F + (1.0F - interpolatedTime / 0.8F), centerX, centerY);
            return;
        }
        localMatrix.preScale(7.5F * (1.0F - interpolatedTime), 0.01F, centerX, centerY);
    }

    public void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
        setDuration(700L);
        setFillAfter(true);
        this.centerX = (paramInt1 / 2);
        this.centerY = (paramInt2 / 2);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
