/*
 * Presents the products of one category in a tab, fetching them page by page over Retrofit from a
 * remote API. A first-page call (getProduct_List1) parses the response with Gson into
 * product_data, stores it through PrefUtils and attaches a fresh CustomGridViewAdapter. Tapping
 * the load-more row sends subCat plus the id of the last product to getProduct_List2, which
 * appends the returned page to the same list and refreshes the adapter. The views and arguments
 * are set up in onViewCreated, and a first page must be loaded before load-more is tapped, since
 * the handler indexes the end of product_data's list.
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

public class TabProducts3 extends Fragment{
    private TextView mTextViewTitle;
    private String id;
    /**
     * status is overwritten by every response and becomes "0" when parsing fails.
     */
    private String status,catVal;
    String cat1;
    private String category="0";
    /**
     * total is the server's product count as a string, compared with the list length converted to
     * text.
     */
    private String total;
    /**
     * product_data is the growing list of all loaded pages; product_data2 only ever holds the
     * latest appended page.
     */
    private Product_Data product_data;
    private Product_Data1 product_data2;
    private Context mContext;
    private GridView mGridViewCategory;
    private CategoryAdapter categoryAdapter;
    private Category_DataArray category_dataArray;
    private JSONObject jObj;
    private ProgressDialog loading;
    private SharedPreferences mPref;
    private LinearLayout loadmore;
    private CustomGridViewAdapter adapterViewAndroid;
    private boolean isInternetPresent = false;
    private ConnectionDetector connectionDetector;
    ImageView back;
    private ListView gridView;
    private TextView count;
    FrameLayout cart_activity;
    private Toolbar toolbar;
    private ScrollViewExt scrollView;
    String cat2="";
    /**
     * subCat is taken from the arguments bundle and is used only by the load-more call.
     */
    private String subCat;
    private int index;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The context is stored here because later calls use it for the dialog, preferences,
        // adapter and PrefUtils.
        mContext = container.getContext();
        return inflater.inflate(R.layout.tab_products, container, false);


    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



        // UIReferences has to come first, because UIEventListeners attaches a listener to the
        // loadmore view that it finds.
        UIReferences(view);

        UIEventListeners();

        // With no "subCat" key the value is "", and index defaults to 0.
        subCat=getArguments().getString("subCat","");
        index=getArguments().getInt("index");

        Log.i("subCat",subCat);

        connectionDetector = new ConnectionDetector(mContext);
        // When offline, the user only sees an alert; nothing is disabled.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if(!isInternetPresent)
        {
            connectionDetector.showAlertDialog(mContext, "Internet Connection",
                    "You don't have internet connection.", true);
        }


    }

    private void UIEventListeners() {
        loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last product's id marks where the next page starts; with 30 loaded items, it
                // comes from index 29.
                id=product_data.getProduct().get(product_data.getProduct().size()-1).getProduct_id();
                getProduct_List2(id);
            }
        });
    }

    private void UIReferences(View view) {
        // Because the dialog cannot be cancelled, each callback path is responsible for dismissing
        // it.
        loading = new ProgressDialog(mContext,R.style.MyTheme);
        loading.setCancelable(false);
        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        catVal=mPref.getString("prefcategoryval","");


        gridView =(ListView)view.findViewById(R.id.expandable_listview);
        loadmore=(LinearLayout) view.findViewById(R.id.loadmore);

    }

    public void getProduct_List1(final String categoryValue) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint("https://grocery-shop.example/admin").build();
        // Connect to an API
        try
        {
            // Exceptions thrown by show() are ignored, so the request proceeds regardless.
            loading.show();
        }catch (Exception e)
        {}
        RetrofitInterface ri = adapter.create(RetrofitInterface.class);
        ri.LoadProductByCategory(categoryValue,"go", new retrofit.Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(final Response response, Response response2) {
                // The body is read as bytes through TypedByteArray and turned into a string with
                // the default charset.
                Log.e("status",new String(((TypedByteArray) response.getBody()).getBytes()));
                String apiResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                try {
                    JSONObject mainJson = new JSONObject(apiResponse);
                    // If either key is absent or the text is not JSON, status becomes "0" and the
                    // page is skipped, leaving total unchanged.
                    status = mainJson.getString("status");
                    Log.e("Response",""+status);
                    total=mainJson.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }
                if (status.equals("1"))
                {
                    // After a good response, the dialog closes 3 seconds later while the list is
                    // filled in.
                    new Handler().postDelayed(new Runnable() {

                        @Override

                        public void run() {

                            // Closing the progress dialog
                            loading.dismiss();
                        }
                    }, 3*1000); // Wait 3 seconds before closing the dialog

                       final Gson gson = new GsonBuilder().create();
                       // Re-parsing the whole body into Product_Data discards anything previously
                       // appended by load-more.
                       product_data = gson.fromJson(apiResponse, Product_Data.class);
                       PrefUtils.setProduct_Data(product_data, mContext);

                        // A new adapter is created on product_data's list, which getProduct_List2
                        // extends before calling notifyDataSetChanged.
                        adapterViewAndroid=new CustomGridViewAdapter(mContext,product_data.getProduct());
                        gridView.setAdapter(adapterViewAndroid);
                        gridView.setFocusable(false);


                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                    }
                                                }
                    );


                        // This overrides the listener from UIEventListeners with an equivalent
                        // one.
                        loadmore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                id=product_data.getProduct().get(product_data.getProduct().size()-1).getProduct_id();
                                getProduct_List2(id);
                            }
                        });


                        // The row disappears when the item count, as a string, equals total: total
                        // "25" and 25 items gives GONE, while 10 items gives VISIBLE.
                        if (total.equalsIgnoreCase(product_data.getProduct().size()+""))
                        {
                            loadmore.setVisibility(View.GONE);
                        }
                        else
                        {
                            loadmore.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {

                        // For any status other than "1", the dialog is closed at once and the
                        // display is not touched.
                        loading.dismiss();
                    }
                  }





            @Override

            public void failure(RetrofitError error) {
                // A failed request is logged, and only the dialog is dismissed.
                Log.d("error", error.toString());
                loading.dismiss();
            }

        });

    }

    private void getProduct_List2(final String id) {
        RestAdapter adapter = new RestAdapter.Builder().setEndpoint("https://grocery-shop.example/admin").build();
        // Connect to an API
        try
        {
            loading.show();
        }catch (Exception e)
        {
        }
            RetrofitInterface ri = adapter.create(RetrofitInterface.class);
            // The page request uses subCat and the cursor id, independent of the value given to
            // getProduct_List1.
            ri.LoadMoreProductByCategory(subCat,id,"go",new retrofit.Callback<Response>() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void success(final Response response, Response response2) {
                    String apiResponse = new String(((TypedByteArray) response.getBody()).getBytes());
                    try {
                        JSONObject mainJson = new JSONObject(apiResponse);
                        status = mainJson.getString("status");
                        total=mainJson.getString("total");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        status = "0";
                    }
                    if (status.equals("1"))
                    {
                        final Gson gson = new GsonBuilder().create();
                        // Products from the Product_Data1 page are added to the end of the shared
                        // list, and the combined list is saved through PrefUtils.
                        product_data2 = gson.fromJson(apiResponse, Product_Data1.class);
                        product_data.getProduct().addAll(product_data2.getProduct());
                        PrefUtils.setProduct_Data(product_data, mContext);
                        // The total is checked again after appending: 10 existing plus 15 new
                        // against "25" hides load more.
                        if(total.equalsIgnoreCase(product_data.getProduct().size()+""))
                        {
                            loadmore.setVisibility(View.GONE);
                        }
                        else
                        {
                            loadmore.setVisibility(View.VISIBLE);
                        }
                        // The adapter is notified after the list grows, so the appended rows
                        // appear.
                        adapterViewAndroid.notifyDataSetChanged();

                    }
                    // The dialog is closed right away in this path, whatever the status.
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

        // Asks the runtime to collect garbage on a low-memory callback.
        System.gc();
    }



}
