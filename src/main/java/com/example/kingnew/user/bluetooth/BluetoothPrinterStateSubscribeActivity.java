package com.example.kingnew.user.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.util.GlobalData;

/**
 * A screen that prints: while it is shown it follows the printer's connection (a printer that
 * drops off is disconnected), and it reminds the user of a receipt that could not be printed.
 */
public abstract class BluetoothPrinterStateSubscribeActivity extends BaseActivity {

    private final BroadcastReceiver printerStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device != null && device.getAddress().equals(GlobalData.printerAddress)) {
                BluetoothDeviceManager.disconnect();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(printerStateReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        if (PendingPrintHelper.isPending(this) && !BluetoothPermissions.isPrinterConnected()) {
            showToast("有单据未打印，请连接蓝牙打印机");
            PendingPrintHelper.setPending(this, false);
        }
    }

    @Override
    protected void onPause() {
        unregisterReceiver(printerStateReceiver);
        super.onPause();
    }
}
