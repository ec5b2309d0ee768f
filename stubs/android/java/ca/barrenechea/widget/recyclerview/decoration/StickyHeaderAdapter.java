// Stand-in for the header-decor sticky-header library (not served by any registry; the app names
// its decoration by the obfuscated name f). Only the members that the app calls.
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows fall into groups, each shown under a header. Rows of one group follow each
 * other and share a header id; -1 (or any negative id) means the row has no header.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T holder, int position);
}
