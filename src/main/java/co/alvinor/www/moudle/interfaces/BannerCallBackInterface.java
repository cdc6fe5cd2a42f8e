/*
 * Single-method callback; ImageHolderCreator calls itemClick with the tapped banner view's index.
 */
package co.alvinor.www.moudle.interfaces;

public interface BannerCallBackInterface {
    void itemClick(int index);
}
