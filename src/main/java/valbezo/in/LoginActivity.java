/*
 * Runs the email-and-password login screen. Tapping sign-in checks connectivity and requires both
 * fields to be non-empty, copies them into txtEmail and txtPassword, then calls get_userlogin.
 * get_userlogin sends them through Retrofit and reads the "status" field of the JSON reply. On "1"
 * it parses the same body into a User, stores it through PrefUtils and opens either checkout or
 * navigation, depending on the "from" extra read in UIReferences. The sign-up link reuses that
 * extra when it opens SignUpActivity.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

public class LoginActivity extends AppCompatActivity {
    private Button signIn;
    private TextView signUp;
    private ProgressDialog loading;
    private SharedPreferences mPref;
    private EditText email, password, forgotEmail;
    /**
     * The "from" intent extra. Only the value "cart" changes behaviour, both after a successful
     * login and when forwarding to sign-up.
     */
    String from;
    // Forgot password
    private TextView forgotSubmit;
    LinearLayout go;
    private String txtEmail, txtPassword, sendEmailTxt;
    String gcm_idf;
    /**
     * Both are written by the login callback. status is forced to "0" when the body cannot be
     * parsed, so the success check never sees null.
     */
    JSONObject jObj;
    String status;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // UIReferences must run before UIEventListeners, because the listeners are attached to the
        // views it looks up; reversing the order would dereference null buttons.
        UIReferences();
        UIEventListeners();
    }

    private void UIReferences() {
        // Made non-cancelable so the dialog stays up until the callback dismisses it on either
        // success or failure.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        from = getIntent().getStringExtra("from");
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        signUp = (TextView) findViewById(R.id.signUp);
        signIn = (Button) findViewById(R.id.signIn);
    }

    private void UIEventListeners() {
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time rather than once at startup, so a connection
                // that drops after the screen opens is still caught.
                cd = new ConnectionDetector(LoginActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                // check for Internet status
                if (isInternetPresent) {
                    // Empty text is rejected, but the text is not trimmed, so a password of two
                    // spaces counts as filled in and is sent as is.
                    if (!email.getText().toString().equals("") && !password.getText().toString().equals("")) {
                        txtEmail = email.getText().toString();
                        txtPassword = password.getText().toString();
                        // Captured alongside the credentials, but get_userlogin sends only
                        // txtEmail, txtPassword and a fixed string.
                        gcm_idf = Globals.str_registrationId;
                        get_userlogin();

                    } else {
                        Toast.makeText(LoginActivity.this, "Fill the details", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Internet Connection is not present
                    cd.showAlertDialog(LoginActivity.this,
                            "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(LoginActivity.this);

                isInternetPresent = cd.isConnectingToInternet();

                // check for Internet status
                if (isInternetPresent) {
                    // Internet Connection is present
                    Intent i = new Intent(LoginActivity.this, SignUpActivity.class);
                    // CLEAR_TOP and NEW_TASK, together with finish below, replace the login screen
                    // with sign-up instead of stacking it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("EXIT", true);
                    // The cart origin is forwarded so that sign-up can also return the user to
                    // checkout.
                    if (from != null && from.equals("cart")) {
                        i.putExtra("from", "cart");
                    }
                    startActivity(i);
                    finish();

                } else {
                    // Internet Connection is not present
                    cd.showAlertDialog(LoginActivity.this,
                            "Internet Connection",
                            "You don't have internet connection.", true);
                }
            }
        });
    }

    private void get_userlogin() {
        // A new adapter is built for every login attempt; nothing is cached between taps.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://shop-backend.example/admin").build();

        // Any exception from show is swallowed, so the request is still sent even if the dialog
        // cannot appear.
        try {
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        Log.d("status&&&", "stat1" + api);
        Log.d("status&&&", "stat1---------------------------------------------------");

        // The call is asynchronous: exactly one of success or failure runs later, and each one
        // dismisses the dialog.
        api.Login(txtEmail, txtPassword, "go", new retrofit.Callback<Response>() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                // The body is cast to TypedByteArray and decoded with the platform default
                // charset; it is read twice, once for the log and once for parsing.
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                String str = new String(((TypedByteArray) result.getBody()).getBytes());
                jObj = null;

                try {
                    jObj = new JSONObject(str);
                    // A missing "status" key also throws JSONException. Both that case and
                    // malformed JSON land in the catch, which sets "0".
                    status = jObj.getString("status");

                    Log.e("Response", "" + status);

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }

                loading.dismiss();

                // Only the exact string "1" counts as success. For example, "0", "2" or a parse
                // failure all show the incorrect-credentials toast.
                if (status.equals("1")) {

                    Toast.makeText(LoginActivity.this, "Login successfully", Toast.LENGTH_SHORT).show();

                    Gson gson = new GsonBuilder()
                            .create();
                    // The whole reply body is mapped onto User with Gson's default settings, so
                    // the User fields must match the server's JSON keys.
                    User user = gson.fromJson(str, User.class);
                    PrefUtils.setuser(user, LoginActivity.this);
                    PrefUtils.setlogin("0", LoginActivity.this);

                    // A login that started from the cart returns to CheckoutActivity; every other
                    // origin, including none, goes to NavigationActivity.
                    if (from != null && from.equals("cart")) {
                        Intent i = new Intent(LoginActivity.this, CheckoutActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Intent i = new Intent(LoginActivity.this, NavigationActivity.class);
                        startActivity(i);
                        finish();
                    }


                } else {

                    Toast.makeText(LoginActivity.this, "Incorrect email address or password", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Covers network and HTTP errors. The user sees only a generic toast, and the
                // details go to the log.
                Log.d("error", error.toString());
                loading.dismiss();
                Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back does not return to an earlier screen. The task is moved to the background and the
        // app's process is then killed.
        super.moveTaskToBack(true);

        android.os.Process.killProcess(android.os.Process.myPid());

        System.exit(1);

        finish();

    }
}
