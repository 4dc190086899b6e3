/*
 * Binds product records into grid cells of a RecyclerView, showing name, category, a grouped
 * price, a struck-through MRP, a description, an image, up to five per-unit price rows and a
 * spinner of unit names. Items reach the cart by two routes: the main add button reads the spinner
 * choice and main price label, while the five row icons read their own row's unit and price label
 * and go through addToCart. Both routes load the cart from PrefUtils, skip a duplicate by product
 * id (and unit when one is given), append a CartList entry, write the list back and then call
 * tool() on the host activity. Product id, title, image, unit and price sit in adapter-wide fields
 * that every bind, selection and click overwrites, so they only hold values from the most recent
 * of these.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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

public class GridViewRecyclerView extends RecyclerView.Adapter<GridViewRecyclerView.ViewHolder> {

    /**
     * Backing list held by reference; getItemCount, every bind and every click listener read it at
     * a position, so changes to it must be followed by a rebind.
     */
    private ArrayList<Product_detail> listPojo;
    private Context context;
    /**
     * Holds only the last inflated cell and its holder; nothing else reads them after
     * onCreateViewHolder returns.
     */
    View itemView;
    ViewHolder itemViewHolder;
    TextView count;
    /**
     * Shared by every row: the spinner listener and each add path write it, and the cart entry is
     * built from whatever it holds at that moment.
     */
    String productUnit;

    private CartListArray cartListArray;
    Toolbar toolbar;
    /**
     * Scratch values for building one cart entry, shared across rows; each add path assigns id,
     * title, image and price just before constructing the entry, so a bind in between cannot leak
     * into it.
     */
    String productTitleTxt, productImageTxt, productPriceTxt, productIdTxt, productTotalPriceTxt;
    String Seller_emailTxt, producttitlesize, productSelectedColor;

    /**
     * The context inflates cells, feeds Picasso, Toasts and PrefUtils, and decides by its runtime
     * type whether tool() is called after an add.
     */
    public GridViewRecyclerView(Context context, ArrayList<Product_detail> wordList) {
        this.context = context;
        this.listPojo = wordList;
    }

    /**
     * Inflates layout_gridview with attachToRoot false, because RecyclerView attaches the cell
     * itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_gridview, viewGroup, false);
        itemViewHolder = new ViewHolder(itemView);

        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int positionmain) {

        // rowItem and positionmain are captured final, so each listener set below works on the
        // item bound here; listeners that call listPojo.get(positionmain) again read the list at
        // click time.
        final Product_detail rowItem = listPojo.get(positionmain);
        // Stock must be non-null. Only "1" shows the stock label, any other value hides it; the
        // add handlers below go ahead only for "0" and show "Out of Stock" for anything else.
        String stock =rowItem.getStock();
        if(!stock.equalsIgnoreCase("") && stock.equalsIgnoreCase("1")) {
            holder.stock.setVisibility(View.VISIBLE);
        } else {
            holder.stock.setVisibility(View.GONE);
        }
        holder.product_title.setText(rowItem.getProduct_name());
        holder.brand.setText(rowItem.getCategory_name());

        // The price must parse as a float. The pattern groups thousands with no decimals, so
        // "12345.75" shows as "Rs 12,346".
        float pricef = Float.parseFloat(rowItem.getPrice());
        DecimalFormat df1 = new DecimalFormat("#,###,###");
        String formattedPrice = df1.format(pricef);
        holder.price.setText("Rs "+formattedPrice);


        // The MRP is shown only when present and must be an integer string: "1500" becomes "Rs
        // 1,500", with the strike-through flag added to the label's existing paint flags.
        if (rowItem.getMrp() != null && !rowItem.getMrp().equals("")) {
            int mrpf = Integer.parseInt(rowItem.getMrp());
            DecimalFormat df2 = new DecimalFormat("#,###,###");
            String formattedmrpPrice = df2.format(mrpf);
            holder.mrp.setVisibility(View.VISIBLE);
            holder.mrp.setText("Rs "+formattedmrpPrice);
            holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.mrp.setVisibility(View.GONE);
        }

        // The description gets a fixed prefix; null or empty hides the label so a recycled cell
        // shows no stale text.
        String desctext=rowItem.getDescription();
        if (desctext!=null && !desctext.equalsIgnoreCase("")) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText("Description: "+desctext);
        } else {
            holder.desc.setVisibility(View.GONE);
        }


        // Unit names go in this order: dVar, then unit1 to unit5. The spinner's entries follow the
        // same order, and its listener maps a selection back to a price by name, not by index.
        ArrayList<String> list = new ArrayList<String>();
        String unit1price = "", price1 = "";
        String unit2price = "", price2 = "";
        String unit3price = "", price3 = "";
        String unit4price = "";
        String unit5price = "";
        // Row 1 is the base variant: dVar is its unit name, and its price label is "Rs. " plus
        // getPrice(), the product's own price.
        if (listPojo.get(positionmain).getdVar() != null && !listPojo.get(positionmain).getdVar().equalsIgnoreCase("")) {
            holder.mUnitLayout1.setVisibility(View.VISIBLE);
            price1 = listPojo.get(positionmain).getPrice1();
            if (listPojo.get(positionmain).getdVar() != null && listPojo.get(positionmain).getdVar() != "") {
                list.add(listPojo.get(positionmain).getdVar());
                productPriceTxt = price1;
                String dVar=listPojo.get(positionmain).getdVar();
                String dPrice=listPojo.get(positionmain).getPrice();
                holder.unit1.setText(listPojo.get(positionmain).getdVar());
                // unit1 was just set to dVar, so this match holds and row 1 always shows the base
                // price when it is visible.
                if(holder.unit1.getText().toString().equalsIgnoreCase(dVar)){
                    holder.price1.setText("Rs. " + dPrice);
                }

            } else {
                holder.mUnitLayout1.setVisibility(View.GONE);
            }

        } else {
            holder.mUnitLayout1.setVisibility(View.GONE);
        }
        // Layouts are offset by one from the unit fields: layout 2 shows unit1 with price1, layout
        // 3 shows unit2 with price2, and so on. Row labels use the "Rs. " prefix that the row add
        // handlers cut off.
        if (listPojo.get(positionmain).getUnit1() != null && !listPojo.get(positionmain).getUnit1().equalsIgnoreCase("")) {
            holder.mUnitLayout2.setVisibility(View.VISIBLE);
            unit1price = listPojo.get(positionmain).getPrice1();
            price2 = listPojo.get(positionmain).getPrice1();

            if (listPojo.get(positionmain).getUnit1() != null && listPojo.get(positionmain).getUnit1() != "") {
                list.add(listPojo.get(positionmain).getUnit1());
                productPriceTxt = unit1price;
                holder.unit2.setText(listPojo.get(positionmain).getUnit1());
                holder.price2.setText("Rs. " + price2);
            } else {
                holder.mUnitLayout2.setVisibility(View.GONE);
            }


        } else {
            holder.mUnitLayout2.setVisibility(View.GONE);
        }
        // Row 3 shows unit2 and price2; its price label is written twice with the same value.
        if (listPojo.get(positionmain).getUnit2() != null && !listPojo.get(positionmain).getUnit2().equalsIgnoreCase("")) {
            holder.mUnitLayout3.setVisibility(View.VISIBLE);
            unit2price = listPojo.get(positionmain).getPrice2();
            price3 = listPojo.get(positionmain).getPrice2();
            if (listPojo.get(positionmain).getUnit2() != null && listPojo.get(positionmain).getUnit2() != "") {
                list.add(listPojo.get(positionmain).getUnit2());
                productPriceTxt = unit2price;
                holder.price3.setText("Rs. " + unit2price);
                holder.unit3.setText(listPojo.get(positionmain).getUnit2());
                holder.price3.setText("Rs. " + price3);

            } else {
                holder.mUnitLayout3.setVisibility(View.GONE);
            }


        } else {
            holder.mUnitLayout3.setVisibility(View.GONE);
        }
        // Row 4 shows unit3 with price3.
        if (listPojo.get(positionmain).getUnit3() != null && !listPojo.get(positionmain).getUnit3().equalsIgnoreCase("")) {
            holder.mUnitLayout4.setVisibility(View.VISIBLE);
            unit3price = listPojo.get(positionmain).getPrice3();
            if (listPojo.get(positionmain).getUnit3() != null && listPojo.get(positionmain).getUnit3() != "") {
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
        // Row 5 shows unit4 with price4.
        if (listPojo.get(positionmain).getUnit4() != null && !listPojo.get(positionmain).getUnit4().equalsIgnoreCase("")) {
            holder.mUnitLayout5.setVisibility(View.VISIBLE);
            unit4price = listPojo.get(positionmain).getPrice4();
            if (listPojo.get(positionmain).getUnit4() != null && listPojo.get(positionmain).getUnit4() != "") {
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
        // unit5 has no row layout, so it appears only as a spinner entry, and its price is
        // reachable only through a spinner selection.
        if (listPojo.get(positionmain).getUnit5() != null && !listPojo.get(positionmain).getUnit5().equalsIgnoreCase("")) {
            unit5price = listPojo.get(positionmain).getPrice5();
            if (listPojo.get(positionmain).getUnit5() != null && listPojo.get(positionmain).getUnit5() != "") {
                list.add(listPojo.get(positionmain).getUnit5());
                productPriceTxt = unit5price;
            }
        }

        // The spinner and its container show only when at least one unit name exists. The empty
        // case uses INVISIBLE, which still counts as not VISIBLE, so the main add handler then
        // takes the product's own price instead of reading the label.
        if (list.size() > 0) {
            ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this.context, R.layout.spinner_style, list);
            arrayAdapter.setDropDownViewResource(R.layout.spinner_style);
            holder.unit.setAdapter(arrayAdapter);
            holder.unit.setVisibility(View.VISIBLE);

            holder.add.setVisibility(View.VISIBLE);
            holder.layoutSpinner.setVisibility(View.VISIBLE);

        } else {
            holder.unit.setVisibility(View.INVISIBLE);
            holder.layoutSpinner.setVisibility(View.INVISIBLE);
        }

        Log.i("positionmain", "" + positionmain);

        // Selecting a unit replaces the main price label with "Rs " plus that unit's raw price,
        // with no grouping: choosing unit1 with price1 "40" shows "Rs 40", which the add handler
        // later reads back as "40". Names are compared without case, and the checks run in order,
        // so if two units share a name the later price wins.
        holder.unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected item is a unit name from list, so productUnit always matches one of
                // the non-empty unit fields.
                productUnit = holder.unit.getSelectedItem().toString();
                // The base-price match is tried whenever dVar is non-empty.
                if (listPojo.get(positionmain).getdVar() != null && !listPojo.get(positionmain).getdVar().equalsIgnoreCase("")) {
                    String newUnit = listPojo.get(positionmain).getdVar();
                    String price1 = listPojo.get(positionmain).getPrice();
                    if (productUnit.equalsIgnoreCase(newUnit)) {
                        productPriceTxt = price1;
                        holder.price.setText("Rs " + price1);
                    }

                }
                // unit1 maps to price1 here, which matches the row layout pairing built during
                // binding.
                if (listPojo.get(positionmain).getUnit1() != null && !listPojo.get(positionmain).getUnit1().equalsIgnoreCase("")) {
                    String newUnit = listPojo.get(positionmain).getUnit1();
                    String price1 = listPojo.get(positionmain).getPrice1();
                    if (productUnit.equalsIgnoreCase(newUnit)) {
                        productPriceTxt = price1;
                        holder.price.setText("Rs " + price1);
                    }

                }
                if (listPojo.get(positionmain).getUnit2() != null && !listPojo.get(positionmain).getUnit2().equalsIgnoreCase("")) {
                    String newUnit = listPojo.get(positionmain).getUnit2();
                    String price2 = listPojo.get(positionmain).getPrice2();
                    if (productUnit.equalsIgnoreCase(newUnit)) {
                        productPriceTxt = price2;
                        holder.price.setText("Rs " + price2);
                    }

                }
                if (listPojo.get(positionmain).getUnit3() != null && !listPojo.get(positionmain).getUnit3().equalsIgnoreCase("")) {
                    String newUnit = listPojo.get(positionmain).getUnit3();
                    String price3 = listPojo.get(positionmain).getPrice3();
                    if (productUnit.equalsIgnoreCase(newUnit)) {
                        productPriceTxt = price3;
                        holder.price.setText("Rs " + price3);
                    }

                }
                if (listPojo.get(positionmain).getUnit4() != null && !listPojo.get(positionmain).getUnit4().equalsIgnoreCase("")) {
                    String newUnit = listPojo.get(positionmain).getUnit4();
                    String price4 = listPojo.get(positionmain).getPrice4();
                    if (productUnit.equalsIgnoreCase(newUnit)) {
                        productPriceTxt = price4;
                        holder.price.setText("Rs " + price4);
                    }

                }
                // unit5 is matched only here, since it has no row of its own.
                if (listPojo.get(positionmain).getUnit5() != null && !listPojo.get(positionmain).getUnit5().equalsIgnoreCase("")) {
                    String newUnit = listPojo.get(positionmain).getUnit5();
                    String price5 = listPojo.get(positionmain).getPrice5();
                    if (productUnit.equalsIgnoreCase(newUnit)) {
                        productPriceTxt = price5;
                        holder.price.setText("Rs " + price5);
                    }


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Main add button: the entry's unit comes from the spinner and its price from the main
        // label, or from the product's own price when the spinner is hidden.
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stock = rowItem.getStock();

                // "0" is the only stock value that lets an item be added.
                if(stock.equalsIgnoreCase("0")) {
                    int isExist;
                    productIdTxt = rowItem.getProduct_id();
                    productTitleTxt = rowItem.getProduct_name();
                    productImageTxt = Constants.BASE_URL + rowItem.getImage1();
                    String quantity = rowItem.getQuantity();
                    // An empty unit string puts the add into id-only duplicate mode below.
                    if (holder.unit.getVisibility() == View.VISIBLE && !holder.unit.getSelectedItem().toString().equalsIgnoreCase("")) {
                        productUnit = holder.unit.getSelectedItem().toString();
                    } else {
                        productUnit = "";
                    }
                    // The main price label is "Rs " followed by the price, so dropping three
                    // characters leaves the price as displayed: "Rs 40" set by the spinner gives
                    // "40". Without a spinner no selection replaces the grouped text from binding,
                    // so the product's own price is taken instead. The cart stores this string, so
                    // changing the label prefix means changing this offset too.
                    String priceTxt = holder.unit.getVisibility() == View.VISIBLE ? holder.price.getText().toString().substring(3) : rowItem.getPrice();
                    productPriceTxt = priceTxt;

                    // A null cart or an empty list both count as no cart, and the else branch
                    // starts a new list holding just this entry.
                    if (PrefUtils.getCartList(context) != null && PrefUtils.getCartList(context).getCartListArrayList().size() != 0) {
                        CartListArray mCartListArray = PrefUtils.getCartList(context);
                        // With a unit, a duplicate is an entry with the same product id and the
                        // same unit, compared without case, so the same product can sit in the
                        // cart once per unit. Without a unit, any entry with the same id blocks
                        // the add.
                        if (holder.unit.getVisibility() == View.VISIBLE && !holder.unit.getSelectedItem().toString().equalsIgnoreCase("")) {
                            isExist = 0;
                            for (int i = 0; i < mCartListArray.getCartListArrayList().size(); i++) {
                                String idAlreadyIntheList = mCartListArray.getCartListArrayList().get(i).getProductId();
                                String idTobeadded = listPojo.get(positionmain).getProduct_id();
                                String unitAlreadyIntheList = mCartListArray.getCartListArrayList().get(i).getProdUnit();
                                String unitTobeadded = holder.unit.getSelectedItem().toString();
                                Log.i("idTobeadded", idTobeadded + " " + idAlreadyIntheList + " " + unitAlreadyIntheList + " " + unitTobeadded);

                                if (idAlreadyIntheList.equalsIgnoreCase(idTobeadded) && unitAlreadyIntheList.equalsIgnoreCase(unitTobeadded)) {
                                    Toast.makeText(GridViewRecyclerView.this.context, "Already into the cart", Toast.LENGTH_SHORT).show();
                                    isExist = 1;
                                    break;
                                }
                            }
                            if (isExist == 0) {
                                // The price string is passed into two constructor slots and the
                                // literal "1" into another; the list is then saved back whole
                                // through PrefUtils.setCartList.
                                CartList mCartLists = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1", productSelectedColor, quantity, productUnit);
                                mCartListArray.getCartListArrayList().add(mCartLists);
                                PrefUtils.setCartList(mCartListArray, context);
                                Toast.makeText(GridViewRecyclerView.this.context, "Added into the cart", Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            // Id-only check: once any unit of this product is in the cart, a
                            // unitless add is refused.
                            isExist = 0;
                            for (int i = 0; i < mCartListArray.getCartListArrayList().size(); i++) {
                                String idAlreadyIntheList = mCartListArray.getCartListArrayList().get(i).getProductId();
                                if (idAlreadyIntheList.equalsIgnoreCase(listPojo.get(positionmain).getProduct_id())) {
                                    Toast.makeText(GridViewRecyclerView.this.context, "Already into the cart", Toast.LENGTH_SHORT).show();
                                    isExist = 1;
                                    break;
                                }
                            }
                            if (isExist == 0) {
                                CartList mCartLists = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1", productSelectedColor, quantity, productUnit);
                                mCartListArray.getCartListArrayList().add(mCartLists);
                                PrefUtils.setCartList(mCartListArray, context);
                                Toast.makeText(GridViewRecyclerView.this.context, "Added into the cart", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else {
                        // The cart list field is set directly because a new CartListArray is given
                        // no list here.
                        CartListArray mCartListArray = new CartListArray();
                        mCartListArray.cartListArrayList = new ArrayList<>();
                        CartList mCartLists = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1", productSelectedColor, quantity, productUnit);
                        mCartListArray.cartListArrayList.add(mCartLists);
                        PrefUtils.setCartList(mCartListArray, context);
                        Toast.makeText(GridViewRecyclerView.this.context, "Added into the cart", Toast.LENGTH_SHORT).show();

                    }
                    // Only these three host activity types get tool() called after an add attempt.
                    // The call also happens when the item was already in the cart. Any other
                    // context gets no call.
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
        // Row 1 icon: the label was set as "Rs. " plus the price, so substring(4) drops the
        // four-character prefix, turning "Rs. 40" into "40". Changing the row label prefix means
        // changing this offset too.
        holder.add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stock = rowItem.getStock();
                if (stock.equalsIgnoreCase("0")) {
                    String unitTxt = "";
                    // The row's unit text becomes the cart unit, which sends addToCart down the
                    // id-and-unit duplicate check.
                    if (holder.unit1.getVisibility() == View.VISIBLE && !holder.unit1.toString().equalsIgnoreCase("")) {
                        unitTxt = holder.unit1.getText().toString();
                    }
                    String priceTxt = holder.price1.getText().toString().substring(4);
                    addToCart(unitTxt, priceTxt, rowItem, positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 2 icon adds unit1 at price1, the values shown in layout 2.
        holder.add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stock = rowItem.getStock();
                if (stock.equalsIgnoreCase("0")) {
                    String unitTxt = "";
                    if (holder.unit2.getVisibility() == View.VISIBLE && !holder.unit2.toString().equalsIgnoreCase("")) {
                        unitTxt = holder.unit2.getText().toString();
                    }
                    String priceTxt = holder.price2.getText().toString().substring(4);
                    addToCart(unitTxt, priceTxt, rowItem, positionmain);
                }else {
                Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
            }
            }
        });
        // Row 3 icon adds unit2 at price2.
        holder.add3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stock = rowItem.getStock();

                if (stock.equalsIgnoreCase("0")) {
                    String unitTxt = "";
                    if (holder.unit3.getVisibility() == View.VISIBLE && !holder.unit3.toString().equalsIgnoreCase("")) {
                        unitTxt = holder.unit3.getText().toString();
                    }
                    String priceTxt = holder.price3.getText().toString().substring(4);
                    addToCart(unitTxt, priceTxt, rowItem, positionmain);
                }else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 4 icon adds unit3 at price3.
        holder.add4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stock = rowItem.getStock();
                if (stock.equalsIgnoreCase("0")) {
                    String unitTxt = "";
                    if (holder.unit4.getVisibility() == View.VISIBLE && !holder.unit4.toString().equalsIgnoreCase("")) {
                        unitTxt = holder.unit4.getText().toString();
                    }
                    String priceTxt = holder.price4.getText().toString().substring(4);
                    addToCart(unitTxt, priceTxt, rowItem, positionmain);
                } else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Row 5 icon adds unit4 at price4.
        holder.add5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String stock = rowItem.getStock();
                if (stock.equalsIgnoreCase("0")) {
                    String unitTxt = "";
                    if (holder.unit5.getVisibility() == View.VISIBLE && !holder.unit5.toString().equalsIgnoreCase("")) {
                        unitTxt = holder.unit5.getText().toString();
                    }
                    String priceTxt = holder.price5.getText().toString().substring(4);
                    addToCart(unitTxt, priceTxt, rowItem, positionmain);
                } else {
                    Toast.makeText(context, "Out of Stock", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The image URL is BASE_URL followed by image1, the same string stored in cart entries;
        // Picasso loads it into the cell's image view.
        Picasso.with(context)
                .load(Constants.BASE_URL + rowItem.getImage1())
                .into(holder.img);
    }

    /**
     * Shared cart logic for the row icons, matching the main add button except that unit and price
     * come in as arguments. An empty unit gives the id-only duplicate check, any other unit gives
     * the id-and-unit check; in both cases an existing match shows "Already into the cart" and
     * nothing is saved.
     */
    private void addToCart(String unitTxt, String priceTxt, Product_detail rowItem, int positionmain) {
        int isExist;
        productIdTxt = rowItem.getProduct_id();
        productTitleTxt = rowItem.getProduct_name();
        productImageTxt = Constants.BASE_URL + rowItem.getImage1();
        productUnit = unitTxt;
        productPriceTxt = priceTxt;
        String quantity = rowItem.getQuantity();
        // PrefUtils.getCartList is called again for each use; a null result or an empty list leads
        // to a fresh single-entry cart.
        if (PrefUtils.getCartList(this.context) != null && PrefUtils.getCartList(this.context).getCartListArrayList().size() != 0) {
            CartListArray mCartListArray = PrefUtils.getCartList(this.context);
            if (!productUnit.equalsIgnoreCase("")) {
                isExist = 0;
                for (int i = 0; i < mCartListArray.getCartListArrayList().size(); i++) {
                    String idAlreadyIntheList = mCartListArray.getCartListArrayList().get(i).getProductId();
                    // The id comes from listPojo at the captured position, not from rowItem, so
                    // both must refer to the same product for the check to line up with the entry
                    // being added.
                    String idTobeadded = listPojo.get(positionmain).getProduct_id();
                    String unitAlreadyIntheList = mCartListArray.getCartListArrayList().get(i).getProdUnit();
                    String unitTobeadded = productUnit;
                    Log.i("idTobeadded", idTobeadded + " " + idAlreadyIntheList + " " + unitAlreadyIntheList + " " + unitTobeadded);

                    if (idAlreadyIntheList.equalsIgnoreCase(idTobeadded) && unitAlreadyIntheList.equalsIgnoreCase(unitTobeadded)) {
                        Toast.makeText(GridViewRecyclerView.this.context, "Already into the cart", Toast.LENGTH_SHORT).show();
                        isExist = 1;
                        break;
                    }
                }
                if (isExist == 0) {
                    CartList mCartLists = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1", productSelectedColor, quantity, productUnit);
                    mCartListArray.getCartListArrayList().add(mCartLists);
                    PrefUtils.setCartList(mCartListArray, context);
                    Toast.makeText(GridViewRecyclerView.this.context, "Added into the cart", Toast.LENGTH_SHORT).show();
                }
            } else {

                isExist = 0;
                for (int i = 0; i < mCartListArray.getCartListArrayList().size(); i++) {
                    String idAlreadyIntheList = mCartListArray.getCartListArrayList().get(i).getProductId();
                    if (idAlreadyIntheList.equalsIgnoreCase(listPojo.get(positionmain).getProduct_id())) {
                        Toast.makeText(GridViewRecyclerView.this.context, "Already into the cart", Toast.LENGTH_SHORT).show();
                        isExist = 1;
                        break;
                    }
                }
                // The entry's unit is empty in this branch, so later unit-specific adds of the
                // same product still pass their own check.
                if (isExist == 0) {
                    CartList mCartLists = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1", productSelectedColor, quantity, productUnit);
                    mCartListArray.getCartListArrayList().add(mCartLists);
                    PrefUtils.setCartList(mCartListArray, context);
                    Toast.makeText(GridViewRecyclerView.this.context, "Added into the cart", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            CartListArray mCartListArray = new CartListArray();
            mCartListArray.cartListArrayList = new ArrayList<>();
            CartList mCartLists = new CartList(productIdTxt, productTitleTxt, productPriceTxt, productPriceTxt, productImageTxt, Seller_emailTxt, producttitlesize, "1", productSelectedColor, quantity, productUnit);
            mCartListArray.cartListArrayList.add(mCartLists);
            PrefUtils.setCartList(mCartListArray, context);
            Toast.makeText(GridViewRecyclerView.this.context, "Added into the cart", Toast.LENGTH_SHORT).show();

        }
        // tool() goes only to these three host types, and is called whether or not the item was
        // added.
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

    /**
     * The count follows the shared list's current size, so the list must not shrink without a
     * notify or bind calls may index past its end.
     */
    @Override
    public int getItemCount() {
        return listPojo.size();
    }

    /**
     * Caches every widget lookup once per inflated cell so binds do not repeat findViewById. The
     * numbered unitN, priceN, addN and mUnitLayoutN fields are used as groups by their number:
     * layout N with unitN, priceN and addN.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView stock,desc, product_title, brand;
        ImageView img, remove, add1, add2, add3, add4, add5;
        TextView price, mrp, unit1, unit2, unit3, unit4, unit5, price1, price2, price3, price4, price5;
        RelativeLayout layoutSpinner, mUnitLayout1, mUnitLayout2, mUnitLayout3, mUnitLayout4, mUnitLayout5;
        Button add;
        Spinner unit;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            stock = (TextView) itemView.findViewById(R.id.stock);
            desc = (TextView) itemView.findViewById(R.id.desc);
            product_title = (TextView) itemView.findViewById(R.id.product_title);
            unit = (Spinner) itemView.findViewById(R.id.unit);
            brand = (TextView) itemView.findViewById(R.id.brand);
            img = (ImageView) itemView.findViewById(R.id.grid_image);
            price = (TextView) itemView.findViewById(R.id.price);
            add = (Button) itemView.findViewById(R.id.add);
            remove = (ImageView) itemView.findViewById(R.id.remove);
            layoutSpinner = (RelativeLayout) itemView.findViewById(R.id.layoutSpinner);
            mrp = (TextView) itemView.findViewById(R.id.mrp);
            mUnitLayout1 = (RelativeLayout) itemView.findViewById(R.id.unitlayout1);
            mUnitLayout2 = (RelativeLayout) itemView.findViewById(R.id.unitlayout2);
            mUnitLayout3 = (RelativeLayout) itemView.findViewById(R.id.unitlayout3);
            mUnitLayout4 = (RelativeLayout) itemView.findViewById(R.id.unitlayout4);
            mUnitLayout5 = (RelativeLayout) itemView.findViewById(R.id.unitlayout5);
            unit1 = (TextView) itemView.findViewById(R.id.unit1);
            unit2 = (TextView) itemView.findViewById(R.id.unit2);
            unit3 = (TextView) itemView.findViewById(R.id.unit3);
            unit4 = (TextView) itemView.findViewById(R.id.unit4);
            unit5 = (TextView) itemView.findViewById(R.id.unit5);
            price1 = (TextView) itemView.findViewById(R.id.price1);
            price2 = (TextView) itemView.findViewById(R.id.price2);
            price3 = (TextView) itemView.findViewById(R.id.price3);
            price4 = (TextView) itemView.findViewById(R.id.price4);
            price5 = (TextView) itemView.findViewById(R.id.price5);
            add1 = (ImageView) itemView.findViewById(R.id.add1);
            add2 = (ImageView) itemView.findViewById(R.id.add2);
            add3 = (ImageView) itemView.findViewById(R.id.add3);
            add4 = (ImageView) itemView.findViewById(R.id.add4);
            add5 = (ImageView) itemView.findViewById(R.id.add5);
        }
    }
}
