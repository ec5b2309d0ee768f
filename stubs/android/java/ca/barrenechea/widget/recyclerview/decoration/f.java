// Stand-in for the header-decor sticky-header library (not served by any registry; the app names
// its decoration by the obfuscated name f). Only the members that the app calls.
package ca.barrenechea.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sticky headers for a vertical list: the first row of each group gets room above it for its
 * group's header, drawn there; the header of the group at the top of the list stays pinned at the
 * top until the next group's header pushes it up.
 * <p>
 * Rows are of one group when the adapter gives them the same header id, whatever order they are
 * asked in; an id below zero means the row has no header.
 */
public class f extends RecyclerView.ItemDecoration {

    private final StickyHeaderAdapter<RecyclerView.ViewHolder> adapter;
    /** The one header holder, bound again for each header that is measured or drawn. */
    private RecyclerView.ViewHolder header;

    @SuppressWarnings("unchecked")
    public f(StickyHeaderAdapter<? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = (StickyHeaderAdapter<RecyclerView.ViewHolder>) adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = position != RecyclerView.NO_POSITION && startsGroup(position)
                ? headerView(parent, position).getHeight() : 0;
        outRect.set(0, top, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            boolean first = startsGroup(position);
            // Below the top row, only the first row of a group has a header.
            if (i > 0 && !first || i == 0 && !first && adapter.getHeaderId(position) < 0) {
                continue;
            }
            View header = headerView(parent, position);
            int height = header.getHeight();
            int top = (int) child.getY() - height;
            if (i == 0) {
                top = Math.max(top, parent.getPaddingTop());
                View next = nextGroupStart(parent, i);
                if (next != null) {
                    top = Math.min(top, (int) next.getY() - 2 * height);
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            header.draw(canvas);
            canvas.restore();
        }
    }

    /** The first child after the given one that starts a group, or null. */
    private View nextGroupStart(RecyclerView parent, int index) {
        for (int i = index + 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsGroup(position)) {
                return child;
            }
        }
        return null;
    }

    /** Whether the row has a header and the row before it is of another group (or none). */
    private boolean startsGroup(int position) {
        long previous = position > 0 ? adapter.getHeaderId(position - 1) : -1;
        long id = adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || id != previous);
    }

    /** The header bound for the row's group, measured to the list's width and laid out. */
    private View headerView(RecyclerView parent, int position) {
        if (header == null) {
            header = adapter.onCreateHeaderViewHolder(parent);
        }
        adapter.onBindHeaderViewHolder(header, position);
        View view = header.itemView;
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int heightSpec = params != null && params.height > 0
                ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }
}
