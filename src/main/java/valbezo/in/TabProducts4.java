/*
 * Shows a paged product list for one subcategory, with data fetched from a remote REST endpoint
 * through Retrofit callbacks. onViewCreated binds the list and the load-more view, reads the
 * "subCat" and "index" arguments and checks connectivity. getProduct_List1 loads a first page into
 * product_data and builds the list adapter. getProduct_List2 fetches the products after the last
 * loaded id and appends them to that same product_data, so it needs getProduct_List1 to have
 * succeeded first. Both methods save the accumulated data through PrefUtils and show the load-more
 * row only while the loaded count differs from the server's "total".
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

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
import valbezo.in.adapter.CategoryAdapter;
import valbezo.in.adapter.CustomGridViewAdapter;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_Data;
import valbezo.in.models.Product_Data1;

public class TabProducts4 extends Fragment {
    private Category_DataArray category_dataArray;
    private CategoryAdapter categoryAdapter;
    private GridView mGridViewCategory;
    private String category = "0";
    /**
     * Server-reported product count, kept as text and compared as a string against the loaded
     * count.
     */
    private String total;
    private SharedPreferences mPref;
    private String id;

    /**
     * Accumulated product list: the first page replaces it, and each later page is appended to it.
     */
    private Product_Data product_data;
    private CustomGridViewAdapter adapterViewAndroid;
    private String catVal;

    private Context mContext;
    private TextView mTextViewTitle;
    private Toolbar toolbar;
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;

    ImageView back;
    FrameLayout cart_activity;
    private TextView count;


    private JSONObject jObj;

    private int index;

    private Product_Data1 product_data2;

    private boolean isEnd;
    private ScrollViewExt scrollView;
    private LinearLayout loadmore;
    private String status;

    private ListView gridView;

    private ProgressDialog loading;
    String cat1;
    String cat2="";

    private String subCat;


    public TabProducts4() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The parent container's context is used later for the dialog, adapter, preferences and
        // connectivity check.
        mContext = container.getContext();


        View rootView = inflater.inflate(R.layout.tab_products, container, false);



        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        UIReferences(view);
        UIEventListeners();

        // Defaults to "" when the argument is absent; getProduct_List2 sends it as the category
        // key.
        subCat = getArguments().getString("subCat", "");
        index = getArguments().getInt("index");

        Log.i("subCat", subCat);

        // The check only shows an alert; nothing below is skipped when there is no connection.
        connectionDetector = new ConnectionDetector(mContext);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (!isInternetPresent) {

            connectionDetector.showAlertDialog(mContext,
                    "Internet Connection",
                    "You don't have internet connection.", true);

        }
    }

    private void UIEventListeners() {
        // Requests the next page keyed by the id of the last loaded product, so product_data must
        // already hold at least one item.
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                id = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
                getProduct_List2(id);
            }
        });
    }


    private void UIReferences(View view) {

        isEnd = false;

        // Made non-cancelable so the user cannot dismiss it; only the request callbacks close it.
        loading = new ProgressDialog(mContext, R.style.MyTheme);
        loading.setCancelable(false);

        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Read with an empty-string default when the key was never saved.
        catVal = mPref.getString("prefcategoryval", "");

        gridView = (ListView) view.findViewById(R.id.expandable_listview);
        loadmore = (LinearLayout) view.findViewById(R.id.loadmore);
    }




    /**
     * Loads the first page for the given category, replacing any previous list and adapter.
     */
    public void getProduct_List1(String category) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin")
                .build();

        // Exceptions from show() are swallowed, so a window error does not stop the request.
        try {
            loading.show();
        } catch (Exception e) {
        }
        RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);

        retrofitInterface.LoadProductByCategory(category, "go", new Callback<Response>() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));

                // The raw body bytes are decoded with the platform default charset and parsed
                // twice: once as a JSONObject for the status fields and once by Gson.
                String myJson = new String(((TypedByteArray) result.getBody()).getBytes());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(myJson);
                    // If the body is not JSON or lacks "status" or "total", the catch sets status
                    // to "0" and the else branch dismisses the dialog. This also happens when
                    // "status" was read but "total" is missing.
                    status = obj.getString("status");
                    Log.e("Response", "" + status);
                    total = obj.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }
                if (status.equals("1")) {
                    // On success the dialog stays up for another 3000 ms before dismissal; on
                    // failure it closes at once.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.dismiss();
                        }
                    }, 3000);
                    Gson gson = new GsonBuilder().create();
                    product_data = gson.fromJson(myJson, Product_Data.class);
                    // Caches the parsed page through PrefUtils so the same data is stored each
                    // time the list changes.
                    PrefUtils.setProduct_Data(product_data, mContext);

                    adapterViewAndroid = new CustomGridViewAdapter(mContext, product_data.getProduct());
                    gridView.setAdapter(adapterViewAndroid);
                    gridView.setFocusable(false);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });

                    // Replaces the listener set in UIEventListeners with one that also logs the
                    // last id.
                    loadmore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            id = product_data.getProduct().get(product_data.getProduct().size() - 1).getProduct_id();
                            Log.e("latId", id);
                            getProduct_List2(id);
                        }
                    });


                    // For example, total "20" with 10 loaded products shows load-more, and total
                    // "20" with 20 loaded products hides it.
                    if (total.equalsIgnoreCase("" + product_data.getProduct().size())) {
                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.VISIBLE);
                    }

                } else {
                    loading.dismiss();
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
     * Fetches the products after the given id for subCat, rather than for the category passed to
     * getProduct_List1.
     */
    private void getProduct_List2(String id) {

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("https://shop.example/admin")
                .build();

        try {
            loading.show();
        } catch (Exception e) {
        }
        RetrofitInterface retrofitInterface = restAdapter.create(RetrofitInterface.class);
        retrofitInterface.LoadMoreProductByCategory(subCat,id, "go", new Callback<Response>() {

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {

                String myJson = new String(((TypedByteArray) result.getBody()).getBytes());
                JSONObject obj = null;
                try {
                    obj = new JSONObject(myJson);
                    status = obj.getString("status");
                    total = obj.getString("total");

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }


                if (status.equals("1")) {
                    Gson gson = new GsonBuilder().create();
                    // The next page is parsed into Product_Data1, and only its product list is
                    // appended to product_data.
                    product_data2 = gson.fromJson(myJson, Product_Data1.class);

                    product_data.getProduct().addAll(product_data2.getProduct());
                    PrefUtils.setProduct_Data(product_data, mContext);

                    // Runs after the append, so the comparison uses the new total count.
                    if (total.equalsIgnoreCase(""+product_data.getProduct().size())) {
                        loadmore.setVisibility(View.GONE);
                    } else {
                        loadmore.setVisibility(View.VISIBLE);
                    }

                    // Tells the adapter built in getProduct_List1 to redraw; that adapter must
                    // already exist.
                    adapterViewAndroid.notifyDataSetChanged();


                }
                // Unlike the first page, the dialog closes immediately whether the status was "1"
                // or not.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();

            }
        });
    }




    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a garbage collection in addition to the default low-memory handling.
        System.gc();
    }
}
