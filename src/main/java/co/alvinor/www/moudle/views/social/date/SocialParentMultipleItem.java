/*
 * Carries only a fixed view type for a multi-type RecyclerView adapter; its three constants use
 * the same values 1 to 3 as the other row wrappers, so the type alone tells rows apart.
 */
package co.alvinor.www.moudle.views.social.date;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @description 首页(RecyclerView)父类多种样式支持类
 */
public class SocialParentMultipleItem implements MultiItemEntity {

    public static final int SERVICE_HEAD = 1; //头部
    public static final int SERVICE_BANNER = 2; //Banner轮播
    public static final int SERVICE_BODY = 3; //身体

    private int itemType;

    public SocialParentMultipleItem(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
