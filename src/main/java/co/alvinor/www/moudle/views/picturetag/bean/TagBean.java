/*
 * Holds one picture tag as plain fields and moves it through a Parcel. Only the anchor point (sx,
 * sy) and the content can change after construction. tagLink is stored and parcelled but has no
 * getter. The Parcel constructor must read the fields in exactly the order writeToParcel writes
 * them.
 */
package co.alvinor.www.moudle.views.picturetag.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A tag passed between screens (Intent extra "tag_bean"); see {@link ITagBean}. */
public class TagBean implements ITagBean, Parcelable {
    private int type;
    private String tagName;
    private String tagContent;
    /**
     * Carried through parcelling; nothing in this class reads it otherwise.
     */
    private String tagLink;
    private int direction;
    private float sx;
    private float sy;

    public TagBean(int type, String tagName, String tagContent, String tagLink, int direction, float sx, float sy) {
        this.type = type;
        this.tagName = tagName;
        this.tagContent = tagContent;
        this.tagLink = tagLink;
        this.direction = direction;
        this.sx = sx;
        this.sy = sy;
    }

    /**
     * Reads in the order writeToParcel writes: int, three strings, int, two floats. Changing
     * either side alone shifts every later field.
     */
    protected TagBean(Parcel in) {
        type = in.readInt();
        tagName = in.readString();
        tagContent = in.readString();
        tagLink = in.readString();
        direction = in.readInt();
        sx = in.readFloat();
        sy = in.readFloat();
    }

    /**
     * Android looks up this static field by name to rebuild a TagBean from a Parcel, for example
     * when an Intent extra is read.
     */
    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTagName() {
        return tagName;
    }

    @Override
    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }

    @Override
    public int getDirection() {
        return direction;
    }

    @Override
    public float getSx() {
        return sx;
    }

    @Override
    public void setSx(float sx) {
        this.sx = sx;
    }

    @Override
    public float getSy() {
        return sy;
    }

    @Override
    public void setSy(float sy) {
        this.sy = sy;
    }

    @Override
    public int describeContents() {
        // 0: the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(tagName);
        dest.writeString(tagContent);
        dest.writeString(tagLink);
        dest.writeInt(direction);
        dest.writeFloat(sx);
        dest.writeFloat(sy);
    }
}
