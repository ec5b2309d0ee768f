/*
 * Print setup menu. A single onClick handler, wired by Butter Knife to five views, either finishes
 * the activity or starts one of four print screens. Only the connection screen gets extras:
 * "printset" tells it it was opened from here, and "backToMain" makes its OK button return to
 * MainActivity.
 */
package com.example.kingnew.user.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * ***************************************************************************
 * 文件名称: PrintSetupActivity
 * 功能描述: 打印机配置页面
 */
public class PrintSetupActivity extends BaseActivity {

    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.print_connection)
    LinearLayout printConnection;
    @Bind(R.id.print_settings)
    LinearLayout printSettings;
    @Bind(R.id.print_notesstyle)
    LinearLayout printNotesstyle;
    @Bind(R.id.print_problems)
    LinearLayout printProblems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_setup);
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.id_btnback, R.id.print_connection, R.id.print_settings, R.id.print_notesstyle, R.id.print_problems})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.id_btnback:
                finish();
                break;
            case R.id.print_connection:  //跳转至打印连接方式界面
                intent = new Intent(context, PrintConnectionActivity.class);  //打印连接方式
                // Without "from", PrintConnectionActivity will also run its real-name check when
                // opened from here.
                intent.putExtra("printset", true); //统计,点击进入是从打印配置进入的
                // PrintConnectionActivity reads this only after its Bluetooth permissions are
                // granted. It then relabels its OK button and reopens MainActivity with NEW_TASK
                // and CLEAR_TOP.
                intent.putExtra("backToMain", true);    //点击确定按钮回到首页
                startActivity(intent);
                break;
            case R.id.print_settings:    //跳转至打印记录设置界面
                intent = new Intent(context, PrintSettingsActivity.class); //打印设置
                startActivity(intent);
                break;
            case R.id.print_notesstyle:    //跳转至打印记录样式选择界面
                intent = new Intent(context, PrintNotesstyleActivity.class); //打印样式选择
                startActivity(intent);
                break;
            case R.id.print_problems:    //跳转至打印机问题处理界面
                intent = new Intent(context, PrintProblemsActivity.class); //打印机问题解决方案
                startActivity(intent);
                break;
        }
    }
}
