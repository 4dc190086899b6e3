/*
 * Displays the "transStatus" extra. When that text contains "Successful", it reports the order to
 * the backend and clears the stored cart. The report's callbacks are empty, so the cart is cleared
 * as soon as the call is queued, whatever the answer. Back always opens NavigationActivity and
 * finishes this screen.
 */
package valbezo.in.ccavenuenonseamless;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NavigationActivity;
import valbezo.in.R;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

/**
 * Shows the status of an online payment. A successful one is reported to the backend the way
 * PaymentActivity reports a failure, with status "1", and the cart is cleared as after an order.
 */
public class StatusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);
        String transStatus = getIntent().getStringExtra("transStatus");
        ((TextView) findViewById(R.id.textViewStatus)).setText(transStatus);
        // A null extra or any text without "Successful" (case-sensitive) only shows the text.
        if (transStatus != null && transStatus.contains("Successful")) {
            reportSuccess();
            PrefUtils.clearCartListArray(this);
        }
    }

    private void reportSuccess() {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        User user = PrefUtils.getUser(this);
        // Without a stored user an empty id is sent; with one, the first entry of its list is
        // taken.
        String userID = user != null ? user.getUser().get(0).getUser_id() : "";
        // A stored flag of 1 sends 0; any other value, including no stored value, sends 25.
        int wallAmt = mPref.getInt("prefiswalletused", 0) == 1 ? 0 : 25;
        RetrofitInterface ri = new RestAdapter.Builder().setEndpoint("http://shop.example/admin").build()
                .create(RetrofitInterface.class);
        // Neither answer nor failure changes anything on this screen.
        ri.Get_order_succes(userID, "1", "go", "" + wallAmt, new retrofit.Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts NavigationActivity instead of returning to the previous screen.
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }
}
