// Stand-in for the sticky-header decoration library's StickyHeaderAdapter: the library is not
// served here. Only the adapter contract is used (StickyDateAdapter implements it; no decoration
// class is referenced). The holder type is left unbounded because that adapter's holders extend
// the legacy support-library RecyclerView.ViewHolder.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

/** Supplies the header of each list position: rows with the same header id share one header. */
public interface StickyHeaderAdapter<T> {
    /** The header id of the row at position; -1 for a row without a header. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewHolder, int position);
}
