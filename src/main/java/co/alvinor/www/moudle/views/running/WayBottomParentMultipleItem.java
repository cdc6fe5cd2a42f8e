/*
 * Tags a RecyclerView row with one of three view types, HEAD, RANKING or BODY, so a multi-type
 * adapter can choose its layout; the type never changes after construction.
 */
package co.alvinor.www.moudle.views.running;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @description 跑道信息（RecyclerView）父类多种样式支持类
 */
public class WayBottomParentMultipleItem implements MultiItemEntity {

    public static final int HEAD = 1; //头部
    public static final int RANKING = 2; //排名
    public static final int BODY = 3; //身体

    private int itemType;

    public WayBottomParentMultipleItem(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
