/*
 * Shows one row per DeviceItem with its name, OS and last login, and passes a row's device to the
 * listener when its logout view is tapped. setItems copies the devices into the adapter's own list
 * and redraws all rows. The adapter never removes a row itself; the listener has to call setItems
 * again to drop one.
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
import java.util.List;

import w3.DeviceItem;

/**
 * Rows of the device list; a row's logout button hands its device to the listener.
 */
public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.Holder> {
    public interface OnLogoutListener {
        void onLogout(DeviceItem device);
    }

    private final OnLogoutListener listener;
    private final List<DeviceItem> items = new ArrayList<>();

    public DeviceAdapter(OnLogoutListener listener) {
        this.listener = listener;
    }

    /**
     * Clearing first means repeated calls replace the rows rather than append to them. A null list
     * throws after the old rows are already gone.
     */
    public void setItems(List<DeviceItem> devices) {
        items.clear();
        items.addAll(devices);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_paired_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceItem device = items.get(position);
        holder.name.setText(device.name);
        holder.os.setText(device.os);
        holder.lastLogin.setText(device.lastLogin);
        // The listener is set on every bind, so a recycled row reports the device it now shows and
        // not the one it showed before.
        holder.logout.setOnClickListener(v -> listener.onLogout(device));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, os, lastLogin;
        final View logout;

        /**
         * Looks up the four row views once for each inflated row.
         */
        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tvDeviceRowName);
            os = view.findViewById(R.id.tvDeviceRowOs);
            lastLogin = view.findViewById(R.id.tvDeviceRowLogin);
            logout = view.findViewById(R.id.btnDeviceLogout);
        }
    }
}
