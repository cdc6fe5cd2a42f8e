/*
 * Single callback that receives the SearchConversationModel of a clicked chat item.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.ui.adapter.models.SearchConversationModel;

public interface OnChatItemClickListener {
    void OnChatItemClicked(SearchConversationModel searchConversationModel);
}
