/*
 * Single callback that receives the SearchFriendInfo of a clicked search result.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.model.SearchFriendInfo;

public interface OnSearchFriendItemClickListener {
    void onSearchFriendItemClick(SearchFriendInfo info);
}
