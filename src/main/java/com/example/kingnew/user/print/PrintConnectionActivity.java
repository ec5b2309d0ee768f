/*
 * Bluetooth printer connection screen. onCreate binds the views and attaches listeners, sets the
 * print switch, and asks for the Bluetooth permissions. Only when those are granted does
 * initDeviceViews build the device search and the 58/76/80mm paper list. The print switch writes
 * its state to preferences and GlobalData at once. The paper choice is held in printSize and
 * written only by saveAndExit, which the OK button, the back key and btnback all reach. If no
 * "from" extra is given, a real-name dialog may be shown for Shanghai stores selling pesticide to
 * an unverified customer.
 */
package com.example.kingnew.user.print;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerAddActivity;
import com.example.kingnew.goodsout.order.GoodsOutOrderActivity440;
import com.example.kingnew.goodsout.order.GoodsOutOrderConfig;
import com.example.kingnew.javabean.BillTypeBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myadapter.BillTypeAdapter;
import com.example.kingnew.user.bluetooth.BluetoothDeviceManager;
import com.example.kingnew.user.bluetooth.BluetoothPermissions;
import com.example.kingnew.user.bluetooth.BluetoothSearchListener;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.permission.PermissionCallback;
import com.umeng.a.c_2;

import java.util.ArrayList;
import java.util.List;

import zn.text.SimpleTextWatcher;
import zn.view.RecyclerViewWithMaxHeight;

/**
 * ***************************************************************************
 * 文件名称: PrintConnectionActivity
 * 功能描述: 打印连接界面
 */
public class PrintConnectionActivity extends BaseActivity implements BillTypeAdapter.OnBillTypeSelectListener, CommonDialog.OnDialogButtonListener {


    //返回按钮
    @Bind(R.id.id_btnback)
    Button idBtnback;
    /**
     * Bound by the generated ViewBinder; it holds the scanned devices and is handed to both
     * BluetoothSearchListener and BluetoothDeviceManager.
     */
    @Bind(R.id.unbondDevices)
    RecyclerViewWithMaxHeight unbondDevices;
    @Bind(R.id.searchDevices)
    Button searchDevices;
    @Bind(R.id.bond_device)
    TextView bondDevice;
    @Bind(R.id.printtogglebtn)
    ToggleButton printtogglebtn;
    @Bind(R.id.print_list)
    RecyclerView printList;
    @Bind(R.id.btn_ok)
    Button btnOk;
    private BillTypeAdapter billTypeAdapter; //打印纸adapter
    /**
     * Set from the "backToMain" extra, but only inside initDeviceViews. If the permission is
     * denied it stays false, and OK then simply goes back.
     */
    private boolean backToMain;

    /**
     * Holds the position in the paper list built in initDeviceViews: 0 is 58mm, 1 is 76mm, 2 is
     * 80mm. It is written to GlobalData.printSize and the "printsize" preference in saveAndExit,
     * which the OK button and the back paths call.
     */
    private int printSize = 1; //打印纸类型 1：76 ， 2：80（默认76）
    /**
     * One BillTypeBean per paper width, in list order, so an adapter position equals a printSize
     * value.
     */
    private ArrayList<BillTypeBean> billTypes = new ArrayList<>();

    //连接蓝牙控制类
    private BluetoothDeviceManager bluetoothDeviceManager = null;
    /**
     * Created in initDeviceViews and stays null until the permission is granted, which is why
     * saveAndExit and onDestroy check it before use.
     */
    private BluetoothSearchListener searchListener = null;
    /**
     * Created on first show and then reused, so a repeated showRealNameDialog shows the same
     * fragment.
     */
    private CommonDialog commonDialog;
    /**
     * This id is passed to the real-name dialog and matched again in commonDialogBtnOkListener,
     * so both places must use this value.
     */
    private final int realNameDialogId = 100;
    /**
     * getStringExtra gives null when the extra is absent; TextUtils.isEmpty treats null and ""
     * alike.
     */
    String from = "";//来源
    //打印开关事件监听
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("CommitPrefEdits")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            c_2.c(context, "100601");
            SharedPreferences sharedPreferences = getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // "isprint" under PRINTPREFERENCES keeps the switch across launches.
            // GlobalData.isPrintOn is the in-memory copy that both print screens read to set the
            // switch.
            editor.putBoolean("isprint", isChecked);
            editor.apply();
            GlobalData.isPrintOn = isChecked;    // 缓存打印开关
        }
    };
    //设备名称监听器，当设备连接成功后，开启确定按钮
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // The OK button is live only while bondDevice shows text, that is, after the device
            // managers have put a device name into it.
            if (TextUtils.isEmpty(s)) {
                btnOk.setEnabled(false);
            } else {
                btnOk.setEnabled(true);
            }
        }
    };
    //确定按钮点击监听器
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both paths keep the chosen paper size through saveAndExit. NEW_TASK with CLEAR_TOP
            // then brings an existing MainActivity forward and finishes the activities above it.
            // The other path goes through onBackPressed, which is overridden to call saveAndExit.
            if (backToMain) {
                saveAndExit();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bind must run before bindListeners and initPrintSwitch, because both use the @Bind
        // fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_connection);
        ButterKnife.bind(this);
        bindListeners();
        initPrintSwitch();
        // The permission result arrives later through the callback, so the device views are built
        // after onCreate has returned.
        requestBluetoothPermission();
        from = getIntent().getStringExtra("from");
        if (TextUtils.isEmpty(from)) {
            checkRealNameRequired();
        }
    }

    private void checkRealNameRequired() {
        // All three checks must hold before the dialog is shown: the store province is Shanghai,
        // either order screen's category names contain "nongyao", and the current customer's
        // identity status is 0.
        if ("上海市".equals(GlobalData.currentStore.getProvince())) { //上海
            // The check is a substring test on the toString of each categoryNames, so a match
            // anywhere in the text counts.
            if (GoodsOutOrderActivity440.categoryNames.toString().contains("nongyao")||GoodsOutOrderConfig.categoryNames.toString().contains("nongyao")) { //含有农药
                if (GoodsOutOrderActivity440.currentCustomer.getIdentityStatus() == 0) { //未实名认证
                    showRealNameDialog();
                }
            }
        }
    }

    private void showRealNameDialog() {
        if (commonDialog == null) {
            commonDialog = CommonDialog.newInstance();
            commonDialog.setTitle("已保存");
            commonDialog.setContent("温馨提示:该用户未实名认证，根据上海市相关法律规定购买农药需要采用实名制，请尽快完成实名认证");
            commonDialog.setLeftText("取消");
            commonDialog.setRightText("去实名认证");
            commonDialog.setDialogCancelable(false);
            commonDialog.setListener(PrintConnectionActivity.this, realNameDialogId);
        }
        // The context field is cast to FragmentActivity to reach the support fragment manager that
        // shows the dialog.
        DialogUtil.showDialogFragment(((FragmentActivity) context).getSupportFragmentManager(), commonDialog, CommonDialog.TAG);
    }

    /**
     * 请求蓝牙所需权限，授权后初始化设备视图
     */
    private void requestBluetoothPermission() {
        requestPermission(BluetoothPermissions.PERMISSIONS, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Device lookup and the paper list are built only on this path. When permission is
                // denied, the screen keeps only the switch and its listeners.
                initDeviceViews();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastUtil.show(context, "权限被拒绝");
            }
        });
    }

    /**
     * 初始化蓝牙打印开启连接，选择纸张类型
     */
    private void initDeviceViews() {

        // The OK label reflects the route: "确定并回到首页" when it will reopen MainActivity, "确定" when
        // it will just go back.
        backToMain = getIntent().getBooleanExtra("backToMain", false);
        String btnText = backToMain ? "确定并回到首页" : "确定";
        btnOk.setText(btnText);

        // The same views and buttons go to both the search listener and the device manager, so
        // both update one shared device list and bonded-device label.
        searchListener = new BluetoothSearchListener(this, unbondDevices, bondDevice, searchDevices, this);
        searchListener.setSearchButton(searchDevices);

        //获取之前已经连接过的设备
        bluetoothDeviceManager = new BluetoothDeviceManager(this, unbondDevices, bondDevice, searchDevices);
        // Shows the previously bonded device in bondDevice, which through textWatcher can enable
        // the OK button at once.
        bluetoothDeviceManager.showBondedDevice(bondDevice);
        searchDevices.setOnClickListener(searchListener);

        //蓝牙已开启则搜索设备，否则先打开蓝牙
        if (bluetoothDeviceManager.isBluetoothEnabled()) {
            searchListener.startSearch();
        } else {
            //打开蓝牙功能
            bluetoothDeviceManager.openBluetooth(this);
        }

        //打印纸类型
        printSize = GlobalData.printSize;
        printtogglebtn.setChecked(GlobalData.isPrintOn);//打印机的开启

        List<String> list = new ArrayList<String>();
        list.add("58mm");
        list.add("76mm");
        list.add("80mm");
        for (int i = 0; i < list.size(); i++) {
            BillTypeBean billType;
            if (i == printSize) {
                billType = new BillTypeBean(list.get(i), true);
            } else {
                billType = new BillTypeBean(list.get(i), false);
            }
            billTypes.add(billType);
        }
        // Three columns fit the three paper sizes in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        printList.setLayoutManager(layoutManager);
        //注册adapter
        billTypeAdapter = new BillTypeAdapter(context);
        billTypeAdapter.setOnBillTypeSelectListener(this);  //设置选中监听
        billTypeAdapter.setData(billTypes);
        printList.setAdapter(billTypeAdapter);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; saveAndExit ends the activity itself through finish.
        saveAndExit();
    }

    /**
     * Public method taking a View; it behaves the same as the back key.
     */
    public void btnback(View view) {
        saveAndExit();
    }

    /**
     * 保存打印纸类型后，退出界面
     */
    public void saveAndExit() {
        // The in-memory value is updated before it is written to the "printsize" preference, so
        // later screens see the choice right away.
        GlobalData.printSize = printSize; // 缓存模式
        savePrintSize(GlobalData.printSize);

        //如果蓝牙是开启的，先停止扫描
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (bluetoothDeviceManager != null) {
                bluetoothDeviceManager.stopDiscovery();
            }

            if (searchListener != null && searchListener.scanner != null) {
                searchListener.scanner.stop();
            }
        }

        // The "connection" extra is set only when printerAddress is non-empty. Otherwise the caller
        // gets the default RESULT_CANCELED with no data.
        if (!TextUtils.isEmpty(GlobalData.printerAddress)) {
            Intent i = new Intent();
            i.putExtra("connection", GlobalData.printerAddress);
            setResult(RESULT_OK, i);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the Bluetooth-enable request starts a search. openBluetooth is called only after
        // searchListener has been created, so it is set by the time this runs.
        if (requestCode == BluetoothDeviceManager.REQUEST_ENABLE && resultCode == RESULT_OK) {
            //蓝牙开启，扫描设备
            searchListener.startSearch();
        }
    }

    /**
     * Every exit, through saveAndExit or not, stops the device scanner; it unregisters only while
     * it runs.
     */
    @Override
    protected void onDestroy() {
        if (searchListener != null) {
            searchListener.scanner.stop();
        }
        super.onDestroy();
    }

    /**
     * 绑定事件监听器
     */
    private void bindListeners() {
        // These listeners are attached before initPrintSwitch, so that method's setChecked already
        // goes through checkedChangeListener.
        printtogglebtn.setOnCheckedChangeListener(checkedChangeListener);
        bondDevice.addTextChangedListener(textWatcher);
        btnOk.setOnClickListener(okClickListener);
    }

    /**
     * 打印开关默认初始化
     */
    private void initPrintSwitch() {
        // If GlobalData.isPrintOn is true, this call changes the switch state and so runs
        // checkedChangeListener, which writes the same value back to "isprint".
        printtogglebtn.setChecked(GlobalData.isPrintOn);
        Intent intent = getIntent();
        // PrintSetupActivity sets "printset" to true; other callers that leave it out take the
        // else branch.
        boolean printset = intent.getBooleanExtra("printset", false);
        if (printset) {
            c_2.c(context, "100301");
        } else {
            c_2.c(context, "100401");
        }

    }

    /**
     * 存储打印纸的类型
     */
    private void savePrintSize(int print) {
        // apply writes the preference in the background, unlike the commit used by
        // PrintSettingsActivity.
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("printsize", print);
        editor.apply();
    }

    @Override
    public void onBillTypeSelected(int position, BillTypeBean billTypeBean) {
        // Adapter position 0, 1 or 2 is kept as the paper size, but it is saved only when
        // saveAndExit runs.
        this.printSize = position;
    }

    @Override
    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
        // Only the real-name dialog's id triggers the jump to CustomerAddActivity with the current
        // customer's id. finish here does not go through saveAndExit, so a paper choice made on
        // this screen is not written.
        if (dialogId == realNameDialogId) {
            //跳至客户新增能修改的页面
            Intent intent = new Intent(this, CustomerAddActivity.class);
            intent.putExtra("customerId", GoodsOutOrderActivity440.currentCustomer.getCustomerId());
            startActivity(intent);
            finish();
        }
    }

    /**
     * Cancel does nothing here, so the user stays on the connection screen.
     */
    @Override
    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

    }
}
