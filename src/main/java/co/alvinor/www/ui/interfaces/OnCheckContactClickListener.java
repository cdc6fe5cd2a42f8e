/*
 * Single callback that receives the CheckableContactModel of a clicked contact.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.ui.adapter.models.CheckableContactModel;

public interface OnCheckContactClickListener {
    void onContactContactClick(CheckableContactModel conversation);
}
