/*
 * Binds product cards in a RecyclerView grid from a list of Product_detail and opens
 * ProductDetailActivity when a card is tapped. onBindViewHolder formats the price and the optional
 * MRP with thousands separators. It loads the image with Picasso from a URL built on
 * Constants.BASE_URL and fills in the title and category name. The from value given to the
 * constructor decides whether a tap does anything and is passed on as the "from" extra. Before the
 * activity starts, the tapped product's id goes to PrefUtils.setPro_ID.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import valbezo.in.ProductDetailActivity;
import valbezo.in.R;
import valbezo.in.Singleton.Constants;
import valbezo.in.models.PrefUtils;
import valbezo.in.models.Product_detail;

public class CustomGridViewAdapterRecyclerView extends RecyclerView.Adapter<CustomGridViewAdapterRecyclerView.ViewHolder> {
    View itemView;
    ViewHolder itemViewHolder;
    private Context context;
    /**
     * Only 0 and 1 lead to navigation; any other value makes taps do nothing.
     */
    private final int from;
    private ArrayList<Product_detail> listPojo;

    public CustomGridViewAdapterRecyclerView(Context context, ArrayList<Product_detail> listPojo, int fromfor) {
        this.context = context;
        this.listPojo = listPojo;
        this.from=fromfor;
    }

    @Override
    public CustomGridViewAdapterRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(context).inflate(R.layout.layout_gridview_copy, parent, false);
        itemViewHolder = new ViewHolder(itemView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(CustomGridViewAdapterRecyclerView.ViewHolder holder, final int position) {
        final String productTitleTxt = listPojo.get(position).getProduct_name();

        String brand = listPojo.get(position).getCategory_name();

        // getPrice must parse as a float or this throws NumberFormatException. The pattern groups
        // thousands and shows no decimals, so 2499.75 becomes "2,500".
        float value = Float.parseFloat(listPojo.get(position).getPrice());
        String price = new DecimalFormat("#,###,###").format(value);
        holder.price.setText("Rs " + price);

        // A null or empty MRP hides the view. The else branch is needed because a recycled holder
        // may still show a struck-out MRP from an earlier item.
        if(listPojo.get(position).getMrp() != null && !listPojo.get(position).getMrp().equals("")) {
            // MRP must be integer text here; a value with a decimal point throws
            // NumberFormatException.
            int mrp = Integer.parseInt(listPojo.get(position).getMrp());
            String mrp2 = new DecimalFormat("#,###,###").format(mrp);
            holder.mrp.setVisibility(View.VISIBLE);
            holder.mrp.setText("Rs " + mrp2);
            // ORs the strike-through flag into the existing paint flags instead of replacing them.
            holder.mrp.setPaintFlags(holder.mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.mrp.setVisibility(View.GONE);
        }
        // A slash is inserted, so an image1 of "img/a.jpg" gives BASE_URL + "/img/a.jpg".
        String img = Constants.BASE_URL+ "/" + listPojo.get(position).getImage1();
        Picasso.with(context)
                .load(img).into(holder.img);
        holder.product_title.setText(productTitleTxt);
        holder.brand.setText(brand);
        holder.gridLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured at bind time. Both branches store the
                        // product id through PrefUtils before starting the activity and differ
                        // only in the from extra.
                        if(from==0) {
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            PrefUtils.setPro_ID(listPojo.get(position).getProduct_id(), context);
                            intent.putExtra("from", 0);
                            context.startActivity(intent);
                        }
                        if(from==1){
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            PrefUtils.setPro_ID(listPojo.get(position).getProduct_id(), context);
                            intent.putExtra("from", 1);
                            context.startActivity(intent);
                        }
                    }
                }
        );


    }

    @Override
    public int getItemCount() {
        return listPojo.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView product_title, mrp;
        TextView price;
        private TextView brand;
        ImageView img;
        private LinearLayout gridLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            product_title = (TextView) itemView.findViewById(R.id.product_title);
            brand = (TextView) itemView.findViewById(R.id.brand);
            price = (TextView) itemView.findViewById(R.id.price);
            img = (ImageView) itemView.findViewById(R.id.grid_image);
            mrp = (TextView) itemView.findViewById(R.id.mrp);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.android_custom_gridview_layout);
        }
    }
}
