/*
 * Backs a list or grid with one cell per ChildSubCategory, showing its getPacat2 text. Cells come
 * from list_sub_category_grid. The first inflation looks up the TextView, stores it in a
 * MyViewHolder and sets that holder as the cell's tag. A recycled cell reuses the holder instead
 * of searching its views again.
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
import valbezo.in.models.ChildSubCategory;

public class ChildOfSubCategoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ChildSubCategory> childSubCategories;

    public ChildOfSubCategoryAdapter(Context context, ArrayList<ChildSubCategory> childSubCategories) {
        this.context = context;
        this.childSubCategories = childSubCategories;
    }

    @Override
    public int getCount() {
        return childSubCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return childSubCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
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
            // The cast holds because every cell built in the branch above is tagged with a
            // MyViewHolder; a view tagged by anything else would throw ClassCastException.
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        ChildSubCategory childSubCategory = (ChildSubCategory) getItem(position);
        mViewHolder.categoryName.setText(childSubCategory.getPacat2());
        return convertView;
    }

    class MyViewHolder {
        private TextView categoryName;
    }
}
