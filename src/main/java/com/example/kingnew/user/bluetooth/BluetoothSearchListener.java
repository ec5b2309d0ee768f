/*
 * Holds the device list for a printer search. startSearch fills it with the adapter's paired
 * devices and starts discovery, and the inner Scanner receiver appends each newly found device
 * while it is registered. Tapping a row stops discovery, disables the search button and connects
 * on a new thread, then returns to the UI thread through the activity to re-enable the button and
 * show either the device's name or a failure toast. The devices list is shared by the adapter,
 * startSearch and Scanner, and every change to it is followed by notifyDataSetChanged.
 */
package com.example.kingnew.user.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The search button of the printer screen: lists the paired and the found Bluetooth devices, and
 * connects the one that is tapped, showing its name in the bonded-device field.
 */
@SuppressLint("MissingPermission")
public class BluetoothSearchListener implements View.OnClickListener {

    private final Context context;
    private final RecyclerView deviceList;
    private final TextView bondDevice;
    private final Activity activity;
    /**
     * Not final because setSearchButton can swap in another button; connect reads this field both
     * when disabling and later, on the UI thread, when re-enabling.
     */
    private Button searchButton;
    /**
     * Backing list of the adapter: paired devices first, then found ones in order of arrival,
     * without duplicates because onReceive checks contains.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a plain TextView padded by 24 pixels per side; the anonymous subclass is
            // needed because RecyclerView.ViewHolder is abstract.
            TextView row = new TextView(parent.getContext());
            row.setPadding(24, 24, 24, 24);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final BluetoothDevice device = devices.get(position);
            ((TextView) holder.itemView).setText(BluetoothDeviceManager.displayName(device));
            // The listener captures the device bound at this moment; a rebound row gets a fresh
            // listener for its new device.
            holder.itemView.setOnClickListener(v -> connect(device));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }
    };

    public final Scanner scanner = new Scanner();

    public BluetoothSearchListener(Context context, RecyclerView deviceList, TextView bondDevice, Button searchButton, Activity activity) {
        this.context = context;
        this.deviceList = deviceList;
        this.bondDevice = bondDevice;
        this.searchButton = searchButton;
        this.activity = activity;
        // The list is wired to the adapter once here, so later changes only need
        // notifyDataSetChanged.
        deviceList.setLayoutManager(new LinearLayoutManager(context));
        deviceList.setAdapter(adapter);
    }

    public void setSearchButton(Button searchButton) {
        this.searchButton = searchButton;
    }

    @Override
    public void onClick(View v) {
        startSearch();
    }

    public void startSearch() {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter (null) or Bluetooth switched off, only a toast is shown and
        // the current list stays as it was.
        if (bluetooth == null || !bluetooth.isEnabled()) {
            ToastUtil.show(context, "请先打开蓝牙");
            return;
        }
        // Each search starts over, and paired devices are listed at once, before discovery reports
        // any device.
        devices.clear();
        devices.addAll(bluetooth.getBondedDevices());
        adapter.notifyDataSetChanged();
        scanner.start(bluetooth);
    }

    private void connect(final BluetoothDevice device) {
        // Discovery is stopped before connecting, and the button is disabled while the connect
        // call runs off the UI thread.
        scanner.stop();
        searchButton.setEnabled(false);
        new Thread(() -> {
            final boolean connected = BluetoothDeviceManager.connect(device);
            // Views may only be touched on the UI thread, hence the hop back through the activity.
            activity.runOnUiThread(() -> {
                searchButton.setEnabled(true);
                if (connected) {
                    bondDevice.setText(BluetoothDeviceManager.displayName(device));
                } else {
                    ToastUtil.show(context, "连接打印机失败");
                }
            });
        }).start();
    }

    /** Device discovery: each found device joins the list until stop. */
    public class Scanner extends BroadcastReceiver {
        /**
         * Tracks whether this receiver is registered, so that repeated starts register it once and
         * stop unregisters only a registered receiver; unregistering one that is not registered
         * throws.
         */
        private boolean running;

        void start(BluetoothAdapter bluetooth) {
            if (!running) {
                context.registerReceiver(this, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                running = true;
            }
            // Discovery is restarted on every call, even when the receiver was already registered.
            bluetooth.startDiscovery();
        }

        public void stop() {
            if (running) {
                context.unregisterReceiver(this);
                running = false;
            }
            // Discovery is cancelled even when the receiver was not registered.
            BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
            if (bluetooth != null) {
                bluetooth.cancelDiscovery();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // BluetoothDevice equality compares addresses, so a device that is found again or is
            // already paired is not added twice.
            if (device != null && !devices.contains(device)) {
                devices.add(device);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
