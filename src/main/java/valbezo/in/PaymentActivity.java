/*
 * Runs the last checkout step. It totals the saved cart, adds any express and small-order delivery
 * charges, and lets the user take 25 off with the wallet switch or apply a server-supplied
 * percentage promo code before choosing a payment mode from a two-row list. On pay it builds
 * billing, shipping and product JSON arrays and sends the approve-order request; a status of "1"
 * triggers the payment-mode request, and that response either confirms the order or starts the
 * InstamojoPay flow, whose listener opens the status screen or reports a failure. The field
 * totalAmount is the running payable amount shared by every handler, and each wallet or promo
 * change rewrites it together with the final-amount label, while the prefiswalletused and
 * prefpromocodeused flags in default shared preferences record what is applied. A second Instamojo
 * path runs from a token fetch to order creation, then to the payment-details screen under request
 * code 9, whose result leads to a transaction status check.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.instamojo.android.Instamojo;
import com.instamojo.android.activities.PaymentDetailsActivity;
import com.instamojo.android.callbacks.OrderRequestCallBack;
import com.instamojo.android.models.Errors;
import com.instamojo.android.models.Order;

import instamojo.library.InstamojoPay;
import instamojo.library.InstapayListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.adapter.SingleListAdapter;
import valbezo.in.ccavenuenonseamless.StatusActivity;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.User;

public class PaymentActivity extends AppCompatActivity {
    TextView pay;
    /**
     * case_ID holds the sentinel "11" until a list row is tapped and then holds that row's
     * position as a string; the pay handler refuses to continue while it is still "11". user_ID
     * stays null when no user is saved.
     */
    String user_ID, case_ID;
    /**
     * Order id from the payment-mode response; "0" means the server confirmed the order without
     * online payment, and any other value is stored and used to start the card payment.
     */
    String oid;
    TextView total2;
    SingleListAdapter adapter;
    ListView lvMain;
    private List<String> data;
    /**
     * Product, billing and shipping arrays, rebuilt on every pay click; the billing and shipping
     * arrays each hold exactly one object.
     */
    JSONArray jsonArray, jsonArraybil, jsonArraysbil;
    /**
     * getPromocode and reportPaymentStatus each replace this with a new dialog; placeOrder and
     * sendPaymentMode show whichever instance is current at that moment.
     */
    ProgressDialog loading;
    JSONObject jObj;
    /**
     * Shared by all server callbacks and overwritten by each response; a JSONException sets it to
     * "0", so the following "1" checks fail instead of throwing.
     */
    String status;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    private Activity activity;
    private WebView mWebview;
    private ImageView back;
    private Toolbar toolbar;
    private TextView step;
    /**
     * Cart snapshot read once in onCreate; the pay handler turns its entries into the product
     * array.
     */
    private CartListArray myCartListArray;
    /**
     * Running payable amount: cart sum plus express charge, plus 20 below 50, minus 25 for the
     * wallet, minus the promo discount; showPromocodeValues and the wallet switch overwrite it.
     */
    double totalAmount = 0.0;
    String pric;

    private CheckBox mCheckBoxTandC;
    private TextView mTextViewTandC,
            mTextViewCharge,
            mTextViewCode,
            mTextViewCodeDesc1,
            mTextViewCodeDesc2;
    private EditText mEditTextPromocode;
    private LinearLayout mLinearLayoutPromoChild;
    private ViewGroup hiddenPanel;

    private RelativeLayout mLayoutWallet,
            mLayoutTotal,
            mLayoutFinalAmt,
            mLayoutPromo;

    private Switch mSwitchWallet;

    private TextView mTotalWallet,
            mTotalFinal,
            mTotalDisc;
    private LinearLayout mLinearLayoutUsePromo;

    private ImageView mImageViewClose,
            mRemovePromo;
    private Button mButtonApply;

    private RelativeLayout mLayoutDeliveryCharge;
    private TextView mDeliveryCharge;

    private SharedPreferences mPref;
    /**
     * Rounded promo discount sent with the order; placeOrder forces it to 0 whenever the promo
     * flag is 0, so a removed code does not send an old value.
     */
    private double discountedPromocodePrice;

    /**
     * Cart sum plus express charge, captured before the delivery charge, wallet or promo; apply
     * and remove both take the promo percentage of this value, so the same rupee amount is added
     * back as was taken off.
     */
    private double origPrice;
    /**
     * Filled from the promo response and empty until it arrives; the promo field opens the panel
     * only after code is non-empty.
     */
    String percentage= "", code ="", text = "";
    /**
     * Has a single entry, so taking the first key in onCreate always picks "Production".
     */
    private static final HashMap<String, String> env_options;

    static {
        env_options = new HashMap<>();
        env_options.put("Production", "https://api.instamojo.com/");
    }

    /**
     * Lower-cased and sent as the env parameter of the token and status requests.
     */
    private String currentEnv = null;
    private ProgressDialog dialog;
    /**
     * Set only by a successful token response; checkPaymentStatus returns at once while it is
     * null.
     */
    private String accessToken = null;
    /**
     * Built by initListener immediately before each InstamojoPay start.
     */
    InstapayListener listener;
    /**
     * Registered as a broadcast receiver in callInstamojoPay and unregistered in onDestroy.
     */
    private InstamojoPay instamojoPay;
    private String custEmail;

    private AppCompatEditText nameBox,
            emailBox,
            phoneBox,
            amountBox,
            descriptionBox;

    /**
     * Order matters here: the toolbar must be assigned before UIReferences reads its child views,
     * and mPref must exist before the flag resets. The cart total is fixed before
     * checkForDeliveryCharges and getPromocode read it, and the wallet switch's visibility is
     * decided last from that total.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        UIReferences();
        UIEventListeners();

        // Clears both applied flags, so nothing left from an earlier visit counts as applied on
        // this screen.
        mPref.edit().putInt("prefiswalletused", 0).apply();
        mPref.edit().putInt("prefpromocodeused", 0).apply();

        User user = PrefUtils.getUser(this);
        if (PrefUtils.getUser(this) != null)
            user_ID = user.getUser().get(0).getUser_id();

        // The cart is read twice: myCartListArray is kept for the pay handler, and the local copy
        // only feeds the sum below.
        myCartListArray = PrefUtils.getCartList(this);
        CartListArray cartListArray = PrefUtils.getCartList(this);
        int cartSize = cartListArray.getCartListArrayList().size();
        // Adds each stored price string once per cart entry without multiplying by quantity;
        // prices "120" and "80" give 200.0. A non-numeric price makes Double.parseDouble throw.
        for (int i = 0; i < cartSize; i++) {
            pric = cartListArray.getCartListArrayList().get(i).getProductPrice();
            totalAmount += Double.parseDouble(pric);
        }

        // A stored express charge such as "40" becomes "40" again through Integer.parseInt, and an
        // empty one becomes "0.0". Either way the string is numeric when it is added for an
        // express delivery below.
        String deliveryType = mPref.getString("prefdeliverytimetype", ""),
                expCharges = mPref.getString("prefexpresscharge", "");
        double d = 0.0;
        if (!expCharges.equalsIgnoreCase(""))
            expCharges = "" + Integer.parseInt(expCharges);
        else
            expCharges = "" + d;

        // The express charge is added only when the delivery time type equals "express", ignoring
        // case; e.g. 200 + "40" gives 240.0.
        if (deliveryType.equalsIgnoreCase("express"))
            totalAmount = totalAmount + Double.parseDouble(expCharges);

        // Captured before checkForDeliveryCharges, so origPrice never includes the 20 small-order
        // charge.
        origPrice = totalAmount;
        double grandTotal = totalAmount;
        // The pattern has no fraction digits, so 1234.6 is shown as "Rs. 1,235"; this label keeps
        // the pre-delivery-charge total and is later sent as "ta".
        String grandTotalText = "Rs. " + new DecimalFormat("#,###,###").format(grandTotal);
        total2.setText(grandTotalText);

        // "11" is the no-mode sentinel, since valid list positions are only 0 and 1.
        case_ID = "11";
        data = new ArrayList<>();

        // May add 20 to the field totalAmount; total2 keeps showing the amount without that
        // charge.
        checkForDeliveryCharges(totalAmount);

        fillData();
        adapter = new SingleListAdapter(this, data);
        lvMain.setAdapter(adapter);


        /*payment code*/
        currentEnv = new ArrayList<String>(env_options.keySet()).get(0);
        // Points the Instamojo SDK at the base URL of the selected environment before any order
        // request is built.
        Instamojo.setBaseUrl(env_options.get(currentEnv));

        // This dialog serves the Instamojo token, order and status calls and is separate from
        // loading, which covers the shop server calls.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setMessage("please wait...");
        dialog.setCancelable(false);
        Instamojo.setLogLevel(Log.DEBUG);


        // Asynchronous: the response handler reads totalAmount as it stands when the reply
        // arrives, not as it is now.
        getPromocode();

        // The two wallet checks together mean at least 25; e.g. total 150 with wallet 30 shows the
        // switch, and wallet 20 or total 90 hides it. The wallet value is whatever
        // fetchUserWalletAmount stored earlier, since onResume runs after onCreate.
        int walletAmount = mPref.getInt("prefwalletamt", 0);
        if (totalAmount >= 100
                && walletAmount > 0
                && walletAmount >= 25) {
            mSwitchWallet.setVisibility(View.VISIBLE);
        } else {
            mSwitchWallet.setVisibility(View.GONE);

        }
    }

    /**
     * The parameter shadows the field, so the charge goes onto this.totalAmount; a total of 40
     * becomes 60 and the final row shows "Rs. 60". At 50 or more both charge rows are hidden and
     * the total is left unchanged.
     */
    private void checkForDeliveryCharges(double totalAmount) {
        if (totalAmount < 50) {
            mLayoutFinalAmt.setVisibility(View.VISIBLE);
            mLayoutDeliveryCharge.setVisibility(View.VISIBLE);
            mDeliveryCharge.setText("Rs. 20");
            double delCharge = 20.0;
            this.totalAmount += delCharge;

            double grandTotal = this.totalAmount;
            String grandTotalText = new DecimalFormat("#,###,###").format(grandTotal);
            mTotalFinal.setText("Rs. " + grandTotalText);


        } else {
            mLayoutFinalAmt.setVisibility(View.GONE);
            mLayoutDeliveryCharge.setVisibility(View.GONE);
        }
    }

    /**
     * Back inside the WebView steps back through its history; otherwise the activity finishes
     * directly, which skips the panel close and flag resets done in onBackPressed. Returning true
     * consumes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run after the toolbar is assigned, because it reads the toolbar's children, and before
     * the flag writes in onCreate, because it creates mPref.
     */
    private void UIReferences() {
        discountedPromocodePrice = 0.0;
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        loading = new ProgressDialog(this, R.style.MyTheme);
        loading.setCancelable(false);
        activity = PaymentActivity.this;

        // The WebView is created off-screen with JavaScript on; it becomes the content view only
        // in openWebsite.
        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);

        TextView titlebar = toolbar.findViewById(R.id.title);
        titlebar.setText("PAYMENT");

        step = toolbar.findViewById(R.id.step);
        step.setText("Step 3/3");

        back = toolbar.findViewById(R.id.back);

        total2 = findViewById(R.id.total2);
        lvMain = findViewById(R.id.list);
        pay = findViewById(R.id.pay);

        mLayoutWallet = findViewById(R.id.layoutWallet);
        mLayoutFinalAmt = findViewById(R.id.layoutFinalAmt);
        mLayoutTotal = findViewById(R.id.layoutTotal);
        mSwitchWallet = findViewById(R.id.switchWallet);
        mTotalWallet = findViewById(R.id.totalWallet);
        mTotalFinal = findViewById(R.id.totalFinal);
        mEditTextPromocode = findViewById(R.id.editTextPromocode);
        mLinearLayoutPromoChild = findViewById(R.id.linearLayoutPromocodeChild);
        mTextViewCode = findViewById(R.id.textViewCode);
        mTextViewCodeDesc1 = findViewById(R.id.textViewCodeDesc1);
        mTextViewCodeDesc2 = findViewById(R.id.textViewCodeDesc2);
        mImageViewClose = findViewById(R.id.imageViewClose);
        mButtonApply = findViewById(R.id.buttonApply);
        hiddenPanel = findViewById(R.id.linearLayoutPromocode);
        mLinearLayoutUsePromo = findViewById(R.id.linearLayoutUsePromo);
        mLayoutPromo = findViewById(R.id.layoutPromo);
        mTotalDisc = findViewById(R.id.totalDisc);
        mRemovePromo = findViewById(R.id.removePromo);
        mLayoutDeliveryCharge = findViewById(R.id.layoutDeliveryCharge);
        mDeliveryCharge = findViewById(R.id.deliveryCharge);

    }

    private void UIEventListeners() {
        // Stores the tapped row position: "0" for card or net banking and "1" for cash on
        // delivery, following the order of fillData. sendPaymentMode sends this value to the
        // server.
        lvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                case_ID = "" + position;
            }
        });

        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No row tapped yet, so no order request is made.
                if (case_ID.equalsIgnoreCase("11")) {
                    CustomToast("Choose the payment mode");
                } else {

                    // Connectivity is checked here and again in placeOrderWhenOnline before the
                    // request goes out.
                    cd = new ConnectionDetector(PaymentActivity.this);
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {


                        /*below code is used to get value of billing address*/
                        String fname = PrefUtils.getfname(PaymentActivity.this);
                        String lname = PrefUtils.getlname(PaymentActivity.this);
                        String number = PrefUtils.getmnumber(PaymentActivity.this);
                        String address = PrefUtils.getaddress(PaymentActivity.this);
                        String zip = PrefUtils.getzip(PaymentActivity.this);
                        String city = PrefUtils.getcity(PaymentActivity.this);
                        String country = PrefUtils.getCountry(PaymentActivity.this);
                        String email = PrefUtils.getemail(PaymentActivity.this);
                        String door = PrefUtils.getdoorno(PaymentActivity.this);
                        String flat = PrefUtils.getflat(PaymentActivity.this);
                        String landmark = PrefUtils.getlandmark(PaymentActivity.this);
                        String del_area = PrefUtils.getArea(PaymentActivity.this);

                        String deliveryDate = mPref.getString("prefdeliverydate", "");
                        String tandslot = mPref.getString("preftimeslot", "");
                        String deliveryType = mPref.getString("prefdeliverytype", "");
                        String deliveryTimeType = mPref.getString("prefdeliverytimetype", "");
                        String pickupArea = mPref.getString("prefarea", ""),
                                pickupStore = mPref.getString("prefstore", ""),
                                expCharges = mPref.getString("prefexpresscharge", "");


                        // The "" + prefixes turn a null preference into the text "null" rather
                        // than failing; delivery date, slot, type and pickup values come straight
                        // from shared preferences.
                        jsonArraybil = new JSONArray();
                        JSONObject jsonObjectbil = new JSONObject();
                        try {
                            jsonObjectbil.put("bfn", "" + fname);
                            jsonObjectbil.put("bln", "" + lname);
                            jsonObjectbil.put("bpn", "" + number);
                            jsonObjectbil.put("ba", "" + address);
                            jsonObjectbil.put("bpc", "" + zip);
                            jsonObjectbil.put("bc", "" + city);
                            jsonObjectbil.put("bco", "" + country);
                            // Sends the displayed label text, e.g. "Rs. 1,234", not totalAmount,
                            // so wallet, promo and delivery-charge changes are not reflected in
                            // this field.
                            jsonObjectbil.put("ta", total2.getText().toString());
                            jsonObjectbil.put("beid", "" + email);
                            jsonObjectbil.put("delivery_date", deliveryDate);
                            jsonObjectbil.put("delivery_time", tandslot);
                            jsonObjectbil.put("delivery_time_type", deliveryTimeType);
                            jsonObjectbil.put("delivery_type", deliveryType);
                            jsonObjectbil.put("pickup_shop_name", pickupStore);
                            jsonObjectbil.put("pickup_shop_area", pickupArea);
                            jsonObjectbil.put("express_charges", expCharges);
                            jsonObjectbil.put("door", door);
                            jsonObjectbil.put("flat", flat);
                            jsonObjectbil.put("landmark", landmark);
                            jsonObjectbil.put("delivery_area", del_area);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Added even if a put failed, in which case the object holds only the
                        // fields written before the exception.
                        jsonArraybil.put(jsonObjectbil);


                        /*below code is used to get shipping address*/

                        String fname1 = PrefUtils.getshfname(PaymentActivity.this);
                        String lname1 = PrefUtils.getshlname(PaymentActivity.this);
                        String number1 = PrefUtils.getshmnumber(PaymentActivity.this);
                        String address1 = PrefUtils.getshaddress(PaymentActivity.this);
                        String zip1 = PrefUtils.getshzip(PaymentActivity.this);
                        String city1 = PrefUtils.getshcity(PaymentActivity.this);
                        String country1 = PrefUtils.getshCountry(PaymentActivity.this);

                        // Shipping contact fields go into their own one-object array, alongside
                        // the billing array.
                        jsonArraysbil = new JSONArray();
                        JSONObject jsonObjectsbil = new JSONObject();
                        try {
                            jsonObjectsbil.put("dfn", "" + fname1);
                            jsonObjectsbil.put("dln", "" + lname1);
                            jsonObjectsbil.put("dpno", "" + number1);
                            jsonObjectsbil.put("da", "" + address1);
                            jsonObjectsbil.put("dpc", "" + zip1);
                            jsonObjectsbil.put("dc", "" + city1);
                            jsonObjectsbil.put("dco", "" + country1);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsonArraysbil.put(jsonObjectsbil);
                        /*below code is used to get product list in cartlist array*/
                        jsonArray = new JSONArray();
                        // One JSON object per cart entry with id, name, quantity, price, image,
                        // size, colour and unit.
                        for (int i = 0; i < myCartListArray.getCartListArrayList().size(); i++) {

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("pid", myCartListArray.getCartListArrayList().get(i).getProductId());
                                jsonObject.put("pn", myCartListArray.getCartListArrayList().get(i).getProductName());
                                jsonObject.put("qt", myCartListArray.getCartListArrayList().get(i).getQuantity());
                                jsonObject.put("pr", myCartListArray.getCartListArrayList().get(i).getProductPrice());
                                jsonObject.put("img", myCartListArray.getCartListArrayList().get(i).getProductImage());
                                jsonObject.put("psize", myCartListArray.getCartListArrayList().get(i).getProductsize());
                                jsonObject.put("pcolor", myCartListArray.getCartListArrayList().get(i).getProdColor());
                                jsonObject.put("unit", myCartListArray.getCartListArrayList().get(i).getProdUnit());


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                        }
                        // Starts the request chain: approve order, then payment mode, then
                        // confirmation or Instamojo.
                        placeOrderWhenOnline();

                    } else {
                        cd.showAlertDialog(PaymentActivity.this, "Internet Connection",
                                "You don't have internet connection.", true);
                    }
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Toggling the wallet moves totalAmount by 25 in each direction and keeps the final-amount
        // row and the promo entry row in step with the new total.
        mSwitchWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    double grandTotal;
                    String grandTotalText;

                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    mLayoutFinalAmt.setVisibility(View.VISIBLE);
                    mLayoutWallet.setVisibility(View.VISIBLE);
                    // The used flag is set before eligibility is checked, so it stays 1 even when
                    // the ineligible branch below hides the switch.
                    mPref.edit().putInt("prefiswalletused", 1).apply();

                    int walletAmount = mPref.getInt("prefwalletamt", 0);
                    // Eligible: 25 comes off, e.g. 150 becomes 125 and the label shows "Rs. 125".
                    // If the result falls under 100, e.g. 110 to 85, the promo entry row is hidden
                    // because promo needs at least 100.
                    if (totalAmount >= 100
                            && walletAmount > 0
                            && walletAmount >= 25) {
                        mSwitchWallet.setVisibility(View.VISIBLE);
                        mTotalWallet.setText("Rs. -25");
                        grandTotal = (totalAmount - 25);
                        grandTotalText = formatter.format(grandTotal);
                        mTotalFinal.setText("Rs. " + grandTotalText);
                        totalAmount = grandTotal;
                        if (totalAmount < 100) {
                            mLinearLayoutUsePromo.setVisibility(View.GONE);
                        }

                    } else {
                        mLayoutWallet.setVisibility(View.GONE);
                        mSwitchWallet.setVisibility(View.GONE);
                    }

                } else {
                    // Unchecking adds 25 back regardless of whether it was deducted, e.g. 125
                    // returns to 150, and clears the wallet flag.
                    mLayoutWallet.setVisibility(View.GONE);
                    mLayoutFinalAmt.setVisibility(View.GONE);
                    double grandTotal;
                    String grandTotalText;

                    DecimalFormat formatter = new DecimalFormat("#,###,###");
                    mTotalWallet.setText("Rs. 0");
                    grandTotal = (totalAmount + 25);
                    grandTotalText = formatter.format(grandTotal);
                    mTotalFinal.setText("Rs. " + grandTotalText);
                    totalAmount = grandTotal;

                    Log.i("percentageeein1", grandTotal + " " + totalAmount);

                    mPref.edit().putInt("prefiswalletused", 0).apply();


                    // The final row was hidden above; it is shown again when a promo is still
                    // applied, because that row also carries the discounted total.
                    int promocodeUsed = mPref.getInt("prefpromocodeused", 0);
                    if (promocodeUsed == 1) {
                        mLayoutFinalAmt.setVisibility(View.VISIBLE);
                    }

                    // Promo entry becomes available again once the restored total is at least 100.
                    if (totalAmount >= 100) {
                        mLinearLayoutUsePromo.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        // Opens the promo panel only when a code has been fetched and none is applied yet, so an
        // applied code cannot be applied twice.
        mEditTextPromocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int promocodeUsed = mPref.getInt("prefpromocodeused", 0);
                if (code != null && !code.equalsIgnoreCase("")
                        && promocodeUsed == 0) {

                    Animation bottomUp = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.bottom_up);

                    hiddenPanel.startAnimation(bottomUp);
                    hiddenPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Closes the panel, shows the success toast and fills the field in every case; the
        // discount itself is applied only when the total is at least 100.
        mButtonApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePromoCodeLayout();

                Toast.makeText(getApplicationContext(), "Promocode Applied Successfully", Toast.LENGTH_SHORT).show();
                mEditTextPromocode.setText(mTextViewCode.getText().toString());
                if (totalAmount >= 100) {

                    mLayoutFinalAmt.setVisibility(View.VISIBLE);
                    mLayoutPromo.setVisibility(View.VISIBLE);
                    mPref.edit().putInt("prefpromocodeused", 1).apply();

                    // The discount is the percentage of origPrice rounded to whole rupees:
                    // origPrice 200 at "10" gives 20, so a total of 200 becomes 180, or 175 with
                    // the wallet on becomes 155.
                    double in = Integer.parseInt(percentage);
                    double inprice = origPrice;
                    double discount = inprice * in / 100;
                    Log.i("percentageee", percentage + " " + totalAmount + " " + Math.round(discount));
                    discountedPromocodePrice = Math.round(discount);
                    mTotalDisc.setText("Rs. -" + Math.round(discount));
                    double net = totalAmount - Math.round(discount);
                    showPromocodeValues(net);

                    // When the discounted total is under 100 the wallet can no longer be offered,
                    // so its row and switch are hidden.
                    if (totalAmount < 100) {
                        mLayoutWallet.setVisibility(View.GONE);
                        mSwitchWallet.setVisibility(View.GONE);
                    }

                }
            }
        });

        // Dismissing the panel also clears the promo flag without changing the total.
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePromoCodeLayout();
                mPref.edit().putInt("prefpromocodeused", 0).apply();
            }
        });

        // Removing a code adds back the same rounded discount taken by apply and clears the field
        // and flag; wallet visibility then follows the switch and is forced visible again at 100
        // or more.
        mRemovePromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The add-back runs only while the field shows a code: 180 with 10% of origPrice
                // 200 returns to 200.
                if (mEditTextPromocode.getText().toString().length() > 0) {
                    double in = Integer.parseInt(percentage);
                    double inPrice = origPrice;
                    double discount = inPrice * in / 100;
                    double net2 = totalAmount +
                            Math.round(discount);

                    showPromocodeValues(net2);
                    Log.i("percentageeepromo", origPrice + " " + discount + " " + net2);


                }

                mEditTextPromocode.setText("");
                mPref.edit().putInt("prefpromocodeused", 0).apply();
                mLayoutPromo.setVisibility(View.GONE);

                if (!mSwitchWallet.isChecked()){
                    mLayoutWallet.setVisibility(View.GONE);
                    mSwitchWallet.setVisibility(View.GONE);
                } else {
                    mLayoutWallet.setVisibility(View.VISIBLE);
                    mSwitchWallet.setVisibility(View.VISIBLE);
                }

                if (totalAmount >= 100) {

                    mSwitchWallet.setVisibility(View.VISIBLE);
                    mLayoutWallet.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Every promo path goes through here, so the final label and totalAmount always change
     * together; fractions are rounded off in the label only.
     */
    private void showPromocodeValues(double net2) {
        String grandTotalText;
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        grandTotalText = formatter.format(net2);
        mTotalFinal.setText("Rs. " + grandTotalText);

        totalAmount = net2;
    }

    /**
     * Fetches the current promo code, percentage and description. The response must carry status,
     * promo_code, promo_per and promocode_text, and any missing key turns into status "0".
     */
    private void getPromocode() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("http://shop.example/admin").build();

        try {
            // Replaces the dialog created in UIReferences; setup errors are swallowed so the fetch
            // still goes out.
            loading = new ProgressDialog(PaymentActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }

        RetrofitInterface ri = adapter.create(RetrofitInterface.class);

        ri.FetchPromocode("start",
                new retrofit.Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {


                        //Parsing the fetched Json String to JSON Object
                        String dataResponse = new String(((TypedByteArray) result.getBody()).getBytes());
                        jObj = null;
                        try {
                            jObj = new JSONObject(dataResponse);
                            status = jObj.getString("status");
                            code = jObj.getString("promo_code");
                            percentage = jObj.getString("promo_per");
                            text = jObj.getString("promocode_text");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "0";
                        }


                        // Only status "1" fills the panel texts; promo entry is then offered when
                        // the total is at least 100.
                        if (status.equals("1")) {
                            mTextViewCode.setText(code);
                            mTextViewCodeDesc1.setText(text);


                            int used = mPref.getInt("prefpromocodeused", 0);


                            if (totalAmount >= 100) {
                                mLinearLayoutUsePromo.setVisibility(View.VISIBLE);
                                if (used == 1) {
                                    mLayoutPromo.setVisibility(View.VISIBLE);
                                    mEditTextPromocode.setText(code);
                                    mLayoutFinalAmt.setVisibility(View.VISIBLE);
                                    // When a promo is already flagged as used, the discount here
                                    // is taken from the current totalAmount, not origPrice, and is
                                    // applied unrounded; only the label shows the rounded figure.
                                    double in = Integer.parseInt(percentage);
                                    double inprice = totalAmount;
                                    double discount = (in / 100) * inprice;
                                    mTotalDisc.setText("Rs. -" + Math.round(discount));
                                    double  net3 = totalAmount - discount;

                                    showPromocodeValues(net3);
                                }
                            }
                        }


                        // Dismissed on both success and failure, so the dialog never stays up
                        // after the response.
                        loading.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        loading.dismiss();
                    }
                });


    }

    /**
     * Looks the panel up again, then animates it downward and hides it; called from back, apply
     * and close.
     */
    private void closePromoCodeLayout() {
        Animation bottomDown = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.up_bottom);

        hiddenPanel = findViewById(R.id.linearLayoutPromocode);
        hiddenPanel.startAnimation(bottomDown);
        hiddenPanel.setVisibility(View.GONE);
    }

    /**
     * Styles the WebView, installs a client that toasts load errors, loads a page and makes the
     * WebView the whole content view, which is what lets onKeyDown step back through its history.
     */
    @SuppressWarnings("deprecation")
    private void openWebsite() {

        mWebview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebview.getSettings().setEnableSmoothTransition(true);
        mWebview.setBackgroundColor(Color.parseColor("#00000000"));
        mWebview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        final WebViewClient client = new WebViewClient() {
            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                // On API 23 and later the request-based error callback forwards to the older
                // overload, so both report errors the same way.
                onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
            }
        };
        mWebview.setWebViewClient(client);
        mWebview.loadUrl("http://" + "store" + ".platform.example/store7/seller_privacy.php");
        setContentView(mWebview);
    }

    /**
     * Re-checks connectivity just before the approve request and shows the alert instead when
     * offline.
     */
    private void placeOrderWhenOnline() {
        cd = new ConnectionDetector(PaymentActivity.this);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            placeOrder();
        } else {
            cd.showAlertDialog(PaymentActivity.this, "Internet Connection",
                    "You don't have internet connection.", true);
        }
    }

    /**
     * Closes the promo panel, clears the discount, both flags and the promo entry row, then
     * finishes.
     */
    @Override
    public void onBackPressed() {

        closePromoCodeLayout();
        discountedPromocodePrice = 0.0;
        mPref.edit().putInt("prefpromocodeused", 0).apply();
        mPref.edit().putInt("prefiswalletused", 0).apply();
        mLinearLayoutUsePromo.setVisibility(View.GONE);
        this.finish();
    }


    /**
     * Row order defines case_ID: position 0 is card or net banking and position 1 is cash on
     * delivery.
     */
    void fillData() {
        data.add("Credit / Debit / Net Banking");
        data.add("Cash on Delivery");
    }

    /**
     * Sends user_ID and the chosen mode. status "1" with oid "0" confirms the order and opens the
     * thank-you screen; any other oid, when the mode is "0", is saved as the order id and starts
     * Instamojo.
     */
    private void sendPaymentMode() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin").build();
        try {

            loading.show();
        } catch (Exception e) {
        }
        RetrofitInterface ri = adapter.create(RetrofitInterface.class);

        ri.Get_order_cas(user_ID, case_ID, "go",
                new retrofit.Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {

                        //Parsing the fetched Json String to JSON Object
                        String dataResponse = new String(((TypedByteArray) result.getBody()).getBytes());
                        jObj = null;
                        try {
                            jObj = new JSONObject(dataResponse);
                            status = jObj.getString("status");
                            oid = jObj.getString("oid");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "0";
                        }


                        // A response lacking "oid" throws after status is read and sets status to
                        // "0", so neither branch runs.
                        if (status.equals("1")) {

                            if (oid.equalsIgnoreCase("0")) {
                                CustomToast("Your order confirm.");

                                Intent I = new Intent(PaymentActivity.this, ThankYouActivity.class);
                                startActivity(I);

                            } else {
                                // A non-zero oid under cash on delivery reaches no branch, so
                                // nothing further happens on this screen.
                                if (case_ID.equalsIgnoreCase("0")) {

                                    PrefUtils.setOrder_ID(oid, PaymentActivity.this);

                                    callInstamojo();

                                }
                            }


                        }


                        loading.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        loading.dismiss();
                    }
                });

    }

    /**
     * Sends the three JSON arrays, totalAmount as text (e.g. "180.0"), the wallet flag, the promo
     * discount and two fixed values; only status "1" continues to sendPaymentMode.
     */
    private void placeOrder() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin").build();
        try {

            loading.show();
        } catch (Exception e) {
        }
        RetrofitInterface ri = adapter.create(RetrofitInterface.class);
        int isWalletUsed = mPref.getInt("prefiswalletused", 0);
        int promocodeUsed = mPref.getInt("prefpromocodeused", 0);

        // A stale discount is never sent: with the promo flag at 0 the discount goes out as "0.0".
        if (promocodeUsed == 0) {
            discountedPromocodePrice = 0.0;
        }

        ri.Get_aprove_order(user_ID, jsonArraybil, jsonArraysbil, jsonArray, "" + totalAmount, isWalletUsed, "" + discountedPromocodePrice, "1.23", "go",
                new retrofit.Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {


                        //Parsing the fetched Json String to JSON Object
                        String dataResponse = new String(((TypedByteArray) result.getBody()).getBytes());
                        try {
                            JSONObject jsonObject = new JSONObject(dataResponse);
                            status = jsonObject.getString("status");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "0";
                        }


                        // Dismissed before sendPaymentMode shows the same dialog again for its own
                        // request.
                        loading.dismiss();
                        if (status.equals("1")) {
                            sendPaymentMode();


                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {

                        loading.dismiss();
                    }
                });

    }

    /**
     * Starts the InstamojoPay flow with the saved first name, mobile number, totalAmount as text
     * such as "155.0", and purpose "official".
     */
    private void callInstamojo() {
        String fname = PrefUtils.getfname(PaymentActivity.this);
        String mnumber = PrefUtils.getmnumber(PaymentActivity.this);

        callInstamojoPay("buyer@mail.example",
                mnumber,
                "" + totalAmount,
                "official",
                fname);
    }

    /**
     * Posts the environment name and parses the reply on the OkHttp thread. A reply containing
     * "error" uses that message; otherwise it stores accessToken and reads transaction_id. Dialog
     * and toast work is posted to the UI thread, where createOrder runs only when no error message
     * is left.
     */
    private void fetchTokenAndTransactionID() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
        OkHttpClient client = new OkHttpClient();
        HttpUrl url = getHttpURLBuilder().build();

        FormBody body = new FormBody.Builder()
                .add("env", currentEnv.toLowerCase())
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("Failed to fetch the Order Tokens");
                    }
                });

            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {

                // The body is read to a string before closing it; the string is all that is parsed
                // afterwards.
                String responseString = response.body().string();
                response.body().close();
                String transactionID = null;

                String errorMessage = "Failed to fetch Order tokens";

                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Malformed JSON leaves the default error message in place, so createOrder is
                    // not reached.
                    if (jsonObject.has("error")) {
                        errorMessage = jsonObject.getString("error");
                    } else {
                        PaymentActivity.this.accessToken = jsonObject.getString("access_token");
                        transactionID = jsonObject.getString("transaction_id");
                        errorMessage = null;
                    }
                } catch (JSONException e) {
                }

                final String finalTransactionID = transactionID;
                final String finalErrorMessage = errorMessage;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (finalErrorMessage != null) {
                            showToast(finalErrorMessage);
                            return;
                        }

                        createOrder(accessToken, finalTransactionID);

                    }
                });
            }
        });
    }

    /**
     * Returns a new builder on each call, so the path segment and query parameters added in
     * checkPaymentStatus never carry over into the token request.
     */
    private HttpUrl.Builder getHttpURLBuilder() {
        return new HttpUrl.Builder()
                .scheme("https")
                .host("www.platform.example");
    }

    /**
     * Request code 9 matches startPreCreatedUI; a null data intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9 && data != null) {
            String orderID = data.getStringExtra("orderId");
            String transactionID = data.getStringExtra("transactionID");
            String paymentID = data.getStringExtra("paymentID");

            // Check Transaction ID and Payment ID for null
            if (transactionID == null && paymentID == null) {
                // Both ids null is treated as a cancelled payment; otherwise the status check uses
                // the transaction id, or the order id when the transaction id is null.
                showToast("Oops!! Payment was cancelled");
            } else {
                checkPaymentStatus(transactionID, orderID);
            }

        }
    }

    /**
     * Builds the SDK Order from the token, the transaction id, saved name and phone, a fixed
     * email, totalAmount and a webhook. Validation failures toast and return before any request is
     * made.
     */
    private void createOrder(String token, String transactionID) {

        String fname = PrefUtils.getfname(PaymentActivity.this);
        String mnumber = PrefUtils.getmnumber(PaymentActivity.this);

        String name = fname,
                email = "buyer@mail.example",
                phone = mnumber,
                amount = "" + totalAmount,
                description = "Description";
        Order order = new Order(token, transactionID, name, email, phone, amount, description);
        order.setWebhook("https://www.platform.example/instamojo-merchant/ekitchen_webhook.php");

        // Validate the Order
        if (!order.isValid()) {
            // Every invalid field gets its own toast, so several messages can queue up for one
            // order.
            if (!order.isValidName()) {
                showToast("Buyer name is invalid");
            }

            if (!order.isValidEmail()) {
                showToast("Buyer email is invalid");
            }

            if (!order.isValidPhone()) {
                showToast("Buyer phone is invalid");
            }

            if (!order.isValidAmount()) {
                showToast("Amount is invalid or has more than two decimal places");
            }

            if (!order.isValidDescription()) {
                showToast("Description is invalid");
            }

            if (!order.isValidTransactionID()) {
                showToast("Transaction is Invalid");
            }

            if (!order.isValidRedirectURL()) {
                showToast("Redirection URL is invalid");
            }

            if (!order.isValidWebhook()) {
                showToast("Webhook URL is invalid");
            }

            return;
        }

        // Shown only after local validation passes; the callback dismisses it on the UI thread.
        dialog.show();

        com.instamojo.android.network.Request request = new com.instamojo.android.network.Request(order, new OrderRequestCallBack() {
            @Override
            public void onFinish(final Order order, final Exception error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        if (error != null) {
                            if (error instanceof Errors.ConnectionError) {
                                showToast("No internet connection");
                            } else if (error instanceof Errors.ServerError) {
                                showToast("Server Error. Try again");
                            } else if (error instanceof Errors.AuthenticationError) {
                                showToast("Access token is invalid or expired. Please Update the token!!");
                            } else if (error instanceof Errors.ValidationError) {
                                // Server-side validation reports only the first failing field, in
                                // this order, and stops.
                                Errors.ValidationError validationError = (Errors.ValidationError) error;
                                if (!validationError.isValidTransactionID()) {
                                    showToast("Transaction ID is not Unique");
                                    return;
                                }

                                if (!validationError.isValidRedirectURL()) {
                                    showToast("Redirect url is invalid");
                                    return;
                                }

                                if (!validationError.isValidWebhook()) {
                                    showToast("Webhook url is invalid");
                                    return;
                                }

                                if (!validationError.isValidPhone()) {
                                    showToast("Buyer's Phone Number is invalid/empty");
                                    return;
                                }

                                if (!validationError.isValidEmail()) {
                                    showToast("Buyer's Email is invalid/empty");
                                    return;
                                }

                                if (!validationError.isValidAmount()) {
                                    showToast("Amount is either less than Rs.9 or has more than two decimal places");
                                    return;
                                }

                                if (!validationError.isValidName()) {
                                    showToast("Buyer's Name is required");
                                    return;
                                }


                            } else {
                                showToast(error.getMessage());
                            }

                            return;
                        }

                        // Reached only with no error; opens the SDK payment screen for the created
                        // order.
                        startPreCreatedUI(order);
                    }
                });
            }
        });
        request.execute();
    }

    /**
     * Opens the payment-details screen for the order; its result returns to onActivityResult under
     * request code 9.
     */
    private void startPreCreatedUI(Order order) {
        Intent intent = new Intent(getBaseContext(), PaymentDetailsActivity.class);
        intent.putExtra("order", order);
        startActivityForResult(intent, 9);
    }


    /**
     * Posts to the UI thread, so OkHttp background callbacks can call it directly.
     */
    private void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires the token from fetchTokenAndTransactionID and at least one id. It queries the
     * status path with transaction_id, or with id when that is null, plus env, and sends the token
     * as a bearer header.
     */
    private void checkPaymentStatus(final String transactionID, String paymentRequestID) {

        if (accessToken == null ||
                (transactionID == null && paymentRequestID == null)) {
            return;
        }

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
        showToast("checking transaction status");

        OkHttpClient client = new OkHttpClient();
        HttpUrl.Builder httpURLBuilder = getHttpURLBuilder();
        // Adds the status path to the same host that served the token request.
        httpURLBuilder.addPathSegment("status");

        if (transactionID != null) {
            httpURLBuilder.addQueryParameter("transaction_id", transactionID);
        } else {
            httpURLBuilder.addQueryParameter("id", paymentRequestID);
        }

        httpURLBuilder.addQueryParameter("env", currentEnv.toLowerCase());

        HttpUrl url = httpURLBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "Bearer " + accessToken)
                .build();


        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("Failed to fetch the Transaction status");
                    }
                });
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Parses the first element of the payments array; an empty array throws before
                // status is set, which leaves status null and shows the failure toast.
                String responseString = response.body().string();
                response.body().close();

                String status = null, statusID = null, errorMessage = null;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONArray jsonArray = jsonObject.getJSONArray("payments");
                    JSONObject transaction = jsonArray.getJSONObject(0);
                    status = transaction.getString("status");
                    statusID = transaction.getString("id");
                    // A missing top-level amount throws after status is already assigned, so the
                    // status is still acted on and the error message goes unused.
                    jsonObject.getString("amount");
                } catch (JSONException e) {
                    errorMessage = "Failed to fetch the Transaction status";
                }

                final String finalStatus = status;
                final String finalErrorMessage = errorMessage;
                final String finalStatusID = statusID;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        if (finalStatus == null) {
                            showToast(finalErrorMessage);
                            return;
                        }

                        // Any status other than "successful" (ignoring case) is reported as
                        // pending; "successful" opens the status screen and finishes this
                        // activity.
                        if (!finalStatus.equalsIgnoreCase("successful")) {

                            showToast("Transaction still pending");
                        } else if (finalStatus.equalsIgnoreCase("successful")) {

                            Intent intent = new Intent(PaymentActivity.this, StatusActivity.class);
                            intent.putExtra("transStatus", "Transaction Successful!");
                            startActivity(intent);


                            PaymentActivity.this.finish();
                            showToast("Transaction still pending");
                        } else {
                            showToast("Transaction Successful for id - " + finalStatusID);
                        }
                    }
                });
            }
        });

    }

    /**
     * Creates and registers a new receiver for the SDK's broadcast action, then builds the payment
     * JSON with email, phone, purpose, amount, name and SMS and email receipts enabled.
     */
    private void callInstamojoPay(String email, String phone, String amount, String purpose, String buyername) {
        final Activity activity = this;
        instamojoPay = new InstamojoPay();
        IntentFilter filter = new IntentFilter("ai.devsupport.instamojo");
        registerReceiver(instamojoPay, filter);
        JSONObject pay = new JSONObject();
        try {
            pay.put("email", email);
            pay.put("phone", phone);
            pay.put("purpose", purpose);
            pay.put("amount", amount);
            pay.put("name", buyername);
            pay.put("send_sms", true);
            pay.put("send_email", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Must precede start, because start is given the listener field and would otherwise
        // receive null on the first payment.
        initListener();
        instamojoPay.start(activity, pay, listener);
    }

    /**
     * Success opens the status screen and finishes; failure reports payment status 2 to the server
     * and shows the reason.
     */
    private void initListener() {
        listener = new InstapayListener() {
            @Override
            public void onSuccess(String response) {

                Intent intent = new Intent(PaymentActivity.this, StatusActivity.class);
                intent.putExtra("transStatus", "Transaction Successful!");
                startActivity(intent);


                PaymentActivity.this.finish();

            }

            @Override
            public void onFailure(int code, String reason) {

                // 2 is the failure code that reportPaymentStatus receives, which keeps the wallet
                // amount reported as 25.
                int paymentStatus = 2;

                reportPaymentStatus(paymentStatus);

                Log.i("isWalletUsedcheckkkk",reason+"");

                Toast.makeText(getApplicationContext(), "Failed: " + reason, Toast.LENGTH_LONG)
                        .show();
            }
        };

    }

    /**
     * Inflates the custom toast layout with the launcher icon and the message and shows it
     * briefly, centred vertically.
     */
    protected void CustomToast(String msg) {

        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));

        ImageView image = (ImageView) layout.findViewById(R.id.image);
        image.setImageResource(R.mipmap.ic_launcher);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText(msg);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Refreshes the stored wallet balance every time the screen returns to the foreground; the
     * value is read in onCreate and in the wallet switch handler.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fetchUserWalletAmount();
    }

    /**
     * IllegalArgumentException is swallowed for the case where the receiver is not registered.
     */
    @Override
    protected void onDestroy() {
        if (instamojoPay != null) {
            try {
                unregisterReceiver(instamojoPay);
            } catch (IllegalArgumentException e) {
            }
        }
        super.onDestroy();
    }

    /**
     * Reports the payment outcome with a wallet amount: 25 by default, and 0 only when the wallet
     * was used and paymentStatus is 1. The failure path passes 2 and so always reports 25.
     */
    private void reportPaymentStatus(final int paymentStatus) {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin").build();
        try {
            loading = new ProgressDialog(PaymentActivity.this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {

        }
        int isWalletUsed = mPref.getInt("prefiswalletused", 0);
        int wallAmt = 25;
        if (isWalletUsed == 1) {
            if (paymentStatus == 1) {
                wallAmt = 0;
            } else if (paymentStatus == 2) {
                wallAmt = 25;
            }
        }
        RetrofitInterface ri = adapter.create(RetrofitInterface.class);

        Log.d("status&&&", "stat1" + ri);
        Log.d("status&&&", "stat1---------------------------------------------------");


        // Sends user_ID, the status as text, a fixed action value and the wallet amount; status
        // "1" finishes the activity.
        ri.Get_order_succes(user_ID, String.valueOf(paymentStatus), "go", "" + wallAmt,
                new retrofit.Callback<Response>() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {


                        Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                        //Parsing the fetched Json String to JSON Object
                        String dataResponse = new String(((TypedByteArray) result.getBody()).getBytes());
                        jObj = null;
                        try {
                            jObj = new JSONObject(dataResponse);
                            status = jObj.getString("status");
                            Log.e("Response", "" + status);

                            // A parsable response clears the discount and the promo flag even when
                            // its status is not "1".
                            discountedPromocodePrice = 0.0;
                            mPref.edit().putInt("prefpromocodeused", 0).apply();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            status = "0";
                        }


                        loading.dismiss();
                        if (status.equals("1")) {
                            finish();

                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {

                        Log.d("error", error.toString());
                        loading.dismiss();
                    }
                });

    }

    /**
     * Needs a saved user with at least one entry, and prefers the saved phone number over the
     * user's email when looking up the wallet. Either reply with status "1" stores wallet_amount
     * as an int in prefwalletamt, and a failed request keeps the earlier value.
     */
    private void fetchUserWalletAmount() {
        RestAdapter adapter = new RestAdapter.Builder()
                .setEndpoint("http://shop.example/admin").build();

        RetrofitInterface ri = adapter.create(RetrofitInterface.class);

        if (PrefUtils.getUser(this) != null
                && PrefUtils.getUser(this).getUser().size() > 0) {
            custEmail = PrefUtils.getUser(this)
                    .getUser().get(0).getEmail_id();

            String phoneNo = mPref.getString("prefphoneno", "");

            if (phoneNo != null && !phoneNo.equalsIgnoreCase("")) {

                ri.FetchWalletAmountByPhone("start",
                        phoneNo,
                        new retrofit.Callback<Response>() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void success(Response result, Response response) {


                                String dataResponse = new String(((TypedByteArray) result.getBody()).getBytes());
                                // This local jObj shadows the field, so wallet replies do not
                                // overwrite the object held from other responses.
                                JSONObject jObj = null;
                                try {
                                    jObj = new JSONObject(dataResponse);
                                    status = jObj.getString("status");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    status = "0";
                                }

                                if (status.equals("1")) {
                                    try {
                                        String wAmt = jObj.getString("wallet_amount");
                                        // wallet_amount must be an integer string; only
                                        // JSONException is caught around it.
                                        int wallet_amt = Integer.parseInt(wAmt);
                                        mPref.edit().putInt("prefwalletamt", wallet_amt).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
            } else if (custEmail != null && !custEmail.equalsIgnoreCase("")) {
                // Fallback lookup by the user's email, used only when no phone number is saved.
                ri.FetchWalletAmount("start",
                        custEmail,
                        new retrofit.Callback<Response>() {
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            @Override
                            public void success(Response result, Response response) {


                                String dataResponse = new String(((TypedByteArray) result.getBody()).getBytes());
                                JSONObject jObj = null;
                                try {
                                    jObj = new JSONObject(dataResponse);
                                    status = jObj.getString("status");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    status = "0";
                                }

                                if (status.equals("1")) {
                                    try {
                                        String wAmt = jObj.getString("wallet_amount");
                                        int wallet_amt = Integer.parseInt(wAmt);
                                        mPref.edit().putInt("prefwalletamt", wallet_amt).apply();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {

                            }
                        });
            }
        }
    }
}
