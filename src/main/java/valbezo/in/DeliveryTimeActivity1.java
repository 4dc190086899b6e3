/*
 * Lets the user pick a delivery time before payment: express delivery today, or a time range from
 * one of two slot lists, then opens PaymentActivity. onCreate finds the views and reads the saved
 * address, today's day name and the current hour. It then checks the first slot button, whose
 * listener fetches the slot lists, and calls getHour for the cutoff hour and express charge; both
 * requests share one progress dialog. Network callbacks and view listeners record the choice in
 * default SharedPreferences under prefdeliverydate (yyyy-MM-dd), preftimeslot,
 * prefdeliverytimetype and prefexpresscharge. They also fill the slot1 and slot2 fields that the
 * order button checks, while the status and message fields are overwritten by whichever response
 * arrives last.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.SlotBase;
import valbezo.in.models.SlotListBase;

/**
 * Screen state is kept in fields rather than locals because the Retrofit callbacks and the view
 * listeners run after onCreate returns and read and write it.
 */
public class DeliveryTimeActivity1 extends AppCompatActivity {

    Toolbar toolbar;
    ImageView back;
    private ProgressDialog loading;
    /**
     * Express, the first slot list (spinner1) and the second slot list (spinner2); the three check
     * listeners keep them mutually exclusive by unchecking the other two.
     */
    private RadioButton mRadioExpress, mRadioSlot1, mRadioSlot2;
    TextView order, date, m1, m2, e1, e2, edit, textViewAddress;
    /**
     * Profile and address values copied once from PrefUtils in UIReferences; doorno, flat,
     * landmark, faddress and fcity build the address label.
     */
    String fname, fmname, faddress, fcity, fmnumber, fzip, fCountry, email, doorno, flat, landmark;
    private String area;
    /**
     * English day name of today, set once in UIReferences; every Saturday and Sunday branch tests
     * it.
     */
    private String todayDay;
    private String tomorrowDay;
    /**
     * Hour of day, 0 to 23, read once when the screen is built; it is not refreshed if the screen
     * stays open past the cutoff.
     */
    private int hour;
    private Spinner spinner1, spinner2;
    /**
     * Text of the last item picked in each spinner while its radio button was checked; empty until
     * then, and the order button needs at least one to be non-empty.
     */
    private String slot1, slot2;
    private SharedPreferences mPref;
    /**
     * status and message are overwritten by every response; hourForDelivery holds the raw
     * time_limit text and charge the express charge text, both from getHour.
     */
    private String message, status, hourForDelivery, charge;
    /**
     * time_limit parsed to an int and compared with hour; stays 0 until getHour succeeds with a
     * non-empty value.
     */
    private int hourOfDelivery;
    private TextView expresscharge;
    /**
     * Rows holding each option; setting a row GONE removes that choice from the screen entirely.
     */
    private LinearLayout mLayoutSlot1, mLayoutSlot2, mLayoutExpress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_time1);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UIReferences();
        UIEventListeners();
        mRadioSlot1.setChecked(true);
        getHour();
    }

    private void UIReferences() {
        // One dialog shared by every request; not cancelable, so the user waits, and the first
        // callback to finish dismisses it even while another request is still running.
        loading = new ProgressDialog(DeliveryTimeActivity1.this, R.style.MyTheme);
        loading.setCancelable(false);
        // Default preferences file that every selection below is written to.
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        ((TextView) toolbar.findViewById(R.id.title)).setText("Delivery Time");
        ((TextView) toolbar.findViewById(R.id.step)).setVisibility(View.INVISIBLE);
        back = (ImageView) toolbar.findViewById(R.id.back);
        // Empty strings mean no slot has been picked; the order button tests for exactly that.
        slot1 = "";
        slot2 = "";
        fname = PrefUtils.getfname(this);
        fmname = PrefUtils.getlname(this);
        fmnumber = PrefUtils.getmnumber(this);
        faddress = PrefUtils.getaddress(this);
        fzip = PrefUtils.getzip(this);
        fcity = PrefUtils.getcity(this);
        fCountry = PrefUtils.getCountry(this);
        email = PrefUtils.getemail(this);
        mRadioExpress = (RadioButton) findViewById(R.id.radioExpress);
        mRadioSlot1 = (RadioButton) findViewById(R.id.radioSlot1);
        mRadioSlot2 = (RadioButton) findViewById(R.id.radioSlot2);
        order = (TextView) findViewById(R.id.order);
        mLayoutExpress = (LinearLayout) findViewById(R.id.layoutExpress);
        date = (TextView) findViewById(R.id.date);
        m1 = (TextView) findViewById(R.id.m1);
        m2 = (TextView) findViewById(R.id.m2);
        e1 = (TextView) findViewById(R.id.e1);
        e2 = (TextView) findViewById(R.id.e2);
        edit = (TextView) findViewById(R.id.edit);
        textViewAddress = (TextView) findViewById(R.id.textViewAddress);
        doorno = PrefUtils.getdoorno(this);
        flat = PrefUtils.getflat(this);
        landmark = PrefUtils.getlandmark(this);
        area = PrefUtils.getArea(this);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        mLayoutSlot1 = (LinearLayout) findViewById(R.id.layoutSlot1);
        mLayoutSlot2 = (LinearLayout) findViewById(R.id.layoutSlot2);
        expresscharge = (TextView) findViewById(R.id.expresscharge);
        // equalsIgnoreCase is called on each of the five parts, so all must be non-null here, and
        // all must be non-empty for the full label; area is inserted but not tested. Example:
        // doorno "4", flat "B2", landmark "Gate", faddress "Lane 3", area "East", fcity "X" gives
        // the lines "4, B2, ", "Gate", "Lane 3, East" and "X".
        if (!doorno.equalsIgnoreCase("") && !flat.equalsIgnoreCase("") &&
                !landmark.equalsIgnoreCase("") &&
                !faddress.equalsIgnoreCase("") &&
                !fcity.equalsIgnoreCase("")) {
            textViewAddress.setText(doorno + ", " + flat + ", " + "\n" + landmark + "\n" + faddress + ", " + area + "\n" + fcity);
        } else {
            // If any of the five parts is empty, only the city is shown.
            textViewAddress.setText(fcity);
        }

        // "EEEE" gives the English day name, which every day test compares with "Saturday" and
        // "Sunday", whatever the device's locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        Calendar c = Calendar.getInstance();
        todayDay = sdf.format(c.getTime());
        c.add(Calendar.DATE, 1);  // number of days to add
        // Same Calendar moved forward one day, so tomorrowDay is the English name of the following
        // day.
        tomorrowDay = sdf.format(c.getTime());
        // A fresh Calendar gives the current hour, 0 to 23.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Calendar c1 = Calendar.getInstance();
        c1.add(Calendar.DATE, 1);  // number of days to add
        // Placeholder date, replaced once a slot response or radio choice sets the real one; shown
        // dates use dd/MM/yyyy while stored dates use yyyy-MM-dd.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String output = dateFormat.format(c1.getTime());
        date.setText("Tomorrow- " + output);
    }

    /**
     * Chooses the offered options and the delivery date from todayDay and the cutoff
     * hourOfDelivery, then refreshes the slot lists; it does nothing until getHour has stored a
     * non-empty time_limit.
     */
    private void checkTimeSlotConditions() {
        if (hourForDelivery != null && !hourForDelivery.equalsIgnoreCase("")) {
            if (todayDay.equalsIgnoreCase("Saturday")) {
                // At or before the cutoff, Saturday offers today and Monday; with a cutoff of 14,
                // hour 14 still counts as today.
                if (hour <= hourOfDelivery) {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Today - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    // The stored date uses the database-style yyyy-MM-dd, unlike the dd/MM/yyyy
                    // text on screen.
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mRadioSlot1.setText("Select Today Slot:");
                    mRadioSlot2.setText("Select Monday Slot:");
                } else {
                    // Past the cutoff on Saturday the next delivery is Monday, two days ahead, so
                    // the today row is hidden and the second slot is checked, which also runs its
                    // listener and sends another slot request.
                    mRadioExpress.setVisibility(View.VISIBLE);
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 2);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Monday - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mRadioSlot2.setChecked(true);
                    mLayoutSlot1.setVisibility(View.GONE);
                }
            } else if (todayDay.equalsIgnoreCase("Sunday")) {
                // Sunday hides express and the second slot row, leaving only the first list;
                // checking mRadioSlot1 runs its listener if it was not already checked.
                mLayoutExpress.setVisibility(View.GONE);
                mRadioSlot1.setChecked(true);
                mLayoutSlot2.setVisibility(View.GONE);
            } else {
                // The two weekday tests overlap at hour == cutoff. With a cutoff of 14 and hour
                // 14, the first block sets today and the second then overrides it with tomorrow
                // and hides the today row; hour 13 keeps today, and hour 15 runs only the second
                // block.
                if (hour <= hourOfDelivery) {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Today - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mRadioSlot1.setText("Select Today Slot:");
                    mRadioSlot2.setText("Select Tomorrow Slot:");
                }
                if (hour >= hourOfDelivery) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 1);  // number of days to add
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Tomorrow - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mRadioSlot2.setChecked(true);
                    mLayoutSlot1.setVisibility(View.GONE);
                }
                // On weekdays express stays visible whatever the hour.
                mRadioExpress.setVisibility(View.VISIBLE);
            }
            // Refetches the lists after labels and date are set; the response then rewrites labels
            // and date again for whichever button is checked.
            fillTimeSlotSpinner();

        }
    }

    private void UIEventListeners() {
        // The toolbar arrow goes through onBackPressed, which closes the screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Edit closes this screen, returning to the one that started it.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only slot1 and slot2 are tested, and each is set only by a spinner selection
                // made while its radio button is checked; choosing express clears preftimeslot but
                // not these fields.
                if(slot1.equalsIgnoreCase("") && slot2.equalsIgnoreCase("")) {
                    Toast.makeText(DeliveryTimeActivity1.this, "Select Slot", Toast.LENGTH_SHORT).show();

                } else {
                    // The intent carries no extras; the chosen date, range and type stay in
                    // SharedPreferences.
                    Intent intent = new Intent(DeliveryTimeActivity1.this, PaymentActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Acts only when the button becomes checked: express always means today, so today's date
        // is stored, both slot buttons are cleared, and preftimeslot is emptied.
        mRadioExpress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    Calendar c = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Today - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    // Unchecking fires the slot listeners with b false, which they ignore, so no
                    // slot request is sent from here.
                    mRadioSlot1.setChecked(false);
                    mRadioSlot2.setChecked(false);
                    mPref.edit().putString("preftimeslot", "").apply();
                    mPref.edit().putString("prefdeliverytimetype", "express").apply();
                }
            }
        });
        // Checking the first slot button clears the other two, refetches both lists and records a
        // regular delivery.
        mRadioSlot1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    mRadioExpress.setChecked(false);
                    mRadioSlot2.setChecked(false);
                    // Each check sends a new request, so switching buttons quickly can leave
                    // several in flight; every response that arrives resets the spinners'
                    // adapters.
                    fillTimeSlotSpinner();
                    mPref.edit().putString("prefdeliverytimetype", "regular").apply();
                }
            }
        });
        // Same as the first slot button, for the second list.
        mRadioSlot2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    mRadioExpress.setChecked(false);
                    mRadioSlot1.setChecked(false);
                    fillTimeSlotSpinner();
                    mPref.edit().putString("prefdeliverytimetype", "regular").apply();
                }
            }
        });

        // Touching a spinner first checks its radio button; returning false leaves the event to
        // the spinner, so its dropdown still opens.
        spinner1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    mRadioSlot1.setChecked(true);
                }
                return false;
            }
        });
        spinner2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    mRadioSlot2.setChecked(true);
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies the same day and cutoff rules as checkTimeSlotConditions, but the date is always the
     * second-slot day: Monday, two days ahead, on Saturday, and tomorrow on weekdays. It checks no
     * button and sends no request except on Sunday, where checking mRadioSlot1 can run its
     * listener.
     */
    private void checkTimeSlotForRadio2() {
        if (hourForDelivery != null && !hourForDelivery.equalsIgnoreCase("")) {
            if (todayDay.equalsIgnoreCase("Saturday")) {
                // Both Saturday branches store Monday; only past the cutoff is express shown and
                // the today row hidden.
                if (hour <= hourOfDelivery) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 2);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Monday - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mRadioSlot1.setText("Select Today Slot:");
                    mRadioSlot2.setText("Select Monday Slot:");
                } else {
                    mRadioExpress.setVisibility(View.VISIBLE);
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 2);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Monday - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mLayoutSlot1.setVisibility(View.GONE);
                }
            } else if (todayDay.equalsIgnoreCase("Sunday")) {
                mLayoutExpress.setVisibility(View.GONE);
                mRadioSlot1.setChecked(true);
                mLayoutSlot2.setVisibility(View.GONE);
            } else {
                // Weekdays store tomorrow either way; at or past the cutoff the today row is also
                // hidden, so with a cutoff of 14 it disappears from hour 14 on.
                if (hour <= hourOfDelivery) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 1);  // number of days to add
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Tomorrow - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                }
                if (hour >= hourOfDelivery) {
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.DATE, 1);  // number of days to add
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    String output = dateFormat.format(c.getTime());
                    date.setText("Tomorrow - " + output);
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String dbtime = dateFormat1.format(c.getTime());
                    mPref.edit().putString("prefdeliverydate", dbtime).apply();
                    mLayoutSlot1.setVisibility(View.GONE);
                }
                mRadioExpress.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Fetches one slot list through TimeSlot1 and loads the getSlot text of each entry into
     * spinner1, but only when the body parses with status "1".
     */
    private void getTimeSlot() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://grocery-shop.example/admin")
                .build();
        // If show() throws, the empty catch lets the request still be sent.
        try {
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface cartInterface = restAdapter.create(RetrofitInterface.class);
        cartInterface.TimeSlot1("go", new retrofit.Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {
                // The same TypedByteArray body is read twice, once for the log and once for
                // parsing; the cast requires the response body to be that type.
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String jsonResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    // status is only assigned when parsing succeeds, so a body without status
                    // leaves whatever value an earlier response stored.
                    status = obj.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!jsonResponse.equalsIgnoreCase("") && status != null && status.equals("1")) {

                    // Gson maps the same body onto SlotBase; getSlotDetails must be non-null
                    // whenever status is "1".
                    SlotBase model = new GsonBuilder().create().fromJson(jsonResponse, SlotBase.class);
                    List<String> slotList = new ArrayList<>();
                    for (int i = 0; i < model.getSlotDetails().size(); i++) {
                        slotList.add(model.getSlotDetails().get(i).getSlot());
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(DeliveryTimeActivity1.this, android.R.layout.simple_spinner_item, slotList);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner1.setAdapter(adapter);
                    spinner1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mPref.edit().putString("preftimeslot", spinner1.getSelectedItem().toString()).apply();
                        }
                    });
                } else {
                    // A bad status or an empty body shows a generic toast and leaves spinner1 as
                    // it was.
                    Toast.makeText(DeliveryTimeActivity1.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("error", retrofitError.toString());
                loading.dismiss();
            }

        });
    }

    /**
     * Reads the cutoff hour and the express charge. The four keys are read in one try block, so a
     * missing key stops the rest: without message, both time_limit and charge keep their earlier
     * values, which are null at first.
     */
    private void getHour() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://grocery-shop.example/admin")
                .build();
        try {
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface cartInterface = restAdapter.create(RetrofitInterface.class);
        cartInterface.getHour("go", new retrofit.Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String jsonResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    status = obj.getString("status");
                    message = obj.getString("message");
                    hourForDelivery = obj.getString("time_limit");
                    charge = obj.getString("charge");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!jsonResponse.equalsIgnoreCase("") && status != null && status.equals("1")) {

                    if (hourForDelivery != null && !hourForDelivery.equalsIgnoreCase("")) {
                        // time_limit must be whole-number text such as "14"; it is compared with
                        // HOUR_OF_DAY, so only values 0 to 23 correspond to a real hour.
                        hourOfDelivery = Integer.parseInt(hourForDelivery);
                    }
                    if (charge != null && !charge.equalsIgnoreCase("")) {
                        // Set only when charge is non-empty; otherwise the label keeps its layout
                        // text and the preference keeps its old value.
                        expresscharge.setText("Rs."+ charge + " Extra");
                        mPref.edit().putString("prefexpresscharge", charge).apply();
                    }

                } else {
                    Toast.makeText(DeliveryTimeActivity1.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                // Dismissed on success, on a bad status and, below, on failure.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("error", retrofitError.toString());
                loading.dismiss();
            }

        });
    }

    /**
     * Fetches today's list and the next list for the saved area and fills spinner1 and spinner2.
     * It then sets labels, the date and which rows show from the day of the week and the checked
     * button, and attaches the selection listeners that record the chosen range.
     */
    private void fillTimeSlotSpinner() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://grocery-shop.example/admin")
                .build();
        try {
            loading.show();
        } catch (Exception e) {

        }
        RetrofitInterface cartInterface = restAdapter.create(RetrofitInterface.class);
        // The concatenation sends the text "null" when area is null.
        cartInterface.getTimeSlotSpinner("go", "" + area, new retrofit.Callback<Response>() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void success(Response response, Response response2) {
                Log.e("status", new String(((TypedByteArray) response.getBody()).getBytes()));
                String jsonResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject obj = new JSONObject(jsonResponse);
                    status = obj.getString("status");
                    message = obj.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure forces status "0", so a "1" left by another response cannot
                    // pass the check below.
                    status = "0";
                }
                if (!jsonResponse.equalsIgnoreCase("") && status != null && status.equals("1")) {
                    SlotListBase model = new GsonBuilder().create().fromJson(jsonResponse, SlotListBase.class);

                    List<String> slotL1 = new ArrayList<>();
                    List<String> slotL2 = new ArrayList<>();
                    // The adapter is rebuilt on each pass with the growing list, so the one left
                    // after the loop holds every entry; a null or empty list leaves the spinner's
                    // previous adapter in place.
                    if(model.getSlotDetailsToday() != null && model.getSlotDetailsToday().size() > 0) {
                        for (int i = 0; i < model.getSlotDetailsToday().size(); i++) {
                            slotL1.add(model.getSlotDetailsToday().get(i).getTime_range());
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DeliveryTimeActivity1.this, android.R.layout.simple_spinner_item, slotL1);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner1.setAdapter(adapter);
                        }
                    }
                    if(model.getSlotDetailsTomorrow() != null && model.getSlotDetailsTomorrow().size() > 0) {
                        for (int i = 0; i < model.getSlotDetailsTomorrow().size(); i++) {
                            slotL2.add(model.getSlotDetailsTomorrow().get(i).getTime_range());
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DeliveryTimeActivity1.this, android.R.layout.simple_spinner_item, slotL2);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner2.setAdapter(adapter);
                        }
                    }
                    // On Saturday the first list is today and the second is Monday, two days
                    // ahead; the stored date follows whichever button is checked.
                    if (todayDay.equalsIgnoreCase("Saturday")) {
                        if(model.getSlotDetailsToday() != null && model.getSlotDetailsToday().size() > 0) {
                            if (mRadioSlot1.isChecked()) {
                                mRadioSlot1.setText("Select Today Slot:");
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String output = dateFormat.format(c.getTime());
                                date.setText("Today - " + output);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                                String dbtime = dateFormat1.format(c.getTime());
                                mPref.edit().putString("prefdeliverydate", dbtime).apply();
                            }
                        }
                        if(model.getSlotDetailsTomorrow() != null && model.getSlotDetailsTomorrow().size() > 0) {
                            // The label is set whenever Monday slots exist, even if the button is
                            // unchecked.
                            mRadioSlot2.setText("Select Monday Slot:");
                            if (mRadioSlot2.isChecked()) {
                                mRadioSlot2.setText("Select Monday Slot:");
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DATE, 2);
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String output = dateFormat.format(c.getTime());
                                date.setText("Monday - " + output);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                                String dbtime = dateFormat1.format(c.getTime());
                                mPref.edit().putString("prefdeliverydate", dbtime).apply();
                            }
                        }
                    } else if (todayDay.equalsIgnoreCase("Sunday")) {
                        // Sunday stores tomorrow's date, hides express and the today row, and
                        // checks the second button. On the first response that check fires the
                        // listener and a second request, whose own setChecked(true) changes
                        // nothing, fires no listener, and ends the chain.
                        Calendar c1 = Calendar.getInstance();
                        c1.add(Calendar.DATE, 1);
                        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                        String dbtime = dateFormat1.format(c1.getTime());
                        mPref.edit().putString("prefdeliverydate", dbtime).apply();
                        mLayoutExpress.setVisibility(View.GONE);
                        mRadioSlot2.setChecked(true);
                        mLayoutSlot1.setVisibility(View.GONE);
                        mLayoutSlot2.setVisibility(View.VISIBLE);
                    } else {
                        // On weekdays, when there are no slots today, the today row is hidden and
                        // tomorrow's list takes over.
                        if(model.getSlotDetailsToday() != null && model.getSlotDetailsToday().size() > 0) {
                            if (mRadioSlot1.isChecked()) {
                                mRadioSlot1.setText("Select Today Slot:");
                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String output = dateFormat.format(c.getTime());
                                date.setText("Today - " + output);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                                String dbtime = dateFormat1.format(c.getTime());
                                mPref.edit().putString("prefdeliverydate", dbtime).apply();
                            }
                        } else {
                            mLayoutSlot1.setVisibility(View.GONE);
                        }
                        if(model.getSlotDetailsTomorrow() != null && model.getSlotDetailsTomorrow().size() > 0) {
                            mRadioSlot2.setText("Select Tomorrow Slot:");
                            // no slots left today: switch to tomorrow's slots
                            if(model.getSlotDetailsToday() != null && model.getSlotDetailsToday().size() > 0) {

                            } else {
                                // Checking mRadioSlot2 fires its listener and one more request; on
                                // that response the button is already checked, so no further
                                // request follows.
                                mRadioSlot2.setChecked(true);
                                mRadioSlot1.setChecked(false);
                            }
                            // Tomorrow is one day ahead on weekdays, against two days ahead on
                            // Saturday.
                            if (mRadioSlot2.isChecked()) {
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.DATE, 1);  // number of days to add
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                String output = dateFormat.format(c.getTime());
                                date.setText("Tomorrow - " + output);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                                String dbtime = dateFormat1.format(c.getTime());
                                mPref.edit().putString("prefdeliverydate", dbtime).apply();
                            }
                        }
                    }
                    // These listeners are attached only after a successful response. A selection
                    // is recorded only while the matching button is checked, so picking in
                    // spinner1 while the second button is checked saves nothing.
                    spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (mRadioSlot1.isChecked()) {
                                // Blank range text is not stored, but slot1 still takes that
                                // value.
                                slot1 = spinner1.getSelectedItem().toString();
                                if (slot1 != null && !slot1.equalsIgnoreCase("")) {
                                    mPref.edit().putString("preftimeslot", spinner1.getSelectedItem().toString()).apply();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });
                    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Mirror of spinner1 for the second list; both spinners write the same
                            // preftimeslot key, so the last recorded selection wins.
                            if (mRadioSlot2.isChecked()) {
                                slot2 = spinner2.getSelectedItem().toString();
                                if (slot2 != null && !slot2.equalsIgnoreCase("")) {
                                    mPref.edit().putString("preftimeslot", spinner2.getSelectedItem().toString()).apply();
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }

                    });

                } else {
                    // On a bad status or an unparsable body, both spinners keep what they showed
                    // before.
                    Toast.makeText(DeliveryTimeActivity1.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("error", retrofitError.toString());
                loading.dismiss();
            }

        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows message in the toast_custom layout with the launcher icon, vertically centred, for the
     * short duration.
     */
    protected void CustomToast(String message) {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.mipmap.ic_launcher);
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(message);

        Toast toast = new Toast(getApplicationContext());
        // CENTER_VERTICAL with zero offsets places the toast in the vertical middle of the screen.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();


    }
}
