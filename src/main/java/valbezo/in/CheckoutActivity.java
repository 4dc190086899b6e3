/*
 * Collects billing and delivery address details and then hands off to the delivery-time screen.
 * onCreate prefills the form from stored user details and wires the back and order buttons. It
 * then requests the billing area list for the spinner. Pressing order checks the required fields
 * in a fixed order and stops at the first empty one with a toast. When all are filled, it saves
 * every field to PrefUtils and opens DeliveryTimeActivity1. The chosen area is saved separately,
 * whenever the spinner reports a selection.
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
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.models.AreaListBase;
import valbezo.in.models.AreaListChild;
import valbezo.in.models.PrefUtils;

public class CheckoutActivity extends AppCompatActivity {
    TextView order;
    EditText name2, address2, phoneno2, city2, email2, zip2, Country2;
    String fname, fmname, fmnumber, faddress, fzip, fcity, fCountry, email;
    private SharedPreferences mPref;
    Toolbar toolbar;
    TextView pag_title;
    ImageView back;
    LinearLayout eml;
    private ProgressDialog loading;
    private Spinner spinner1;
    private TextView doorno, flat, landmark;
    /**
     * Compared, ignoring case, with the entered zip when the order is submitted.
     */
    private String pinCodes = "815351";
    private String message;
    private EditText editTextCity;
    String doornotxt;
    String flattxt;
    String landmarktxt;
    private boolean available = false;
    /**
     * Written by the area-list response; it stays null if that response cannot be parsed.
     */
    private String status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The keyboard starts hidden, so the prefilled form is visible when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UIReferences();
        UIEventListeners();
        getAreaList();

    }

    private void UIReferences() {
        TextView mTitle=(TextView)toolbar.findViewById(R.id.title);
        mTitle.setText("BILLING DETAIL");
        // Created once here as non-cancelable; getAreaList shows this same dialog, so UIReferences
        // must run before it.
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        back = (ImageView) toolbar.findViewById(R.id.back);

        // Every field is prefilled from values saved on an earlier checkout, so a returning user
        // only has to confirm them.
        fname = PrefUtils.getfname(this);
        fmname = PrefUtils.getlname(this);
        fmnumber = PrefUtils.getmnumber(this);
        faddress = PrefUtils.getaddress(this);
        fzip = PrefUtils.getzip(this);
        fcity = PrefUtils.getcity(this);
        fCountry = PrefUtils.getCountry(this);
        email = PrefUtils.getemail(this);

        email2 = (EditText) findViewById(R.id.email);
        email2.setText(email);
        email2.setVisibility(View.VISIBLE);

        name2 = (EditText) findViewById(R.id.name2);
        name2.setText(fname);


        phoneno2 = (EditText) findViewById(R.id.phoneno2);
        phoneno2.setText(fmnumber);
        // A stored phone number is shown but cannot be edited, so it is submitted unchanged. With
        // none stored the field is editable, and the check below asks for one.
        phoneno2.setEnabled(fmnumber.equalsIgnoreCase(""));

        address2 = (EditText) findViewById(R.id.address2);
        address2.setText(faddress);

        zip2 = (EditText) findViewById(R.id.zip2);
        zip2.setText(fzip);

        order = (TextView) findViewById(R.id.order);
        editTextCity = (EditText) findViewById(R.id.city);
        // The city is fixed to this text and cannot be edited, so the city check on submit passes
        // with this value.
        editTextCity.setText("Tirupati");
        editTextCity.setEnabled(false);
        doorno = (TextView) findViewById(R.id.doorno);
        flat = (TextView) findViewById(R.id.flat);
        landmark = (TextView) findViewById(R.id.landmark);
        // Door number, flat and landmark are restored from preferences as well, together with the
        // other address fields.
        doornotxt = PrefUtils.getdoorno(this);
        flattxt = PrefUtils.getflat(this);
        landmarktxt = PrefUtils.getlandmark(this);
        doorno.setText(doornotxt);
        flat.setText(flattxt);
        landmark.setText(landmarktxt);
        spinner1 = (Spinner) findViewById(R.id.spinner1);

    }

    private void UIEventListeners() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The values are read at the moment of the click, so any edits made on the form
                // are included.
                String name = name2.getText().toString();
                String address = address2.getText().toString();
                String phone = phoneno2.getText().toString();
                String zip = zip2.getText().toString();
                String email_id = email2.getText().toString();
                String city = editTextCity.getText().toString();
                String doornoTxt = doorno.getText().toString();
                String flatTxt = flat.getText().toString();
                String landmarkTxt = landmark.getText().toString();


                // The checks run in the order name, phone, address, city, door number, flat,
                // landmark, and only the first empty field is reported. For example, a filled name
                // with an empty phone shows only the phone prompt and saves nothing. Zip and email
                // are not checked, so they may be submitted empty.
                if (name.equalsIgnoreCase("") || name.equalsIgnoreCase(null)) {
                    CustomToast("Please enter your First Name");
                    name2.setFocusable(true);
                } else if (phone.equalsIgnoreCase("") || phone.equalsIgnoreCase(null)) {

                    CustomToast("Please enter your Phone number");
                    phoneno2.setFocusable(true);
                } else if (address.equalsIgnoreCase("") || address.equalsIgnoreCase(null)) {
                    CustomToast("Please enter your Address");
                    address2.setFocusable(true);
                } else if (city.equalsIgnoreCase("") || city.equalsIgnoreCase(null)) {
                    CustomToast("Please enter your City");
                    editTextCity.setFocusable(true);
                } else if (doornoTxt.equalsIgnoreCase("") || doornoTxt.equalsIgnoreCase(null)) {
                    CustomToast("Please enter Door Number");
                    doorno.setFocusable(true);
                } else if (flatTxt.equalsIgnoreCase("") || flatTxt.equalsIgnoreCase(null)) {
                    CustomToast("Please enter Flat/Society");
                    flat.setFocusable(true);
                } else if (landmarkTxt.equalsIgnoreCase("") || landmarkTxt.equalsIgnoreCase(null)) {
                    CustomToast("Please enter Landmark");
                    landmark.setFocusable(true);
                } else {
                    available = pinCodes.equalsIgnoreCase(zip);
                    // Every value is saved before moving on, because the following screens read
                    // them from preferences.
                    PrefUtils.setfname(name, CheckoutActivity.this);
                    PrefUtils.setmnumber(phone, CheckoutActivity.this);
                    PrefUtils.setaddress(address, CheckoutActivity.this);
                    PrefUtils.setzip(zip, CheckoutActivity.this);
                    PrefUtils.setemail(email_id, CheckoutActivity.this);
                    PrefUtils.setcity(city, CheckoutActivity.this);
                    PrefUtils.setdoorno(doornoTxt, CheckoutActivity.this);
                    PrefUtils.setflat(flatTxt, CheckoutActivity.this);
                    PrefUtils.setlandmark(landmarkTxt, CheckoutActivity.this);
                    // This activity is not finished here, so pressing back on the next screen
                    // returns to this form.
                    pass_page();
                }
            }
        });


    }

    private void pass_page() {
        Intent intent = new Intent(this, DeliveryTimeActivity1.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fills the area spinner from the server; the order button does not depend on it.
     */
    private void getAreaList() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://grocery-store.example/admin")
                .build();

        try {
            loading.show();
        } catch (Exception e) {
        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        api.getBillAreaList("go", new Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response result, Response response) {

                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));

                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The check covers an empty body, a missing or unparsable status, and any value
                // other than "1".
                if (!json.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    AreaListBase areaListBase;
                    Gson gson = new GsonBuilder().create();
                    areaListBase = gson.fromJson(json, AreaListBase.class);
                    List<String> list = new ArrayList<String>();

                    // Only the area names are kept, in the order the server lists them.
                    for (int i = 0; i < areaListBase.getAreaListChildArrayList().size(); i++) {
                        list.add(areaListBase.getAreaListChildArrayList().get(i).getArea());
                    }


                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(CheckoutActivity.this, android.R.layout.simple_spinner_item, list);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner1.setAdapter(dataAdapter);
                    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The stored area is replaced on every selection change. Android also
                            // reports the spinner's initial selection, so the first area is
                            // usually stored without a tap.
                            PrefUtils.setArea(spinner1.getSelectedItem().toString(), CheckoutActivity.this);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    // Any response other than status "1" leaves the spinner empty and shows a
                    // short generic message.
                    Toast.makeText(CheckoutActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                }

                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only logged; the spinner stays empty and no message is
                // shown.
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }

    /**
     * Shows s briefly, centred vertically, inside the toast_custom layout with the launcher icon.
     */
    protected void CustomToast(String s) {
        // Inflate the Layout
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.mipmap.ic_launcher);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(s);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
