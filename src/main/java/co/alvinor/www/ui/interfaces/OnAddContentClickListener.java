/*
 * Callbacks for adding image, video or text content at a position, plus showPop for a position.
 */
package co.alvinor.www.ui.interfaces;

public interface OnAddContentClickListener {
    void addImage(int position, boolean addItem);
    void addVideo(int position, boolean addItem);
    void addText(int position, boolean addItem);
    void showPop(int position);
}
