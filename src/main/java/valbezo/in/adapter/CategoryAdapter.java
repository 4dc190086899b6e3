/*
 * Supplies a list widget with one row per Category, showing the value of getPcat. Rows are
 * inflated from list_sub_category once and then recycled. On first inflation the TextView is
 * found, cached in a MyViewHolder and stored as the row's tag; when the widget hands the row back,
 * the holder is read from that tag.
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
import valbezo.in.models.Category;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is kept by reference, so each getCount and getView call reads whatever the caller's
     * list holds at that moment.
     */
    private ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it does not stay with an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_sub_category, null);
            mViewHolder = new MyViewHolder();
            mViewHolder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        Category category = (Category) getItem(position);
        mViewHolder.categoryName.setText("      "+category.getPcat());
        return convertView;
    }

    class MyViewHolder {
        private TextView categoryName;
    }
}
