package co.alvinor.www.moudle.views.picturetag.bean;

/** Size of one picture of the tag editor, in pixels; a page keeps this aspect ratio. */
public class ChooserModel {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
