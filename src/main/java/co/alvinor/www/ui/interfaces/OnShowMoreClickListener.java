/*
 * Single callback that receives an int type when show-more is clicked.
 */
package co.alvinor.www.ui.interfaces;

public interface OnShowMoreClickListener {

    void onSearchShowMoreClicked(int type);
}
