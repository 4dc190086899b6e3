/*
 * Builds the home screen and routes to the other screens. onCreate wires the toolbar, drawer and
 * "view all" links. When online, loadHome fires four independent requests, and their Loaded
 * callbacks fill the slider, the category grid and the two horizontal product lists as each answer
 * arrives, in any order. The drawer entries are rebuilt on every resume from the login state, and
 * onDrawerEntry maps a tapped position back to an action, so the entry order and the switch cases
 * must stay in step. category_dataArray is null until the category answer arrives; both the grid
 * and the first drawer entry use it.
 */
package valbezo.in;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import valbezo.in.Dialog.DialogRefer;
import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.Singleton.Constants;
import valbezo.in.adapter.CategoryAdapter;
import valbezo.in.adapter.CustomGridViewAdapterRecyclerView;
import valbezo.in.adapter.SliderAdapterFromWeb;
import valbezo.in.models.Category_DataArray;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_Data;
import valbezo.in.models.SlidingImageDetailType;
import valbezo.in.models.SlidingImagesType;
import valbezo.in.models.User;

/**
 * The home screen: the slider, the categories, featured and new products, and a drawer that opens
 * the other screens.
 */
public class NavigationActivity extends AppCompatActivity {
    /**
     * These fill drawer positions 0 to 5, and the cases 0 to 5 in onDrawerEntry follow this order.
     */
    private static final String[] ENTRIES = {"Shop by category", "Cart", "My orders", "Notifications",
            "Contact us", "Refer a friend"};

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private Category_DataArray category_dataArray;
    private RetrofitInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewTitle)).setText(getResources().getString(R.string.app_name));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawerList = (ListView) findViewById(R.id.drawerList);
        toolbar.findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        toolbar.findViewById(R.id.cart_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCart();
            }
        });
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerLayout.closeDrawers();
                onDrawerEntry(position);
            }
        });
        findViewById(R.id.viewAllFeatured).setOnClickListener(new ViewAll("featured"));
        findViewById(R.id.viewAllNew).setOnClickListener(new ViewAll("new"));
        ((RecyclerView) findViewById(R.id.recyclerFeatured)).setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) findViewById(R.id.recyclerNew)).setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // One RetrofitInterface is kept in api and serves all four home requests.
        api = new RestAdapter.Builder().setEndpoint(RetrofitInterface.url).build().create(RetrofitInterface.class);
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            loadHome();
        } else {
            // When offline nothing is loaded, so the slider, grid and lists stay empty and
            // category_dataArray stays null.
            cd.showAlertDialog(this, "Internet Connection", "You don't have internet connection.", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drawer is rebuilt on each resume, so a sign-in or sign-out finished in another
        // screen changes the last entries on return.
        tool();
        showDrawerEntries();
    }

    /** The drawer's entries, the last one by the login state. */
    private void showDrawerEntries() {
        ArrayList<String> entries = new ArrayList<>();
        for (String entry : ENTRIES) {
            entries.add(entry);
        }
        // An empty login value means signed out. Signed out, the list has eight entries, with
        // "Sign in" at 6 and "Sign in with e-mail" at 7. Signed in, it has seven, with "Sign out"
        // at 6.
        if (PrefUtils.getlogin(this).equals("")) {
            entries.add("Sign in");
            entries.add("Sign in with e-mail");
        } else {
            entries.add("Sign out");
        }
        drawerList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
    }

    private void onDrawerEntry(int position) {
        switch (position) {
            case 0:
                // Before the category answer arrives, the stored category value is "". Position
                // "0" is stored in either case.
                String first = category_dataArray != null ? category_dataArray.getCategoryArrayList().get(0).getPcat() : "";
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(Constants.PREF_CATEGORY_VAL, first)
                        .putString(Constants.PREF_CATEGORY_VAL_INT, "0").apply();
                startActivity(new Intent(this, ProductTabsActivity.class));
                break;
            case 1:
                openCart();
                break;
            case 2:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case 5:
                User user = PrefUtils.getUser(this);
                new DialogRefer(this, user != null ? user.getUser().get(0).getUser_id() : "").show();
                break;
            // Reached only when signed out, since the signed-in list has no position 7.
            case 7:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            // Handles position 6. When signed out, it opens OTPActivity. When signed in, it clears
            // the stored user, login value, phone number and own code, then rebuilds the drawer so
            // "Sign out" turns back into the two sign-in entries.
            default:
                if (PrefUtils.getlogin(this).equals("")) {
                    startActivity(new Intent(this, OTPActivity.class));
                } else {
                    PrefUtils.clearUser(this);
                    PrefUtils.setlogin("", this);
                    PreferenceManager.getDefaultSharedPreferences(this).edit().remove("mnumber")
                            .remove(Constants.PREF_OWN_CODE).remove(Constants.PREF_PHONE_NO).apply();
                    showDrawerEntries();
                }
        }
    }

    private void openCart() {
        CartListArray cartListArray = PrefUtils.getCartList(this);
        // A stored but empty cart counts as empty, so the cart screen opens only when there is at
        // least one line.
        if (cartListArray != null && cartListArray.getCartListArrayList().size() != 0) {
            startActivity(new Intent(this, CartActivity.class));
        } else {
            CustomToast("Your Shopping Cart is empty");
        }
    }

    /**
     * Each list gets its own listener, and its category string goes to ViewAllProdActivity as the
     * "category" extra.
     */
    private class ViewAll implements View.OnClickListener {
        private final String category;

        ViewAll(String category) {
            this.category = category;
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(NavigationActivity.this, ViewAllProdActivity.class).putExtra("category", category));
        }
    }

    /**
     * Calls back with the body of a status "1" answer; other answers and failures leave the part
     * empty.
     */
    private abstract class Loaded implements Callback<Response> {
        abstract void show(String json);

        @Override
        public void success(Response result, Response response) {
            String json = new String(((TypedByteArray) result.getBody()).getBytes());
            try {
                // Any other status, or a body that is not JSON with a status field, leaves the
                // part unchanged. The JSON error is only logged.
                if ("1".equals(new JSONObject(json).getString("status"))) {
                    show(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Network and HTTP errors are ignored, leaving the part empty.
         */
        @Override
        public void failure(RetrofitError error) {
        }
    }

    private void loadHome() {
        // The slider adapter gets only the image paths, in the order the answer lists them.
        api.LoadSlidingImages("go", new Loaded() {
            @Override
            void show(String json) {
                SlidingImagesType slider = new Gson().fromJson(json, SlidingImagesType.class);
                ArrayList<String> images = new ArrayList<>();
                for (SlidingImageDetailType image : slider.getSlider()) {
                    images.add(image.getImage());
                }
                ((ViewPager) findViewById(R.id.viewPagerSlider)).setAdapter(
                        new SliderAdapterFromWeb(NavigationActivity.this, images));
            }
        });
        api.Get_catlist1("go", new Loaded() {
            @Override
            void show(String json) {
                category_dataArray = new Gson().fromJson(json, Category_DataArray.class);
                GridView grid = (GridView) findViewById(R.id.gridCategory);
                grid.setAdapter(new CategoryAdapter(NavigationActivity.this, category_dataArray.getCategoryArrayList()));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid position is saved as a string together with the whole list, so
                        // SubCategoryActivity can find the chosen category after reading it back.
                        category_dataArray.setCategoryPosition(position + "");
                        PrefUtils.setcategory_Data(category_dataArray, NavigationActivity.this);
                        startActivity(new Intent(NavigationActivity.this, SubCategoryActivity.class));
                    }
                });
            }
        });
        // The second argument goes unchanged to CustomGridViewAdapterRecyclerView: 0 for the
        // featured list and 1 for new arrivals.
        api.FeaturedProducts("go", new Products(R.id.recyclerFeatured, 0));
        api.NewArrivals("go", new Products(R.id.recyclerNew, 1));
    }

    /**
     * Parses a product answer and shows it in the RecyclerView whose id is listId.
     */
    private class Products extends Loaded {
        private final int listId, from;

        Products(int listId, int from) {
            this.listId = listId;
            this.from = from;
        }

        @Override
        void show(String json) {
            Product_Data data = new Gson().fromJson(json, Product_Data.class);
            ((RecyclerView) findViewById(listId)).setAdapter(
                    new CustomGridViewAdapterRecyclerView(NavigationActivity.this, data.getProduct(), from));
        }
    }

    // show the cart item count in the toolbar
    public void tool() {
        // Shows the number of stored cart lines, or "0" when no cart has been saved.
        CartListArray cartListArray = PrefUtils.getCartList(this);
        TextView count = (TextView) toolbar.findViewById(R.id.count);
        count.setText(cartListArray != null ? "" + cartListArray.getCartListArrayList().size() : "0");
    }

    protected void CustomToast(String s) {
        LayoutInflater inflater = getLayoutInflater();
        // Builds the message from the toast_custom layout and shows it briefly, centred vertically
        // on screen.
        View layout = inflater.inflate(R.layout.toast_custom, (ViewGroup) findViewById(R.id.toast_layout_root));
        ((ImageView) layout.findViewById(R.id.image)).setImageResource(R.mipmap.ic_launcher);
        ((TextView) layout.findViewById(R.id.text)).setText(s);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
