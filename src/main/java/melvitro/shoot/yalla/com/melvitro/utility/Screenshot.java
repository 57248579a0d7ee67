/*
 * Captures app screens as bitmaps and shares them. takeScreenShot and takeScreenShotForThree check
 * the storage permission, show a blocking progress HUD and hide the ad banner. They then build a
 * bitmap through the capture helpers, restore the banner and HUD, and call shareScreenShot, which
 * saves the image to the media store and opens an ACTION_SEND chooser. combineBitmap stacks two
 * captures vertically, and the static progress field carries the HUD from show to dismiss.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.kaopiz.kprogresshud.KProgressHUD;

import melvitro.shoot.yalla.com.melvitro.R;

public class Screenshot {

    /**
     * Static, so it holds the most recent HUD across calls; if a create fails, the previous HUD
     * stays here.
     */
    private static KProgressHUD progress;


    /**
     * The bitmap takes the size of the scroll view's first child, so content beyond the visible
     * area is included: a 1080 by 4000 child gives a 1080 by 4000 bitmap. With no child,
     * getChildAt returns null, and a zero width or height makes createBitmap throw.
     */
    public static Bitmap takescreenshotOfNested(Activity c, NestedScrollView nestedScrollView) {
        Bitmap returnedBitmap = Bitmap.createBitmap(nestedScrollView.getChildAt(0).getWidth(),
                nestedScrollView.getChildAt(0).getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        //Draw background
        canvas.drawColor(c.getResources().getColor(R.color.main_Background));
        // Drawn after the fill so that areas the views leave transparent show the background
        // colour instead of transparent pixels.
        nestedScrollView.draw(canvas);
        return returnedBitmap;
    }

    /**
     * With withAd true, v1's image is placed above the full nested content through combineBitmap,
     * which can return null; with false, v1 is captured alone.
     */
    public static Bitmap takescreenshotOfRootView(Activity c, View v1, boolean withAd, NestedScrollView nestedScrollView) {
        if (withAd)
            return combineBitmap(takeScreenShotOfView(v1), takescreenshotOfNested(c, nestedScrollView), v1, nestedScrollView);
        else return takeScreenShotOfView(v1);
    }

    public static Bitmap takescreenshotOfThreeRootView(Activity c, View v1, View v2, NestedScrollView nestedScrollView) {
        Bitmap bitmap1 = takeScreenShotOfView(v1);
        Bitmap bitmap2 = takeScreenShotOfView(v2);
        Bitmap bitmap3 = takescreenshotOfNested(c, nestedScrollView);
        // The outer combine passes v1 as the view for the merged v1-and-v2 bitmap, so v1 is drawn
        // again over its top part; a null from the inner combine makes the outer one return null
        // too.
        return combineBitmap(combineBitmap(bitmap1, bitmap2, v1, v2), bitmap3, v1, nestedScrollView);
    }

    public static Bitmap takeScreenShotOfView(View v1) {
        v1.setDrawingCacheEnabled(true);
        v1.buildDrawingCache(true);
        // Copied before the cache is disabled, because disabling destroys the cache bitmap; the
        // copy stays usable afterwards.
        Bitmap b = Bitmap.createBitmap(v1.getDrawingCache());
        v1.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Puts bmp1 on top of bmp2 in a new bitmap as wide as bmp1 and as tall as both: 1080x200 over
     * 1080x3000 gives 1080x3200, with bmp2 drawn from y = 200 and any part wider than bmp1 cut
     * off. Any exception inside, such as one from a null bmp2, returns null instead of throwing.
     */
    public static Bitmap combineBitmap(Bitmap bmp1, Bitmap bmp2, View v1, View v2) {
        if (bmp1 == null)
            return null;
        Bitmap returnedBitmap;
        try {
            returnedBitmap = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight() + bmp2.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas1 = new Canvas(bmp1);
            v1.draw(canvas1);

            Canvas canvas2 = new Canvas(bmp2);
            v2.draw(canvas2);

            Canvas canvas = new Canvas(returnedBitmap);
            Matrix matrix = new Matrix();
            canvas.drawBitmap(bmp1, matrix, null);
            canvas.drawBitmap(bmp2, 0f, bmp1.getHeight(), null);
        } catch (Exception e) {
            return null;
        }
        return returnedBitmap;
    }

    /**
     * The title includes the current time in milliseconds, so repeated shares get distinct names;
     * the chooser receives the stored image's URI plus a caption. Any exception from the insert,
     * the parse or the launch shows a short error toast instead of propagating.
     */
    public static void shareScreenShot(Activity a, Bitmap b) {
        try {
            String path = MediaStore.Images.Media.insertImage(a.getContentResolver(), b, "ScreenShot MelviTro"
                    + System.currentTimeMillis() + ".png",
                    "تم اقتباس الصورة من خلال تطبيق يلا شووت:  \nأندرويد: http://android.example/app\niOS: http://ios.example/app");

            Uri screenshotUri = Uri.parse(path);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
            intent.putExtra(Intent.EXTRA_TEXT,
                    "تم اقتباس الصورة من خلال تطبيق يلا شووت:  \nأندرويد: http://android.example/app\niOS: http://ios.example/app");
            a.startActivity(Intent.createChooser(intent,
                    "تم اقتباس الصورة من خلال تطبيق يلا شووت:  \nأندرويد: http://android.example/app\niOS: http://ios.example/app"));

        } catch (Exception ex) {
            Toast.makeText(a, "خطأ في مشاركة الصورة", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the permission check fails, and that check has already asked for the
     * permission, so the user must start the capture again after granting it. onRootView chooses
     * between the root view capture and the nested content alone.
     */
    public static void takeScreenShot(Activity a, AdView adView, View v, boolean withAdd,
                                      NestedScrollView nestedScrollView, boolean onRootView) {

        if (checkPermissionWRITE_EXTERNAL_STORAGE(a)) {
            try {
                // HUD failures are swallowed so the capture still runs without it.
                progress = KProgressHUD.create(a)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("يرجى الإنتظار")
                        .setDetailsLabel(null)
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(2.5f)
                        .show();
            } catch (Exception ex) {
            }

            try {
                progress.show();
            } catch (Exception ex) {
            }

            // Set to GONE while the views are drawn, so the banner is not drawn if it lies inside
            // a captured view.
            adView.setVisibility(View.GONE);

            try {
                Bitmap b;
                if (onRootView) {
                    b = takescreenshotOfRootView(a, v, withAdd, nestedScrollView);
                } else {
                    b = takescreenshotOfNested(a, nestedScrollView);
                }

                // Restored before sharing so the chooser opens over the normal screen; a null
                // progress throws here only after the banner is already visible again.
                try {
                    adView.setVisibility(View.VISIBLE);
                    progress.dismiss();
                } catch (Exception ex) {
                }

                shareScreenShot(a, b);

            } catch (Exception ex) {
                // A failed capture gives the ad and the screen back, and says the share failed.
                adView.setVisibility(View.VISIBLE);
                if (progress != null) progress.dismiss();
                Toast.makeText(a, "خطأ في مشاركة الصورة", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same flow as takeScreenShot, but the capture is always adView1 over adView2 over the full
     * nested content.
     */
    public static void takeScreenShotForThree(Activity a, AdView adView, View adView1, View adView2,
                                              NestedScrollView nestedScrollView) {

        if (checkPermissionWRITE_EXTERNAL_STORAGE(a)) {
            try {
                progress = KProgressHUD.create(a)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel("يرجى الإنتظار")
                        .setDetailsLabel(null)
                        .setCancellable(false)
                        .setAnimationSpeed(2)
                        .setDimAmount(2.5f)
                        .show();
            } catch (Exception ex) {
            }

            adView.setVisibility(View.GONE);
            try {
                Bitmap b = takescreenshotOfThreeRootView(a, adView1, adView2, nestedScrollView);
                try {
                    adView.setVisibility(View.VISIBLE);
                    progress.dismiss();
                } catch (Exception ex) {
                }
                shareScreenShot(a, b);
            } catch (Exception ex) {
                adView.setVisibility(View.VISIBLE);
                if (progress != null) progress.dismiss();
                Toast.makeText(a, "خطأ في مشاركة الصورة", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Below API 23 it returns true at once, since permissions there are granted at install time.
     * Otherwise a missing grant returns false after showing the explanation dialog or requesting
     * directly with request code 123, so the result reaches the activity's
     * onRequestPermissionsResult. On that path the context must be an Activity, because it is
     * cast.
     */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(
            Context context) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showDialog(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat
                            .requestPermissions(
                                    (Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    123);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Only the positive button requests the permission again; cancelling the dialog closes it
     * without a request.
     */
    public static void showDialog(final Context context, final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("يجب الحصول على صلاحية التخزين");
        alertBuilder
                .setMessage("يجب الحصول على صلاحية التخزين حتى نتمكن من التقاط الصورة ومشاركتها");

        alertBuilder
                .setPositiveButton(
                        android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions((Activity) context,
                                        new String[]{permission},
                                        123);
                            }
                        }
                );

        AlertDialog alert = alertBuilder.create();
        alert.show();

    }
}
