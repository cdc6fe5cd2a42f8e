/*
 * Reports the current selected count together with the maximum count allowed.
 */
package co.alvinor.www.ui.interfaces;

public interface OnSelectCountChangeListener {

    void onSelectCountChange(int selectCount, int maxCount);
}
