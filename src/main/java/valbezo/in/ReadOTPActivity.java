/*
 * Checks a sign-in code for the phone number passed in and, on success, stores the user and moves
 * on. The user can type the code into otp, or smsReceiver fills it in; the receiver listens for
 * local "otp" broadcasts from creation until destruction. Submit sends the phone and code with
 * SignUpCheck. A status "1" answer is parsed as a User and passed to signedIn, which saves it and
 * opens CheckoutActivity or NavigationActivity.
 */
package valbezo.in;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.Singleton.Constants;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

/**
 * Takes the code sent to the phone (String extra "phone"), typed or read from the SMS that
 * MySMSBroadCastReceiver passes on, and signs the user in with it. String extra "from" is "cart"
 * when checkout comes next.
 */
public class ReadOTPActivity extends AppCompatActivity {
    private EditText otp;
    private String phone, from;
    private ProgressDialog loading;

    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code is the last group of four to six digits in the message.
            Matcher matcher = Pattern.compile("\\d{4,6}").matcher(intent.getStringExtra("message"));
            String code = null;
            while (matcher.find()) {
                code = matcher.group();
            }
            // A message with no such group leaves the field unchanged.
            if (code != null) {
                otp.setText(code);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_otp);
        phone = getIntent().getStringExtra("phone");
        from = getIntent().getStringExtra("from");
        otp = (EditText) findViewById(R.id.otp);
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = otp.getText().toString().trim();
                // Only an empty field is refused here. Any other text is sent as typed, after
                // trimming.
                if (code.equals("")) {
                    Toast.makeText(ReadOTPActivity.this, "Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    verify(code);
                }
            }
        });
        // The receiver is registered in onCreate and removed in onDestroy, so a code arriving
        // while the screen is in the background still fills the field.
        LocalBroadcastManager.getInstance(this).registerReceiver(smsReceiver, new IntentFilter("otp"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    private void verify(String code) {
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        loading.show();
        RetrofitInterface api = new RestAdapter.Builder().setEndpoint("https://shop-backend.example/admin").build()
                .create(RetrofitInterface.class);
        api.SignUpCheck("go", phone, code, new retrofit.Callback<Response>() {
            @Override
            public void success(Response s, Response response) {
                loading.dismiss();
                String str = new String(((TypedByteArray) s.getBody()).getBytes());
                try {
                    JSONObject jObj = new JSONObject(str);
                    // Any other status shows the server's "user" text as the reason. A body that
                    // cannot be parsed is only logged, and the dialog is already closed by then.
                    if (jObj.getString("status").equals("1")) {
                        signedIn(new Gson().fromJson(str, User.class));
                    } else {
                        Toast.makeText(ReadOTPActivity.this, jObj.getString("user"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
                Toast.makeText(ReadOTPActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void signedIn(User user) {
        PrefUtils.setuser(user, this);
        // NavigationActivity treats any non-empty login value as signed in.
        PrefUtils.setlogin("0", this);
        PrefUtils.setmnumber(phone, this);
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The own code comes from the first user entry in the answer.
        mPref.edit().putString(Constants.PREF_OWN_CODE, user.getUser().get(0).getOwnCode())
                .putString(Constants.PREF_PHONE_NO, phone).apply();
        // "cart" continues to checkout. Any other or missing value, including null, goes to the
        // home screen.
        Class<?> next = "cart".equals(from) ? CheckoutActivity.class : NavigationActivity.class;
        startActivity(new Intent(this, next));
        // Finishing removes this screen, so Back does not return to code entry.
        finish();
    }
}
