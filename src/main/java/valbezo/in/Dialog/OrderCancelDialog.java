/*
 * Collects a cancellation reason for one invoice and sends it to the server. onCreate wires the
 * views, and submit checks that the reason is non-empty before calling the cancel endpoint. The
 * callback parses a JSON reply with status and message fields. On status 1 it tells the owning
 * HistoryDetailActivity to disable its control and closes; any other outcome leaves the dialog
 * open for another try. A progress dialog covers the wait and is dismissed in both callback paths.
 */
package valbezo.in.Dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.HistoryDetailActivity;
import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.R;

public class OrderCancelDialog extends Dialog implements
        android.view.View.OnClickListener {

    private SharedPreferences mPref;
    private ImageView mImageViewCancelIcon;
    private TextView mTextViewReason;
    private Button mButtonSubmit;

    private ProgressDialog loading;

    private JSONObject jObj;
    private String status, message,Invoice_ID;

    public Activity context;

    /**
     * The activity must be a HistoryDetailActivity, because a successful cancel casts it to one.
     */
    public OrderCancelDialog(Activity a,String Invoice_ID) {
        super(a);
        this.context = a;

        this.Invoice_ID=Invoice_ID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_order);
        // Dims the screen behind the dialog at half strength.
        getWindow().setDimAmount(0.5f);

        UIReferences();
        UIEventListeners();

    }

    private void UIReferences() {
        mPref = PreferenceManager.getDefaultSharedPreferences(context);

        // cancelOrderService replaces this themed spinner with a new unthemed one before it is
        // ever shown.
        loading = new ProgressDialog(context,R.style.MyTheme);
        loading.setCancelable(false);

        mImageViewCancelIcon=(ImageView)findViewById(R.id.cancelIcon);
        mTextViewReason=(TextView)findViewById(R.id.textViewReason);
        mButtonSubmit=(Button)findViewById(R.id.submit);
    }

    private void UIEventListeners() {
        mImageViewCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String reason = mTextViewReason.getText().toString();

                // An empty reason only shows a toast, and no request is sent.
                if(reason==null || reason.equalsIgnoreCase("")){
                    Toast.makeText(context, "Please Enter Reason for cancellation", Toast.LENGTH_SHORT).show();
                }else{
                    cancelOrderService(reason);
                }
            }
        });
    }

    private void cancelOrderService(String reason) {
        // RestAdapter delivers Callback methods on the Android main thread by default, so they can
        // touch views and show toasts directly.
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("https://dailymarket.example/admin").build();

        // If showing the spinner fails, the exception is swallowed so the request still goes out.
        try {
            loading = new ProgressDialog(context);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }


        restAdapter.create(RetrofitInterface.class).CancelOrder("go",Invoice_ID,reason,new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                // Reads the raw body bytes; this cast holds only while the client returns a
                // byte-array body.
                String responseString = new String(((TypedByteArray) result.getBody()).getBytes());
                jObj = null;
                try {

                    jObj = new JSONObject(responseString);
                    status = jObj.getString("status");
                    message = jObj.getString("message");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or that lacks either field, takes the non-success
                    // branch with a generic message.
                    status = "0";
                    message = "Something went wrong";
                }
                // Only the string "1" counts as cancelled. Any other status shows the message and
                // keeps the dialog open.
                if ("1".equals(status)) {
                    ((HistoryDetailActivity)context).setTextViewDisable();
                    dismiss();
                    Toast.makeText(context, "Order cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // Network or HTTP errors only hide the spinner: no message is shown, and the
                // dialog stays open with the reason still entered.
                loading.dismiss();
            }

        });

    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
