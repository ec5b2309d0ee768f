package com.example.kingnew.user.bluetooth;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.util.GlobalData;

import java.io.IOException;
import java.util.UUID;

/**
 * The Bluetooth side of printing: the adapter's state, and the one printer connection (an RFCOMM
 * serial socket) that receipts are written to. The connected printer's address is kept in
 * GlobalData.printerAddress.
 */
@SuppressLint("MissingPermission")
public class BluetoothDeviceManager {

    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int REQUEST_ENABLE = 1;

    private static BluetoothSocket socket;
    private static String deviceName = "";

    public BluetoothDeviceManager(Activity activity, RecyclerView deviceList, TextView bondDevice, Button searchButton) {
    }

    /** Shows the printer that is connected now, or nothing. */
    public void showBondedDevice(TextView bondDevice) {
        bondDevice.setText(getSocket() == null ? "" : deviceName);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void openBluetooth(Activity activity) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE);
    }

    public void stopDiscovery() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
    }

    /**
     * Opens the serial connection to a printer, closing the one before; blocks until done, without
     * holding the lock that getSocket and disconnect take.
     */
    public static boolean connect(BluetoothDevice device) {
        disconnect();
        try {
            BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            newSocket.connect();
            synchronized (BluetoothDeviceManager.class) {
                socket = newSocket;
                deviceName = displayName(device);
            }
            GlobalData.printerAddress = device.getAddress();
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static synchronized BluetoothSocket getSocket() {
        return socket != null && socket.isConnected() ? socket : null;
    }

    public static synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        socket = null;
    }

    /** A device's name, or its address when it has none. */
    public static String displayName(BluetoothDevice device) {
        return device.getName() == null ? device.getAddress() : device.getName();
    }
}
