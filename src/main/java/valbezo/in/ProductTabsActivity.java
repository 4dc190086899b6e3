/*
 * Shows products grouped by category in swipeable tabs, with a toolbar cart badge and a running
 * total. On create it requests the category list and builds one TabProducts page per category,
 * titled with the category name. It then links the TabLayout and moves to the page index stored as
 * a string under "prefcategoryvalint". tool() reads the cart from PrefUtils to set the item count,
 * the total and checkout visibility; it runs on create and again on every resume so changes made
 * on other screens show up. The cart icon and the checkout label open CartActivity only when the
 * cart has at least one item.
 */
package valbezo.in;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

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
import valbezo.in.adapter.CategoryAdapter;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.PrefUtils;

public class ProductTabsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressDialog loading;
    private TextView count;
    private String status;
    private double in1;
    private String pric;
    private ConnectionDetector connectionDetector;
    private boolean isInternetPresent;
    FrameLayout cart_activity;
    private SharedPreferences mPref;
    /**
     * Holds the parsed category response after a successful request.
     */
    private Category_DataArray category_dataArray;
    private CategoryAdapter categoryAdapter;
    private Toolbar toolbar;
    ImageView back;
    private TextView mTextViewTitle;
    /**
     * Read from the "prefcategoryval" preference when the views are set up.
     */
    private String catVal;
    private TextView mTextViewTotal,mTextViewCheckout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_tabs);
        UIReferences();
        UIEventListeners();
        connectionDetector = new ConnectionDetector(ProductTabsActivity.this);
        isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            getCat_List1();
        }else {
            connectionDetector.showAlertDialog(ProductTabsActivity.this, "Internet Connection", "You don't have internet connection.", true);

        }
        // Runs whether or not there is a connection, because the cart comes from local
        // preferences, not the network.
        tool();

    }

    @Override
    public void onResume(){
        super.onResume();
        tool();
        // Reselects the stored category page after returning from another screen; the index is
        // stored as a string, so "2" selects the third tab.
        String position = mPref.getString("prefcategoryvalint","");
        viewPager.setCurrentItem(Integer.parseInt(position));
    }

    private void UIReferences(){
        // Uses the default shared preferences, the same store that the category and cart values
        // are read from throughout this screen.
        mPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.pager);
        catVal = mPref.getString("prefcategoryval","");
        loading = new ProgressDialog(this,R.style.MyTheme);
        loading.setCancelable(false);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mTextViewTitle = (TextView)toolbar.findViewById(R.id.textViewTitle);
        mTextViewTitle.setText(getResources().getString(R.string.app_name));
        back = (ImageView) toolbar.findViewById(R.id.back);
        cart_activity = (FrameLayout) toolbar.findViewById(R.id.cart_activity);
        mTextViewTotal = (TextView)findViewById(R.id.total);
        mTextViewCheckout = (TextView)findViewById(R.id.checkout);
        cart_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cart with "from" set to ACTIVITY_VIEW_BY_CAT only if a cart list
                // exists and is not empty; a null or empty cart gets the custom toast instead.
                if (PrefUtils.getCartList(ProductTabsActivity.this) != null) {
                    if (PrefUtils.getCartList(ProductTabsActivity.this).getCartListArrayList().size() != 0) {
                        Intent i = new Intent(ProductTabsActivity.this, CartActivity.class);
                        i.putExtra("from", Constants.ACTIVITY_VIEW_BY_CAT);
                        startActivity(i);
                    } else {
                        CustomToast("Your Shopping Cart is empty");
                    }
                }else {
                    CustomToast("Your Shopping Cart is empty");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Same check and destination as the cart icon above.
        mTextViewCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PrefUtils.getCartList(ProductTabsActivity.this) != null) {
                    if (PrefUtils.getCartList(ProductTabsActivity.this).getCartListArrayList().size() != 0) {
                        Intent i = new Intent(ProductTabsActivity.this, CartActivity.class);
                        i.putExtra("from", Constants.ACTIVITY_VIEW_BY_CAT);
                        startActivity(i);
                    } else {
                        CustomToast("Your Shopping Cart is empty");
                    }
                }else {
                    CustomToast("Your Shopping Cart is empty");
                }
            }
        });
    }

    /**
     * Listeners are attached in UIReferences, so nothing is added here.
     */
    private void UIEventListeners(){

    }

    /**
     * Inflates toast_custom with the launcher icon and the given message, and shows it briefly,
     * centred vertically.
     */
    protected void CustomToast(String s) {
        LayoutInflater inflater = getLayoutInflater();
        View Toastview = inflater.inflate(R.layout.toast_custom,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        ImageView image = (ImageView) Toastview.findViewById(R.id.image);
        image.setImageResource(R.mipmap.ic_launcher);
        TextView text = (TextView) Toastview.findViewById(R.id.text);
        text.setText(s);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(Toastview);
        toast.show();
    }

    /**
     * Adds one TabProducts page per category and sets the adapter; the page count comes from the
     * fragment list, not the tab count passed in.
     */
    private void createViewPager(ViewPager viewPager,Category_DataArray category_dataArray) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        int limit = category_dataArray.getCategoryArrayList().size();
        // The limit is set to the category count and then lowered by one after the adapter is set.
        // With 5 categories it ends at 4, so every other page stays alive, and ViewPager raises
        // any value below 1 to 1.
        viewPager.setOffscreenPageLimit(limit);
        for(int i=0;i<category_dataArray.getCategoryArrayList().size();i++) {
            TabProducts tabProducts = new TabProducts();
            adapter.addFrag(tabProducts, category_dataArray.getCategoryArrayList().get(i).getPcat(),i);
        }
        viewPager.setAdapter(adapter);
        limit -= 1;
        viewPager.setOffscreenPageLimit(limit);
        // Moves to the stored category page once the pages exist.
        String position = mPref.getString("prefcategoryvalint","");
        viewPager.setCurrentItem(Integer.parseInt(position));
    }

    private void getCat_List1() {
        RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint("http://shop.example/admin").build();
        try{
            loading.show();
        }catch (Exception e){ }
        RetrofitInterface api = restAdapter.create(RetrofitInterface.class);
        // Requests the category list with the "go" argument; the callback runs on the main thread.
        api.Get_catlist1("go",
                new Callback<Response>() {

                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void success(Response result, Response response) {

                        TypedByteArray typedByteArray = (TypedByteArray) result.getBody();
                        String baseResponseStr = new String(typedByteArray.getBytes());
                        try {
                            JSONObject jsonObject = new JSONObject(baseResponseStr);
                            // If parsing fails, status keeps its previous value.
                            status = jsonObject.getString("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Written as "1".equals so a null status simply skips building the tabs;
                        // there is no user message on other statuses.
                        if ("1".equals(status)) {
                            Gson gson = new GsonBuilder().create();
                            category_dataArray = gson.fromJson(baseResponseStr, Category_DataArray.class);
                            categoryAdapter = new CategoryAdapter(ProductTabsActivity.this, category_dataArray.getCategoryArrayList());
                            createViewPager(viewPager,category_dataArray);
                            // Must come after the adapter is set, because the tabs are created
                            // from the adapter's page titles.
                            tabLayout.setupWithViewPager(viewPager);
                            loading.dismiss();
                        }
                        // Dismissing a dialog that has already been dismissed does nothing, so the
                        // success path closing it twice is harmless.
                        loading.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        loading.dismiss();

                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with the tab the user touched.
        viewPager.setCurrentItem(tab.getPosition());
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onBackPressed(){
        finish();
    }

    private void goBack(){
        finish();
    }

    /**
     * Sets the toolbar count to the number of cart items and the total to the sum of their prices.
     * For example, prices "1200" and "350" show "Total : 1,550 Rs", since the "#,###,###" pattern
     * groups thousands and drops decimals.
     */
    public void tool(){
        CartListArray cartListArray= PrefUtils.getCartList(this);
        if(PrefUtils.getCartList(ProductTabsActivity.this)!=null) {
            count = (TextView) toolbar.findViewById(R.id.count);
            count.setText(cartListArray.getCartListArrayList().size() + "");
            if (cartListArray.getCartListArrayList().size() > 0) {
                // Each pass re-reads the cart and recomputes the same sum from zero, so the label
                // ends up showing the total of all items.
                for (int i = 0; i < cartListArray.getCartListArrayList().size(); i++) {
                    double total_amount = 0.0;
                    cartListArray = PrefUtils.getCartList(ProductTabsActivity.this);
                    for (int j = 0; j < cartListArray.getCartListArrayList().size(); j++) {
                        // Each price string is parsed as a double, and a non-numeric price throws
                        // NumberFormatException.
                        total_amount += Double.parseDouble(cartListArray.getCartListArrayList().get(j).getProductPrice());
                    }
                    DecimalFormat amountFormat = new DecimalFormat("#,###,###");
                    String amount = amountFormat.format(total_amount);
                    mTextViewTotal.setText("Total : " + amount + " Rs");
                }
                mTextViewCheckout.setVisibility(View.VISIBLE);
            }else{
                // An empty cart hides checkout and shows a zero total.
                mTextViewCheckout.setVisibility(View.GONE);
                mTextViewTotal.setText("Total : " + "0" + " Rs");
            }
        }else{
            // When there is no cart at all, only the badge is set to 0; the total label and
            // checkout visibility are left as they were.
            count = (TextView) toolbar.findViewById(R.id.count);
            count.setText(0+"");
        }
    }

    /**
     * Keeps pages and their titles in two parallel lists in the order they were added, so the same
     * position indexes both lists.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Stores the tab count given at construction, while getCount uses the fragment list size.
         */
        int mNumOfTabs;
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();
        Fragment fragment = null;

        public ViewPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);

            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
        /**
         * Attaches a bundle with the category title as "subCat" and its position as "index", so
         * each TabProducts page can tell which category it shows.
         */
        public void addFrag(Fragment fragment, String title, int index) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
            Bundle bundle = new Bundle();
            bundle.putString("subCat", title);
            bundle.putInt("index", index);
            fragment.setArguments(bundle);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
