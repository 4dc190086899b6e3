/*
 * Renders each product in a grid row and lets the user add it to a cart stored through PrefUtils.
 * getView inflates a new layout per call and fills the title, category, prices, stock label and
 * description. It then fills up to four fixed unit rows and a spinner from the product's dVar and
 * unit1 to unit5 values. The main add button takes the unit and price from the spinner. Each fixed
 * row's add icon takes them from that row and passes them to addToCart. Both paths skip a product
 * already in the cart, save the list and call tool() on the hosting activity when it is one of
 * three known types.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import valbezo.in.CartList;
import valbezo.in.CartListArray;
import valbezo.in.CategoryWiseProductActivity;
import valbezo.in.ProductTabsActivity;
import valbezo.in.R;
import valbezo.in.Singleton.Constants;
import valbezo.in.ViewAllProdActivity;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_detail;

/**
 * Keeps the caller's list by reference and does not copy it, so every position below indexes
 * straight into that list.
 */
public class CustomGridViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Backing list for getCount, getItem and every listener. A listener closed over a position
     * reads from this list again at click time.
     */
    private ArrayList<Product_detail> listPojo;
    Toolbar toolbar;

    private CartListArray cartListArray;
    /**
     * These cart fields belong to the adapter, not to a row, so every row and listener writes to
     * the same ones. After several rows render, they hold whatever the last writer stored.
     */
    String productIdTxt, productImageTxt,Seller_emailTxt;
    String productTitleTxt, productPriceTxt, producttitlesize;
    /**
     * productPriceTxt and productUnit are overwritten during rendering, by spinner selection and
     * by each add click. addToCart also assigns them before it builds a CartList.
     */
    String productTotalPriceTxt,productUnit,productSelectedColor;
    TextView count;

    public CustomGridViewAdapter(Context context,
                                 ArrayList<Product_detail> listPojo) {
        this.context = context;
        this.listPojo = listPojo;
    }

    @Override
    public int getCount() {
        // The grid shows one cell per list entry. An empty list yields no cells and getView is
        // never called.
        return listPojo.size();
    }

    @Override
    public Object getItem(int position) {
        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are unique only within the current list order.
        return position;
    }

    // inflates a fresh grid row for the product at the given position
    public View getView(final int positionmain, View view, ViewGroup parent) {
        // Rows are Product_detail objects, so the cast matches what getItem returns for this list.
        final Product_detail rowItem = (Product_detail) getItem(positionmain);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh layout is inflated on every call and the recycled view is ignored. Each call
        // therefore builds all child views and listeners from scratch.
        view = mInflater.inflate(R.layout.layout_gridview, null);

       // The holder is a local object and is not stored on the view. The listeners below capture
       // it to reach this row's widgets later.
       final MyViewHolder holder = new MyViewHolder();

        holder.stock = (TextView) view.findViewById(R.id.stock);
        holder.desc = (TextView) view.findViewById(R.id.desc);
        String stock = rowItem.getStock();
        // The stock label shows only when the stock value equals "1" (case-insensitive). An empty
        // value or any other value hides it.
        if (!stock.equalsIgnoreCase("")) {

            if (stock.equalsIgnoreCase("1")) {
                holder.stock.setVisibility(View.VISIBLE);
            } else {
                holder.stock.setVisibility(View.GONE);
            }

        } else {
            holder.stock.setVisibility(View.GONE);
        }

        holder.product_title = (TextView) view.findViewById(R.id.product_title);
        holder.product_title.setText(rowItem.getProduct_name());

        holder.brand = (TextView) view.findViewById(R.id.brand);
        holder.brand.setText(rowItem.getCategory_name());

        holder.price = (TextView) view.findViewById(R.id.price);
        // The price must parse as a float, or parseFloat throws NumberFormatException. The pattern
        // groups digits by three and drops decimals by rounding, so "1234567" becomes "1,234,567".
        final float spPrice = Float.parseFloat(rowItem.getPrice());
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        final String yourFormattedString = formatter.format(spPrice);

        holder.add = (Button) view.findViewById(R.id.add);
        holder.remove = (ImageView) view.findViewById(R.id.remove);
        holder.layoutSpinner= (RelativeLayout) view.findViewById(R.id.layoutSpinner);
        // The "Rs " prefix is exactly three characters. The main add button relies on this width
        // when it strips the prefix back off the price text.
        holder.price.setText("Rs " + yourFormattedString);

        holder.mrp = (TextView) view.findViewById(R.id.mrp);
        // The MRP is parsed with Integer.parseInt, so it must be a whole number string. A value
        // like "99.5" would throw. When present, it is shown struck through next to the selling
        // price.
        if (!rowItem.getMrp().equals("") && !rowItem.getMrp().equals(null)) {

            int mrp = Integer.parseInt(rowItem.getMrp());
            DecimalFormat f = new DecimalFormat("#,###,###");
            final String format = f.format(mrp);

            holder.mrp.setVisibility(view.VISIBLE);
            holder.mrp.setText("Rs " +format);
            holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {

            holder.mrp.setVisibility(view.GONE);
        }

        final String description = rowItem.getDescription();

        // A null or empty description hides the line, so no bare "Description: " label appears.
        if (description != null && !description.equalsIgnoreCase("")) {

            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText("Description: " + description);

        } else {

            holder.desc.setVisibility(View.GONE);
        }

        holder.unit = (Spinner) view.findViewById(R.id.unit);
        holder.mUnitLayout1 = (RelativeLayout) view.findViewById(R.id.unitlayout1);
        holder.mUnitLayout2 = (RelativeLayout) view.findViewById(R.id.unitlayout2);
        holder.mUnitLayout3 = (RelativeLayout) view.findViewById(R.id.unitlayout3);
        holder.mUnitLayout4 = (RelativeLayout) view.findViewById(R.id.unitlayout4);
        holder.mUnitLayout5 = (RelativeLayout) view.findViewById(R.id.unitlayout5);

        holder.unit1 = (TextView) view.findViewById(R.id.unit1);
        holder.unit2 = (TextView) view.findViewById(R.id.unit2);
        holder.unit3 = (TextView) view.findViewById(R.id.unit3);
        holder.unit4 = (TextView) view.findViewById(R.id.unit4);
        holder.unit5 = (TextView) view.findViewById(R.id.unit5);

        holder.price1 = (TextView) view.findViewById(R.id.price1);
        holder.price2 = (TextView) view.findViewById(R.id.price2);
        holder.price3 = (TextView) view.findViewById(R.id.price3);
        holder.price4 = (TextView) view.findViewById(R.id.price4);
        holder.price5 = (TextView) view.findViewById(R.id.price5);
        holder.add1 = (ImageView) view.findViewById(R.id.add1);
        holder.add2 = (ImageView) view.findViewById(R.id.add2);
        holder.add3 = (ImageView) view.findViewById(R.id.add3);
        holder.add4 = (ImageView) view.findViewById(R.id.add4);
        holder.add5 = (ImageView) view.findViewById(R.id.add5);

        // Collects unit labels in a fixed order: dVar, then unit1 to unit5. This becomes the
        // spinner's entry list, so spinner index 0 is dVar whenever dVar is set.
        final ArrayList<String> list = new ArrayList<String>();

        // Fixed row 1 shows dVar with the product's base price from getPrice. The field
        // productPriceTxt, however, is set to price1 here.
        if (!(listPojo.get(positionmain).getdVar() == null) && !listPojo.get(positionmain).getdVar().equalsIgnoreCase("")) {

            holder.mUnitLayout1.setVisibility(View.VISIBLE);

            String unit1price = listPojo.get(positionmain).getPrice1();
            if (!(listPojo.get(positionmain).getdVar() == null) && !(listPojo.get(positionmain).getdVar() == "")) {

                list.add(listPojo.get(positionmain).getdVar());

                // Each unit block overwrites productPriceTxt. After all blocks run, it holds the
                // price of the last non-empty unit.
                productPriceTxt = unit1price;
                String unit = listPojo.get(positionmain).getdVar();
                String unitPrice = listPojo.get(positionmain).getPrice();
                holder.unit1.setText(listPojo.get(positionmain).getdVar());

                if (holder.unit1.getText().toString().equalsIgnoreCase(unit)) {
                    holder.price1.setText("Rs. " + unitPrice);

                }
            } else {
                holder.mUnitLayout1.setVisibility(View.GONE);
            }

        } else {
            holder.mUnitLayout1.setVisibility(View.GONE);
        }

        // Fixed row 2 pairs unit1 with price1. Both local variables read price1.
        if (!(listPojo.get(positionmain).getUnit1() == null) && !listPojo.get(positionmain).getUnit1().equalsIgnoreCase("")) {

            holder.mUnitLayout2.setVisibility(View.VISIBLE);

            String unit1price = listPojo.get(positionmain).getPrice1();
            String unit2price = listPojo.get(positionmain).getPrice1();
            if (!(listPojo.get(positionmain).getUnit1() == null) && !(listPojo.get(positionmain).getUnit1() == "")) {

                list.add(listPojo.get(positionmain).getUnit1());
                productPriceTxt = unit1price;
                holder.unit2.setText(listPojo.get(positionmain).getUnit1());
                holder.price2.setText("Rs. " + unit2price);

            } else {
                holder.mUnitLayout2.setVisibility(View.GONE);
            }

        } else {
            holder.mUnitLayout2.setVisibility(View.GONE);
        }

        // Fixed row 3 pairs unit2 with price2. price3's text is set twice to the same value.
        if (!(listPojo.get(positionmain).getUnit2() == null) && !listPojo.get(positionmain).getUnit2().equalsIgnoreCase("")) {

            holder.mUnitLayout3.setVisibility(View.VISIBLE);

            String unit2price = listPojo.get(positionmain).getPrice2();
            String unit3price = listPojo.get(positionmain).getPrice2();
            if (!(listPojo.get(positionmain).getUnit2() == null) && !(listPojo.get(positionmain).getUnit2() == "")) {

                list.add(listPojo.get(positionmain).getUnit2());
                productPriceTxt = unit2price;
                holder.price3.setText("Rs. " + unit2price);

                holder.unit3.setText(listPojo.get(positionmain).getUnit2());
                holder.price3.setText("Rs. " + unit3price);

            } else {
                holder.mUnitLayout3.setVisibility(View.GONE);
            }

        } else {
            holder.mUnitLayout3.setVisibility(View.GONE);
        }

        // Fixed row 4 pairs unit3 with price3.
        if (!(listPojo.get(positionmain).getUnit3() == null) && !listPojo.get(positionmain).getUnit3().equalsIgnoreCase("")) {

            holder.mUnitLayout4.setVisibility(View.VISIBLE);
            String unit3price = listPojo.get(positionmain).getPrice3();
            if (!(listPojo.get(positionmain).getUnit3() == null) && !(listPojo.get(positionmain).getUnit3() == "")) {

                list.add(listPojo.get(positionmain).getUnit3());
                productPriceTxt = unit3price;
                holder.price4.setText("Rs. " + unit3price);

                holder.unit4.setText(listPojo.get(positionmain).getUnit3());

            } else {
                holder.mUnitLayout4.setVisibility(View.GONE);
            }

        } else {
            holder.mUnitLayout4.setVisibility(View.GONE);
        }

        // Fixed row 5 pairs unit4 with price4.
        if (!(listPojo.get(positionmain).getUnit4() == null) && !listPojo.get(positionmain).getUnit4().equalsIgnoreCase("")) {

            holder.mUnitLayout5.setVisibility(View.VISIBLE);

            String unit4price = listPojo.get(positionmain).getPrice4();
            if (!(listPojo.get(positionmain).getUnit4() == null) && !(listPojo.get(positionmain).getUnit4() == "")) {

                list.add(listPojo.get(positionmain).getUnit4());
                productPriceTxt = unit4price;
                holder.price5.setText("Rs. " + unit4price);
                holder.unit5.setText(listPojo.get(positionmain).getUnit4());

            } else {
                holder.mUnitLayout5.setVisibility(View.GONE);
            }

        } else {
            holder.mUnitLayout5.setVisibility(View.GONE);
        }

        // unit5 has no fixed row. It appears only as a spinner entry, with price5 applied when
        // that entry is selected.
        if (!(listPojo.get(positionmain).getUnit5() == null) && !listPojo.get(positionmain).getUnit5().equalsIgnoreCase("")) {

            String unit5price = listPojo.get(positionmain).getPrice5();
            if (!(listPojo.get(positionmain).getUnit5() == null) && !(listPojo.get(positionmain).getUnit5() == "")) {

                list.add(listPojo.get(positionmain).getUnit5());
                productPriceTxt = unit5price;

            }
        }

        // The spinner and its container appear only when at least one unit label exists. INVISIBLE
        // keeps their space in the layout. The add button is set visible only in this branch;
        // otherwise it keeps its layout default.
        if (list.size() > 0) {

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_style, list);
            adapter.setDropDownViewResource(R.layout.spinner_style);
            holder.unit.setAdapter(adapter);
            holder.unit.setVisibility(View.VISIBLE);
            holder.add.setVisibility(View.VISIBLE);
            holder.layoutSpinner.setVisibility(View.VISIBLE);
        } else {
            holder.unit.setVisibility(View.INVISIBLE);
            holder.layoutSpinner.setVisibility(View.INVISIBLE);
        }
        // Logs each rendered position under the tag "positionmain".
        Log.i("positionmain", positionmain + "");

        // On a match, the main price text becomes "Rs " plus the raw unit price, and the add
        // button reads that text later. The dVar entry is compared whenever dVar is non-empty.
        holder.unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner reports its initial selection after layout, so this also runs without a
                // user tap. For example, with dVar "1kg" and price "1250", the main price text
                // changes from "Rs 1,250" to the ungrouped "Rs 1250".
                productUnit = holder.unit.getSelectedItem().toString();

                // Every label is checked on its own with no early exit. If two labels are equal
                // ignoring case, the later block's price is the one left on screen and in
                // productPriceTxt.
                if (!(listPojo.get(positionmain).getdVar() == null) && !listPojo.get(positionmain).getdVar().equalsIgnoreCase("")) {


                    String unit1current = listPojo.get(positionmain).getdVar();
                    String unitprice = listPojo.get(positionmain).getPrice();

                    if (productUnit.equalsIgnoreCase(unit1current)) {
                        productPriceTxt =unitprice;
                        holder.price.setText("Rs "+unitprice);
                    }

                }


                if (!(listPojo.get(positionmain).getUnit1() == null) && !listPojo.get(positionmain).getUnit1().equalsIgnoreCase("")) {


                    String unit1current = listPojo.get(positionmain).getUnit1();
                    String unitprice = listPojo.get(positionmain).getPrice1();

                    if (productUnit.equalsIgnoreCase(unit1current)) {
                        productPriceTxt =unitprice;
                        holder.price.setText("Rs "+unitprice);
                    }

                }

                if (!(listPojo.get(positionmain).getUnit2() == null) && !listPojo.get(positionmain).getUnit2().equalsIgnoreCase("")) {

                    String unit2current = listPojo.get(positionmain).getUnit2();
                    String unit2price = listPojo.get(positionmain).getPrice2();

                    if (productUnit.equalsIgnoreCase(unit2current)) {
                        productPriceTxt =unit2price;
                        holder.price.setText("Rs "+unit2price);
                    }

                }

                if (!(listPojo.get(positionmain).getUnit3() == null) && !listPojo.get(positionmain).getUnit3().equalsIgnoreCase("")) {
                    String unit3current = listPojo.get(positionmain).getUnit3();
                    String unit3price = listPojo.get(positionmain).getPrice3();

                    if (productUnit.equalsIgnoreCase(unit3current)) {
                        productPriceTxt =unit3price;
                        holder.price.setText("Rs "+unit3price);
                    }

                }
                if (!(listPojo.get(positionmain).getUnit4() == null) && !listPojo.get(positionmain).getUnit4().equalsIgnoreCase("")) {
                    String unit4current = listPojo.get(positionmain).getUnit4();
                    String unit4price = listPojo.get(positionmain).getPrice4();

                    if (productUnit.equalsIgnoreCase(unit4current)) {
                        productPriceTxt =unit4price;
                        holder.price.setText("Rs "+unit4price);
                    }

                }
                if (!(listPojo.get(positionmain).getUnit5() == null) && !listPojo.get(positionmain).getUnit5().equalsIgnoreCase("")) {
                    String unit5current = listPojo.get(positionmain).getUnit5();
                    String unit5price = listPojo.get(positionmain).getPrice5();

                    if (productUnit.equalsIgnoreCase(unit5current)) {
                        productPriceTxt =unit5price;
                        holder.price.setText("Rs "+unit5price);
                    }

            }}
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The add flow runs only when the stock value equals "0" (case-insensitive). Any
                // other value, including "1", shows the "Out of Stock" toast.
                if (rowItem.getStock().equalsIgnoreCase("0")) {

                    productIdTxt = rowItem.getProduct_id();
                    productTitleTxt = rowItem.getProduct_name();
                    // The image path is stored as a full URL so the cart can load it without
                    // knowing the base URL.
                    productImageTxt = Constants.BASE_URL + rowItem.getImage1();
                    String quantity = rowItem.getQuantity();

                    // The unit comes from the spinner only when it is visible and its selection is
                    // non-empty. Otherwise an empty unit marks the entry as unit-less for the
                    // duplicate check.
                    if (holder.unit.getVisibility() == View.VISIBLE && !holder.unit.getSelectedItem().toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit.getSelectedItem().toString();

                    } else {
                        productUnit = "";
                    }


                    // strip the "Rs " prefix
                    String unitprice = holder.price.getText().toString();
                    // For example, "Rs 250" gives "250". Without a spinner no selection replaces
                    // the grouped text, so the product's own price is taken instead.
                    String finalprice = holder.unit.getVisibility() == View.VISIBLE ? unitprice.substring(3) : rowItem.getPrice();
                    // The chosen price is written to the shared field, which each CartList
                    // constructor below reads.
                    productPriceTxt = finalprice;

                    // A missing or empty saved cart starts a new list. PrefUtils.getCartList is
                    // called up to twice here, and again in the else branch.
                    if (PrefUtils.getCartList(context) == null || PrefUtils.getCartList(context).getCartListArrayList().size() == 0) {

                        // This local variable shadows the adapter's cartListArray field, so the
                        // field is not changed.
                        CartListArray cartListArray = new CartListArray();
                        cartListArray.cartListArrayList = new ArrayList<CartList>();

                        // The same price string fills both price arguments. The constant "1" is
                        // passed where the other values come from the product and the selection.
                        CartList cartList = new CartList(productIdTxt, productTitleTxt, productPriceTxt,
                                productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1",
                                productSelectedColor, quantity,productUnit);
                        cartListArray.cartListArrayList.add(cartList);

                        PrefUtils.setCartList(cartListArray, context);
                        Toast.makeText(context, "Added into the cart", Toast.LENGTH_SHORT).show();

                    } else {

                        CartListArray cartListArray = PrefUtils.getCartList(context);
                        boolean isItemAlreadyAdded = false;

                        // With a visible spinner, an item counts as a duplicate only when both
                        // product id and unit match. The same product can therefore sit in the
                        // cart once per unit, for example "1kg" and "500g".
                        if (holder.unit.getVisibility() == View.VISIBLE && !holder.unit.getSelectedItem().toString().equalsIgnoreCase("")) {

                            for (int i = 0; i < cartListArray.getCartListArrayList().size(); i++) {
                                String idAlreadyIntheList = cartListArray.getCartListArrayList().get(i).getProductId();
                                String idTobeadded = listPojo.get(positionmain).getProduct_id();
                                String unitAlreadyIntheList = cartListArray.getCartListArrayList().get(i).getProdUnit();
                                String selectedUnit = holder.unit.getSelectedItem().toString();
                                Log.i("idTobeadded", idTobeadded + " " + idAlreadyIntheList + " " + unitAlreadyIntheList + " " + selectedUnit);
                                // Both comparisons ignore case, and the first match stops the scan
                                // and shows "Already into the cart".
                                if (idAlreadyIntheList.equalsIgnoreCase(idTobeadded) && unitAlreadyIntheList.equalsIgnoreCase(selectedUnit)) {
                                    Toast.makeText(context, "Already into the cart", Toast.LENGTH_SHORT).show();
                                    isItemAlreadyAdded = true;
                                    break;
                                }
                            }
                            if (!isItemAlreadyAdded) {

                                CartList cartList = new CartList(productIdTxt, productTitleTxt, productPriceTxt,
                                        productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1",
                                        productSelectedColor, quantity,productUnit);
                                cartListArray.getCartListArrayList().add(cartList);

                                // The whole list, with the new entry appended, is written back in
                                // one call.
                                PrefUtils.setCartList(cartListArray, context);
                                Toast.makeText(context, "Added into the cart", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Without a spinner, any saved entry with the same product id blocks
                            // the add, whatever unit that entry carries.
                            for (int i = 0; i < cartListArray.getCartListArrayList().size(); i++) {
                                if (cartListArray.getCartListArrayList().get(i).getProductId().equalsIgnoreCase(listPojo.get(positionmain).getProduct_id())) {
                                    Toast.makeText(context, "Already into the cart", Toast.LENGTH_SHORT).show();
                                    isItemAlreadyAdded = true;
                                    break;
                                }
                            }
                            if (!isItemAlreadyAdded) {

                                CartList cartList = new CartList(productIdTxt, productTitleTxt, productPriceTxt,
                                        productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1",
                                        productSelectedColor, quantity,productUnit);
                                cartListArray.getCartListArrayList().add(cartList);

                                PrefUtils.setCartList(cartListArray, context);
                                Toast.makeText(context, "Added into the cart", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    // Only these three activity types get tool() called to refresh their cart
                    // display. A host of any other type gets no callback.
                    if (context instanceof ViewAllProdActivity) {
                        ((ViewAllProdActivity) context).tool();
                    }


                    if (context instanceof ProductTabsActivity) {
                        ((ProductTabsActivity) context).tool();
                    }

                    if (context instanceof CategoryWiseProductActivity) {
                        ((CategoryWiseProductActivity) context).tool();
                    }
                } else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Fixed row 1's add icon uses dVar's label and the base price shown in price1.
        holder.add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rowItem.getStock().equalsIgnoreCase("0")) {
                    String productUnit;

                    // The unit label is taken from the visible row. A hidden row leaves the unit
                    // empty, so addToCart falls back to the id-only duplicate check.
                    if (holder.unit1.getVisibility() == View.VISIBLE && !holder.unit1.toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit1.getText().toString();

                    } else {
                        productUnit = "";
                    }

                    String unitprice = holder.price1.getText().toString();
                    // The price text starts with "Rs. ", four characters, so "Rs. 120" yields
                    // "120". This differs from the three-character prefix the main add button
                    // strips.
                    String productPriceTxt = unitprice.substring(4);


                    // Passes the row's own unit and price so the shared spinner selection does not
                    // affect this add.
                    addToCart(productUnit, productPriceTxt, rowItem,positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fixed row 2's add icon sends unit1 and price1.
        holder.add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rowItem.getStock().equalsIgnoreCase("0")) {
                    String productUnit;

                    if (holder.unit2.getVisibility() == View.VISIBLE && !holder.unit2.toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit2.getText().toString();


                    } else {
                        productUnit = "";
                    }

                    String unitprice = holder.price2.getText().toString();
                    String productPriceTxt = unitprice.substring(4);


                    addToCart(productUnit, productPriceTxt, rowItem,positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fixed row 3's add icon sends unit2 and price2.
        holder.add3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rowItem.getStock().equalsIgnoreCase("0")) {
                    String productUnit;

                    if (holder.unit3.getVisibility() == View.VISIBLE && !holder.unit3.toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit3.getText().toString();

                    } else {
                        productUnit = "";
                    }

                    String unitprice = holder.price3.getText().toString();
                    String productPriceTxt = unitprice.substring(4);


                    addToCart(productUnit, productPriceTxt, rowItem,positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Fixed row 4's add icon sends unit3 and price3.
        holder.add4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rowItem.getStock().equalsIgnoreCase("0")) {
                    String productUnit;

                    if (holder.unit4.getVisibility() == View.VISIBLE && !holder.unit4.toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit4.getText().toString();

                    } else {
                        productUnit = "";
                    }

                    String unitprice = holder.price4.getText().toString();
                    String productPriceTxt = unitprice.substring(4);


                    addToCart(productUnit, productPriceTxt, rowItem,positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Fixed row 5's add icon sends unit4 and price4.
        holder.add5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rowItem.getStock().equalsIgnoreCase("0")) {
                    String productUnit;

                    if (holder.unit5.getVisibility() == View.VISIBLE && !holder.unit5.toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit5.getText().toString();

                    } else {
                        productUnit = "";
                    }

                    String unitprice = holder.price5.getText().toString();
                    String productPriceTxt = unitprice.substring(4);


                    addToCart(productUnit, productPriceTxt, rowItem,positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.img = (ImageView) view.findViewById(R.id.grid_image);
        // Picasso fetches the image in the background and sets it on the ImageView when it loads.
        Picasso.with(context).load(Constants.BASE_URL + rowItem.getImage1()).into(holder.img);

        // The inflated view is returned with all listeners attached, and nothing is kept for
        // reuse.
        return view;
    }


    /**
     * Groups the widget references for one inflated row. A new holder is created per getView call,
     * and the listeners reach the row's widgets through it.
     */
    class MyViewHolder {
        ImageView img;
        private TextView product_title,stock, brand,desc;
        Button add;
        TextView price,mrp,price1,price2,price3,price4,price5;
        ImageView add1,add2,add3,add4,add5,remove;
        RelativeLayout mUnitLayout1,mUnitLayout2,mUnitLayout3,mUnitLayout4,mUnitLayout5,layoutSpinner;
        TextView unit1,unit2,unit3,unit4,unit5;
        Spinner unit;
    }

    /**
     * Same cart logic as the main add button, but the unit and price come from a fixed row. Both
     * are copied into the shared fields before the CartList is built. For example, unit "2kg" and
     * price "240" add a new entry unless the cart already has this product id with unit "2kg".
     */
    private void addToCart(String productUnit, String productPriceTxt, Product_detail rowItem, int positionmain) {
        productIdTxt = rowItem.getProduct_id();
        productTitleTxt = rowItem.getProduct_name();
        productImageTxt = Constants.BASE_URL + rowItem.getImage1();
        this.productUnit = productUnit;
        this.productPriceTxt = productPriceTxt;
        String quantity = rowItem.getQuantity();

        // No saved cart, or an empty one, starts a fresh list holding only this item.
        if (PrefUtils.getCartList(context) == null || PrefUtils.getCartList(context).getCartListArrayList().size() == 0) {

            CartListArray cartListArray = new CartListArray();
            cartListArray.cartListArrayList = new ArrayList<CartList>();

            CartList cartList = new CartList(productIdTxt, productTitleTxt, this.productPriceTxt,
                    this.productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1",
                    productSelectedColor, quantity,this.productUnit);
            cartListArray.cartListArrayList.add(cartList);

            PrefUtils.setCartList(cartListArray, context);
            Toast.makeText(context, "Added into the cart", Toast.LENGTH_SHORT).show();

        } else {
                CartListArray cartListArray = PrefUtils.getCartList(context);
                boolean isItemAlreadyAdded = false;

                // A non-empty unit means duplicates are matched on product id and unit together.
                // An empty unit uses the id-only check in the else branch.
                if (!(this.productUnit.equalsIgnoreCase(""))) {

                    for (int i = 0; i < cartListArray.getCartListArrayList().size(); i++) {
                        String idAlreadyIntheList = cartListArray.getCartListArrayList().get(i).getProductId();
                        // Reads the id through listPojo at positionmain, which is the same entry
                        // rowItem came from when getView ran.
                        String idTobeadded = listPojo.get(positionmain).getProduct_id();
                        String unitAlreadyIntheList = cartListArray.getCartListArrayList().get(i).getProdUnit();
                        String selectedUnit = this.productUnit;
                        Log.i("idTobeadded", idTobeadded + " " + idAlreadyIntheList + " " + unitAlreadyIntheList + " " + selectedUnit);
                        if (idAlreadyIntheList.equalsIgnoreCase(idTobeadded) && unitAlreadyIntheList.equalsIgnoreCase(selectedUnit)) {
                            Toast.makeText(context, "Already into the cart", Toast.LENGTH_SHORT).show();
                            isItemAlreadyAdded = true;
                            break;
                        }
                    }
                    if (!isItemAlreadyAdded) {

                        CartList cartList = new CartList(productIdTxt, productTitleTxt, this.productPriceTxt,
                                this.productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1",
                                productSelectedColor, quantity,this.productUnit);
                        // The new entry is appended to the end of the loaded list, and then the
                        // whole list is saved.
                        cartListArray.getCartListArrayList().add(cartList);

                        PrefUtils.setCartList(cartListArray, context);
                        Toast.makeText(context, "Added into the cart", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // With no unit, one saved entry with the same product id is enough to block
                    // the add.
                    for (int i = 0; i < cartListArray.getCartListArrayList().size(); i++) {
                        if (cartListArray.getCartListArrayList().get(i).getProductId().equalsIgnoreCase(listPojo.get(positionmain).getProduct_id())) {
                            Toast.makeText(context, "Already into the cart", Toast.LENGTH_SHORT).show();
                            isItemAlreadyAdded = true;
                            break;
                        }
                    }
                    if (!isItemAlreadyAdded) {

                        CartList cartList = new CartList(productIdTxt, productTitleTxt, this.productPriceTxt,
                                this.productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1",
                                productSelectedColor, quantity,this.productUnit);
                        cartListArray.getCartListArrayList().add(cartList);

                        PrefUtils.setCartList(cartListArray, context);
                        Toast.makeText(context, "Added into the cart", Toast.LENGTH_SHORT).show();
                    }
                }

        }

        // Refreshes the host's cart display through tool(), as the main add button does, and only
        // for these three activity types.
        if (context instanceof ViewAllProdActivity) {
            ((ViewAllProdActivity) context).tool();
        }


        if (context instanceof ProductTabsActivity) {
            ((ProductTabsActivity) context).tool();
        }

        if (context instanceof CategoryWiseProductActivity) {
            ((CategoryWiseProductActivity) context).tool();
        }
    }


}
