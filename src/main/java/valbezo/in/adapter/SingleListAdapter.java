/*
 * Presents a list of plain strings, one per row inflated from layout_payment_type, with the text
 * shown in the singleitemId view.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import valbezo.in.R;

public class SingleListAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    List<String> data;

    public SingleListAdapter(Context context, List<String> items) {
        this.ctx = context;
        this.data = items;
        // The inflater is fetched once here and reused for every row.
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return data.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // Inflates only when no recycled view is given. Passing parent with attach set to false
        // lets the row take layout params from the parent without being added to it.
        if (view == null) {
            view = lInflater.inflate(R.layout.layout_payment_type, parent, false);
        }

        ((TextView) view.findViewById(R.id.singleitemId)).
                setText(data.get(position));
        return view;
    }
}
