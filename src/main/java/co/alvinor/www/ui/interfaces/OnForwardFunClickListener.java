/*
 * Single callback that receives a ContactModel carrying an Integer for a forward function.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.ui.adapter.models.ContactModel;

public interface OnForwardFunClickListener {
    void onForwardFunClick(ContactModel<Integer> contactModel);
}
