/*
 * Lists past orders, one history_detail per row, showing invoice id, date, formatted total and
 * status in layout_history. Every getView call inflates a fresh row and fills all four fields;
 * convertView is not reused.
 */
package valbezo.in.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import valbezo.in.R;
import valbezo.in.models.history_detail;

public class CustomListViewHistoryAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<history_detail> listPojo;


    public CustomListViewHistoryAdapter(Context context, ArrayList<history_detail> orders) {
        this.context = context;
        listPojo = orders;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        history_detail listpojoItem = (history_detail) getItem(position);

        View rowView = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.layout_history, null);
        MyViewHolder mViewHolder = new MyViewHolder();


        mViewHolder.order_id = (TextView) rowView.findViewById(R.id.order_id);
        // Concatenating with an empty string turns whatever the getter returns into text; a null
        // becomes "null" rather than throwing.
        mViewHolder.order_id.setText("" + listpojoItem.getInvoice_id());


        mViewHolder.order_date = (TextView) rowView.findViewById(R.id.order_date);
        mViewHolder.order_date.setText("" + listpojoItem.getDate());

        mViewHolder.total = (TextView) rowView.findViewById(R.id.total);
        // getTotal must parse as a float, otherwise parseFloat throws NumberFormatException. The
        // pattern drops decimals and groups thousands, so "15000.4" shows as "15,000".
        float orderTotal = Float.parseFloat(listpojoItem.getTotal());
        String formattedTotal = new DecimalFormat("#,###,###").format(orderTotal);
        mViewHolder.total.setText("" + formattedTotal);


        mViewHolder.status = (TextView) rowView.findViewById(R.id.status);
        mViewHolder.status.setText("" + listpojoItem.getStatus());


        return rowView;
    }

    class MyViewHolder {

        private TextView order_id, order_date, total, status;

    }
}
