/*
 * Lets the user pick one of four delivery time slots for tomorrow before going on to payment.
 * onCreate finds the views and fills the address and date, attaches the click handlers, and then
 * calls startTimeSlot, which fetches the four slot labels from the server and writes them into
 * mTime1 to mTime4. The choice is not held in a field. Each slot row, when tapped, highlights its
 * own label and radio image and writes that row's text to default shared preferences under
 * "preftimeslot". The delivery date goes to the same preferences under "prefdeliverydate". The
 * order button then opens PaymentActivity. The shared ProgressDialog is created once in
 * UIReferences, shown during the slot request and dismissed in both callbacks and in onDestroy.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.models.PrefUtils;

public class DeliveryTimeActivity extends AppCompatActivity {

    Toolbar toolbar;

    TextView order;
    ImageView back;

    ImageView radio1,radio2,radio3,radio4;
    LinearLayout layout1,layout2,layout3,layout4;
    private SharedPreferences mPref;
    TextView e1,e2,m1,m2,date,edit,textViewAddress;
    /**
     * Address and contact values copied from PrefUtils when the screen is built; only doorno,
     * flat, landmark, faddress and fcity end up in the address text.
     */
    String fname,fmname,fmnumber,faddress,fzip,fcity,fCountry,email,doorno,flat,landmark;
    private TextView mTime1,mTime2,mTime3,mTime4;
    /**
     * Slot labels and status from the last parsed reply; a key missing from the JSON stops parsing
     * early, so the later fields keep their earlier values (null on the first request).
     */
    private String time1,time2,time3,time4,status;

    /**
     * One dialog instance is reused for the slot request and must exist before startTimeSlot runs,
     * because that method calls show on it.
     */
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_time);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        UIReferences();
        UIEventListeners();
        // Called last because the callbacks write into the mTime views and dismiss the loading
        // dialog, both of which are assigned in UIReferences.
        startTimeSlot();
    }

    private void UIReferences(){
        loading = new ProgressDialog(this,R.style.MyTheme);
        // A non-cancelable dialog cannot be closed by back or by an outside tap, so it stays up
        // until a callback or onDestroy dismisses it.
        loading.setCancelable(false);
        mPref= PreferenceManager.getDefaultSharedPreferences(this);

        ((TextView) toolbar.findViewById(R.id.title)).setText("Delivery Time");
        ((TextView) toolbar.findViewById(R.id.step)).setVisibility(View.INVISIBLE);

        back = (ImageView)toolbar.findViewById(R.id.back);

        fname = PrefUtils.getfname(this);
        fmname = PrefUtils.getlname(this);
        fmnumber = PrefUtils.getmnumber(this);
        faddress = PrefUtils.getaddress(this);
        fzip = PrefUtils.getzip(this);
        fcity = PrefUtils.getcity(this);
        fCountry = PrefUtils.getCountry(this);
        email = PrefUtils.getemail(this);

        order = (TextView) findViewById(R.id.order);
        date = (TextView) findViewById(R.id.date);

        m1 = (TextView) findViewById(R.id.m1);
        m2 = (TextView) findViewById(R.id.m2);
        e1 = (TextView) findViewById(R.id.e1);
        e2 = (TextView) findViewById(R.id.e2);

        edit = (TextView) findViewById(R.id.edit);

        textViewAddress = (TextView)findViewById(R.id.textViewAddress);

        doorno = PrefUtils.getdoorno(this);
        flat = PrefUtils.getflat(this);
        landmark = PrefUtils.getlandmark(this);

        // Joins the saved parts with commas and line breaks. For example, door "12", flat "B4",
        // landmark "Park", address "Main Rd" and city "Pune" show as "12, B4, " then "Park", "Main
        // Rd" and "Pune" on separate lines.
        textViewAddress.setText(doorno+", "+flat+", \n"+landmark+"\n"+faddress+"\n"+fcity);

        final Calendar calendar = Calendar.getInstance();
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // Adding one day lets Calendar roll over month and year boundaries, so the date is always
        // the next calendar day in the device's time zone.
        calendar.add(Calendar.DATE, 1);
        date.setText("Tomorrow - " + simpleDateFormat.format(calendar.getTime()));

        // The screen shows dd/MM/yyyy, while the stored value uses yyyy-MM-dd, the form saved
        // under "prefdeliverydate" each time this screen is built.
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
        String dateInString = simpleDateFormat1.format(calendar.getTime());
        mPref.edit().putString("prefdeliverydate", dateInString).apply();

        radio1 = (ImageView) findViewById(R.id.radio1);
        radio2 = (ImageView) findViewById(R.id.radio2);
        radio3 = (ImageView) findViewById(R.id.radio3);
        radio4 = (ImageView) findViewById(R.id.radio4);

        layout1 = (LinearLayout)findViewById(R.id.layout1);
        layout2 = (LinearLayout)findViewById(R.id.layout2);
        layout3 = (LinearLayout)findViewById(R.id.layout3);
        layout4 = (LinearLayout)findViewById(R.id.layout4);

        mTime1 = (TextView)findViewById(R.id.time1);
        mTime2 = (TextView)findViewById(R.id.time2);
        mTime3 = (TextView)findViewById(R.id.time3);
        mTime4 = (TextView)findViewById(R.id.time4);

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not left attached
        // to an activity that is being destroyed.
        loading.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity and returns to whatever screen opened it.
        this.finish();
    }

    private void UIEventListeners(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The four slot rows follow one pattern: row N reads the label of mTimeN, turns its paired
        // label accent-coloured (m1, m2, e1 and e2 for rows 1 to 4) and the other three black, and
        // shows radio_on only on radioN. An empty label is stored as an empty string.
        layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeslot = mTime1.getText().toString();
                if(!timeslot.equalsIgnoreCase("")){

                }
                else{
                    timeslot = "";
                }
                m1.setTextColor(getResources().getColor(R.color.colorAccent));
                m2.setTextColor(getResources().getColor(R.color.black));
                e1.setTextColor(getResources().getColor(R.color.black));
                e2.setTextColor(getResources().getColor(R.color.black));

                radio1.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
                radio2.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio3.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio4.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));

                // The preference is the only record of the selection; the last tap wins and
                // overwrites the default written when the slots loaded.
                mPref.edit().putString("preftimeslot", timeslot).apply();

            }
        });

        // Row 2: its label is m2 and its image is radio2.
        layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeslot = mTime2.getText().toString();
                if(!timeslot.equalsIgnoreCase("")){

                }
                else{
                    timeslot = "";
                }
                m2.setTextColor(getResources().getColor(R.color.colorAccent));
                m1.setTextColor(getResources().getColor(R.color.black));
                e1.setTextColor(getResources().getColor(R.color.black));
                e2.setTextColor(getResources().getColor(R.color.black));

                radio1.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio2.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
                radio3.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio4.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));

                mPref.edit().putString("preftimeslot", timeslot).apply();
            }
        });

        // Row 3: its label is e1 and its image is radio3.
        layout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeslot = mTime3.getText().toString();
                if(!timeslot.equalsIgnoreCase("")){

                }
                else{
                    timeslot = "";
                }
                e1.setTextColor(getResources().getColor(R.color.colorAccent));
                m1.setTextColor(getResources().getColor(R.color.black));
                m2.setTextColor(getResources().getColor(R.color.black));
                e2.setTextColor(getResources().getColor(R.color.black));

                radio1.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio2.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio3.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));
                radio4.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));

                mPref.edit().putString("preftimeslot", timeslot).apply();
            }
        });

        // Row 4: its label is e2 and its image is radio4.
        layout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String timeslot = mTime4.getText().toString();
                if(!timeslot.equalsIgnoreCase("")){

                }
                else{
                    timeslot = "";
                }
                e2.setTextColor(getResources().getColor(R.color.colorAccent));
                m1.setTextColor(getResources().getColor(R.color.black));
                m2.setTextColor(getResources().getColor(R.color.black));
                e1.setTextColor(getResources().getColor(R.color.black));

                radio1.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio2.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio3.setImageDrawable(getResources().getDrawable(R.drawable.radio_off));
                radio4.setImageDrawable(getResources().getDrawable(R.drawable.radio_on));

                mPref.edit().putString("preftimeslot", timeslot).apply();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit simply closes this screen so the previous screen, where the address is
                // entered, comes back.
                finish();
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // No slot or date check is made here; the choice is handed on only through the
                    // "preftimeslot" and "prefdeliverydate" preferences.
                    Intent intent = new Intent(DeliveryTimeActivity.this, PaymentActivity.class);
                    startActivity(intent);
            }
        });
    }

    /**
     * Inflates the toast_custom layout with the launcher icon and the given text, and shows it
     * briefly, centred vertically.
     */
    protected void CustomToast(String s) {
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

    /**
     * Sends the "go" request for the time slots; Retrofit 1 runs the callback on the main thread,
     * so the callback can update the views directly.
     */
    private void startTimeSlot() {

        String ENDPOINT = "https://shop.example/admin";
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(ENDPOINT)
                .build();
        try {
            // If showing the dialog fails, the error is ignored and the request still goes out.
            loading.show();
        }catch (Exception e){

        }
        RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);
        retrofitInterface.TimeSlot("go", new Callback<Response>() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void success(Response result, Response response) {
                //Try to get response body
                Log.e("status",new String(((TypedByteArray) result.getBody()).getBytes()));
                String myjson = new String(((TypedByteArray) result.getBody()).getBytes());

                try {
                    // Initialize a new JSONObject from JSON String
                    JSONObject jObject = new JSONObject(myjson);
                    // getString throws when a key is absent, so a reply with "status" but no
                    // "sloat3" still sets time1 and time2 and then stops.
                    status = jObject.getString("status");
                    time1 = jObject.getString("sloat1");
                    time2 = jObject.getString("sloat2");
                    time3 = jObject.getString("sloat3");
                    time4 = jObject.getString("sloat4");
                    Log.e("Response", "" + status);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Labels change only when status is exactly "1"; otherwise the layout's own slot
                // text stays and the dialog still closes.
                if ("1".equals(status)) {
                    mTime1.setText(time1);
                    // Slot 1 is stored as the default choice, so moving on to payment without
                    // tapping a row still leaves a time slot saved.
                    mPref.edit().putString("preftimeslot",time1).apply();
                    mTime2.setText(time2);
                    mTime3.setText(time3);
                    mTime4.setText(time4);
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("error", error.toString());
                // On a failure the slot labels keep their layout text and nothing is stored under
                // "preftimeslot" by this request.
                loading.dismiss();
            }
        });
    }
}
