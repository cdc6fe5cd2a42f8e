/*
 * Single callback that receives a CheckableContactModel wrapping a Rong Conversation whose check
 * entry was clicked.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.ui.adapter.models.CheckableContactModel;

import io.rong.imlib.model.Conversation;

public interface OnCheckConversationClickListener {
    void onCheckConversationClick(CheckableContactModel<Conversation> conversation);
}
