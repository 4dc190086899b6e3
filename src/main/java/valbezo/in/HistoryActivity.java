/*
 * Shows the stored user's past orders as a list and opens the detail screen for a tapped order.
 * onCreate reads the user from PrefUtils, sets up views and a one-time connectivity check, then
 * either starts get_history or shows an alert. get_history sends the user id to the order-history
 * endpoint and reads the raw body twice: once with JSONObject for "status", then with Gson into
 * Hisory_Order when that status is "1". The parsed orders are saved through PrefUtils and bound to
 * the ListView. A row tap writes that invoice's id, date, total and status into PrefUtils before
 * starting HistoryDetailActivity, which reads those values back.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import valbezo.in.adapter.CustomListViewHistoryAdapter;
import valbezo.in.models.Hisory_Order;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

/**
 * hisory_order is kept as a field so the item click listener indexes the same invoice list the
 * adapter was built from.
 */
public class HistoryActivity extends AppCompatActivity {
    ImageView back;
    ListView listview;
    ProgressDialog loading;
    Hisory_Order hisory_order;
    String status, user_ID;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String pric;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)  toolbar.findViewById(R.id.title)).setText("HISTORY");
        ((TextView)  toolbar.findViewById(R.id.step)).setVisibility(View.INVISIBLE);
        // user_ID comes from the first entry of the stored user's list; when no user is stored,
        // only a toast is shown here.
        User mUser = PrefUtils.getUser(HistoryActivity.this);
        if (PrefUtils.getUser(HistoryActivity.this) == null) {
            Toast.makeText(getApplicationContext(), "No Order History to display", Toast.LENGTH_SHORT).show();
        }
        else{
            user_ID = mUser.getUser().get(0).getUser_id();
        }
        // UIReferences must run first: it creates cd and sets isInternetPresent, which the check
        // below reads, and it finds the back view that UIEventListeners wires.
        UIReferences();
        UIEventListeners();
        if (isInternetPresent) {
            get_history();
        } else {
            cd.showAlertDialog(HistoryActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
    }
    private void UIReferences() {
        loading = new ProgressDialog(this,R.style.MyTheme);
        loading.setCancelable(false);
        listview = (ListView) findViewById(R.id.listview);
        back = toolbar.findViewById(R.id.back);
        cd = new ConnectionDetector(this);
        // Connectivity is sampled once, here; nothing re-checks it later.
        isInternetPresent = cd.isConnectingToInternet();
    }

    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Back opens NavigationActivity with extra "id" set to "0" instead of running the default back
     * handling.
     */
    public void onBackPressed() {
        Intent refresh = new Intent(HistoryActivity.this, NavigationActivity.class);
        refresh.putExtra("id","0");
        startActivity(refresh);
    }


    private void get_history() {
        RestAdapter restAdapter =
                new RestAdapter.Builder().setEndpoint("https://grocery-shop.example/admin").build();
        try {
            // The empty catch lets the request go ahead even if the progress dialog cannot be
            // shown.
            loading.show();
        }catch (Exception e){

        }
        RetrofitInterface getresponse = restAdapter.create(RetrofitInterface.class);
        Log.d("status&&&",""+"stat1"+getresponse);
        getresponse.Get_history(user_ID,"go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                Log.e("status", "" + new String(((TypedByteArray) result.getBody()).getBytes()));
                // The body is cast to TypedByteArray and turned into a String with the platform
                // default charset.
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws JSONException when the key is absent, which sends control
                    // to the catch that sets status to "0".
                    status = jsonObject.getString("status");
                    Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }
                // Dismissing before the status check hides the spinner for every parsed response,
                // not only successful ones.
                loading.dismiss();
                // status is "0" if the body does not parse or has no "status" key. Only "1" fills
                // the list; any other value leaves the list unchanged.
                if(status.equals("1")){
                    Gson gson = new GsonBuilder().create();
                    // Gson parses the whole body again, this time into the order model, which
                    // holds the invoice list.
                    hisory_order =gson.fromJson(json,Hisory_Order.class);
                    PrefUtils.sethisory_order(hisory_order, HistoryActivity.this);
                    CustomListViewHistoryAdapter adapter = new CustomListViewHistoryAdapter(HistoryActivity.this,hisory_order.getInvoice());
                    listview.setAdapter(adapter);
                    // The position i indexes getInvoice() directly; tapping the third row gives i
                    // = 2 and reads invoice 2 of that list.
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent =new Intent(HistoryActivity.this, HistoryDetailActivity.class);
                            // All four values must be written before startActivity, because
                            // HistoryDetailActivity loads them from PrefUtils as soon as it is
                            // created.
                            PrefUtils.setInvoice_ID(hisory_order.getInvoice().get(i).getInvoice_id(), HistoryActivity.this);
                            PrefUtils.setInvoice_Date(hisory_order.getInvoice().get(i).getDate(),HistoryActivity.this);
                            PrefUtils.setInvoice_Total(hisory_order.getInvoice().get(i).getTotal(),HistoryActivity.this);
                            PrefUtils.setOrderStatus(hisory_order.getInvoice().get(i).getStatus(),HistoryActivity.this);
                            startActivity(intent);
                        }
                    });
                }
            }
            @Override
            public void failure(RetrofitError error) {
                // On a network or HTTP failure the list keeps whatever adapter it had, which is
                // none on first load.
                Log.d("error", error.toString());
                loading.dismiss();
            }
        });
    }
}
