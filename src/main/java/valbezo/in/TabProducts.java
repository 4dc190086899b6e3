/*
 * Shows a scrolling list of products for the subcategory passed in the fragment arguments, loading
 * it in pages from the server. The first page replaces product_data and builds the list adapter.
 * Each "load more" tap sends the id of the last loaded product, appends the returned products to
 * the same list and refreshes the adapter. Both loaders save the growing list to preferences,
 * share one progress dialog and the status and total fields, and hide the load-more row once the
 * loaded count equals the server's total. The first load must finish before a load-more, since
 * load-more appends to product_data and refreshes its adapter.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import valbezo.in.adapter.GridViewRecyclerView;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_Data;
import valbezo.in.models.Product_Data1;

public class TabProducts extends Fragment
{
    // variables
    private int index;

    private Context mContext;

    private Product_Data product_data;
    private Product_Data1 product_data2;
    private CustomGridViewAdapter adapterViewAndroid;
    private GridViewRecyclerView gridViewRecyclerView;

    private GridView mGridViewCategory;
    private CategoryAdapter categoryAdapter;

    private ListView gridView;
    private RecyclerView mRecyclerView;

    private LinearLayout loadmore;
    private ProgressDialog loading;

    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;

    private Category_DataArray category_dataArray;

    private String category = "0";

    /**
     * Set by whichever callback ran last. total is the server's overall product count as a string
     * and is compared with the loaded list size.
     */
    private String status, total;
    private JSONObject jObj;
    /**
     * subCat comes from the arguments and is sent with both the first-page and the load-more
     * requests.
     */
    private String catVal, subCat;

    private ScrollViewExt scrollView;

    ImageView back;
    private TextView count;
    FrameLayout cart_activity;

    private Toolbar toolbar;

    private SharedPreferences mPref;

    private TextView mTextViewTitle;

    private String id;

    String cat1, cat2 = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Takes the context from the container, so the fragment must be attached to a non-null
        // parent view.
        mContext = container.getContext();

        return inflater.inflate(R.layout.tab_products, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        UIReferences(view);
        UIEventListeners();

        // Get back arguments
        subCat = getArguments().getString("subCat", "");
        index = getArguments().getInt("index");
        Log.i("subCat", subCat);

        connectionDetector = new ConnectionDetector(mContext);
        // Without a connection no request is made and the list stays empty until the fragment is
        // recreated.
        isInternetPresent = connectionDetector.isConnectingToInternet();
        // check for Internet status
        if (isInternetPresent)
        {
            // Internet Connection is Present
            getProduct_List1(subCat);

        } else
        {
            // Internet connection is not present
            // Ask user to connect to Internet
            connectionDetector.showAlertDialog(mContext, "Internet Connection",
                    "You don't have internet connection.", true);
        }

    }




    private void UIEventListeners()
    {
        // Initial load-more handler; it is replaced after the first page loads by an identical
        // handler.
        loadmore.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                id = product_data.getProduct().get(product_data.getProduct().size()-1).getProduct_id();
                getProduct_List2(id);
            }
        });
    }

    private void UIReferences(View v)
    {

        // One dialog is shared by both loaders; it is non-cancelable, so the user waits for the
        // callback to dismiss it.
        loading = new ProgressDialog(mContext, R.style.MyTheme);
        loading.setCancelable(false);

        mPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        catVal = mPref.getString("prefcategoryval", "");

        gridView = (ListView) v.findViewById(R.id.expandable_listview);

        loadmore = (LinearLayout)v.findViewById(R.id.loadmore);

        mRecyclerView = (RecyclerView)v.findViewById(R.id.recyclerViewProducts);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        // A vertical LinearLayoutManager renders the product adapter as a single-column list.
        mRecyclerView.setLayoutManager(llm);

    }


    /**
     * Fetches the first page for the given category, stores it and builds the list adapter. It
     * also sets the load-more visibility from the reply's total.
     */
    public void getProduct_List1(final String categoryValue)
    {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://shop.example/admin").build();
        try
        {
            loading.show();
        } catch (Exception e)
        {

        }
        RetrofitInterface retroFit = restAdapter.create(RetrofitInterface.class);
        retroFit.LoadProductByCategory(categoryValue, "go", new Callback<Response>() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response) {
                Log.e("status", new String(((TypedByteArray) result.getBody()).getBytes()));
                String responseString = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    JSONObject jObj = new JSONObject(responseString);
                    status = jObj.getString("status");
                    Log.e("Response", "" + status);
                    // A missing "total" key also lands in the catch, which sets status to "0", so
                    // the reply is treated as a failure.
                    total = jObj.getString("total");
                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "0";
                }
                if (status.equals("1")) {
                    loading.dismiss();
                    //convert string into class(object)
                    Gson gson = new GsonBuilder().create();
                    product_data = gson.fromJson(responseString, Product_Data.class);
                    // Saved so that other screens can read the same product list from preferences.
                    PrefUtils.setProduct_Data(product_data, mContext);
                    gridViewRecyclerView = new GridViewRecyclerView(mContext,product_data.getProduct());

                    mRecyclerView.setAdapter(gridViewRecyclerView);

                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {

                        }
                    });
                    loadmore.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            id = product_data.getProduct().get(product_data.getProduct().size()-1).getProduct_id();
                            getProduct_List2(id);
                        }
                    });
                    // Compares strings: with total "25" and 10 products loaded, "25" differs from
                    // "10" and the row stays visible. After a load-more brings the list to 25, the
                    // strings match and the row is hidden.
                    if(total.equalsIgnoreCase(""+product_data.getProduct().size()))
                    {
                        loadmore.setVisibility(View.GONE);
                    }else{
                        loadmore.setVisibility(View.VISIBLE);
                    }

                } else {
                    loading.dismiss();
                }
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                Log.d("error", retrofitError.toString());
                loading.dismiss();
            }
        });

    }

    /**
     * Sleeps on a background thread while a progress dialog is shown. onPreExecute opens the
     * dialog and onPostExecute closes it after the wait.
     */
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        private String resp;
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params)
        {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            try {
                // The first parameter is multiplied by 100 and used as milliseconds, so "5" gives
                // a 500 ms sleep. A non-numeric value is caught below and its exception message is
                // returned instead.
                int time = Integer.parseInt(params[0]) * 100;


                Thread.sleep(time);
                resp = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resp = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }
            return resp;
        }


        @Override
        protected void onPostExecute(String result)
        {
            // execution of result of Long time consuming operation
            progressDialog.dismiss();

        }


        @Override
        protected void onPreExecute()
        {
            progressDialog = ProgressDialog.show(mContext,
                    "ProgressDialog",
                    "Wait...");

        }


        @Override
        protected void onProgressUpdate(String... text)
        {

        }
    }

    /**
     * Requests products after the given last product id for the current subCat. It appends them to
     * product_data, saves the longer list, updates load-more visibility and notifies the adapter.
     * The first page must already be loaded.
     */
    private void getProduct_List2(final String lastProductId)
    {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://shop.example/admin").build();
        try
        {
            loading.show();
        } catch (Exception e)
        {

        }
        RetrofitInterface retroFit = restAdapter.create(RetrofitInterface.class);
        retroFit.LoadMoreProductByCategory(subCat, lastProductId, "go", new Callback<Response>()
        {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void success(Response result, Response response)
            {
                String responseString = new String(((TypedByteArray) result.getBody()).getBytes());
                try
                {
                    JSONObject jObj = new JSONObject(responseString);
                    status = jObj.getString("status");
                    total = jObj.getString("total");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                    status = "0";
                }

                if (status.equals("1"))
                {

                    Gson gson = new GsonBuilder().create();
                    product_data2 = gson.fromJson(responseString, Product_Data1.class);
                    // The new page is appended to the end of the existing list, so the last
                    // element, and the id sent on the next tap, advances with each load.
                    product_data.getProduct().addAll(product_data2.getProduct());
                    PrefUtils.setProduct_Data(product_data, mContext);
                    if(total.equalsIgnoreCase(""+product_data.getProduct().size()))
                    {
                        loadmore.setVisibility(View.GONE);
                    }else{
                        loadmore.setVisibility(View.VISIBLE);
                    }
                    // Tells the adapter built for the first page that its data changed, so the
                    // appended products are drawn.
                    gridViewRecyclerView.notifyDataSetChanged();

                }
                // Dismissed on both success and failure status, so the dialog always closes once a
                // reply arrives.
                loading.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError)
            {
                retrofitError.toString();
                loading.dismiss();
            }
        });

    }

    // On Low Memory
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        // Asks the garbage collector to run when the system reports low memory; the JVM may ignore
        // the request.
        System.gc();
    }


}
