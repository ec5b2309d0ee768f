/*
 * Covers inviting a staff member. Tapping "new" does nothing until the store is VIP. The invite
 * screen has the server send a code to the phone, refuses a wrong code and accepts the right one.
 * The new member is then listed by a fresh InsiderManager and can be picked in select mode, which
 * returns the member as a result. A second test checks that the owner's own phone is refused
 * before a code exists.
 */
package com.example.kingnew.user.assistant;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.javabean.StoreMemberBean;
import com.example.kingnew.server.Db;
import com.example.kingnew.util.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InsiderManagerTest extends AppTestBase {

    /**
     * The list must be measured and laid out at a fixed 480×800 before RecyclerView creates view
     * holders. Without this, findViewHolderForAdapterPosition returns null.
     */
    private static RecyclerView rows(Activity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_insiders);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Inviting is for VIP stores; the member invited with the code sent to their phone is then
     * listed by the server, and can be picked as the order's maker.
     */
    @Test
    public void invitesAStaffMemberWhomTheServerThenLists() {
        signIn();
        InsiderManager manager = start(InsiderManager.class, new Intent());
        // Drops anything started during setup, so the checks below see only the "new" button's
        // taps.
        shadowOf(manager).clearNextStartedActivities();
        // The empty-list image shows once the first load has returned no members.
        waitFor(() -> manager.findViewById(R.id.no_data_iv).getVisibility() == View.VISIBLE);
        manager.findViewById(R.id.new_btn).performClick();
        // Without VIP the tap starts no activity.
        assertNull(shadowOf(manager).getNextStartedActivity());

        GlobalData.vipState = VipHelper.OPEN;
        manager.findViewById(R.id.new_btn).performClick();
        // Runs the invite screen from the exact intent the manager queued.
        InvideInsiderActivity invite = start(InvideInsiderActivity.class, shadowOf(manager).getNextStartedActivity());
        type(invite, R.id.insider_name, "李四");
        type(invite, R.id.insider_phone, "13900001111");
        Button sendCode = (Button) invite.findViewById(R.id.button_sure_code);
        sendCode.performClick();
        // The server keeps the code keyed by the phone number; the test reads it from there below.
        waitFor(() -> server.db.inviteCodes.containsKey("13900001111"));
        assertFalse(sendCode.isEnabled());
        // Right after sending, the button is disabled and counting down from 59.
        assertEquals("重新发送59", sendCode.getText().toString());
        // A wrong code must be refused with the server's error toast before the right one is
        // tried.
        type(invite, R.id.verification_code, "x");
        invite.findViewById(R.id.button_submit).performClick();
        waitFor(() -> "确认码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(invite, R.id.verification_code, server.db.inviteCodes.get("13900001111"));
        invite.findViewById(R.id.button_submit).performClick();
        waitFor(invite::isFinishing);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());

        InsiderManager listed = start(InsiderManager.class, new Intent());
        // A fresh screen, so the member comes from a new server request, not from the invite
        // flow's memory.
        waitFor(() -> rows(listed).getAdapter().getItemCount() == 1);
        assertEquals("李四", ((TextView) rows(listed).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.insider_name_tv)).getText().toString());

        InsiderManager picker = start(InsiderManager.class, new Intent().putExtra("select", true));
        // In select mode the list has two rows against one in the plain list. The invited member
        // is at position 1.
        waitFor(() -> rows(picker).getAdapter().getItemCount() == 2);
        rows(picker).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The pick returns RESULT_OK with the member as a serializable extra; its screen name is
        // the invited phone.
        StoreMemberBean chosen = (StoreMemberBean) shadowOf(picker).getResultIntent().getSerializableExtra("storeMemberBean");
        assertEquals("13900001111", chosen.getScreenName());
    }

    /** The owner's own phone is refused before any code is sent. */
    @Test
    public void refusesTheOwnersOwnPhone() {
        signIn();
        InvideInsiderActivity invite = start(InvideInsiderActivity.class, new Intent());
        // The owner's account is used as the phone to invite.
        type(invite, R.id.insider_phone, Db.OWNER_ACCOUNT);
        invite.findViewById(R.id.button_sure_code).performClick();
        settle();

        assertEquals(invite.getString(R.string.invite_insider), ShadowToast.getTextOfLatestToast());
        // No code was stored, so nothing was sent.
        assertTrue(server.db.inviteCodes.isEmpty());
    }
}
