/*
 * Loads the store's contact details from the shop's admin endpoint and shows them on screen.
 * onCreate builds the toolbar and looks up views, then checks connectivity; only when a connection
 * is present does get_Contact send the request, otherwise an alert is shown. The Retrofit 1
 * callback reads the raw JSON reply, checks its "status" field, and on "1" maps the whole reply to
 * Con_info, saves it through PrefUtils and copies the first user's store, name, email, phone and
 * address into the five text views. A progress dialog covers the request and is dismissed in both
 * the success and the failure callback.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import valbezo.in.models.Con_info;
import valbezo.in.models.PrefUtils;

public class ContactUsActivity extends AppCompatActivity {

    Toolbar toolbar;

    ImageView back;
    private SharedPreferences mPref;
    ConnectionDetector cd;
    ProgressDialog loading;
    Boolean isInternetPresent = false;
    /**
     * Set from the reply's "status" field only when the JSON parses; "1" is the only value that
     * lets the views be filled.
     */
    String status;

    TextView stor_name,name,email,phone,address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText("CONTACT US");
        ((TextView) toolbar.findViewById(R.id.step)).setVisibility(View.INVISIBLE);

        // UIReferences must run first because UIEventListeners attaches its click handler to the
        // back view that UIReferences finds in the toolbar.
        UIReferences();
        UIEventListeners();


        cd = new ConnectionDetector(ContactUsActivity.this);

        isInternetPresent = cd.isConnectingToInternet();
        // With no connection no request is made, so the text views keep their layout text and only
        // the alert dialog appears.
        if (isInternetPresent) {
            get_Contact();
        } else {

            cd.showAlertDialog(ContactUsActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);

        }

    }

    private void UIReferences(){
        mPref= PreferenceManager.getDefaultSharedPreferences(this);
        stor_name=(TextView)findViewById(R.id.stor_name);
        name=(TextView)findViewById(R.id.name);
        email=(TextView)findViewById(R.id.email);
        phone=(TextView)findViewById(R.id.phone);
        address=(TextView)findViewById(R.id.address);

        back = (ImageView)toolbar.findViewById(R.id.back);

    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour without calling super or finish: it starts
        // NavigationActivity with an "id" extra of "0" instead.
        Intent intent = new Intent(ContactUsActivity.this,NavigationActivity.class);
        intent.putExtra("id","0");
        startActivity(intent);
    }

    private void UIEventListeners(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void get_Contact() {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin")// RestApi
                .build();
        // An exception while building or showing the dialog is swallowed so that the request below
        // is still sent.
        try {
            loading = new ProgressDialog(ContactUsActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        }catch (Exception e){
        }

        RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);

        Log.d("status&&&", "stat1" + retrofitInterface);

        retrofitInterface.Get_contact("go", new Callback<Response>() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void success(Response result, Response response) {
                Log.e("status",new String(((TypedByteArray) result.getBody()).getBytes()));
                // The callback asks for the bare Response rather than a converted model, so the
                // body is taken as raw bytes and turned into a String that is parsed twice, once
                // here for status and once by Gson.
                String myjson = new String(((TypedByteArray) result.getBody()).getBytes());

                try {
                    // Initialize a new JSONObject from JSON String
                    JSONObject jObject = new JSONObject(myjson);
                    status = jObject.getString("status");

                    Log.e("Response", "" + status);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                loading.dismiss();
                // Putting the constant first keeps a null status (no reply parsed yet) from
                // throwing; any value other than "1" leaves the views unchanged once the dialog is
                // closed.
                if ("1".equals(status)) {

                    Gson gson = new GsonBuilder().create();
                    // Gson maps the same JSON onto Con_info, which is cached through PrefUtils
                    // before the first element of its user list fills the views, so a "1" reply
                    // needs at least one user entry.
                    Con_info con_info = gson.fromJson(myjson, Con_info.class);
                    PrefUtils.setcon_info(con_info, ContactUsActivity.this);
                    stor_name.setText(con_info.getUser().get(0).getStore());
                    name.setText(con_info.getUser().get(0).getName());
                    email.setText(con_info.getUser().get(0).getEmail());
                    phone.setText(con_info.getUser().get(0).getPhone());
                    address.setText(con_info.getUser().get(0).getAddress());

                }
            }

            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP error only the dialog is closed; nothing is retried and the
                // user sees no message.
                Log.d("error", error.toString());

                loading.dismiss();
            }
        });
    }
}
