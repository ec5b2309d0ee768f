package com.example.kingnew.user.assistant;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.server.Db;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class InvideInsiderActivityTest extends AppTestBase {

    /** The code goes to the phone, the countdown runs, and the invited member is on the server. */
    @Test
    public void invitesAStaffMemberWithTheCodeSentToTheirPhone() {
        signIn();
        InvideInsiderActivity invite = start(InvideInsiderActivity.class,
                new Intent().putExtra("assistants", new ArrayList<>()));
        ((EditText) invite.findViewById(R.id.insider_name)).setText("李四");
        ((EditText) invite.findViewById(R.id.insider_phone)).setText("13900001111");
        Button sendCode = (Button) invite.findViewById(R.id.button_sure_code);
        sendCode.performClick();
        waitFor(() -> server.db.inviteCodes.containsKey("13900001111"));
        assertFalse(sendCode.isEnabled());
        assertEquals("重新发送59", sendCode.getText().toString());

        ((EditText) invite.findViewById(R.id.verification_code)).setText("x");
        invite.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "确认码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.db.members.isEmpty());

        ((EditText) invite.findViewById(R.id.verification_code)).setText(server.db.inviteCodes.get("13900001111"));
        invite.findViewById(R.id.button_submit).performClick();
        waitFor(invite::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
        assertEquals("李四", server.db.members.get(0).name);
        assertEquals("13900001111", server.db.members.get(0).screenName);
    }

    /** The owner's own phone is refused before any code is sent. */
    @Test
    public void refusesTheOwnersOwnPhone() {
        signIn();
        InvideInsiderActivity invite = start(InvideInsiderActivity.class, new Intent());
        ((EditText) invite.findViewById(R.id.insider_phone)).setText(Db.OWNER_ACCOUNT);
        invite.findViewById(R.id.button_sure_code).performClick();
        settle();

        assertEquals(invite.getString(R.string.invite_insider), ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.inviteCodes.isEmpty());
    }
}
