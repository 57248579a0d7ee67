/*
 * Checks sharing a screenshot of a match, and of a league's matches, behind the storage-permission
 * request. Each share is asserted through the chooser intent the activity starts and the image it
 * points to in the media store. A custom Bitmap shadow is installed for the whole class so that
 * the copied drawing cache outlives the cache itself.
 */
package melvitro.shoot.yalla.com.melvitro.utility;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.activity.LeagueProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchProfileActivity;
import melvitro.shoot.yalla.com.melvitro.activity.MatchRun;
import stubserver.SportsServer;

import static melvitro.shoot.yalla.com.melvitro.activity.MatchRun.waitForText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: a screenshot of a match, or of a league's matches, shared. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ScreenshotTest.DeviceBitmap.class)
public class ScreenshotTest {

    /**
     * Robolectric's bitmap hands back the source of a whole-bitmap createBitmap even when it is
     * mutable, so a view's drawing cache, copied this way, dies with the cache; a device copies it.
     */
    @Implements(Bitmap.class)
    public static class DeviceBitmap extends ShadowLegacyBitmap {
        @Implementation
        protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
            // Only a full-size crop of a mutable bitmap with no matrix, or an identity matrix, is
            // copied. For example, a 100x50 source with x=0, y=0, width 100 and height 50 gets a
            // mutable copy, while any smaller region or any transform falls through to
            // Robolectric's own createBitmap.
            if (source.isMutable() && x == 0 && y == 0 && width == source.getWidth() && height == source.getHeight()
                    && (m == null || m.isIdentity())) {
                return source.copy(source.getConfig(), true);
            }
            return ShadowLegacyBitmap.createBitmap(source, x, y, width, height, m, filter);
        }
    }

    /**
     * This array is used both to check what was requested and to grant it, so the two stay
     * identical.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    @After
    public void reset() throws Exception {
        MatchRun.afterEach();
    }

    /** The share chooser's image: a JPEG kept in the media store. */
    private static void assertShared(Activity activity) throws Exception {
        Intent chooser = null;
        // Drains the started activities and keeps the last chooser intent. If none appears, the
        // failure message carries the latest toast to show why.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            chooser = Intent.ACTION_CHOOSER.equals(i.getAction()) ? i : chooser;
        }
        assertNotNull("no share chooser; toast: " + ShadowToast.getTextOfLatestToast(), chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image URI must sit under the external images content URI, meaning the file was saved
        // to the media store.
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
        try (InputStream in = activity.getContentResolver().openInputStream(image)) {
            // Bytes 0xFF 0xD8 are the start-of-image marker of a JPEG. Only these two bytes are
            // read, and the stream is closed by the try block.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void aMatchScreenshotIsSharedOnceStorageIsAllowed() throws Exception {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        waitForText(match, "بطاقة صفراء للشباب");
        MatchRun.tap(match, "مشاركة");
        ShadowActivity.PermissionsRequest asked = shadowOf(match).getLastRequestedPermission();
        // Tapping share asks only for storage, under request code 123. The result is replayed with
        // that same code.
        assertEquals(123, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);

        // The permission is granted in the shadow application before the result is delivered, so
        // any check of the permission made while sharing also passes.
        shadowOf(match.getApplication()).grantPermissions(STORAGE);
        match.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertShared(match);
        // The ad view is shown again once the screenshot has been taken.
        assertTrue(match.findViewById(R.id.adView).isShown());
    }

    @Test
    public void aRefusedPermissionSaysSoAndALeaguesMatchesAskWhichToShare() throws Exception {
        MatchProfileActivity match = MatchRun.openMatch(MatchRun.launchLoaded(), 0, 0);
        waitForText(match, "الدوري السعودي");
        MatchRun.tap(match, "مشاركة");
        // Delivering a denial leads to the toast checked below, and no share is started.
        match.onRequestPermissionsResult(123, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("فشل في الحصول على الصلاحية", ShadowToast.getTextOfLatestToast());

        match.findViewById(R.id.leagueProfile).performClick();
        LeagueProfileActivity league = MatchRun.open(match, LeagueProfileActivity.class);
        waitForText(league, "مباريات جارية الآن");
        // Storage is granted before the tap, so sharing from the league goes straight to the
        // dialog tagged "dialog_share".
        shadowOf(league.getApplication()).grantPermissions(STORAGE);
        MatchRun.tap(league, "مشاركة");
        MatchRun.waitFor(() -> league.getFragmentManager().findFragmentByTag("dialog_share") != null, 5000);
        DialogFragment type = (DialogFragment) league.getFragmentManager().findFragmentByTag("dialog_share");
        // The first button of that dialog picks what to share, and a share of a PNG-typed JPEG
        // follows as in the match case.
        type.getDialog().findViewById(R.id.btnFirst).performClick();
        assertShared(league);
    }
}
