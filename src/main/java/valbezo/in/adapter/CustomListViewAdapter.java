/*
 * Shows each Category_detail as one text row from layout_listview. The category name appears after
 * leading spaces, and the category id is stored as the title view's tag. getView inflates a new
 * row on every call rather than reusing convertView, so each holder lives only while its row is
 * filled.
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
import valbezo.in.models.Category_detail;

public class CustomListViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Category_detail> listPojo;

    public CustomListViewAdapter(Context context, ArrayList<Category_detail> categories) {
        this.context = context;
        listPojo = categories;
    }

    @Override
    public int getCount() {
        return listPojo.size();
    }

    @Override
    public Object getItem(int position) {

        return listPojo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Index used as id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Category_detail listpojoItem = (Category_detail) getItem(position);

        View rowView = convertView;

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.layout_listview, null);
            MyViewHolder mViewHolder = new MyViewHolder();

            mViewHolder.cat_title = (TextView) rowView.findViewById(R.id.cat_title);
            mViewHolder.cat_title.setText("       " + listpojoItem.getCategory_name());
            // The id can be read back from the title view with getTag.
            mViewHolder.cat_title.setTag(listpojoItem.getCat_id());

        return rowView;
    }

    class MyViewHolder {

        private TextView cat_title;

    }
}
