/*
 * Single callback that receives the FriendShipInfo of a clicked contact item.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.db.model.FriendShipInfo;

public interface OnContactItemClickListener {
    void onItemContactClick(FriendShipInfo info);
}
