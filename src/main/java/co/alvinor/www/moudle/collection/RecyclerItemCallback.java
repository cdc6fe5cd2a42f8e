/*
 * Declares callbacks that report a clicked or long-clicked list position, view id and holder.
 */
package co.alvinor.www.moudle.collection;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemCallback {

    void onItemClick(int position, int viewId, RecyclerView.ViewHolder viewHolder);

    void onItemLongClick(int position, int viewId, RecyclerView.ViewHolder viewHolder);
}
