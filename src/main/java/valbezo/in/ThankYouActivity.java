/*
 * Confirmation screen shown after an order. On creation it clears the cart and the stored delivery
 * choices, and it sends one notification request to the server only when there is no saved state.
 * The "shoping" button and the back key both open NavigationActivity and finish this screen.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.models.PrefUtils;

public class ThankYouActivity extends AppCompatActivity {

    private SharedPreferences mPref;
    TextView shoping;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);
        // UIReferences clears state, so every onCreate, including a recreation, clears the cart
        // again. The seller is notified only on the first creation.
        UIReferences();
        UIEventListeners();
        if (savedInstanceState == null) {
            sendNotificationToSeller();
        }
    }

    /**
     * Resets order state: the cart is cleared through PrefUtils and six delivery preferences are
     * blanked to "", so the next order starts empty. Each edit is applied separately and written
     * asynchronously.
     */
    private void UIReferences(){
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        PrefUtils.clearCartListArray(this);
        mPref.edit().putString("prefdeliverydate", "").apply();
        mPref.edit().putString("preftimeslot", "").apply();
        mPref.edit().putString("prefdeliverytype", "").apply();
        mPref.edit().putString("prefdeliverytimetype", "").apply();
        mPref.edit().putString("prefarea", "").apply();
        mPref.edit().putString("prefstore", "").apply();

        // Bound after setContentView, and UIEventListeners uses it, so UIReferences must run
        // before UIEventListeners.
        shoping=findViewById(R.id.shoping);

    }

    private void UIEventListeners(){
        shoping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Back opens NavigationActivity and finishes this activity, so this screen does not stay in
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ThankYouActivity.this,NavigationActivity.class));
        finish();
    }

    private void sendNotificationToSeller(){

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin")
                .build();
        RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);


        // Sends "start" to the server; the reply is only parsed as JSON, and a parse failure is
        // only printed.
        retrofitInterface.sendNotification("start", new retrofit.Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {

                String myJson = new String(((TypedByteArray) result.getBody()).getBytes());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(myJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored with no retry, so the seller notification can be lost silently.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
