package co.alvinor.www.moudle.views.picturetag.bean;

/**
 * One tag on a picture: its text and its anchor point, given as fractions (0..1) of the picture's
 * width (sx) and height (sy).
 */
public interface ITagBean {
    /** 0: a value with a unit on one line (e.g. "5.2 km"); 1: a value over its label. */
    int getType();

    String getTagName();

    String getTagContent();

    /** -1: side chosen from the position; 0: text to the right of the point; 1: to the left. */
    int getDirection();

    float getSx();

    void setSx(float sx);

    float getSy();

    void setSy(float sy);
}
