/*
 * Shows the lines of one past order. For each HistorySubDetail, a fresh
 * layout_order_history_detail row is inflated and filled with name, price, quantity, unit and
 * slot. The row is rebuilt on every call, so nothing carries over between positions.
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
import valbezo.in.models.HistorySubDetail;

public class HistoryDetailList extends BaseAdapter {

    private Context context;
    private ArrayList<HistorySubDetail> listPojo;


    public HistoryDetailList(Context context, ArrayList<HistorySubDetail> orderLines) {
        this.context = context;
        listPojo = orderLines;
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

        HistorySubDetail listpojoItem = (HistorySubDetail) getItem(position);

        View rowView = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.layout_order_history_detail, null);
        MyViewHolder mViewHolder = new MyViewHolder();

        mViewHolder.proname = (TextView) rowView.findViewById(R.id.proname);
        mViewHolder.proname.setText("" + listpojoItem.getName());

        // The slot and unit views are looked up early but filled only after quantity; the order of
        // the setText calls does not change the result.
        mViewHolder.slot = (TextView) rowView.findViewById(R.id.slot);

        mViewHolder.proprice = (TextView) rowView.findViewById(R.id.proprice);
        mViewHolder.unit = (TextView) rowView.findViewById(R.id.unit);

        // getPrice must be numeric text; otherwise parseFloat throws NumberFormatException. The
        // price is rounded to a whole number with thousands separators, so 1299.9 shows as
        // "1,300".
        float linePrice = Float.parseFloat(listpojoItem.getPrice());
        String formattedPrice = new DecimalFormat("#,###,###").format(linePrice);
        mViewHolder.proprice.setText("" + formattedPrice);


        mViewHolder.proquenty = (TextView) rowView.findViewById(R.id.proquenty);
        // The empty-string prefix turns a numeric or null quantity into text; null shows as
        // "null".
        mViewHolder.proquenty.setText("" + listpojoItem.getQty());

        mViewHolder.unit.setText("" + listpojoItem.getUnit());
        mViewHolder.slot.setText("" + listpojoItem.getSlot());


        return rowView;
    }

    class MyViewHolder {

        private TextView proname, proprice, proquenty, unit, slot;

    }
}
