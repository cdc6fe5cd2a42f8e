/*
 * Single callback that receives the PublicServiceProfile of a clicked public service.
 */
package co.alvinor.www.ui.interfaces;

import io.rong.imlib.model.PublicServiceProfile;

public interface OnPublicServiceClickListener {
    void OnPublicServiceClicked(PublicServiceProfile searchConversationModel);
}
