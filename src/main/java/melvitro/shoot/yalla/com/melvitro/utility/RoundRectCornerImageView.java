/*
 * The rounded rectangle is rebuilt from the view's current size on every draw, so it follows
 * resizes without extra bookkeeping.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose drawing is clipped to a rectangle with rounded corners.
 */
public class RoundRectCornerImageView extends AppCompatImageView {

    private static final float RADIUS_DP = 8;

    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundRectCornerImageView(Context context) {
        super(context);
    }

    public RoundRectCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Converts the fixed dp radius to pixels; on a density 2.0 screen the corners get a 16 px
        // radius.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // The save and restore around the clip keep it from affecting anything drawn on the same
        // canvas after this view.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
