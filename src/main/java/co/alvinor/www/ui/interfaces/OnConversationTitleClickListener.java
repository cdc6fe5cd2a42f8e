/*
 * Two title callbacks: OpenUserInfoView takes no arguments, while mover receives a View.
 */
package co.alvinor.www.ui.interfaces;

import android.view.View;

public interface OnConversationTitleClickListener {

    void OpenUserInfoView();

    void mover(View view);
}
