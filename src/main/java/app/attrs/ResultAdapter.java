/*
 * Fills recycled or freshly inflated jadwaltrx_row views from a list of HashMap rows. getView
 * resets every text, both visibilities and the background on each call, so no row keeps state from
 * the position it showed before.
 */
package app.attrs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.otoreport.multichipreload.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the transaction-schedule list. Each row is a HashMap of the schedule's fields; the
 * "showmore" row shows only its jenisjadwal text.
 */
public class ResultAdapter extends BaseAdapter {
    /**
     * The caller's list itself, not a copy; each element must be a HashMap, or the cast in getView
     * throws ClassCastException.
     */
    private final ArrayList items;
    private final LayoutInflater inflater;

    public ResultAdapter(Activity activity, ArrayList items) {
        this.items = items;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.jadwaltrx_row, parent, false);
        }
        // A missing key yields null, which setText shows as empty text.
        HashMap map = (HashMap) items.get(position);
        boolean showMore = "showmore".equals(map.get("iddata"));
        ((TextView) convertView.findViewById(R.id.idData)).setText((CharSequence) map.get("iddata"));
        ((TextView) convertView.findViewById(R.id.jenisjadwal)).setText((CharSequence) map.get("jenisjadwal"));
        ((TextView) convertView.findViewById(R.id.keterangan)).setText((CharSequence) map.get("keterangan"));
        ((TextView) convertView.findViewById(R.id.waktujadwal)).setText((CharSequence) map.get("waktujadwal"));
        ((TextView) convertView.findViewById(R.id.pesancp)).setText((CharSequence) map.get("pesancp"));
        convertView.findViewById(R.id.keterangan).setVisibility(showMore ? View.GONE : View.VISIBLE);
        convertView.findViewById(R.id.waktujadwal).setVisibility(showMore ? View.GONE : View.VISIBLE);
        // position & 1 is the low bit: positions 0 and 2 get bgrow, 1 and 3 get bgrow2, while a
        // showmore row takes bgshowmore at any position.
        convertView.setBackgroundResource(showMore ? R.drawable.bgshowmore : (position & 1) != 0 ? R.drawable.bgrow2 : R.drawable.bgrow);
        return convertView;
    }
}
