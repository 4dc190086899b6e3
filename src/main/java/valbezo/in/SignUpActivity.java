/*
 * Collects a new user's name, email and password, checks connectivity and sends them to the
 * sign-up service through an asynchronous Retrofit callback. When the reply's status is "1", the
 * returned user is saved to preferences with the entered name, password and phone written over its
 * first entry. The screen then opens checkout or the main navigation, depending on the "from"
 * extra it was started with. Any other reply shows the server's "user" message as a toast, and a
 * separate link leads back to the login screen.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

public class SignUpActivity extends AppCompatActivity
{
    private EditText name, email, mobile, password, forgotEmail;
    private Button signUp;
    private TextView signIn, forgotSubmit;
    /**
     * status is the last reply's "status" value, or "0" when the body is not valid JSON; jObj
     * keeps the parsed reply so the failure branch can read its message.
     */
    String status, gcm_idf;
    JSONObject jObj;
    private ProgressDialog loading;
    /**
     * The txt fields copy the inputs at submit time, so the callback stores the values that were
     * actually sent, not whatever is typed into the fields afterwards.
     */
    private String txtName, txtEmail, txtPassword, txtMobile, sendEmailTxt;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Only consulted after a successful sign-up: "cart" routes to checkout, while null or any
     * other value routes to navigation.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // The keyboard stays hidden when the screen opens and appears only once the user taps a
        // field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The views must be looked up before listeners are attached to them, otherwise signUp and
        // signIn are still null.
        UIReferences();
        UIEventListeners();
        from = getIntent().getStringExtra("from");
    }

    private void UIReferences()
    {
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.password);
        signUp = (Button) findViewById(R.id.signUp);
        signIn = (TextView) findViewById(R.id.signIn);

    }

    private void UIEventListeners()
    {

        signUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Connectivity is checked again on every tap, so a connection lost after the
                // screen opened still blocks the request.
                cd = new ConnectionDetector(SignUpActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {
                    if(email.getText().toString().equals("")|| password.getText().toString().equals(""))
                    {
                        String EmailId = email.getText().toString().trim();
                        if (!EmailId.matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+") || EmailId.length() <= 0) {
                            email.setError("Invalid Email Address");
                        }
                        Toast.makeText(SignUpActivity.this, "Fill the details", Toast.LENGTH_SHORT).show();
                    }

                    else
                    {
                        txtName = name.getText().toString();
                        txtEmail = email.getText().toString();
                        txtPassword = password.getText().toString();

                        sendsignup();
                    }
                    }else{
                    // Internet Connection is not present
                    cd.showAlertDialog(SignUpActivity.this, "Internet Connection",
                            "You don't have internet connection.", true);

                }


            }
        });

        signIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                cd = new ConnectionDetector(SignUpActivity.this);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent)
                {

                    Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                    // CLEAR_TOP together with NEW_TASK and the finish() below means that pressing
                    // back from login does not return to this sign-up screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXIT", true);
                    startActivity(intent);
                    finish();

                }else{
                    // Internet Connection is not present
                    cd.showAlertDialog(SignUpActivity.this, "Internet Connection",
                            "You don't have internet connection.", true);

                }
            }
        });


    }


    /**
     * Builds a new adapter on each call, shows a non-cancelable progress dialog and fires the
     * request. The callback later closes the dialog on success and on failure alike.
     */
    private void sendsignup()
    {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://shop.example/admin").build();

        try
        {
            // Any exception while creating or showing the dialog is swallowed, so the request is
            // still sent.
            loading = new ProgressDialog(SignUpActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitInterface retroFit = restAdapter.create(RetrofitInterface.class);
        Log.d("status&&&", "stat1" + retroFit);
        Log.d("status&&&", "stat1---------------------------------------------------");
        // Arguments in order: email, password, name, two empty strings, mobile and a fixed "go"
        // value.
        retroFit.signUp(txtEmail, txtPassword, txtName, "", "", txtMobile,"go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)

            @Override
            public void success(Response result, Response response)
            {

                // The body is assumed to be a TypedByteArray; any other body type makes the cast
                // throw.
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                String responseString = new String(((TypedByteArray) result.getBody()).getBytes());
                // Cleared first so that, if parsing fails, the failure branch reads null rather
                // than an object left over from an earlier attempt.
                jObj = null;
                try
                {
                    jObj = new JSONObject(responseString);
                    status = jObj.getString("status");
                    Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed, or that has no "status" key, falls into the
                    // failure branch.
                    status = "0";
                }
                // Dismissed before the branch, so both outcomes close the dialog.
                loading.dismiss();
                if (status.equals("1"))
                {

                    Toast.makeText(SignUpActivity.this, "Sign up successfully", Toast.LENGTH_SHORT).show();
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the same body into User. The get(0) calls below require at least
                    // one entry in the user list, otherwise they throw.
                    User userArray = gson.fromJson(responseString, User.class);
                    userArray.getUser().get(0).setName(txtName);
                    userArray.getUser().get(0).setPassword(txtPassword);
                    userArray.getUser().get(0).setPhone(txtMobile);
                    PrefUtils.setuser(userArray, SignUpActivity.this);
                    // SplashActivity treats any non-empty login value as the signed-in path on the
                    // next launch.
                    PrefUtils.setlogin("0", SignUpActivity.this);
                    if(from!=null&&from.equals("cart")) {
                        Intent intent = new Intent(SignUpActivity.this, CheckoutActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {
                        Intent intent = new Intent(SignUpActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();


                    }


                }

                else {
                    String user = "";
                    try {
                        // The message comes from the "user" key; it stays "" when parsing failed
                        // or the key is absent, so an empty toast is shown.
                        user = jObj == null ? "" : jObj.getString("user");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Toast.makeText(SignUpActivity.this, user, Toast.LENGTH_SHORT).show();

                }



            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("error", retrofitError.toString());
                loading.dismiss();
            }
        });

    }

    //Handling back Button
    @Override
    public void onBackPressed()
    {
        // Back leaves the app entirely: the task is moved behind other apps and then the process
        // is ended.
        moveTaskToBack(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
        finish();
    }
}
