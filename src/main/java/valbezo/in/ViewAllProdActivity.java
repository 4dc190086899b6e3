/*
 * Shows every product of the section named by the "category" extra in a grid, one backend page at
 * a time. onCreate wires the toolbar, grid and load-more row, builds the Retrofit interface and,
 * when online, asks for the first page. Each answer goes to a ProductsCallback: the first page
 * creates product_data and the adapter, and later pages are appended to that same list. The
 * load-more row asks for the page after the last held product id. It stays visible only while the
 * held count differs from the backend's "total".
 */
package valbezo.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;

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
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_Data;

/**
 * All products of one home section (String extra "category": "featured" or "new"), in a grid
 * with load more after the id of the last product shown.
 */
public class ViewAllProdActivity extends AppCompatActivity {
    private GridView productList;
    private LinearLayout loadmore;
    private TextView emptyElement;
    private Toolbar toolbar;
    private ProgressDialog loading;
    /**
     * Null until the first page with status "1" arrives. From then on it is the very list the
     * adapter shows and later pages are appended to it, so a position in it matches a grid row.
     */
    private Product_Data product_data;
    private CustomGridViewAdapter adapterViewAndroid;
    private String category;
    private RetrofitInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_wise_product);
        category = getIntent().getStringExtra("category");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewTitle)).setText("new".equals(category) ? "NEW ARRIVALS" : "FEATURED");
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.findViewById(R.id.cart_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefUtils.getCartList(ViewAllProdActivity.this) != null) {
                    startActivity(new Intent(ViewAllProdActivity.this, CartActivity.class));
                } else {
                    Toast.makeText(ViewAllProdActivity.this, "Your Shopping Cart is empty. ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        productList = (GridView) findViewById(R.id.productList);
        loadmore = findViewById(R.id.loadmore);
        emptyElement = (TextView) findViewById(R.id.emptyElement);
        // Both stay hidden until a page's answer decides them; without a connection neither is
        // ever shown.
        emptyElement.setVisibility(View.GONE);
        loadmore.setVisibility(View.GONE);
        productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // The tapped product's id goes through PrefUtils, not the intent, which only tells
                // the detail screen where it was opened from.
                PrefUtils.setPro_ID(product_data.getProduct().get(i).getProduct_id(), ViewAllProdActivity.this);
                Intent intent = new Intent(ViewAllProdActivity.this, ProductDetailActivity.class);
                intent.putExtra("from", Constants.ACTIVITY_VIEW_ALL_PROD);
                startActivity(intent);
            }
        });
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The last held product's id is the cursor for the next page: with 20 products
                // held, the 20th one's id is sent. The row is shown only after a page has set
                // product_data.
                String id = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
                showLoading();
                api.Get_prolist_load(category, id, "go", new ProductsCallback());
            }
        });
        // Built after the listeners above but before any request; the load-more listener reads it
        // only on a click, which comes after onCreate returns.
        api = new RestAdapter.Builder().setEndpoint("https://grocery-store.example/admin").build()
                .create(RetrofitInterface.class);
        tool();
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            showLoading();
            api.Get_prolist(category, "go", new ProductsCallback());
        } else {
            cd.showAlertDialog(this, "Internet Connection", "You don't have internet connection.", true);
        }
    }

    /**
     * Each call makes a new dialog and replaces the field, so the callback dismisses the most
     * recent one.
     */
    private void showLoading() {
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait Loading data ....");
        loading.setCancelable(false);
        loading.show();
    }

    /**
     * Takes one page: the first one fills the grid, later ones are appended to it.
     */
    private class ProductsCallback implements Callback<Response> {
        @Override
        public void success(Response result, Response response) {
            // Dismissed first so the dialog closes on every path below, including the early
            // returns.
            loading.dismiss();
            String json = new String(((TypedByteArray) result.getBody()).getBytes());
            String total;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A missing "status" or "total" key, or a status other than "1", leaves the grid
                // and both rows as they were.
                if (!"1".equals(jsonObject.getString("status"))) {
                    return;
                }
                total = jsonObject.getString("total");
            } catch (JSONException e) {
                return;
            }
            Product_Data page = new Gson().fromJson(json, Product_Data.class);
            if (product_data == null) {
                product_data = page;
                adapterViewAndroid = new CustomGridViewAdapter(ViewAllProdActivity.this, product_data.getProduct());
                productList.setAdapter(adapterViewAndroid);
            } else {
                product_data.getProduct().addAll(page.getProduct());
                adapterViewAndroid.notifyDataSetChanged();
            }
            // The whole accumulated list is stored, not just this page.
            PrefUtils.setProduct_Data(product_data, ViewAllProdActivity.this);
            emptyElement.setVisibility(product_data.getProduct().isEmpty() ? View.VISIBLE : View.GONE);
            // The count is compared as text: with total "45", 40 held shows the row and 45 held
            // hides it.
            loadmore.setVisibility(total.equals("" + product_data.getProduct().size()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void failure(RetrofitError error) {
            // product_data is left unchanged, so a failed load more can be tapped again and sends
            // the same last id.
            loading.dismiss();
        }
    }

    /**
     * Shows the number of stored cart lines on the toolbar badge.
     */
    public void tool() {
        CartListArray cartListArray = PrefUtils.getCartList(this);
        TextView count = (TextView) toolbar.findViewById(R.id.count);
        // Counts stored cart lines, not quantities; with no stored cart the badge shows "0".
        count.setText(cartListArray != null ? "" + cartListArray.getCartListArrayList().size() : "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge after other screens have changed the cart.
        tool();
    }
}
