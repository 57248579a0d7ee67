/*
 * Lets the user sign in with Google, Facebook, or an email and password through Firebase, then
 * saves a sign-in type and a user name in app preferences and closes the screen. The layout
 * switches between a sign-in panel and a sign-up panel, and each panel's button runs a validation
 * method that passes valid input on to Firebase. The Google and Facebook flows open external
 * screens whose results come back through onActivityResult: request code 111 goes to the Google
 * handler and anything else goes to the Facebook callback manager. The name and email fields are
 * set during validation and read later by updateUI, after Firebase's asynchronous callback, to
 * build the stored user name for email logins. Both updateUI overloads end in finish, which plays
 * a right-to-left slide.
 */
package melvitro.shoot.yalla.com.melvitro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.Arrays;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import melvitro.shoot.yalla.com.melvitro.R;
import melvitro.shoot.yalla.com.melvitro.config.AppMain;
import melvitro.shoot.yalla.com.melvitro.utility.AdsHelper;
import melvitro.shoot.yalla.com.melvitro.utility.Methods;
import melvitro.shoot.yalla.com.melvitro.utility.SharedPreferensessClass;

public class LoginActivity extends AppCompatActivity {

    /**
     * Package-private, unlike the other views; it is wired to googleSignIn in init.
     */
    Button googleSignInButton ;
    private Button facebookLoginButton;
    private CircularProgressBar progress;
    /**
     * Set in facebookSignIn, signUpEmail and signInEmail; handleFacebookAccessToken reads it
     * without setting it, so it depends on facebookSignIn having run first.
     */
    private FirebaseAuth mAuth ;

    private EditText edtEmailSignIn,edtPasswordSignIn;
    private Button signInButtonEmailSignIn;
    private TextView texviewNewSignUp;

    /**
     * The two text links in init switch between linearSignUp and linearSignIn, hiding one and
     * showing the other.
     */
    private LinearLayout linearSignUp;

    private EditText edtNameSignUp,edtEmailSignUp,edtPasswordSignUp;
    private Button signInButtonEmailSignUp;
    private TextView texviewNewSignIn;
    private LinearLayout linearSignIn;

    /**
     * Written by the validation methods and read by updateUI(FirebaseUser, boolean) once Firebase
     * answers; an empty name makes updateUI derive the user name from the email.
     */
    private String name = "";
    private String email = "";

    @Override
    protected void onResume() {
        // Runs on every resume, not only on create, so AppMain points back at this screen after
        // the Google or Facebook screen returns.
        AppMain.setCurrentActivity(LoginActivity.this);
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // setArabicForOreo may give back null, in which case the original context is used; the
        // chosen context is then wrapped by Calligraphy so its font handling applies to this
        // activity's views.
        Context arabicContext = Methods.setArabicForOreo(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(arabicContext != null ? arabicContext : newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Force RTL layout direction
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The direction is forced on the decor view before super.onCreate and setContentView,
            // so the inflated layout starts out right-to-left.
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        else {
            ViewCompat.setLayoutDirection(findViewById(R.id.drawer_layout), ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_first);


        init();
    }

    private void init (){

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(),R.color.colorPrimary));
        }


        // Any exception while finding or installing the toolbar is swallowed, including a null
        // action bar, so init carries on to wire the views.
        try{

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getSupportActionBar().hide();
        }catch (Exception e){

        }
        googleSignInButton = findViewById(R.id.button_google_signInSignIn);
        facebookLoginButton = findViewById(R.id.button_facebook_login);
        progress = findViewById(R.id.progress);

        edtEmailSignIn = findViewById(R.id.edittext_email);
        edtPasswordSignIn = findViewById(R.id.edittext_password);
        signInButtonEmailSignIn = findViewById(R.id.button_email_sign_in);
        texviewNewSignUp = findViewById(R.id.textview_new_createAccount);

        linearSignUp = findViewById(R.id.linear_linearSignUp);

        edtNameSignUp = findViewById(R.id.edittext_name);
        edtEmailSignUp = findViewById(R.id.edittext_emailSignUp);
        edtPasswordSignUp = findViewById(R.id.edittext_passwordSignUp);
        signInButtonEmailSignUp = findViewById(R.id.button_emailSignUt);
        texviewNewSignIn = findViewById(R.id.textview_new_registeredBefore);
        linearSignIn = findViewById(R.id.linear_signin);

        // Shows the sign-in panel in place of the sign-up panel; no field contents are cleared.
        texviewNewSignIn.setOnClickListener(v->{
            linearSignUp.setVisibility(View.GONE);
            linearSignIn.setVisibility(View.VISIBLE);
        });

        // Reverse of the listener above: hides sign-in and shows the sign-up form.
        texviewNewSignUp.setOnClickListener(v->{
            linearSignIn.setVisibility(View.GONE);
            linearSignUp.setVisibility(View.VISIBLE);
        });

        signInButtonEmailSignIn.setOnClickListener(v->signInValidtion());

        signInButtonEmailSignUp.setOnClickListener(v->signUpValidation());

        // getBaseContext, not the activity, is handed to the sign-in clients and to the Facebook
        // error toast.
        googleSignInButton.setOnClickListener(v -> googleSignIn(getBaseContext()));

        facebookLoginButton.setOnClickListener(v -> facebookSignIn(getBaseContext()));

        // An interstitial is shown only when the stored counter equals exactly 20, and the counter
        // is then reset; any other value calls IncreaseAdsTimes, so the test is an equality check,
        // not a threshold.
        if (SharedPreferensessClass.getInstance(getBaseContext()).getAdsTimes() == 20){
            AdsHelper.displayInterest(this);
            SharedPreferensessClass.getInstance(getBaseContext()).ResetAdsTimes();
        }else{
            SharedPreferensessClass.getInstance(getBaseContext()).IncreaseAdsTimes();
        }
        // A fresh banner request is made each time the screen is created.
        AdView banner = findViewById(R.id.AdViewBannerHome);
        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);

    }

    /**
     * Checks fields in a fixed order: email first, then a password of at least 5 characters, then
     * a name of at least 4; only the first failing field gets an error. For example, a valid email
     * with password "abcd" and name "Al" marks only the password. An exception from validation or
     * signUpEmail is turned into a general toast.
     */
    private void signUpValidation (){
        email = edtEmailSignUp.getText().toString();
        name = edtNameSignUp.getText().toString();
        String password = edtPasswordSignUp.getText().toString();

        try {
            if (!(email.isEmpty()) && Methods.isValidEmail(email)) {
                if (password.length() < 5) {
                    edtPasswordSignUp.setError("ادخل كلمة مرور اطول من خمس احرف");
                } else if (name.length() < 4) {
                    edtNameSignUp.setError("ادخل اسماً صحيحا اطول من اربع احرف");
                } else {
                    signUpEmail(getBaseContext(), email, name, password);
                }
            } else {
                edtEmailSignUp.setError("ادخل بريد الكتروني صحيح");
            }
        }catch (Exception e){
            Toast.makeText(getBaseContext(),"رجاء ادخل معلومات صحيحة",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reads the sign-in form; email is kept in a field so updateUI can derive the user name from
     * it, and a name left from the sign-up form is dropped.
     */
    private void signInValidtion(){
        email = edtEmailSignIn.getText().toString();
        name = "";
        String password = edtPasswordSignIn.getText().toString();


        // Same email and password rules as sign-up, without the name: a 4-character password is
        // rejected and a 5-character one is accepted.
        if (!(email.isEmpty()) && Methods.isValidEmail(email)){
            if (password.length() < 5){
                edtPasswordSignIn.setError("ادخل كلمة مرور اطول من خمس احرف");
            }else{
                signInEmail(email,password);
            }
        }else{
            edtEmailSignIn.setError("ادخل بريد الكتروني صحيح");
        }
    }

    /**
     * Asks for the default sign-in plus the email. If Google already has a signed-in account, no
     * Firebase step happens and updateUI is called directly; otherwise the picker is started with
     * request code 111, which onActivityResult must match.
     */
    public void googleSignIn(Context context) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(context, gso);
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null){
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 111);
        }else{
            updateUI(account);
        }
    }

    private CallbackManager callbackManager;
    /**
     * A new CallbackManager replaces the field on every call, and onActivityResult forwards
     * results to whichever one is current. A cancelled login does nothing, so the user stays on
     * this screen; an error shows a toast.
     */
    public void facebookSignIn( Context context) {
        mAuth = FirebaseAuth.getInstance();

        callbackManager = CallbackManager.Factory.create();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A stored token is reused only if it exists and has not expired; otherwise Facebook's
        // login opens and its result arrives later through the registered callback.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        if (!isLoggedIn) {
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleFacebookAccessToken(loginResult.getAccessToken());
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException error) {
                    Toast.makeText(context, "خطا في تسجيل الدخول", Toast.LENGTH_SHORT).show();
                }
            });
        }else{
            handleFacebookAccessToken(accessToken);
        }
    }

    /**
     * The sign-up button is hidden and the progress bar shown while Firebase creates the account.
     * The listener is tied to this activity. Once the task completes, both views are restored
     * whatever the result. The email and name arguments shadow the fields of the same names, which
     * updateUI reads instead.
     */
    public void signUpEmail (Context context,String email , String name , String password){


        try{
            progress.setVisibility(View.VISIBLE);
            signInButtonEmailSignUp.setVisibility(View.GONE);
            mAuth = FirebaseAuth.getInstance();
            mAuth.createUserWithEmailAndPassword(email,password)
                    .addOnCompleteListener(LoginActivity.this, task -> {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d("SIGNINACTIVITY", "createUserWithEmail:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            updateUI(user,true);

                        } else {
                            // If sign in fails, display a message to the user.

                            try{
                                // Rethrowing the task's exception lets the catch clauses pick a
                                // message by Firebase exception type: weak password, bad
                                // credentials, an email already in use (also marked on the email
                                // field), or the general error.
                                throw task.getException();
                            } catch(FirebaseAuthWeakPasswordException e) {
                                Log.d("SIGNINACTIVITY", "onComplete: weak_password");

                                Toast.makeText(context, "يرجى ادخال كلمة مرور أقوى", Toast.LENGTH_SHORT).show();
                            } catch(FirebaseAuthInvalidCredentialsException e) {
                                Log.d("SIGNINACTIVITY", "onComplete: malformed_email");
                                Toast.makeText(context, "خطأ في التحقق", Toast.LENGTH_SHORT).show();

                            } catch(FirebaseAuthUserCollisionException e) {
                                Log.d("SIGNINACTIVITY", "onComplete: exist_email");
                                edtEmailSignUp.setError("الايميل مسجل مسبقاً, يمكنك تسجيل الدخول");

                                Toast.makeText(LoginActivity.this, "الايميل مسجل مسبقاً, يمكنك تسجيل الدخول", Toast.LENGTH_SHORT).show();
                            } catch(Exception e) {
                                Log.d("SIGNINACTIVITY", "onComplete: " + e.getMessage());
                                updateUIError();
                            }
                        }

                        progress.setVisibility(View.GONE);
                        signInButtonEmailSignUp.setVisibility(View.VISIBLE);
                    });
        }catch (Exception e){
            updateUIError();
        }
    }

    /**
     * Mirrors signUpEmail, except that every failure also ends in the general error toast after
     * any field-specific error is set.
     */
    private void signInEmail (String email , String password){
        progress.setVisibility(View.VISIBLE);
        signInButtonEmailSignIn.setVisibility(View.GONE);
        mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(LoginActivity.this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d("SIGNINACTIVITY", "signInWithEmail:success");
                        FirebaseUser user = mAuth.getCurrentUser();
                        updateUI(user,true);
                    } else {

                        try {
                            // An unknown email is marked on the email field and a wrong password
                            // on the password field; other exceptions are only printed.
                            throw task.getException();
                        } catch(FirebaseAuthInvalidUserException e) {
                            edtEmailSignIn.setError("الايميل غير موجود, يمكنك تسجيل حساب جديد");

                        } catch(FirebaseAuthInvalidCredentialsException e) {
                            Log.d("SIGNINEMAIL", "email :" + email);
                            edtPasswordSignIn.setError("كلمة المرور خطأ");

                        } catch(Exception e) {
                            e.printStackTrace();
                        }

                        Log.w("SIGNINEMAIL", "signInWithEmail:failed", task.getException());
                        updateUIError();
                    }

                    // Runs after success or failure, so the button comes back even though a
                    // successful login has already called finish.
                    signInButtonEmailSignIn.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                });
    }

    /**
     * Code 111 is the Google sign-in request started in googleSignIn; every other result is
     * offered to the Facebook callback manager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 111) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }else {
            try {
                // callbackManager stays null until facebookSignIn has run, so any exception here is
                // ignored rather than crashing on an unrelated result.
                callbackManager.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Exchanges the Facebook access token for a Firebase credential and signs in with it; on
     * success, updateUI stores sign-in type 2 and the Firebase user's display name, and on failure
     * two toasts are shown.
     */
    private void handleFacebookAccessToken(AccessToken token) {
        Log.d("SIGNINACTIVITY", "handleFacebookAccessToken:" + token);

        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success, update UI with the signed-in user's information
                        Log.d("SIGNINACTIVITY", "signInWithCredential:success");
                        FirebaseUser user = mAuth.getCurrentUser();
                        updateUI(user,false);
                    } else {
                        // If sign in fails, display a message to the user.
                        Log.w("SIGNINACTIVITY", "signInWithCredential:failure", task.getException());
                        Toast.makeText(LoginActivity.this, "Authentication failed.",
                                Toast.LENGTH_SHORT).show();
                        updateUIError();
                    }
                });
    }

    /**
     * The general error toast shared by the email, Google and Facebook failure paths.
     */
    private void updateUIError(){
        Toast.makeText(this, "خطأ في تسجيل الدخول, حاول مرة أخرى", Toast.LENGTH_SHORT).show();
    }

    /**
     * getResult(ApiException.class) throws ApiException when the Google sign-in failed or was
     * cancelled, which leads to the error toast instead of updateUI.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // Signed in successfully, show authenticated UI.
            account.getIdToken();
            updateUI(account);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w("SIGNINACTIVITY", "signInResult:failed code=" + e.getStatusCode());
            updateUIError();
        }
    }

    /**
     * Google path: saves sign-in type 1 and the Google display name, stores no FirebaseUser, then
     * closes the screen.
     */
    private void updateUI(GoogleSignInAccount account) {
        SharedPreferensessClass.getInstance(getBaseContext()).setSignInType(1);
        SharedPreferensessClass.getInstance(getBaseContext()).setUserName(account.getDisplayName());
        Toast.makeText(this, "تم تسجيل الدخول بواسطة جوجل", Toast.LENGTH_SHORT).show();
        finish ();
    }

    private void updateUI(FirebaseUser user,boolean isEmailLogin) {
        String username = user.getDisplayName();

        if (isEmailLogin){
            SharedPreferensessClass.getInstance(getBaseContext()).setSignInType(3);

            if (name.equals("")){
                username = email.split("@")[0];
            }else{
                username = name;
            }
            Toast.makeText(this, "تم تسجيل الدخول بنجاح" , Toast.LENGTH_SHORT).show();

        }else{
            SharedPreferensessClass.getInstance(getBaseContext()).setSignInType(2);
            Toast.makeText(this, "تم تسجيل الدخول بواسطة " + "فيسبوك" , Toast.LENGTH_SHORT).show();

        }

        SharedPreferensessClass.getInstance(getBaseContext()).setUserName(username);
        SharedPreferensessClass.getInstance(getBaseContext()).setCurrentUser(user);
        finish();
    }




    /**
     * Its public (View) signature is the form Android requires for a handler named in a layout's
     * onClick attribute.
     */
    public void back (View v) {
        onBackPressed();
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.slide_in_left_rtl,R.anim.slide_out_right_rtl);
    }


}
