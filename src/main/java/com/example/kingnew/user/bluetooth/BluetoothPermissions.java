package com.example.kingnew.user.bluetooth;

import android.Manifest;
import android.os.Build;

/**
 * The runtime permissions that finding and using a Bluetooth printer needs, and whether a printer
 * is connected now.
 */
public class BluetoothPermissions {

    public static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
            : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    public static boolean isPrinterConnected() {
        return BluetoothDeviceManager.getSocket() != null;
    }
}
