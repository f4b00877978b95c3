/*
 * Renders complaint ticket rows from HashMap data, each with a ticket number, title, message, time
 * and status label. A row whose iddata is "showmore" is drawn as a centered show-more item
 * instead. Every other row gets its background and status text from its status and dibaca values.
 * Because views are recycled between both kinds, each branch rewrites the noticket styling and the
 * background that the other branch sets.
 */
package app.attrs;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.otoreport.multichipreload.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ComplaintListAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * Row maps read directly by getView; getItem hands back only the position, not the map.
     */
    private final ArrayList items;
    private static LayoutInflater inflater;

    public ComplaintListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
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
            convertView = inflater.inflate(R.layout.listkomplain_row, null);
        }
        TextView noticket = convertView.findViewById(R.id.notiket);
        TextView idtiket = convertView.findViewById(R.id.idtiketcp);
        TextView judul = convertView.findViewById(R.id.judul);
        TextView isipesan = convertView.findViewById(R.id.isipesan);
        TextView waktu = convertView.findViewById(R.id.waktu);
        View pl = convertView.findViewById(R.id.parentlist);
        TextView id = convertView.findViewById(R.id.iddata);
        TextView statusView = convertView.findViewById(R.id.belumdibaca);
        HashMap map;
        map = (HashMap) items.get(position);
        // status and dibaca are kept as strings and compared by value; either may be null.
        String stat = (String) map.get("status");
        String bac = (String) map.get("dibaca");
        int paddingLeft = pl.getPaddingLeft();
        int paddingTop = pl.getPaddingTop();
        int paddingRight = pl.getPaddingRight();
        int paddingBottom = pl.getPaddingBottom();
        pl.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        noticket.setText((CharSequence) map.get("notiket"));
        idtiket.setText((CharSequence) map.get("idtiketcp"));
        judul.setText((CharSequence) map.get("judul"));
        isipesan.setText((CharSequence) map.get("isipesan"));
        waktu.setText((CharSequence) map.get("waktu"));
        id.setText((CharSequence) map.get("iddata"));
        String stategen = "";
        int rescol = R.color.warnatextkonten;
        // A row with iddata "showmore" gets the show-more text color, normal weight, the
        // bgshowmore background, an empty status and centering rules on noticket.
        if ("showmore".equals(map.get("iddata"))) {
            noticket.setGravity(Gravity.CENTER);
            noticket.setGravity(Gravity.CENTER);
            noticket.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.warnatextshowmore));
            noticket.setTypeface(null, Typeface.NORMAL);
            pl.setBackgroundResource(R.drawable.bgshowmore);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticket.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            noticket.setLayoutParams(layoutParams);
            statusView.setText("");
        } else {
            // With a status, the row first gets the alternating background; the last case below
            // may replace it.
            if (stat != null) {
                pl.setBackgroundResource(isAlternateRow(position) ? R.drawable.bgrow2 : R.drawable.bgrow);
                // Status "0" shows the open label, "2" hold and "3" closed with the default
                // content color; for example "2" yields the text "(" + hold label + ")" in the
                // warnatextstatusproses color.
                if ("0".equals(stat)) {
                    stategen = "(" + activity.getString(R.string.statusopen) + ")";
                    rescol = R.color.warnatextstatussukses;
                } else if ("2".equals(stat)) {
                    stategen = "(" + activity.getString(R.string.statushold) + ")";
                    rescol = R.color.warnatextstatusproses;
                } else if ("3".equals(stat)) {
                    stategen = "(" + activity.getString(R.string.statusclosed) + ")";
                } else {
                    // Any other status shows the replied label; when dibaca is "0" the row also
                    // gets the menunggu background and the warnatextstatusgagal color.
                    if ("0".equals(bac)) {
                        pl.setBackgroundResource(R.drawable.menunggu);
                        stategen = "(" + activity.getString(R.string.statusdibalas) + ")";
                        rescol = R.color.warnatextstatusgagal;
                    } else {
                        stategen = "(" + activity.getString(R.string.statusdibalas) + ")";
                    }
                }
            } else {
                // A missing status gives the gagal background and leaves stategen empty, so no
                // status text shows.
                pl.setBackgroundResource(R.drawable.gagal);
            }
            statusView.setTextColor(androidx.core.content.ContextCompat.getColor(activity, rescol));
            statusView.setText(stategen);
            // Undo the show-more styling a recycled row may carry: content color, bold weight and
            // top-start gravity.
            noticket.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.warnatextkonten));
            noticket.setTypeface(null, Typeface.BOLD);
            noticket.setGravity(Gravity.TOP | Gravity.START);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noticket.getLayoutParams();
            // addRule with 0 removes the centering rules; without this a reused show-more view
            // would stay centered.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            noticket.setLayoutParams(layoutParams);
        }
        return convertView;
    }
}
