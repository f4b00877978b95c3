/*
 * Shows a row of tab titles and marks the one at selectedTab with the selected state and a visible
 * check view. Each bind attaches a click listener that reports the holder's current position to
 * OnTabClickListener. The adapter never changes selectedTab itself, so the caller must call
 * setSelectedTab and notify the adapter for the mark to move.
 */
package com.quasarix.otoreport;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.otoreport.multichipreload.R;

import java.util.ArrayList;

/**
 * A row of tab titles; the tab at the selected position is marked, and a click hands its position,
 * title and view to the listener.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {
    public interface OnTabClickListener {
        void onTabClick(int position, String title, View itemView);
    }

    /**
     * A raw list: any element type is accepted and shown through String.valueOf, so a null element
     * shows as "null".
     */
    private final ArrayList tabs;
    private final OnTabClickListener listener;
    /**
     * Starts at NO_POSITION (-1), which matches no row, so nothing is marked until setSelectedTab
     * is called.
     */
    private int selectedTab = RecyclerView.NO_POSITION;

    public TabAdapter(ArrayList tabs, OnTabClickListener listener) {
        this.tabs = tabs;
        this.listener = listener;
    }

    /** A position past the last tab marks none. */
    public void setSelectedTab(int position) {
        selectedTab = position;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String title = String.valueOf(tabs.get(position));
        holder.title.setText(title);
        holder.itemView.setSelected(position == selectedTab);
        // GONE rather than INVISIBLE, so the check takes no room on unmarked tabs.
        holder.check.setVisibility(position == selectedTab ? View.VISIBLE : View.GONE);
        // The position is read when the click happens, since the row may have moved after binding;
        // the title is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> listener.onTabClick(holder.getBindingAdapterPosition(), title, v));
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final View check;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.tabtitle);
            check = view.findViewById(R.id.tabcheck);
        }
    }
}
