/*
 * Print settings screen with the print on/off switch and a 58/76/80mm paper-size grid. The switch
 * writes "isprint" to preferences and GlobalData.isPrintOn as soon as it changes. A paper pick
 * only updates printSize, which is written to GlobalData.printSize and the "printsize" preference
 * when either the back or the save button is tapped. The static loadPrintSettings reads both
 * preferences back into GlobalData. PrintConnectionActivity uses the same keys and the same index
 * meaning.
 */
package com.example.kingnew.user.print;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.BillTypeBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myadapter.BillTypeAdapter;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.umeng.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * ***************************************************************************
 * 文件名称: PrintSettingsActivity
 * 功能描述: 打印设置的界面
 */
public class PrintSettingsActivity extends BaseActivity implements BillTypeAdapter.OnBillTypeSelectListener {

    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.printtogglebtn)
    ToggleButton printtogglebtn;
    @Bind(R.id.print_list)
    RecyclerView printList;
    @Bind(R.id.savebtn)
    Button savebtn;

    private BillTypeAdapter billTypeAdapter; //打印纸adapter
    private int printSize = 1; //打印纸类型 1：76 ， 2：80（默认76）
    private ArrayList<BillTypeBean> billTypes = new ArrayList<>();

    /**
     * commit writes synchronously, so the preference is stored on disk before GlobalData is
     * updated on the next line.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @SuppressLint("CommitPrefEdits")
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            c_2.c(context, "100501");
            SharedPreferences sharedPreferences = getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isprint", isChecked);
            editor.commit();
            GlobalData.isPrintOn = isChecked;    // 缓存打印开关
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_settings);
        ButterKnife.bind(this);
        initPrintSwitch();
        initPrintList();
    }

    /**
     * Both buttons save the same way and close the screen; the save button also shows a toast. The
     * system back key is not overridden here, so leaving that way does not save the paper size.
     */
    @Override
    @OnClick({R.id.id_btnback, R.id.savebtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btnback: //返回并保存打印设置
                GlobalData.printSize = printSize; // 缓存模式
                savePrintSize(GlobalData.printSize);
                finish();
                break;
            case R.id.savebtn:     //保存并提示
                GlobalData.printSize = printSize;
                savePrintSize(GlobalData.printSize);
                ToastUtil.show(this, "保存成功");
                finish();
                break;
        }
    }

    /**
     * 初始化打印开关
     */
    private void initPrintSwitch() {
        // The listener is attached before initPrintList calls setChecked, so a saved "on" state
        // runs it once during onCreate.
        printtogglebtn.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 设置打印纸样式
     */
    private void initPrintList() {
        // The saved index picks the starting selection. For example, a printSize of 0 marks "58mm"
        // as selected.
        printSize = GlobalData.printSize;
        printtogglebtn.setChecked(GlobalData.isPrintOn);
        List<String> list = new ArrayList<String>();
        list.add("58mm");
        list.add("76mm");
        list.add("80mm");
        for (int i = 0; i < list.size(); i++) {
            BillTypeBean billType;
            // Only the entry whose index equals printSize starts selected. A value outside 0–2
            // leaves none selected.
            if (i == printSize) {
                billType = new BillTypeBean(list.get(i), true);
            } else {
                billType = new BillTypeBean(list.get(i), false);
            }
            billTypes.add(billType);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        printList.setLayoutManager(layoutManager);
        //注册adapter
        billTypeAdapter = new BillTypeAdapter(context);
        billTypeAdapter.setOnBillTypeSelectListener(this);  //设置选中监听
        billTypeAdapter.setData(billTypes);
        printList.setAdapter(billTypeAdapter);
    }

    /**
     * Reads the kept print switch and paper size back into GlobalData when the app starts.
     */
    public static void loadPrintSettings(Context context) {
        // Each read uses the current GlobalData value as its default, so a key that was never
        // stored leaves that field unchanged.
        SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
        GlobalData.isPrintOn = sharedPreferences.getBoolean("isprint", GlobalData.isPrintOn);
        GlobalData.printSize = sharedPreferences.getInt("printsize", GlobalData.printSize);
    }

    /**
     * 存储打印纸样式
     */
    private void savePrintSize(int print) {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("printsize", print);
        // commit blocks until the write finishes, so the value is on disk before finish runs.
        editor.commit();
    }


    @Override
    public void onBillTypeSelected(int position, BillTypeBean billTypeBean) {
        // The adapter position is kept as the paper-size index; nothing is stored until a button
        // is tapped.
        this.printSize = position;
    }
}
