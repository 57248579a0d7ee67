// Stand-in for KProgressHUD (com.kaopiz:kprogresshud), which no registry serves: a dialog with a spinner, a label
// and a details label over a dimmed window.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class KProgressHUD {
    public enum Style {
        SPIN_INDETERMINATE
    }

    private final Context context;
    private Dialog dialog;
    private String label;
    private String detailsLabel;
    private boolean cancellable = true;
    private int animationSpeed = 1;
    private float dimAmount = 0f;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** SPIN_INDETERMINATE is the only style. */
    public KProgressHUD setStyle(Style style) {
        // The argument is ignored and only the spinner is ever drawn, whereas the real setStyle
        // also offers determinate pie, annulus and bar views.
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String detailsLabel) {
        this.detailsLabel = detailsLabel;
        return this;
    }

    public KProgressHUD setCancellable(boolean isCancellable) {
        this.cancellable = isCancellable;
        return this;
    }

    /** 1 is the normal speed, 2 turns twice as slowly, and so on. */
    public KProgressHUD setAnimationSpeed(int scale) {
        this.animationSpeed = scale;
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public KProgressHUD show() {
        // The dialog is built once, so setters called after the first show change nothing on
        // screen, unlike the real KProgressHUD, which passes new labels to its existing dialog.
        if (dialog == null) dialog = build();
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    private Dialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (20 * dp);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(10 * dp);
        box.setBackground(bg);
        box.addView(new SpinView(context, animationSpeed), new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp)));
        for (String text : new String[]{label, detailsLabel}) {
            if (text == null) continue;
            TextView tv = new TextView(context);
            tv.setText(text);
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, (int) (8 * dp), 0, 0);
            box.addView(tv);
        }

        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(box);
        d.setCancelable(cancellable);
        Window w = d.getWindow();
        if (w != null) {
            w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            w.setDimAmount(dimAmount);
            w.setGravity(Gravity.CENTER);
        }
        return d;
    }

    /** Twelve spokes whose brightest one steps round the circle once every 12 frames. */
    private static class SpinView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final long frameDelay;
        private int step;

        SpinView(Context context, int speed) {
            super(context);
            frameDelay = 1000L / 12 * Math.max(1, speed);
            paint.setColor(Color.WHITE);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            paint.setStrokeWidth(r / 6f);
            for (int i = 0; i < 12; i++) {
                paint.setAlpha(255 - ((step - i + 12) % 12) * 18);
                canvas.save();
                canvas.rotate(i * 30, cx, cy);
                canvas.drawLine(cx, cy - r * 0.5f, cx, cy - r * 0.95f, paint);
                canvas.restore();
            }
            step = (step + 1) % 12;
            postInvalidateDelayed(frameDelay);
        }
    }
}
