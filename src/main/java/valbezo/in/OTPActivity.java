/*
 * Offers two entry paths: request an OTP for a phone number, or sign in with a Google account.
 * Submitting a phone number calls sendsignup, which posts the number and any stored referral code.
 * It then opens ReadOTPActivity, carrying the phone and the screen origin, when the server answers
 * "1" or the request fails. Google sign-in starts either from the button, through
 * onActivityResult, or silently from onStart. Both routes meet in handleSignInResult, which fills
 * txtEmail and txtPassword before googleLogin reads them. A successful googleLogin stores the
 * user, saves its own code in preferences and routes to checkout or navigation.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

public class OTPActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{
    private TextInputEditText phonenumber;
    private Button submit;
    private ProgressDialog loading,mProgressDialog;
    /**
     * status and jObj are shared by the OTP and Google callbacks. screenIndex and from are both
     * read from the same "from" extra.
     */
    private String status,screenIndex;
    private String from;
    private String rootUrl;
    private JSONObject jObj;
    private User user;
    private SharedPreferences mPref;
    /**
     * These are filled only by handleSignInResult. The password is always empty, because Google
     * sign-in supplies no password.
     */
    private String txtEmail, txtPassword;
    /**
     * The request code that onActivityResult matches to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 7;
    private GoogleApiClient mGoogleApiClient;
    private SignInButton btnSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        screenIndex = getIntent().getStringExtra("from");
        UIReferences();
        UIEventListeners();
    }

    private void UIReferences() {
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        phonenumber = (TextInputEditText) findViewById(R.id.contact);
        submit = (Button) findViewById(R.id.submit);
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        from = getIntent().getStringExtra("from");
        btnSignIn = (SignInButton) findViewById(R.id.btn_sign_in);

        // Build GoogleSignInOptions to request user data
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();


        //Build GoogleApiClient
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // The button is given the same scopes as the sign-in options, so it reflects what the
        // sign-in will request.
        btnSignIn.setSize(SignInButton.SIZE_STANDARD);
        btnSignIn.setScopes(gso.getScopeArray());
        btnSignIn.setColorScheme(SignInButton.COLOR_DARK);
    }
    private void UIEventListeners() {
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneTxt = phonenumber.getText().toString().trim();
                // The text has been trimmed, so input made only of spaces is treated as empty and
                // gets the toast.
                if (phoneTxt != null && !phoneTxt.equals("")) {
                    sendsignup();

                } else {
                    Toast.makeText(getApplicationContext(), "Enter Phone Number", Toast.LENGTH_SHORT).show();


                }

            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void sendsignup() {

        // The number is read again and trimmed here; the click handler's copy is not passed in.
        String phone = phonenumber.getText().toString().trim();


        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://shop-backend.example/admin").build();

        try {
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        Log.d("status&&&", "stat1" + api);
        Log.d("status&&&", "stat1---------------------------------------------------");


        // The referral code stored under "prefrefercode" is sent when present; otherwise an empty
        // string is sent.
        String referal_code_preference = mPref.getString("prefrefercode", "");
        String referal_code = "";
        if (referal_code_preference != null && !referal_code_preference.equalsIgnoreCase("")) {
            referal_code = referal_code_preference;
        }
        // The call is asynchronous. Both callbacks dismiss the dialog and, except when the server
        // reports failure, move on to ReadOTPActivity.
        api.signUpOTP("go", phone, "" + referal_code, new retrofit.Callback<Response>() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                String str = new String(((TypedByteArray) result.getBody()).getBytes());
                jObj = null;

                try {
                    jObj = new JSONObject(str);
                    // If the JSON is malformed or has no "status" key, status becomes "0" and the
                    // reply is treated as a failure.
                    status = jObj.getString("status");

                    Log.e("Response", "" + status);


                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }
                loading.dismiss();

                if (status.equals("1")) {
                    Intent i = new Intent(OTPActivity.this, ReadOTPActivity.class);
                    // The origin is matched without regard to case. For example, "Cart" is
                    // forwarded as "cart". The refer branch uses a case-sensitive equals on from,
                    // so "REFER" forwards nothing.
                    if (screenIndex != null && !screenIndex.equalsIgnoreCase("")) {
                        if (screenIndex.equalsIgnoreCase("cart")) {
                            i.putExtra("from", "cart");
                        } else if (screenIndex.equalsIgnoreCase("logout")) {
                            i.putExtra("from", "logout");
                        } else if (screenIndex.equalsIgnoreCase("recharge")) {
                            i.putExtra("from", "recharge");
                        } else if (from != null && from.equals("refer")) {
                            i.putExtra("from", "refer");
                        }
                    }
                    // The raw field text is forwarded, not the trimmed number that was sent. For
                    // example, an input of " 98 " is sent as "98" but passed on with its spaces.
                    i.putExtra("phone", phonenumber.getText().toString());
                    startActivity(i);
                    finish();

                } else {

                    String message = "";
                    try {
                        // The toast shows the server's "user" field. If the body could not be
                        // parsed, or has no "user" key, the toast is empty.
                        message = jObj == null ? "" : jObj.getString("user");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(OTPActivity.this, message, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());

                loading.dismiss();

                // Even when the request fails, the user moves on to enter an OTP. Only the cart
                // and logout origins are forwarded here; recharge and refer are not.
                Intent i = new Intent(OTPActivity.this, ReadOTPActivity.class);
                if ("cart".equalsIgnoreCase(screenIndex)) {
                    i.putExtra("from", "cart");
                } else if ("logout".equalsIgnoreCase(screenIndex)) {
                    i.putExtra("from", "logout");
                }
                i.putExtra("phone", phonenumber.getText().toString());
                startActivity(i);
                finish();

            }
        });

    }
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result comes back through onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("login", "handleSignInResult:" + result.isSuccess()+" "+ result.getStatus().getStatusCode());
        // An unsuccessful result is only logged; nothing is shown to the user.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("login", "display name: " + acct.getDisplayName());

            String personName = acct.getDisplayName();
            String email = acct.getEmail();

            Log.e("login", "Name: " + personName + ", email: " + email );

            // These fields must be set before googleLogin runs, because its request reads them.
            txtEmail = email;
            txtPassword = "";
            googleLogin("google");

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Results for other request codes are passed to super and otherwise ignored.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * Required by enableAutoManage. Connection failures reported here get no handling.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // A silent sign-in is attempted each time the activity starts. Only the asynchronous
        // branch passes its result to handleSignInResult, which on success starts googleLogin
        // without any tap. A cached, immediate result is only logged.
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            Log.d("login", "Got cached sign-in");
        } else {
            // If the user has not previously signed in on this device or the sign-in has expired,
            // this asynchronous branch will attempt to sign in the user silently.  Cross-device
            // single sign-on will occur in this branch.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult);
                }
            });
        }
    }

    private void googleLogin(String method) {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://shop-backend.example/admin").build();

        try {
            // This replaces the themed dialog from UIReferences with a default-styled one carrying
            // a message. It is made non-cancelable only after it is shown.
            loading = new ProgressDialog(this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        String referal_code_preference = mPref.getString("prefrefercode", "");
        String referal_code = "";
        if (referal_code_preference != null && !referal_code_preference.equalsIgnoreCase("")) {
            referal_code = referal_code_preference;
        }
        // The method name, an empty password and the referral code go with the email, matching the
        // order of the LoginGoogle parameters.
        api.LoginGoogle(txtEmail, txtPassword, method,"go",referal_code, new retrofit.Callback<Response>() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                String str = new String(((TypedByteArray) result.getBody()).getBytes());
                jObj = null;

                try {
                    jObj = new JSONObject(str);
                    status = jObj.getString("status");

                    Log.e("Response", "" + status);

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }

                loading.dismiss();

                if (status.equals("1")) {

                    Toast.makeText(OTPActivity.this, "Login successfully", Toast.LENGTH_SHORT).show();

                    Gson gson = new GsonBuilder()
                            .create();
                    // The reply body is mapped onto User. The first entry of its user list
                    // supplies the own code, which is saved under "prefowncode".
                    User user = gson.fromJson(str, User.class);
                    PrefUtils.setuser(user, OTPActivity.this);
                    PrefUtils.setlogin("0", OTPActivity.this);
                    String owncode = user.getUser().get(0).getOwnCode();
                    mPref.edit().putString("prefowncode", owncode).apply();

                    // As in the password login, a cart origin leads to CheckoutActivity and any
                    // other origin to NavigationActivity.
                    if (from != null && from.equals("cart")) {
                        Intent i = new Intent(OTPActivity.this, CheckoutActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(OTPActivity.this, NavigationActivity.class);
                        startActivity(i);
                        finish();
                    }


                } else {

                    Toast.makeText(OTPActivity.this, "Incorrect email address or password", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the dialog is closed but no message is shown, and the user stays on
                // this screen.
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }
}
