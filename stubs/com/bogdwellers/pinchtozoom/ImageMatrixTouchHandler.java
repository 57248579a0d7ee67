// Stand-in for PinchToZoom's ImageMatrixTouchHandler (com.bogdwellers:pinchtozoom), which no registry serves: a
// touch listener for an ImageView that drags the image with one finger and pinch-zooms it with two, through the
// view's image matrix (the view is switched to ScaleType.MATRIX, starting from the matrix it had).
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private float lastX, lastY, lastSpan;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof ImageView)) return false;
        ImageView image = (ImageView) view;
        int action = event.getActionMasked();
        // The finger going up no longer counts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int n = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == skip) continue;
            x += event.getX(i);
            y += event.getY(i);
            n++;
        }
        if (n == 0) return true;
        x /= n;
        y /= n;
        float span = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y);
        }
        span /= n;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (image.getScaleType() != ImageView.ScaleType.MATRIX) {
                    Matrix start = new Matrix(image.getImageMatrix());
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                    image.setImageMatrix(start);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Matrix m = new Matrix(image.getImageMatrix());
                m.postTranslate(x - lastX, y - lastY);
                if (n > 1 && lastSpan > 0 && span > 0) m.postScale(span / lastSpan, span / lastSpan, x, y);
                image.setImageMatrix(m);
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }
}
