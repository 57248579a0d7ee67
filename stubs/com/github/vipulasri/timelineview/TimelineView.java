// Stand-in for TimelineView (com.github.vipulasri:timelineview), which no registry serves: a vertical timeline
// cell, a marker in the middle with a line above it (start) and below it (end). getTimeLineViewType/initLine leave
// out the start line of the first row and the end line of the last; setEmptyStart/setEmptyEnd leave them out too.
// No XML attributes are read: marker size and line take their defaults until set in code.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    private static final int NORMAL = 0, BEGIN = 1, END = 2, ONLY_ONE = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable marker;
    private int markerSize;
    private boolean startLine = true, endLine = true, emptyStart, emptyEnd;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        markerSize = (int) (25 * dp);
        linePaint.setColor(0xFF9E9E9E);
        linePaint.setStrokeWidth(2 * dp);
    }

    /** The line type of row position out of totalSize rows. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLY_ONE;
        if (position == 0) return BEGIN;
        if (position == totalSize - 1) return END;
        return NORMAL;
    }

    public void initLine(int viewType) {
        startLine = viewType != BEGIN && viewType != ONLY_ONE;
        endLine = viewType != END && viewType != ONLY_ONE;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    /** Marker width and height in pixels. */
    public void setMarkerSize(int markerSize) {
        this.markerSize = markerSize;
        invalidate();
    }

    public void setEmptyStart(boolean emptyStart) {
        this.emptyStart = emptyStart;
        invalidate();
    }

    public void setEmptyEnd(boolean emptyEnd) {
        this.emptyEnd = emptyEnd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(markerSize, Math.min(w, h));
        float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
        float top = cy - size / 2f, bottom = cy + size / 2f;
        if (startLine && !emptyStart) canvas.drawLine(cx, getPaddingTop(), cx, top, linePaint);
        if (endLine && !emptyEnd) canvas.drawLine(cx, bottom, cx, getHeight() - getPaddingBottom(), linePaint);
        if (marker != null) {
            marker.setBounds((int) (cx - size / 2f), (int) top, (int) (cx + size / 2f), (int) bottom);
            marker.draw(canvas);
        } else {
            canvas.drawCircle(cx, cy, size / 2f, linePaint);
        }
    }
}
