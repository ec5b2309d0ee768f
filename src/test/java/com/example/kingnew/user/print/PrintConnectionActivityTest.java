package com.example.kingnew.user.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.user.bluetooth.BluetoothPermissions;
import com.example.kingnew.util.GlobalData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrintConnectionActivityTest extends AppTestBase {

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    /**
     * From the printer setup: the paired printer is listed, a found one joins it and is chosen,
     * the switch and the paper size that OK keeps are read back at start-up, and OK goes home.
     */
    @Test
    public void findsBondsAndChoosesAPrinter() {
        signIn();
        GlobalData.isPrintEnabled = false;
        GlobalData.printerAddress = "";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BluetoothPermissions.PERMISSIONS);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice paired = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(paired).setName("已配对打印机");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(paired));

        PrintSetupActivity setup = start(PrintSetupActivity.class, new Intent());
        setup.findViewById(R.id.print_connection).performClick();
        PrintConnectionActivity screen = start(PrintConnectionActivity.class, shadowOf(setup).getNextStartedActivity());
        BluetoothDevice found = bluetooth.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(found).setName("新打印机");
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        settle();

        RecyclerView devices = (RecyclerView) screen.findViewById(R.id.unbondDevices);
        layout(devices);
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals("已配对打印机", ((TextView) devices.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        devices.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView bonded = (TextView) screen.findViewById(R.id.bond_device);
        waitFor(() -> "新打印机".equals(bonded.getText().toString()));
        assertEquals("66:77:88:99:AA:BB", GlobalData.printerAddress);

        screen.findViewById(R.id.printtogglebtn).performClick();
        RecyclerView papers = (RecyclerView) screen.findViewById(R.id.print_list);
        layout(papers);
        papers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bill_type_tv).performClick();
        assertTrue(screen.findViewById(R.id.btn_ok).isEnabled());
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("66:77:88:99:AA:BB", shadowOf(screen).getResultIntent().getStringExtra("connection"));
        assertEquals(0, GlobalData.printMode);
        PrintSettingsActivity settings = start(PrintSettingsActivity.class, new Intent());
        RecyclerView shown = (RecyclerView) settings.findViewById(R.id.print_list);
        layout(shown);
        assertTrue(shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bill_type_tv).isSelected());

        GlobalData.isPrintEnabled = false;
        GlobalData.printMode = 1;
        start(MainActivity.class, new Intent());
        assertTrue(GlobalData.isPrintEnabled);
        assertEquals(0, GlobalData.printMode);
    }
}
