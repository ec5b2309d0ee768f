/*
 * Seeds a store's payment records on the test server and walks the account-detail list. The list
 * first shows a page of ten. A failed second page leaves the count unchanged, and a retry brings
 * it to all thirteen. A tap on the top record then opens that month's receipts. The receipts
 * screen is started from the intent the list produced, so the extras it carries are what feed the
 * month's list.
 */
package com.example.kingnew.other.capital;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.myadapter.StreamAdapter;
import com.example.kingnew.server.SalesEndpoints;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.refresh.AdapterListeners;

import org.junit.Test;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountDetailActivityTest extends AppTestBase {

    /**
     * Builds one record in the signed-in group with a fresh server id; the date is parsed in the
     * local time zone and stored as epoch milliseconds.
     */
    private SalesEndpoints.Stream receipt(String date, String amount) throws Exception {
        SalesEndpoints.Stream stream = new SalesEndpoints.Stream();
        stream.streamId = server.db.newId();
        stream.groupId = GlobalData.groupId;
        stream.amount = new BigDecimal(amount);
        stream.createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime();
        return stream;
    }

    /**
     * The records come ten a page, newest first; a page that failed is asked for again by the next
     * scroll; a record opens the receipts of its month, under a header for each day.
     */
    @Test
    public void streamsPagedThenAMonthsReceipts() throws Exception {
        signIn();
        // One April record and twelve May ones, day n with amount n.5, give thirteen in all;
        // newest first, the top record is May 12 at 12.5.
        server.db.sales.streams.add(receipt("2024-04-30 10:00", "1"));
        for (int day = 1; day <= 12; day++) {
            server.db.sales.streams.add(receipt(String.format("2024-05-%02d 09:00", day), day + ".5"));
        }
        AccountDetailActivity screen = start(AccountDetailActivity.class, null);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.list_rv);
        AdapterListeners<?> records = (AdapterListeners<?>) list.getAdapter();
        waitFor(() -> records.getDataCount() == 10);

        // While the null entry is in the server's list the second page is asked for and the count
        // stays at ten; once it is removed, the next scroll brings the three remaining records.
        server.db.sales.streams.add(null);
        scrollToEnd(list);
        settle();
        assertEquals(10, records.getDataCount());
        server.db.sales.streams.remove(null);
        scrollToEnd(list);
        waitFor(() -> records.getDataCount() == 13);

        list.scrollToPosition(0);
        settle();
        // Position 0 is the newest record, dated in May, so the month opened holds the twelve May
        // receipts, one per day, each day under its own header id.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent month = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReceiptDetatilListActivity.class.getName(), month.getComponent().getClassName());
        // isFrom 3 tells ReceiptDetatilListActivity it was opened from this record list.
        assertEquals(3, month.getIntExtra("isFrom", 0));
        ReceiptDetatilListActivity receipts = start(ReceiptDetatilListActivity.class, month);
        StreamAdapter days = (StreamAdapter) ((RecyclerView) receipts.findViewById(R.id.list_rv)).getAdapter();
        waitFor(() -> days.getDataCount() == 12);
        assertEquals("12.5", days.getData().get(0).getTotalAmount());
        assertNotEquals(days.getHeaderId(0), days.getHeaderId(1));
    }
}
