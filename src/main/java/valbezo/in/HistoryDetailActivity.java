/*
 * Shows one order's header, product lines and a cancel control. The invoice id, date, total and
 * status are read from PrefUtils, where the history list writes them on a tap. onCreate fills the
 * header from those values, then get_historyDetails fetches the invoice's products by id. Slot,
 * area, delivery date and server status are taken from the first product and shown above the list.
 * The cancel view is hidden for some stored statuses before the response arrives. It is relabelled
 * and disabled if the server reports "cancel", and otherwise it opens OrderCancelDialog for the
 * invoice.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Dialog.OrderCancelDialog;
import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.adapter.HistoryDetailList;
import valbezo.in.models.Hisory_Order;
import valbezo.in.models.HistoryDetail;
import valbezo.in.models.PrefUtils;

public class HistoryDetailActivity extends AppCompatActivity {
    TextView order_id, order_date, status1, total,slot,area;
    ImageView back;
    ListView listview;
    ProgressDialog loading;
    Hisory_Order hisory_order;
    HistoryDetail order_history_detail;
    /**
     * status holds the server's reply flag, while OrderStatus holds the status copied from the
     * tapped list row.
     */
    String status, user_ID, Invoice_ID, Invoice_Date, Invoice_Total;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String pric;
    Toolbar toolbar;
    private String OrderStatus;
    private TextView mTextViewCancel,mTextViewReturn,mTextViewDeliverydate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);
        toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView)  toolbar.findViewById(R.id.title)).setText("HISTORY DETAIL");
        ((TextView)  toolbar.findViewById(R.id.step)).setVisibility(View.INVISIBLE);
        // UIReferences must come before the setText calls below, since it loads the Invoice_
        // values and finds the header views. UIEventListeners needs back and mTextViewCancel from
        // it too.
        UIReferences();
        UIEventListeners();
        order_id.setText(Invoice_ID);
        order_date.setText(Invoice_Date);
        // Invoice_Total must be a numeric string, because Float.parseFloat throws on anything
        // else. The pattern groups by thousands with no decimals, so "2500.0" is shown as "2,500".
        float ldouble = Float.parseFloat(Invoice_Total);
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String yourFormattedString = formatter.format(ldouble);
        total.setText(yourFormattedString);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            get_historyDetails();
        } else {
            cd.showAlertDialog(HistoryDetailActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
        // These checks use the stored row status and run right away. Shipped, accepted, delivered
        // and cancel, in any letter case, hide the cancel view. Any other value, or null, leaves
        // it shown.
        if(OrderStatus != null && OrderStatus.equalsIgnoreCase("shipped")){
            mTextViewCancel.setVisibility(View.GONE);
        }
        if(OrderStatus != null && OrderStatus.equalsIgnoreCase("accepted")){
            mTextViewCancel.setVisibility(View.GONE);
        }

        if(OrderStatus != null && OrderStatus.equalsIgnoreCase("delivered")){
            mTextViewCancel.setVisibility(View.GONE);
        }
        if(OrderStatus != null && OrderStatus.equalsIgnoreCase("cancel")){
            mTextViewCancel.setVisibility(View.GONE);
        }
    }

    private void UIReferences() {
        loading = new ProgressDialog(this,R.style.MyTheme);
        loading.setCancelable(false);
        Invoice_ID = PrefUtils.getInvoice_ID(HistoryDetailActivity.this);
        Invoice_Date = PrefUtils.getInvoice_Date(HistoryDetailActivity.this);
        Invoice_Total = PrefUtils.getInvoice_Total(HistoryDetailActivity.this);
        listview = (ListView) findViewById(R.id.listview);
        order_id = (TextView) findViewById(R.id.order_id);
        order_date = (TextView) findViewById(R.id.order_date);
        total = (TextView) findViewById(R.id.total);
        back = toolbar.findViewById(R.id.back);
        OrderStatus = PrefUtils.getOrderStatus(HistoryDetailActivity.this);
        mTextViewCancel = (TextView)findViewById(R.id.textViewCancel);
        mTextViewDeliverydate = (TextView) findViewById(R.id.deliverydate);
        slot = (TextView) findViewById(R.id.slot);
        area = (TextView) findViewById(R.id.area);


    }
    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelOrderDialog(Invoice_ID);
            }
        });
    }

    public void onBackPressed() {
        finish();
    }



    /**
     * Requests the product lines of Invoice_ID and fills the slot, area, delivery date and list
     * views from the reply.
     */
    private void get_historyDetails() {
        RestAdapter restAdapter =
                new RestAdapter.Builder().setEndpoint("https://grocery-shop.example/admin").build();
        try {
            loading.show();
        }catch (Exception e){

        }
        RetrofitInterface getresponse = restAdapter.create(RetrofitInterface.class);
        Log.d("status&&&",""+"stat1"+getresponse);
        getresponse.Get_orderhistory(Invoice_ID,"go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                Log.e("status", "" + new String(((TypedByteArray) result.getBody()).getBytes()));
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A body without "status" throws here and falls back to "0", so nothing below
                    // the check is filled.
                    status = jsonObject.getString("status");
                    Log.e("Response", "" + status);
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }
                if(status.equals("1")){
                    Gson gson = new GsonBuilder().create();
                    order_history_detail =gson.fromJson(json,HistoryDetail.class);
                    PrefUtils.setorder_history_detail(order_history_detail, HistoryDetailActivity.this);
                    final HistoryDetailList adapter = new HistoryDetailList(HistoryDetailActivity.this,order_history_detail.getProduct());
                    // The code takes order-wide fields from the first product, so it expects at
                    // least one. An empty slot string shows "Express Delivery" instead.
                    if(!order_history_detail.getProduct().get(0).getSlot().equalsIgnoreCase("")){
                        slot.setText(""+order_history_detail.getProduct().get(0).getSlot());
                    }else {
                        slot.setText("Express Delivery");
                    }

                    // An empty area leaves the area view with its layout text.
                    if(!order_history_detail.getProduct().get(0).getDeliveryArea().equalsIgnoreCase("")){
                        area.setText(""+order_history_detail.getProduct().get(0).getDeliveryArea());
                    }

                    // This local status hides the field of the same name and holds the order state
                    // sent by the server.
                    String status = order_history_detail.getProduct().get(0).getOrderStatus();
                    String dileverydate = order_history_detail.getProduct().get(0).getDeliveryDate();
                    mTextViewDeliverydate.setText(""+dileverydate);


                    if (status != null && !status.equalsIgnoreCase("")) {
                        if (status.equalsIgnoreCase("cancel")) {
                            // A server-side "cancel" overrides the visibility chosen from the
                            // stored status, turning the control into a disabled "Order Cancelled"
                            // label.
                            setTextViewDisable();
                        }

                    }

                    listview.setAdapter(adapter);

                }

                // Here the spinner is dismissed after the status branch, so it stays up while the
                // list is built.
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
     * Disabling the view stops the click listener from opening the cancel dialog again.
     */
    public void setTextViewDisable() {
        mTextViewCancel.setText("Order Cancelled");
        mTextViewCancel.setEnabled(false);
    }


    /**
     * Builds the cancel dialog for the given invoice id and blurs and dims the screen behind it at
     * half strength before sizing and showing it.
     */
    private void showCancelOrderDialog(String id) {
        {
            OrderCancelDialog dialog = new OrderCancelDialog(HistoryDetailActivity.this,id);
            Window window = dialog.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            window.setDimAmount(0.5f);
            // The window's attributes keep the blur flag and dim amount set above. The size of 400
            // by 800 is in pixels, and the animation is set on the attributes afterwards.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = 400;
            wlp.height = 800;
            dialog.getWindow().setAttributes(wlp);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.show();
        }
    }
}
