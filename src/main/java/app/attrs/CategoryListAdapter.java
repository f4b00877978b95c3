/*
 * Shows rows of HashMap data in a list and narrows them by a text query. The full rows stay in
 * items while visibleItems holds what the list shows. The nested filter builds a subset off the UI
 * thread and publishes it, after which getCount, getItem and getView all read that subset. Each
 * row shows a name, a description, an optional image taken from a URL or a bundled mipmap, and a
 * badge for new entries.
 */
package app.attrs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.otoreport.multichipreload.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * Adapter for displaying category list items with filtering capabilities.
 */
public class CategoryListAdapter extends BaseAdapter implements Filterable {
    private final Activity activity;
    /**
     * The full, unfiltered rows; filtering always starts from this list, never from visibleItems.
     */
    private final ArrayList items;
    /**
     * Rows currently shown; it begins as the same list object as items and is replaced wholesale
     * by each filter result.
     */
    private ArrayList visibleItems;
    private static LayoutInflater inflater;
    private CategoryFilter filter;

    public CategoryListAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
        this.visibleItems = this.items;
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Creates the filter up front so getFilter returns the same instance every time.
        getFilter();
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public HashMap getItem(int position) {
        // Positions index the filtered list, so position 0 after a query is the first match, not
        // the first row of items.
        return (HashMap) visibleItems.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    boolean isAlternateRow(int position) {
        // Odd positions are alternate rows: position 3 gives 3 & 1 = 1, so it uses bgrow2, while
        // position 4 uses bgrow.
        return (position & 1) != 0;
    }

    @SuppressLint("DiscouragedApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps whatever its previous row set, so every field below is written on
        // each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kategorilist_row, null);
        }
        TextView id = convertView.findViewById(R.id.iddata);
        TextView nama = convertView.findViewById(R.id.provider);
        TextView keterangan = convertView.findViewById(R.id.keterangan);
        ImageView gambar = convertView.findViewById(R.id.gambarprovider);
        ImageView newBadge = convertView.findViewById(R.id.imagebaru);
        View pl = convertView.findViewById(R.id.parentlist);
        HashMap map;
        map = getItem(position);
        id.setText((CharSequence) map.get("itemId"));
        nama.setText((CharSequence) map.get("nama"));
        keterangan.setText((CharSequence) map.get("keterangan"));
        pl.setBackgroundResource(isAlternateRow(position) ? R.drawable.bgrow2 : R.drawable.bgrow);
        if (gambar != null) {
            float density = activity.getApplicationContext().getResources().getDisplayMetrics().density;
            if (map.get("gambar") != null && !"".equals(map.get("gambar"))) {
                // Image height is 70 density-independent pixels converted to device pixels, for
                // example 140 px at density 2.0.
                gambar.getLayoutParams().height = (int) (70 * density);

                // Any value containing "http", in any case, is loaded as a URL, as it is given.
                if (Objects.requireNonNull((String) map.get("gambar")).toLowerCase().contains("http")) {
                    String imageUrl = Objects.requireNonNull((String) map.get("gambar"));
                    com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(imageUrl).into(gambar);
                } else {
                    // Not a URL: look the image up as a bundled mipmap resource
                    Resources resources = activity.getApplicationContext().getResources();
                    // The value is lowercased before lookup, as resource names are; getIdentifier
                    // returns 0 when no such mipmap exists.
                    int resourceId = resources.getIdentifier(Objects.requireNonNull((String) map.get("gambar")).toLowerCase(), "mipmap", activity.getApplicationContext().getPackageName());
                    if (resourceId != 0) {
                        // If the lookup throws, the error is logged and myDrawable stays null,
                        // which is still passed to Glide.
                        Drawable myDrawable = null;
                        try {
                            myDrawable = ResourcesCompat.getDrawable(activity.getApplicationContext().getResources(), resourceId, activity.getApplicationContext().getTheme());
                        } catch (Resources.NotFoundException nfe) {
                            Log.e("exxx", "Drawable not found", nfe);
                        }
                        com.bumptech.glide.Glide.with(activity.getApplicationContext()).load(myDrawable).fitCenter().into(gambar);

                    } else {
                        // Clearing drops any image a recycled row was still showing or loading.
                        com.bumptech.glide.Glide.with(activity.getApplicationContext()).clear(gambar);
                    }
                }
            } else {
                com.bumptech.glide.Glide.with(activity.getApplicationContext()).clear(gambar);
            }
        }
        // Only the exact string "1" shows the badge; any other or missing value hides it.
        if ("1".equals(map.get("baru"))) {
            newBadge.setVisibility(View.VISIBLE);
        } else {
            newBadge.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) filter = new CategoryFilter();
        return filter;
    }

    private class CategoryFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence filterCriteria) {
            FilterResults results = new FilterResults();

            if (filterCriteria != null && filterCriteria.length() > 0) {
                ArrayList filtered = new ArrayList();
                for (Object item : items) {
                    HashMap row = (HashMap) item;
                    if (Objects.requireNonNull((String) row.get("nama")).toLowerCase().contains(filterCriteria.toString().toLowerCase()) || Objects.requireNonNull((String) row.get("keterangan")).toLowerCase().contains(filterCriteria.toString().toLowerCase())) {
                        filtered.add(row);
                    }
                }
                results.count = filtered.size();
                results.values = filtered;
            } else {
                // An empty or null query returns the original items list itself, restoring the
                // full view.
                results.count = items.size();
                results.values = items;
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so swapping the list and notifying here keeps getCount and
            // getView consistent.
            visibleItems = (ArrayList) results.values;
            notifyDataSetChanged();
        }
    }
}
