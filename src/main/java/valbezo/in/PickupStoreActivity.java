/*
 * Lets the user pick a pickup area and then a store in that area, saving both choices in the
 * default shared preferences. On create, if there is a connection, it requests the area list and
 * fills the first spinner. Choosing an area saves it under "prefarea" and requests that area's
 * stores into the second spinner, whose choice is saved under "prefstore". Both requests share one
 * progress dialog and the status field. The order button then opens PaymentActivity.
 */
package valbezo.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.models.AreaListBase;
import valbezo.in.models.StoreListBase;

public class PickupStoreActivity extends AppCompatActivity{

    /**
     * spinner1 lists area names and spinner2 lists store names; spinner2 only gets an adapter
     * after an area has been selected.
     */
    private Spinner spinner1, spinner2;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;
    /**
     * Each request shows this one dialog, and both its success and failure callbacks dismiss it.
     */
    private ProgressDialog loading;
    private SharedPreferences mPref;
    /**
     * status is set by whichever response was parsed last and is read right after parsing in the
     * same callback.
     */
    private String message, status;
    Toolbar toolbar;
    ImageView back;
    private LinearLayout mLayoutSlot1,mLayoutSlot2;
    private int hour, hourOfDelivery;
    /**
     * Full weekday names in the default locale, for example "Monday" and "Tuesday", set once in
     * UIReferences.
     */
    private String todayDay, tomorrowDay,hourForDelivery;
    TextView order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickup_store);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // UIReferences must run first: UIEventListeners attaches to the views it finds, and
        // getAreaList uses loading and mPref.
        UIReferences();
        UIEventListeners();
        connectionDetector = new ConnectionDetector(PickupStoreActivity.this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // With no connection only the alert is shown and both spinners stay empty.
        if (isInternetPresent) {
            getAreaList();
        } else {
            connectionDetector.showAlertDialog(PickupStoreActivity.this, "Internet Connection", "You don't have internet connection.", true);

        }
    }

    /**
     * Finds the views, builds the progress dialog and preferences handle, and works out today's
     * and tomorrow's day names and the current hour.
     */
    private void UIReferences() {
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(PickupStoreActivity.this);
        ((TextView)toolbar.findViewById(R.id.title)).setText("Store List");
        ((TextView)toolbar.findViewById(R.id.step)).setVisibility(View.INVISIBLE);
        back = (ImageView) toolbar.findViewById(R.id.back);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        mLayoutSlot1 = (LinearLayout)findViewById(R.id.layoutSlot1);
        mLayoutSlot2 = (LinearLayout)findViewById(R.id.layoutSlot2);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE");
        Calendar calendar = Calendar.getInstance();
        todayDay = simpleDateformat.format(calendar.getTime());
        // Calendar carries over into the next month or year, so on the last day of a month this
        // still gives the following weekday.
        calendar.add(Calendar.DATE, 1);
        tomorrowDay = simpleDateformat.format(calendar.getTime());
        Calendar rightNow = Calendar.getInstance();
        // HOUR_OF_DAY is on the 24-hour clock, from 0 to 23.
        hour = rightNow.get(Calendar.HOUR_OF_DAY);
        order = (TextView)findViewById(R.id.order);
    }

    private void UIEventListeners(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PickupStoreActivity.this.onBackPressed();
            }
        });
        // No area or store goes into the intent; the chosen values are available only through the
        // "prefarea" and "prefstore" preference keys.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(PickupStoreActivity.this, PaymentActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches all areas with the "go" argument; Retrofit's Callback runs on the main thread, so
     * the callbacks can touch views directly.
     */
    private void getAreaList() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://shop.example/admin").build();
        try{
            // Any exception from showing the dialog is swallowed so that the request is still
            // sent.
            loading.show();
        }catch (Exception e){ }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        api.getAreaList("go",new retrofit.Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response result, Response response) {

                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                // Decodes the raw body bytes with the platform default charset.
                String baseResponseStr = new String(typedByteArray.getBytes());
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                try {
                    JSONObject jsonObject = new JSONObject(baseResponseStr);
                    // getString throws if the key is missing or the body is not JSON; status then
                    // keeps whatever value it had before.
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Goes on only for a non-empty body whose "status" is "1", for example
                // {"status":"1",...}; anything else shows the toast.
                if (!baseResponseStr.equalsIgnoreCase("") && (status!= null) && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    // Gson maps the same body into AreaListBase, and each child's area string
                    // becomes one spinner entry in order.
                    AreaListBase areaListBase = gson.fromJson(baseResponseStr, AreaListBase.class);
                    List<String> areas = new ArrayList<String>();
                    for (int i = 0; i < areaListBase.getAreaListChildArrayList().size(); i++) {
                        areas.add(areaListBase.getAreaListChildArrayList().get(i).getArea());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(PickupStoreActivity.this, android.R.layout.simple_spinner_item, areas);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Setting the adapter selects the first item, and the spinner then reports
                    // that selection, so the stores for the first area load without a tap.
                    spinner1.setAdapter(dataAdapter);
                    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Each selection overwrites "prefarea" and starts a fresh store
                            // request for that area.
                            mPref.edit().putString("prefarea", spinner1.getSelectedItem().toString()).apply();
                            getStoreList(spinner1.getSelectedItem().toString());
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
                else {
                    Toast.makeText(PickupStoreActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Reached on both branches, so the dialog always closes after a response.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // A network or conversion failure is only logged, and the user sees no message.
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    /**
     * Same flow as getAreaList, but it sends the area name with "go" and fills spinner2.
     */
    private void getStoreList(final String area) {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://shop.example/admin").build();
        try{
            loading.show();
        }catch (Exception e){ }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        api.getStoreList("go", area, new retrofit.Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response result, Response response) {

                TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                String baseResponseStr = new String(typedByteArray.getBytes());
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                try {
                    JSONObject jsonObject = new JSONObject(baseResponseStr);
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the area request, a parse failure forces status to "0", so the else
                    // branch shows the toast.
                    status = "0";
                }
                if (!baseResponseStr.equalsIgnoreCase("") && (status!= null) && status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    StoreListBase storeListBase = gson.fromJson(baseResponseStr, StoreListBase.class);
                    List<String> stores = new ArrayList<String>();
                    for (int i = 0; i < storeListBase.getStoreListChildArrayList().size(); i++) {
                        stores.add(storeListBase.getStoreListChildArrayList().get(i).getStore());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(PickupStoreActivity.this, android.R.layout.simple_spinner_item, stores);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // Each new area replaces the adapter, and the first store of the new list is
                    // then selected and saved automatically.
                    spinner2.setAdapter(dataAdapter);
                    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Overwrites "prefstore" with the store name now shown in spinner2.
                            mPref.edit().putString("prefstore", spinner2.getSelectedItem().toString()).apply();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> arg0) {

                        }
                    });
                }
                else {
                    Toast.makeText(PickupStoreActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    /**
     * Inflates toast_custom with the launcher icon and the given text, and shows it briefly,
     * centred vertically.
     */
    protected void CustomToast(String s) {
        LayoutInflater inflater = getLayoutInflater();
        View Toastview = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        ImageView image = (ImageView) Toastview.findViewById(R.id.image);
        image.setImageResource(R.mipmap.ic_launcher);
        TextView text = (TextView) Toastview.findViewById(R.id.text);
        text.setText(s);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(Toastview);
        toast.show();

    }

}
