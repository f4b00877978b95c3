/*
 * Shows a list of senders from HashMap rows, each with its address and a channel label derived
 * from the row's tipe_pengirim code and, for one code, from the address text.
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
import java.util.Objects;

/**
 * Adapter for displaying sender information list.
 */
public class SenderListAdapter extends BaseAdapter {
    /**
     * Row maps read directly by getView; getItem returns only the position.
     */
    private final ArrayList items;
    private static LayoutInflater inflater;

    public SenderListAdapter(Activity activity, ArrayList items) {
        this.items = items;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    boolean isAlternateRow(int position) {
        return (position & 1) != 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listpengirim_row, null);
        }
        TextView senderView = convertView.findViewById(R.id.pengirim);
        TextView typeView = convertView.findViewById(R.id.jenis);
        View pl = convertView.findViewById(R.id.parentlist);
        HashMap map = (HashMap) items.get(position);
        // Padding is saved here and reapplied after setBackgroundResource, since setting a
        // background drawable can replace the view's padding.
        int paddingLeft = pl.getPaddingLeft();
        int paddingTop = pl.getPaddingTop();
        int paddingRight = pl.getPaddingRight();
        int paddingBottom = pl.getPaddingBottom();
        // Codes "S" and "Y" map to fixed labels; "G" picks one of three labels by which domain
        // text the pengirim value contains, checked in order; any other or missing code leaves
        // "-".
        String sender = "-";
        if("S".equals(map.get("tipe_pengirim"))){
            sender = "SMS";
        }else if("Y".equals(map.get("tipe_pengirim"))){
            sender = "YM";
        }else if("G".equals(map.get("tipe_pengirim"))){
            // A "G" row with no pengirim throws from requireNonNull.
            if(Objects.requireNonNull((String) map.get("pengirim")).contains("@gmail.com")){
                sender = "GTalk/Hangout";
            }else if(Objects.requireNonNull((String) map.get("pengirim")).contains("facebook.com")){
                sender = "Facebook";
            }else{
                sender = "Jabber";
            }
        }
        // Odd positions use bgrow2, even ones bgrow.
        pl.setBackgroundResource(isAlternateRow(position) ? R.drawable.bgrow2 : R.drawable.bgrow);
        pl.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        senderView.setText((CharSequence) map.get("pengirim"));
        typeView.setText(sender);
        return convertView;
    }
}
