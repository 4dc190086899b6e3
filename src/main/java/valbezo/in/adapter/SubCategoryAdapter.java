/*
 * Shows each SubCategory's getPcat11 value as a single text cell from list_sub_category_grid.
 * Cells are recycled. The first inflation finds the TextView and stores it in a MyViewHolder kept
 * as the cell's tag, and later calls reuse that holder.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import valbezo.in.R;
import valbezo.in.models.SubCategory;

public class SubCategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference; after changing it, notifyDataSetChanged makes the
     * widget query getCount and getView again.
     */
    private ArrayList<SubCategory> subCategories;

    public SubCategoryAdapter(Context context, ArrayList<SubCategory> subCategories) {
        this.context = context;
        this.subCategories = subCategories;
    }

    @Override
    public int getCount() {
        return subCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return subCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_sub_category_grid, null);
            mViewHolder = new MyViewHolder();
            mViewHolder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        SubCategory subCategory = (SubCategory) getItem(position);
        // Only the text changes per bind, so a recycled cell keeps nothing from its previous item.
        mViewHolder.categoryName.setText(subCategory.getPcat11());
        return convertView;
    }

    class MyViewHolder {
        private TextView categoryName;
    }
}
