/*
 * Single callback that receives the SearchMessageModel of a clicked message record.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.viewmodel.SearchMessageModel;

public interface OnMessageRecordClickListener {
    void onMessageRecordClick(SearchMessageModel searchMessageModel);
}
