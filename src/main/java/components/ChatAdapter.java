/*
 * Shows chat message rows, each a HashMap of strings, in a list through chat_row views. getView
 * reuses the recycled view when one is passed and copies the iddata, kode, pesan and tgl values
 * into its text views. It then sets the row's gravity and bubble: an iddata of "showmore" centres
 * the row, a jenis of "inbox" pushes it to the end, and anything else goes to the start.
 */
package components;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.otoreport.multichipreload.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The messages of a ticket thread, one row each: "inbox" (sent by the member) on the right,
 * "outbox" (the answer) on the left, and the "showmore" row centred.
 */
public class ChatAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Raw list; getView casts each entry to a HashMap and its values to strings, so every entry
     * must have that shape.
     */
    private final ArrayList items;

    public ChatAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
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
        // The id is the position, so ids shift when rows are added at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_row, parent, false);
        }
        HashMap map = (HashMap) items.get(position);
        TextView kode = convertView.findViewById(R.id.kodepesan);
        TextView isipesan = convertView.findViewById(R.id.isipesan);
        TextView tgl = convertView.findViewById(R.id.tglpesan);
        ((TextView) convertView.findViewById(R.id.idpesan)).setText((CharSequence) map.get("iddata"));
        kode.setText((CharSequence) map.get("kode"));
        isipesan.setText((CharSequence) map.get("pesan"));
        tgl.setText((CharSequence) map.get("tgl"));
        LinearLayout bubble = convertView.findViewById(R.id.bubble);
        String jenis = (String) map.get("jenis");
        // Tested before jenis, so a showmore row is centred whatever its jenis; each branch sets
        // both gravity and background, so a recycled view carries neither over from its last row.
        if ("showmore".equals(map.get("iddata"))) {
            ((LinearLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
            bubble.setBackgroundResource(R.drawable.bgshowmore);
        } else if ("inbox".equals(jenis)) {
            ((LinearLayout) convertView).setGravity(Gravity.END);
            bubble.setBackgroundResource(R.drawable.bgrow2);
        } else {
            ((LinearLayout) convertView).setGravity(Gravity.START);
            bubble.setBackgroundResource(R.drawable.bgrow);
        }
        // Every row needs a pesan value; an empty one hides the message view.
        isipesan.setVisibility(((String) map.get("pesan")).isEmpty() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
