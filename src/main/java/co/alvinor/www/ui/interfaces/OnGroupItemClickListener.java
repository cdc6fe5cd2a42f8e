/*
 * Single callback that receives the GroupEntity of a clicked group item.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.db.model.GroupEntity;

public interface OnGroupItemClickListener {
    void onGroupClicked(GroupEntity groupEntity);
}
