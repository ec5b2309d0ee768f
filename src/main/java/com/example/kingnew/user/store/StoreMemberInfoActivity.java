/*
 * Fills the member page from the StoreMemberBean passed as the serializable extra storeMemberBean.
 * The phone field shows the bean's screen name. The role field shows the owner label only for the
 * exact role string owner; any other value, or null, gives the assistant label.
 */
package com.example.kingnew.user.store;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.StoreMemberBean;

/**
 * A store member's page: name, phone, role and the remark, from the extra "storeMemberBean".
 */
public class StoreMemberInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_member_info);
        findViewById(R.id.back_btn).setOnClickListener(this);
        StoreMemberBean bean = (StoreMemberBean) getIntent().getSerializableExtra("storeMemberBean");
        ((TextView) findViewById(R.id.insider_name_tv)).setText(bean.getName());
        ((TextView) findViewById(R.id.insider_phone_tv)).setText(bean.getScreenName());
        ((TextView) findViewById(R.id.insider_role_tv)).setText("owner".equals(bean.getUserRole())
                ? R.string.user_role_owner : R.string.user_role_assistant);
        ((TextView) findViewById(R.id.remark_content)).setText(bean.getComments());
    }
}
