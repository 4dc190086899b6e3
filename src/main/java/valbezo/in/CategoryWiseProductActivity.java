/*
 * Shows the products of one third-level category in a grid and loads more pages on request.
 * onCreate first resolves the category path from stored category data and wires the toolbar back
 * and cart buttons. It then fills the cart badge and, only when a connection was detected, fetches
 * the first page. That first response fills product_data, sets the grid adapter and installs the
 * load-more button. Each later page is fetched using the last loaded product id, appended to the
 * same list and shown by refreshing the adapter. Tapping a product stores its id and opens the
 * detail screen.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import valbezo.in.Singleton.Constants;
import valbezo.in.adapter.CustomGridViewAdapter;
import valbezo.in.models.Category;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.ChildSubCategory;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_Data;
import valbezo.in.models.Product_Data1;
import valbezo.in.models.Product_detail;
import valbezo.in.models.SubCategory;

public class CategoryWiseProductActivity extends AppCompatActivity {
    private GridView productList;
    private int catPosition;
    private int subCatPosition;
    private int childCatrgoryPosition;
    private int cat3Pos;
    private TextView emptyElement;
    /**
     * Sent as the first parameter of both product requests.
     */
    private String category = "1";
    /**
     * Category path sent with every request; UIReferences sets all three before any request is
     * made.
     */
    String cat1, cat2 = "", cat3 = "";
    LinearLayout loadmore;
    Toolbar toolbar;
    TextView count;
    ProgressDialog loading;
    /**
     * Holds every product loaded so far; each load-more page is appended to its list.
     */
    Product_Data product_data;
    /**
     * Holds only the most recent load-more page, before it is merged into product_data.
     */
    Product_Data1 product_data1;
    private ImageView back;
    FrameLayout cart_activity;
    CustomGridViewAdapter adapterViewAndroid;
    Category_DataArray category_dataArray;
    /**
     * Read once in UIReferences and never rechecked while the activity runs.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    /**
     * status and total are overwritten by each response and read by whichever callback is running.
     */
    String status, total, product_ID, id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_product);
        // Must run first, because it sets the views, the connection flag and the category path
        // that the following calls read.
        UIReferences();

        UIEventListeners();

        tool();
        // With no connection only an alert is shown, and the grid stays empty until the activity
        // is opened again.
        if (isInternetPresent) {
            getProduct_List();
        } else {
            cd.showAlertDialog(CategoryWiseProductActivity.this,
                    "Internet Connection",
                    "You don't have internet connection.", true);

        }


    }


    private void UIReferences() {
        category_dataArray = PrefUtils.getcategory_DataArray(this);
        // Both positions are stored as strings, so a non-numeric value makes parseInt throw
        // NumberFormatException.
        catPosition = Integer.parseInt(category_dataArray.getCategoryPosition());
        subCatPosition = Integer.parseInt(category_dataArray.getSubCategoryPosition());

        loadmore = findViewById(R.id.loadmore);


        emptyElement = (TextView) findViewById(R.id.emptyElement);
        emptyElement.setVisibility(View.GONE);
        cat3Pos = category_dataArray.getCat3Pos();

        // The path is picked by index. For example, catPosition 0, subCatPosition 2 and cat3Pos 1
        // give pcat of category 0, pcat11 of its subcategory 2 and pacat2 of that subcategory's
        // child 1. An index past the end of any list throws.
        cat1 = category_dataArray.getCategoryArrayList().get(catPosition).getPcat();
        cat2 = category_dataArray.getCategoryArrayList().get(catPosition).getSubCategoryArrayList().get(subCatPosition).getPcat11();
        cat3 = category_dataArray.getCategoryArrayList().get(catPosition).getSubCategoryArrayList().get(subCatPosition).getChildSubCategoryArrayList().get(cat3Pos).getPacat2();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.textViewTitle);
        mTitle.setText("PRODUCTS");
        back = (ImageView) toolbar.findViewById(R.id.back);
        cd = new ConnectionDetector(this);
        isInternetPresent = cd.isConnectingToInternet();

        cart_activity = (FrameLayout) toolbar.findViewById(R.id.cart_activity);
        productList = (GridView) findViewById(R.id.productList);
    }

    private void UIEventListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cart_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart screen opens only when a stored cart list exists; otherwise a toast is
                // shown instead.
                if (PrefUtils.getCartList(CategoryWiseProductActivity.this) != null) {
                    Intent intent = new Intent(CategoryWiseProductActivity.this, CartActivity.class);
                    CategoryWiseProductActivity.this.startActivity(intent);
                } else
                    CustomToast("Your Shopping Cart is empty. ");
            }
        });


    }


    /**
     * Requests the first page for the category path and builds the grid from scratch. It also
     * installs the item-click and load-more listeners, so load more cannot run before this call
     * has succeeded once.
     */
    private void getProduct_List() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://grocery-store.example/admin")
                .build();

        // If showing the dialog throws, the request is still made. The dialog cannot be cancelled,
        // so it stays until success or failure dismisses it.
        try {
            loading = new ProgressDialog(this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        api.Get_cat_wise_prolist(category, cat1, cat2, cat3, "go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {

                // The raw body is parsed twice: once with JSONObject for status and total, and
                // once with Gson for the product list.
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    status = jsonObject.getString("status");
                    total = jsonObject.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Any status other than "1" leaves the grid, the listeners and the button as they
                // were.
                if ("1".equals(status)) {
                    Gson gson = new GsonBuilder().create();
                    product_data = gson.fromJson(json, Product_Data.class);
                    // The loaded page is saved to preferences so that other screens can read it.
                    PrefUtils.setProduct_Data(product_data, CategoryWiseProductActivity.this);

                    if (product_data.getProduct() != null) {
                        adapterViewAndroid = new CustomGridViewAdapter(CategoryWiseProductActivity.this, product_data.getProduct());
                        productList.setAdapter(adapterViewAndroid);
                        productList.setFocusable(false);
                        emptyElement.setVisibility(View.GONE);
                    } else {
                        emptyElement.setVisibility(View.VISIBLE);
                    }


                    // The tapped position i indexes product_data's list, so that list must stay in
                    // the same order as the grid. This activity finishes after starting the detail
                    // screen.
                    productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
                            Intent intent = new Intent(CategoryWiseProductActivity.this, ProductDetailActivity.class);
                            intent.putExtra("from", Constants.ACTIVITY_SUB_CAT);
                            PrefUtils.setPro_ID(product_data.getProduct().get(i).getProduct_id(), CategoryWiseProductActivity.this);

                            startActivity(intent);
                            finish();

                        }
                    });

                    loadmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The id of the last loaded product serves as the paging cursor. With
                            // 10 products loaded, the id at index 9 is sent.
                            id = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
                            getProduct_List1(id);
                        }
                    });

                    // total is compared as text with the list size. A total of "25" with 10 loaded
                    // keeps the button visible; "10" with 10 loaded, or no list, hides it.
                    if (product_data.getProduct() == null || total.equalsIgnoreCase("" + product_data.getProduct().size())) {
                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.VISIBLE);
                    }
                }


                // Dismissed on every success path, including a status other than "1".
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure only removes the dialog; no message is shown and the grid is
                // unchanged.
                loading.dismiss();
            }
        });
    }

    /**
     * Loads the page after id and appends it to the list loaded by getProduct_List. It reuses
     * product_data and adapterViewAndroid from that call, so it only works after that call has
     * succeeded.
     */
    private void getProduct_List1(String id) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://grocery-store.example/admin")
                .build();

        try {
            loading = new ProgressDialog(this);
            loading.setMessage("Please Wait Loading data ....");
            loading.show();
            loading.setCancelable(false);
        } catch (Exception e) {
        }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        api.Get_prolist_load(category, cat1, cat2, cat3, id, "go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {

                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    status = jsonObject.getString("status");
                    total = jsonObject.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Forcing "0" on a parse error makes a bad body add nothing.
                    status = "0";
                }

                if ("1".equals(status)) {
                    Gson gson = new GsonBuilder().create();
                    product_data1 = gson.fromJson(json, Product_Data1.class);
                    // A page with no product list appends nothing but still refreshes the button
                    // and the adapter.
                    if (product_data1.getProduct() != null)
                        product_data.getProduct().addAll(product_data1.getProduct());
                    // The whole accumulated list is saved, not just the new page.
                    PrefUtils.setProduct_Data(product_data, CategoryWiseProductActivity.this);


                    // For example, with total "25", 10 loaded plus a page of 10 gives 20 and the
                    // button stays. A following page of 5 makes 25 and hides it.
                    if (total.equalsIgnoreCase("" + product_data.getProduct().size())) {
                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.VISIBLE);
                    }

                    // Refreshing after the append makes the new rows appear at the end of the
                    // grid.
                    adapterViewAndroid.notifyDataSetChanged();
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
     * Sets the cart badge to the size of the stored cart list, or "0" when no list is stored.
     */
    public void tool() {


        CartListArray cartListArray = PrefUtils.getCartList(this);
        if (PrefUtils.getCartList(this) != null) {


            count = (TextView) toolbar.findViewById(R.id.count);

            count.setText("" + cartListArray.getCartListArrayList().size());
        } else {

            count = (TextView) toolbar.findViewById(R.id.count);

            count.setText("0");

        }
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the badge after the user returns from the cart or detail screen.
        tool();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
