/*
 * Loads one product, shows it and lets the user add it to the stored cart. onCreate wires the
 * toolbar and buttons, and when online, getProductDetail fetches the product for the id PrefUtils
 * holds. It stores the answer and passes the first detail to show. show fills the views and builds
 * two parallel lists, units and unitPrices, that back the unit spinner; addToCart later reads both
 * by the spinner's position. product stays null until an answer is shown, and until then
 * openImages and addToCart do nothing.
 */
package valbezo.in;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import valbezo.in.Interface.RetrofitInterface;
import valbezo.in.NetworkChecking.ConnectionDetector;
import valbezo.in.Singleton.Constants;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_info_Data;
import valbezo.in.models.Product_info_detail;

/**
 * One product, read by the id stored with PrefUtils.setPro_ID. The int extra "from" tells where
 * Back returns to.
 */
public class ProductDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private Spinner unit;
    private Product_info_detail product;
    private final ArrayList<String> units = new ArrayList<>();
    private final ArrayList<String> unitPrices = new ArrayList<>();
    private ProgressDialog loading;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Defaults to 0 when the starting screen put no "from" extra.
        from = getIntent().getIntExtra("from", 0);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((TextView) toolbar.findViewById(R.id.textViewTitle)).setText("PRODUCT");
        toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar.findViewById(R.id.cart_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cart whenever a cart has been stored, even one with no lines.
                if (PrefUtils.getCartList(ProductDetailActivity.this) != null) {
                    startActivity(new Intent(ProductDetailActivity.this, CartActivity.class));
                } else {
                    Toast.makeText(ProductDetailActivity.this, "Your Shopping Cart is empty. ", Toast.LENGTH_SHORT).show();
                }
            }
        });
        unit = (Spinner) findViewById(R.id.unit);
        findViewById(R.id.imageProduct).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImages();
            }
        });
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addToCart();
            }
        });
        tool();
        ConnectionDetector cd = new ConnectionDetector(this);
        if (cd.isConnectingToInternet()) {
            getProductDetail();
        } else {
            cd.showAlertDialog(this, "Internet Connection", "You don't have internet connection.", true);
        }
    }

    private void getProductDetail() {
        loading = new ProgressDialog(this);
        loading.setMessage("Please Wait Loading data ....");
        loading.setCancelable(false);
        // The dialog cannot be cancelled, so both callbacks dismiss it before doing anything else.
        loading.show();
        RetrofitInterface api = new RestAdapter.Builder().setEndpoint("https://grocery-store.example/admin").build()
                .create(RetrofitInterface.class);
        api.Get_pro_detail(PrefUtils.getePro_ID(this), "go", new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                loading.dismiss();
                String json = new String(((TypedByteArray) result.getBody()).getBytes());
                try {
                    // A status other than "1", or a body that cannot be parsed, leaves the screen
                    // empty with product still null.
                    if (!"1".equals(new JSONObject(json).getString("status"))) {
                        return;
                    }
                } catch (JSONException e) {
                    return;
                }
                Product_info_Data data = new Gson().fromJson(json, Product_info_Data.class);
                // The whole answer is stored in preferences as well as shown.
                PrefUtils.setproduct_info_data(data, ProductDetailActivity.this);
                show(data.getDetail().get(0));
            }

            @Override
            public void failure(RetrofitError error) {
                loading.dismiss();
            }
        });
    }

    private void show(Product_info_detail p) {
        product = p;
        ((TextView) findViewById(R.id.productName)).setText(p.getProduct_name());
        ((TextView) findViewById(R.id.brand)).setText(p.getCategory_name());
        ((TextView) findViewById(R.id.price)).setText("Rs " + p.getPrice());
        TextView mrp = (TextView) findViewById(R.id.mrp);
        // The MRP is shown struck through only when it is present and non-empty. Otherwise its
        // view takes no space.
        if (p.getMrp() != null && !p.getMrp().equals("")) {
            mrp.setText("Rs " + p.getMrp());
            mrp.setPaintFlags(mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            mrp.setVisibility(View.VISIBLE);
        } else {
            mrp.setVisibility(View.GONE);
        }
        ((TextView) findViewById(R.id.desc)).setText(p.getDescription());
        // The stock view is visible only when the stock value is "1".
        findViewById(R.id.stock).setVisibility("1".equals(p.getStock()) ? View.VISIBLE : View.GONE);
        Picasso.with(this).load(Constants.BASE_URL + p.getImage1()).into((ImageView) findViewById(R.id.imageProduct));

        // The units in the grid adapters' order: dVar with price, then unitN with priceN.
        String[] names = {p.getdVar(), p.getUnit1(), p.getUnit2(), p.getUnit3(), p.getUnit4(), p.getUnit5()};
        String[] prices = {p.getPrice(), p.getPrice1(), p.getPrice2(), p.getPrice3(), p.getPrice4(), p.getPrice5()};
        // Empty or null unit names are skipped along with their prices, which keeps both lists
        // aligned by index. Example: names {"500g", "", "1kg", null, null, null} give units
        // ["500g", "1kg"] and unitPrices [price, price2].
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null && !names[i].equals("")) {
                units.add(names[i]);
                unitPrices.add(prices[i]);
            }
        }
        unit.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_style, units));
        // The spinner is hidden when the product has no named unit, and addToCart then uses the
        // base price.
        unit.setVisibility(units.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openImages() {
        if (product == null) {
            return;
        }
        Intent intent = new Intent(this, ImageSliderActivity.class);
        // Each of the three images is sent under image, image2 and image3, as a full URL or as ""
        // when absent. The booleans img1 to img3 say which images are present.
        intent.putExtra("imagePos", 1);
        String[] extras = {"image", "image2", "image3"};
        String[] images = {product.getImage1(), product.getImage2(), product.getImage3()};
        for (int i = 0; i < images.length; i++) {
            boolean present = images[i] != null && !images[i].equals("");
            intent.putExtra(extras[i], present ? Constants.BASE_URL + images[i] : "");
            intent.putExtra("img" + (i + 1), present);
        }
        startActivity(intent);
    }

    /**
     * Adds one line as the grid adapters do: a line with a unit is a duplicate when id and unit
     * match, a line without one when the id matches.
     */
    private void addToCart() {
        if (product == null) {
            return;
        }
        // Only a stock value of "0" gets past this check. Any other value shows the out-of-stock
        // toast.
        if (!"0".equals(product.getStock())) {
            Toast.makeText(this, "Out of Stock", Toast.LENGTH_SHORT).show();
            return;
        }
        // Spinner position i indexes units and unitPrices alike, so the chosen unit always comes
        // with its own price.
        String productUnit = units.isEmpty() ? "" : units.get(unit.getSelectedItemPosition());
        String price = units.isEmpty() ? product.getPrice() : unitPrices.get(unit.getSelectedItemPosition());
        CartListArray cartListArray = PrefUtils.getCartList(this);
        // When no cart is stored, a new empty one is started here and saved below.
        if (cartListArray == null) {
            cartListArray = new CartListArray();
            cartListArray.cartListArrayList = new ArrayList<CartList>();
        }
        for (CartList line : cartListArray.getCartListArrayList()) {
            // Example: with id "12" in the cart as "500g", adding "1kg" goes through but adding
            // "500g" again stops here. With no unit chosen, any line with id "12" stops it.
            if (line.getProductId().equalsIgnoreCase(product.getProduct_id())
                    && (productUnit.equals("") || productUnit.equalsIgnoreCase(line.getProdUnit()))) {
                Toast.makeText(this, "Already into the cart", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The chosen price is passed for two arguments, and the image goes in as a full URL.
        cartListArray.getCartListArrayList().add(new CartList(product.getProduct_id(), product.getProduct_name(),
                price, price, Constants.BASE_URL + product.getImage1(), null, null, "1", null,
                product.getQuantity(), productUnit));
        PrefUtils.setCartList(cartListArray, this);
        Toast.makeText(this, "Added into the cart", Toast.LENGTH_SHORT).show();
        tool();
    }

    /**
     * Shows the number of stored cart lines on the toolbar badge.
     */
    public void tool() {
        // Shows "0" when no cart has been stored.
        CartListArray cartListArray = PrefUtils.getCartList(this);
        TextView count = (TextView) toolbar.findViewById(R.id.count);
        count.setText(cartListArray != null ? "" + cartListArray.getCartListArrayList().size() : "0");
    }

    @Override
    protected void onResume() {
        super.onResume();
        tool();
    }

    @Override
    public void onBackPressed() {
        // When the user came from the sub-category path, CategoryWiseProductActivity starts again
        // before this screen closes. From anywhere else, Back only closes it.
        if (from == Constants.ACTIVITY_SUB_CAT) {
            startActivity(new Intent(this, CategoryWiseProductActivity.class));
        }
        finish();
    }
}
