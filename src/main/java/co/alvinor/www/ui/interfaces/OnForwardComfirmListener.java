/*
 * Receives the checked groups and checked friends for forwarding, through either onForward or
 * onForwardNoDialog, which take the same two lists.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.db.model.FriendShipInfo;
import co.alvinor.www.db.model.GroupEntity;

import java.util.List;

public interface OnForwardComfirmListener {
    void onForward(List<GroupEntity> checkGroup, List<FriendShipInfo> checkFriend);

    void onForwardNoDialog(List<GroupEntity> checkGroup, List<FriendShipInfo> checkFriend);
}
