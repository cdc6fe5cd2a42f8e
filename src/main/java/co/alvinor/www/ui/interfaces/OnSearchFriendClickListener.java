/*
 * Single callback that receives the search key string when a search is triggered.
 */
package co.alvinor.www.ui.interfaces;

public interface OnSearchFriendClickListener {
    void onSearchClick(String key);
}
