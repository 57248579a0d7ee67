/*
 * Drives the sign-in screen and the drawer's sign-in/sign-out item under Robolectric, against a
 * local sports server started once for the class. Each test opens the main screen from the
 * launcher and taps the drawer item to reach LoginActivity. It then feeds that screen clicks, form
 * text or a built result from Google or Facebook. The test checks the toast, whether the screen
 * finishes, the user name kept in shared preferences, and the drawer item's title once the main
 * screen resumes. Facebook's token and profile and the app's statics outlive a test, so reset
 * clears them after each one.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;

import melvitro.shoot.yalla.com.melvitro.AppRun;
import melvitro.shoot.yalla.com.melvitro.FromLauncher;
import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;
import stubserver.SportsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J24 (sign in and sign up from the drawer) and J25 (sign out). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginActivityTest {

    /**
     * Controller of the main screen opened most recently by openLogin or by the sign-out test;
     * drawerLoginItem reads it, so it must be set before that helper runs.
     */
    private ActivityController<MainActivity> main;

    /**
     * One server serves every test in the class; stopServer shuts it down after the last one.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer(null);
    }

    @AfterClass
    public static void stopServer() {
        SportsServer.stop();
    }

    /**
     * JUnit runs this after each test whether it passed or failed, so a failing test cannot leave
     * a signed-in session for the next.
     */
    @After
    public void reset() throws Exception {
        // Facebook's SDK keeps its session in statics too.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // The app's own statics are cleared after Facebook's.
        AppRun.resetStatics();
    }

    /**
     * Checks that the drawer still shows the signed-out title, so a test that starts already
     * signed in fails here. It then taps that item and returns the LoginActivity the tap started.
     */
    private LoginActivity openLogin() {
        main = FromLauncher.launcher();
        assertEquals("تسجيل دخول", drawerLoginItem());
        FromLauncher.tap(main.get(), R.id.nav_gallery);
        return FromLauncher.next(main.get(), LoginActivity.class).get();
    }

    /** The drawer's login item, as the main screen shows it when it comes back. */
    private String drawerLoginItem() {
        // The pause and resume cycle mimics coming back from another screen, so the title read
        // below reflects any sign-in or sign-out done in between.
        main.pause().resume();
        NavigationView nav = main.get().findViewById(R.id.nav_view);
        return nav.getMenu().findItem(R.id.nav_gallery).getTitle().toString();
    }

    private static String userName() {
        // The tests treat this stored name as the sign of who is signed in; after a failed attempt
        // it must not have been set.
        return SharedPreferensessClass.getInstance(RuntimeEnvironment.getApplication()).getUserName();
    }

    /** An email account kept by Firebase Auth (the stand-in), nobody signed in. */
    private static void monasAccount() {
        // The sign-out test shows that creating an account leaves it as the current user, so
        // signing out right after keeps the account stored but leaves nobody signed in. Tests call
        // this after openLogin, whose first check needs the signed-out title.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("mona@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();
    }

    private static void fill(Activity screen, int button, int[] fields, String... values) {
        // Writes values[i] into the field with id fields[i], so values needs at least as many
        // entries as fields. The button is clicked only after every field is filled.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(values[i]);
        }
        screen.findViewById(button).performClick();
        // The condition is never true, so this lets the app's queued work and its auth round trip
        // run for the whole 100 timeout before the caller checks the outcome.
        AppRun.idleUntil(() -> false, 100);
    }

    private static String error(Activity screen, int field) {
        // Null when the field shows no error, otherwise the text as a String, so it compares with
        // assertEquals.
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /** What Facebook's login screen hands back for the app's request (LoginClient.Result.createTokenResult / createErrorResult). */
    private static Intent facebookResult(Intent asked, String kind, Object... values) throws Exception {
        // args[0] is the request the app put in its launch intent, and the caller's values follow
        // it. So createTokenResult with one token takes two arguments, and createErrorResult with
        // two strings takes three.
        Object[] args = new Object[values.length + 1];
        args[0] = asked.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        System.arraycopy(values, 0, args, 1, values.length);
        // The factory is looked up by name and argument count among the declared methods. The
        // match is made accessible and called with a null target, as a static method.
        for (Method make : Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethods()) {
            if (make.getName().equals(kind) && make.getParameterCount() == args.length) {
                make.setAccessible(true);
                // The result is wrapped under the extra key Facebook's login screen answers with,
                // so the app reads it as that screen's reply.
                return new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) make.invoke(null, args));
            }
        }
        // No factory has that name and argument count: the test fails, naming the kind asked for.
        throw new AssertionError(kind);
    }

    @Test
    public void signsInWithGoogle() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.button_google_signInSignIn).performClick();
        // The click starts Google's account picker for a result; its intent is kept so the reply
        // can be matched to that request.
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        // expirationTime is the current time in seconds plus 3600, an hour ahead, so the account
        // is not already expired when the app reads it.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"displayName\": \"Sami Ali\", \"email\": \"sami@example.com\","
                + " \"expirationTime\": \"" + (System.currentTimeMillis() / 1000 + 3600) + "\", \"grantedScopes\": [\"email\"], \"obfuscatedIdentifier\": \"1\"}");
        // Delivering a result for the picker's intent runs the app's result handling for that
        // request, with the account under the googleSignInAccount extra.
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));

        assertEquals("تم تسجيل الدخول بواسطة جوجل", ShadowToast.getTextOfLatestToast());
        // The toast, the finished screen, the stored display name and the drawer's sign-out title
        // are all checked, so a sign-in that completes only part of its work fails.
        assertTrue(login.isFinishing());
        assertEquals("Sami Ali", userName());
        assertEquals("تسجيل خروج", drawerLoginItem());
    }

    @Test
    public void signsInWithFacebook() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.button_facebook_login).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        // Answers Facebook's request with a token result from omarsToken, which also sets the
        // current profile whose name the test expects as the stored user name.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, facebookResult(facebook, "createTokenResult", omarsToken()));
        // Unlike the Google test, this waits up to 5000 for the screen to finish, and the checks
        // below depend on it.
        AppRun.idleUntil(login::isFinishing, 5000);

        assertEquals("تم تسجيل الدخول بواسطة فيسبوك", ShadowToast.getTextOfLatestToast());
        assertEquals("Omar Khaled", userName());
        assertEquals("تسجيل خروج", drawerLoginItem());
    }

    /** A valid Facebook token, with its user's profile. */
    private static AccessToken omarsToken() {
        // This sets the current profile as a side effect; its full name, Omar Khaled, is what the
        // tests expect as the stored user name.
        Profile.setCurrentProfile(new Profile("4711", "Omar", null, "Khaled", "Omar Khaled", null));
        // The token was issued now and expires 3600000 ms, one hour, later, so it is not expired.
        // Its user id, 4711, matches the profile's id.
        return new AccessToken("fb-token", FacebookSdk.getApplicationId(), "4711", Arrays.asList("email", "public_profile"),
                null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000), new Date(), null);
    }

    @Test
    public void aValidStoredFacebookTokenSignsInWithoutFacebooksLogin() {
        LoginActivity login = openLogin();
        // The token is stored after the login screen opens but before the click, so the click
        // finds it already in place.
        AccessToken.setCurrentAccessToken(omarsToken());
        // leaves out what the launcher started for a result
        while (shadowOf(login).getNextStartedActivityForResult() != null) {
        }
        // The loop above drained every earlier started activity, so the assertNull below sees only
        // what this click started: nothing, because the stored token is used instead of Facebook's
        // login screen.
        login.findViewById(R.id.button_facebook_login).performClick();
        AppRun.idleUntil(login::isFinishing, 5000);

        assertNull(shadowOf(login).getNextStartedActivityForResult());
        assertEquals("Omar Khaled", userName());
    }

    @Test
    public void signsInByEmail() {
        LoginActivity login = openLogin();
        monasAccount();
        fill(login, R.id.button_email_sign_in, new int[]{R.id.edittext_email, R.id.edittext_password}, "mona@example.com", "secret1");

        assertEquals("تم تسجيل الدخول بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("mona", userName());
        assertEquals("تسجيل خروج", drawerLoginItem());
    }

    @Test
    public void signsUpByEmail() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.textview_new_createAccount).performClick();
        // Sign-up fills three fields, and the name typed into the form, Hassan, becomes the stored
        // user name.
        fill(login, R.id.button_emailSignUt, new int[]{R.id.edittext_name, R.id.edittext_emailSignUp, R.id.edittext_passwordSignUp},
                "Hassan", "hassan@example.com", "secret1");

        assertEquals("تم تسجيل الدخول بنجاح", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertEquals("Hassan", userName());
        assertEquals("تسجيل خروج", drawerLoginItem());
    }

    @Test
    public void signInChecksTheFormAndTellsAnUnknownEmailFromAWrongPassword() {
        LoginActivity login = openLogin();
        monasAccount();
        int[] form = {R.id.edittext_email, R.id.edittext_password};

        // Each fill clicks again on the same open screen, so the steps test one rule at a time: a
        // malformed email, a four-letter password, an unknown email, then a wrong password.
        fill(login, R.id.button_email_sign_in, form, "mona@example", "secret1");
        assertEquals("ادخل بريد الكتروني صحيح", error(login, R.id.edittext_email));
        fill(login, R.id.button_email_sign_in, form, "mona@example.com", "abcd");
        assertEquals("ادخل كلمة مرور اطول من خمس احرف", error(login, R.id.edittext_password));
        // Failing the format checks shows no toast; only the sign-in attempt with the unknown
        // email below does.
        assertNull(ShadowToast.getTextOfLatestToast());
        fill(login, R.id.button_email_sign_in, form, "nobody@example.com", "secret1");
        assertEquals("الايميل غير موجود, يمكنك تسجيل حساب جديد", error(login, R.id.edittext_email));
        assertEquals("خطأ في تسجيل الدخول, حاول مرة أخرى", ShadowToast.getTextOfLatestToast());
        // secret2 differs from the stored secret1, so the email is known but the password is
        // refused, and the error goes on the password field.
        fill(login, R.id.button_email_sign_in, form, "mona@example.com", "secret2");
        assertEquals("كلمة المرور خطأ", error(login, R.id.edittext_password));
        // None of the four attempts finishes the screen or stores a name.
        assertFalse(login.isFinishing());
        assertEquals("", userName());
    }

    @Test
    public void signUpChecksTheFormAndRefusesATakenEmailWhoseOwnerSignsInInstead() {
        LoginActivity login = openLogin();
        monasAccount();
        login.findViewById(R.id.textview_new_createAccount).performClick();
        int[] form = {R.id.edittext_name, R.id.edittext_emailSignUp, R.id.edittext_passwordSignUp};

        // One bad field per attempt: an email without an @, a four-letter password, then the
        // three-letter name Mon. The name Mona, four letters long, passes.
        fill(login, R.id.button_emailSignUt, form, "Mona", "mona.example.com", "secret1");
        assertEquals("ادخل بريد الكتروني صحيح", error(login, R.id.edittext_emailSignUp));
        fill(login, R.id.button_emailSignUt, form, "Mona", "mona@example.com", "abcd");
        assertEquals("ادخل كلمة مرور اطول من خمس احرف", error(login, R.id.edittext_passwordSignUp));
        fill(login, R.id.button_emailSignUt, form, "Mon", "mona@example.com", "secret1");
        assertEquals("ادخل اسماً صحيحا اطول من اربع احرف", error(login, R.id.edittext_name));
        // A valid form whose email monasAccount already created is refused on the email field, and
        // the screen stays open.
        fill(login, R.id.button_emailSignUt, form, "Mona", "mona@example.com", "secret1");
        assertEquals("الايميل مسجل مسبقاً, يمكنك تسجيل الدخول", error(login, R.id.edittext_emailSignUp));
        assertFalse(login.isFinishing());
        assertEquals("", userName());

        // signing in instead names the user after the email, not after the sign-up form's name
        login.findViewById(R.id.textview_new_registeredBefore).performClick();
        fill(login, R.id.button_email_sign_in, new int[]{R.id.edittext_email, R.id.edittext_password}, "mona@example.com", "secret1");
        assertTrue(login.isFinishing());
        assertEquals("mona", userName());
    }

    @Test
    public void aFailedGoogleOrFacebookSignInIsReported() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.button_google_signInSignIn).performClick();
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        // Google answers RESULT_CANCELED with a failure Status under googleSignInStatus, and the
        // app reports it in a toast.
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, new Intent().putExtra("googleSignInStatus", new Status(12501)));
        assertEquals("خطأ في تسجيل الدخول, حاول مرة أخرى", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.button_facebook_login).performClick();
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        // Facebook returns an error result carrying the values denied and a message. The expected
        // toast differs from Google's, so each path's own message is checked.
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, facebookResult(facebook, "createErrorResult", "denied", "The user denied the app"));
        assertEquals("خطا في تسجيل الدخول", ShadowToast.getTextOfLatestToast());
        // Neither failure finishes the screen or stores a name.
        assertFalse(login.isFinishing());
        assertEquals("", userName());
    }

    @Test
    public void signsOutFromTheDrawerOnlyAfterConfirming() {
        // The user is signed in from the start: the account exists in Firebase Auth and a name is
        // stored before the launcher opens, so the drawer shows the sign-out title.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("sami@example.com", "secret1");
        SharedPreferensessClass.getInstance(RuntimeEnvironment.getApplication()).setUserName("Sami Ali");
        main = FromLauncher.launcher();
        assertEquals("تسجيل خروج", drawerLoginItem());

        FromLauncher.tap(main.get(), R.id.nav_gallery);
        // With someone signed in, the drawer tap asks for confirmation in an AlertDialog instead
        // of opening the login screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("هل تريد تسجيل الخروج؟", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Declining must leave the stored name in place.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the button click posted, before the outcome is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sami Ali", userName());

        FromLauncher.tap(main.get(), R.id.nav_gallery);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming signs out in place: no new screen starts, the stored name is cleared,
        // Firebase Auth has no current user, and the drawer goes back to the sign-in title.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        assertEquals("", userName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("تسجيل دخول", drawerLoginItem());
    }
}
