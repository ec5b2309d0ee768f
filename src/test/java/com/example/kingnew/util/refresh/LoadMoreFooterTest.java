/*
 * Checks how AdapterListeners adds a LoadMoreFooter row after its items, using a minimal
 * TextAdapter whose rows are plain TextViews. With two items and state Normal the count is 2, so
 * there is no footer row. Setting Loading and appending one item gives three items plus the
 * footer. The footer view created for the last position then follows later setLoadState calls:
 * TheEndCustomerButton shows a button that calls the retry listener, and TheEnd hides it and shows
 * "没有更多了".
 */
package com.example.kingnew.util.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreFooterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static class TextAdapter extends AdapterListeners<String> {
        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // The subclass is anonymous and empty because ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position, String item) {
            ((TextView) holder.itemView).setText(item);
        }
    }

    @Test
    public void footerFollowsTheLoadStateAsTheLastRow() {
        TextAdapter adapter = new TextAdapter();
        adapter.setData(Arrays.asList("a", "b"));
        assertEquals(2, adapter.getItemCount());
        assertEquals(LoadMoreFooter.LoadState.Normal, adapter.getLoadState(context));

        adapter.setLoadState(context, LoadMoreFooter.LoadState.Loading);
        adapter.appendData(Arrays.asList("c"));
        // Three items plus the footer row at position 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(LoadMoreFooter.LoadState.Loading, adapter.getFooterState(context));
        FrameLayout parent = new FrameLayout(context);
        // Position 3 has the footer's view type and position 2 an item's; both are created on a
        // throwaway FrameLayout parent.
        LoadMoreFooter footer = (LoadMoreFooter) adapter.onCreateViewHolder(parent, adapter.getItemViewType(3)).itemView;
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        assertEquals("c", ((TextView) row.itemView).getText().toString());

        final boolean[] imported = {false};
        adapter.setRetryListener(() -> imported[0] = true);
        adapter.setLoadState(context, LoadMoreFooter.LoadState.TheEndCustomerButton);
        // The footer was created before this state change, so the visible button shows that
        // setLoadState updates an existing footer view.
        Button importBtn = (Button) footer.getChildAt(2);
        assertEquals(View.VISIBLE, importBtn.getVisibility());
        importBtn.performClick();
        assertTrue(imported[0]);
        adapter.setLoadState(context, LoadMoreFooter.LoadState.TheEnd);
        assertEquals(View.GONE, importBtn.getVisibility());
        // With TheEnd, the second child holds the end text and the button in the third child is
        // gone.
        assertEquals("没有更多了", ((TextView) footer.getChildAt(1)).getText().toString());
    }
}
