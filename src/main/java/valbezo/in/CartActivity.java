/*
 * Shows the stored shopping cart as a list, lets the user change quantities or delete rows, and
 * keeps a running total. The cart is loaded from PrefUtils into myCartListArray, and
 * CartListAdapter edits that same object. After each edit the whole cart is written back with
 * PrefUtils.setCartList, the list is refreshed and count() re-sums the line totals from storage.
 * Placing the order either opens DeliveryDialog or, when no user is stored, sends the user to
 * OTPActivity.
 */
package valbezo.in;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

import valbezo.in.Dialog.DeliveryDialog;
import valbezo.in.models.PrefUtils;

/**
 * Each row's productPrice holds its line total (unit price times quantity), so the footer total is
 * a plain sum of those values.
 */
public class CartActivity extends AppCompatActivity{
    ListView listCart;
    TextView totalprice;
    ImageView back;
    LinearLayout order;
    LinearLayout butooml;

    private Toolbar toolbar;
    private ViewSwitcher viewSwitcherCart;
    /**
     * The cart object the adapter edits and the one saved back to preferences, so edits and saves
     * always act on the same list.
     */
    private CartListArray myCartListArray;
    private LinearLayout linearLayoutEmptyCart;
    private CartListAdapter cartListAdapter;
    private LinearLayout linearLayoutVariant;
    private int fromScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cart);

        Intent intent = getIntent();
        fromScreen = intent.getIntExtra("from", 0);

        toolbar=findViewById(R.id.toolbar);
        // The toolbar must be set before UIReferences(), which looks up the back button inside it.
        setSupportActionBar(toolbar);

        UIReferences();
        UIEventListeners();
        // The stored cart is read again here. An empty cart gets no adapter, a hidden bottom bar
        // and the empty view.
        if(PrefUtils.getCartList(CartActivity.this).getCartListArrayList().size()!=0) {

            cartListAdapter = new CartListAdapter(CartActivity.this, myCartListArray);
            listCart.setAdapter(cartListAdapter);
            butooml.setVisibility(View.VISIBLE);

        }
        else{
            butooml.setVisibility(View.GONE);
            // The ViewSwitcher moves from the list to its next child, the empty-cart view.
            viewSwitcherCart.showNext();
        }
        // Runs on both paths, but count() leaves the total text unchanged when the cart is empty.
        count();
    }

    private void UIReferences(){
        back=toolbar.findViewById(R.id.back);
        order=findViewById(R.id.order);
        butooml=findViewById(R.id.butooml);
        // Loaded once here; later edits change this object in place and do not reload it.
        myCartListArray=PrefUtils.getCartList(CartActivity.this);

        listCart = (ListView) findViewById(R.id.listCart);
        viewSwitcherCart = (ViewSwitcher) findViewById(R.id.viewSwitcherCart);
        linearLayoutEmptyCart = (LinearLayout) findViewById(R.id.linearLayoutEmptyCart);

        linearLayoutVariant = (LinearLayout) findViewById(R.id.linearLayoutVariant);
    }

    private void UIEventListeners(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user goes straight to choosing delivery. Otherwise the OTP screen is
                // opened with "from"="cart" and this screen is finished.
                if(PrefUtils.getUser(CartActivity.this)!=null) {
                    createDeliveryPopUp();
                }
                else{
                    Intent intent=new Intent(CartActivity.this,OTPActivity.class);
                    intent.putExtra("from","cart");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * The dialog gets a transparent window background, then full screen width and height sized to
     * its content once it is shown.
     */
    private void createDeliveryPopUp(){
        DeliveryDialog deliveryDialog=new DeliveryDialog(CartActivity.this);
        deliveryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deliveryDialog.show();
        deliveryDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Opens checkout without finishing the cart, so going back returns here.
     */
    public void passToDeliveryPage(){
        Intent intent=new Intent(CartActivity.this,CheckoutActivity.class);
        startActivity(intent);
    }

    public void passToPickupPage(){
        Intent intent=new Intent(CartActivity.this,PickupStoreActivity.class);
        startActivity(intent);
    }

    /**
     * Binds each CartList in the given CartListArray to a row and writes every quantity change or
     * deletion back to preferences.
     */
    class CartListAdapter extends BaseAdapter{

        private Context context;
        CartListArray cartListArray;

        public CartListAdapter(Context context,CartListArray cartListArray){
            this.context=context;
            this.cartListArray=cartListArray;
        }

        @Override
        public int getCount() {
            return cartListArray.getCartListArrayList().size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself rather than the CartList at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            View myview=view;
            final MyViewHolder holder;
            // A new row is inflated only when there is no recycled view, and its child views are
            // cached in a MyViewHolder stored as the tag.
            if(myview==null){
                holder=new MyViewHolder();
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                myview=inflater.inflate(R.layout.layout_cart,viewGroup,false);
                holder.imageProduct=(ImageView)myview.findViewById(R.id.imageProduct);
                holder.productName=(TextView)myview.findViewById(R.id.productName);
                holder.productPrice=(TextView)myview.findViewById(R.id.productPrice);
                holder.quantity=(TextView)myview.findViewById(R.id.quantity);
                holder.productsize=(TextView)myview.findViewById(R.id.productSize);
                holder.add=(ImageView)myview.findViewById(R.id.add);
                holder.remove=(ImageView)myview.findViewById(R.id.remove);
                holder.delete=(ImageView)myview.findViewById(R.id.delete);
                holder.totalqty=myview.findViewById(R.id.totalqty);

                holder.linearLayoutVariant = (LinearLayout) myview.findViewById(R.id.linearLayoutVariant);
                holder.productColor = (TextView) myview.findViewById(R.id.productColor);
                holder.productUnit = (TextView) myview.findViewById(R.id.productUnit);

                myview.setTag(holder);
            }
            else{
                holder=(MyViewHolder)myview.getTag();
            }
            // Size, color and unit each show only when non-null and non-empty. Any one of them
            // makes the variant container visible, and none of these branches hides it again.
            if(cartListArray.getCartListArrayList().get(position).getProductsize()!=null && !cartListArray.getCartListArrayList().get(position).getProductsize().equals("")) {
                holder.linearLayoutVariant.setVisibility(View.VISIBLE);
                holder.productsize.setVisibility(View.VISIBLE);
                holder.productsize.setText("Size: " + cartListArray.getCartListArrayList().get(position).getProductsize());
            }
            else{
                holder.productsize.setVisibility(View.GONE);
            }

            if(cartListArray.getCartListArrayList().get(position).getProdColor()!=null  && !cartListArray.getCartListArrayList().get(position).getProdColor().equals("")) {
                holder.linearLayoutVariant.setVisibility(View.VISIBLE);
                holder.productColor.setVisibility(View.VISIBLE);
                holder.productColor.setText("Color: " + cartListArray.getCartListArrayList().get(position).getProdColor());
            }
            else{
                holder.productColor.setVisibility(View.GONE);
            }

            if(cartListArray.getCartListArrayList().get(position).getProdUnit()!=null && !cartListArray.getCartListArrayList().get(position).getProdUnit().equals("")){
                holder.linearLayoutVariant.setVisibility(View.VISIBLE);
                holder.productUnit.setVisibility(View.VISIBLE);
                holder.productUnit.setText(cartListArray.getCartListArrayList().get(position).getProdUnit());
            }
            else{
                holder.productUnit.setVisibility(View.GONE);
            }

            holder.productName.setText(cartListArray.getCartListArrayList().get(position).getProductName());
            // The stored line total is printed with no decimals, for example 12345.6 shows as "Rs.
            // 12,346".
            float price=Float.parseFloat(cartListArray.getCartListArrayList().get(position).getProductPrice());
            String formattedPrice = new DecimalFormat("#,###,###").format(price);
            holder.productPrice.setText("Rs. " + formattedPrice);

            // At quantity "1" the minus button is greyed out and set not clickable.
            if (cartListArray.getCartListArrayList().get(position).getQuantity().equalsIgnoreCase("1")){
                holder.remove.setClickable(false);
            int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.gray);
                holder.remove.setColorFilter(leftDrawableColor);
            }else{
                holder.remove.setClickable(true);
                int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.black);
                holder.remove.setColorFilter(leftDrawableColor);
            }

            holder.quantity.setText(cartListArray.getCartListArrayList().get(position).getQuantity());
            String qty = cartListArray.getCartListArrayList().get(position).getProdCurrQty();

            holder.totalqty.setText("In stock: "+qty);


            // This is a string comparison, so plus is disabled only when the quantity text exactly
            // matches the stock text, for example "5" and "5".
            if (cartListArray.getCartListArrayList().get(position).getQuantity().equalsIgnoreCase(qty)){
                holder.add.setClickable(false);
                    int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.gray);
                    holder.add.setColorFilter(leftDrawableColor);
            }else{
                holder.add.setClickable(true);
                int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.black);
                holder.add.setColorFilter(leftDrawableColor);

            }

            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty stock value counts as 0, so the quantity cannot go up.
                    long qty = Integer.parseInt(cartListArray.getCartListArrayList().get(position).getQuantity());
                    String prodCurrQty = cartListArray.getCartListArrayList().get(position).getProdCurrQty();
                    long currnetStock = 0;
                    if(prodCurrQty!=null && !prodCurrQty.equalsIgnoreCase("")) {
                        currnetStock = Long.parseLong(prodCurrQty);
                    }
                    Log.i("qtyy", qty + " " +currnetStock);
                    if(qty <currnetStock) {
                        // The line total is rebuilt from the unit price in TotaproductPrice. For
                        // example, a unit price of "250" with the quantity going from 2 to 3
                        // stores "750.0".
                        qty = qty + 1;
                        cartListArray.getCartListArrayList().get(position).setQuantity(qty + "");
                        Double price = Double.parseDouble(cartListArray.getCartListArrayList().get(position).getTotaproductPrice());
                        price = price * qty;
                        cartListArray.getCartListArrayList().get(position).setProductPrice(price + "");
                        // The edited list is put back on the shared cart and saved before the
                        // refresh, because count() reads its totals from preferences.
                        myCartListArray.cartListArrayList = cartListArray.getCartListArrayList();

                        PrefUtils.setCartList(myCartListArray, CartActivity.this);


                        cartListAdapter.notifyDataSetChanged();
                        count();
                    }
                    // The minus button state is updated right away on this row, since the quantity
                    // may have just left 1.
                    if (cartListArray.getCartListArrayList().get(position).getQuantity().equalsIgnoreCase("1")){
                        holder.remove.setClickable(false);
                        int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.gray);
                        holder.remove.setColorFilter(leftDrawableColor);
                    }else{
                        holder.remove.setClickable(true);
                        int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.black);
                        holder.remove.setColorFilter(leftDrawableColor);
                    }
                }
            });

            // A minus listener is attached only when the row's quantity is not "1" at bind time.
            if(!cartListArray.getCartListArrayList().get(position).getQuantity().equalsIgnoreCase("1")) {
                holder.remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int qty = Integer.parseInt(cartListArray.getCartListArrayList().get(position).getQuantity());
                        // The quantity never goes below 1, and the line total is then recomputed
                        // from the unit price in the same way as for plus.
                        if (qty != 1) {
                            qty = qty - 1;
                        }

                        cartListArray.getCartListArrayList().get(position).setQuantity(String.format("%d", qty));
                        Double price = Double.parseDouble(cartListArray.getCartListArrayList().get(position).getTotaproductPrice());
                        price = price * Double.parseDouble(cartListArray.getCartListArrayList().get(position).getQuantity());
                        cartListArray.getCartListArrayList().get(position).setProductPrice(price + "");
                        myCartListArray.cartListArrayList = cartListArray.getCartListArrayList();
                        PrefUtils.setCartList(myCartListArray, CartActivity.this);

                        cartListAdapter.notifyDataSetChanged();
                        count();

                        if (cartListArray.getCartListArrayList().get(position).getQuantity().equalsIgnoreCase("1")){
                            holder.remove.setClickable(false);
                            int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.gray);
                            holder.remove.setColorFilter(leftDrawableColor);
                        }else{
                            holder.remove.setClickable(true);
                            int leftDrawableColor = CartActivity.this.getResources().getColor(R.color.black);
                            holder.remove.setColorFilter(leftDrawableColor);
                    }                }
                });
            }

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the row by its bound position from the shared cart and then saves
                    // the shorter list.
                    myCartListArray.getCartListArrayList().remove(position);
                    PrefUtils.setCartList(myCartListArray,CartActivity.this);
                    cartListAdapter.notifyDataSetChanged();
                    // The cart is read back from storage to decide whether it is now empty.
                    if(PrefUtils.getCartList(CartActivity.this).getCartListArrayList().size()!=0) {
                        count();
                    }
                    else{
                        count();
                        butooml.setVisibility(View.GONE);
                        // Switches to the empty view only if the list is showing, so a second call
                        // cannot flip back to the list.
                        if (viewSwitcherCart.getCurrentView() == listCart) {
                            viewSwitcherCart.showNext();
                        }

                    }

                    if(PrefUtils.getCartList(CartActivity.this)==null)
                    {
                        Intent intent=new Intent(CartActivity.this,NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            // Picasso loads the product image URL into the row asynchronously.
            Picasso.with(context).load(cartListArray.getCartListArrayList().get(position).getProductImage()).into(holder.imageProduct);
            return myview;
        }

        /**
         * Caches the row's child views so that recycled rows skip the findViewById lookups.
         */
        private class MyViewHolder{
            ImageView imageProduct,add,remove,delete;
            TextView productName,productPrice,quantity,totalqty,productsize;

            LinearLayout linearLayoutVariant;
            TextView productUnit, productColor;
        }
    }

    @SuppressLint("SetTextI18n")
    private void count(){
        totalprice = findViewById(R.id.totalprice);

        if(PrefUtils.getCartList(CartActivity.this)!=null) {
            if (PrefUtils.getCartList(CartActivity.this).getCartListArrayList().size() != 0) {
                double total = 0;
                CartListArray cartlist = PrefUtils.getCartList(CartActivity.this);
                for (int i = 0; i < cartlist.getCartListArrayList().size(); i++) {
                    String price = cartlist.getCartListArrayList().get(i).getProductPrice();

                    total += Double.parseDouble(price);

                }

                // For example, "750.0" plus "1200.0" gives 1950, shown as "Total : 1,950 Rs".
                String totalPrice = new DecimalFormat("#,###,###").format(total);
                totalprice.setText("Total : " + totalPrice + " Rs" );

            }
        }

    }

    @Override
    public void onBackPressed() {
            // Only finishes this activity, returning to whatever screen opened it.
            finish();
    }
}
