/*
 * Wraps a social-feed row for a multi-type RecyclerView adapter: a fixed view type plus a
 * dynamic-detail object that is attached after construction through the setter rather than the
 * constructor.
 */
package co.alvinor.www.moudle.views.social.date;

import co.alvinor.www.moudle.social.date.DynamicDetailVO;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @description 社交（状态）（RecyclerView）父类多种样式支持类
 */
public class SocialDynamicMultipleItem implements MultiItemEntity {

    public static final int SERVICE_HEAD = 1; //头部
    public static final int SERVICE_BANNER = 2; //Banner轮播
    public static final int SERVICE_BODY = 3; //身体

    private int itemType;
    /**
     * Stays null until setDynamicDetailVO is called, so the getter returns null for any row that
     * never received one.
     */
    private DynamicDetailVO dynamicDetailVO;

    public SocialDynamicMultipleItem(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setDynamicDetailVO(DynamicDetailVO dynamicDetailVO) {
        this.dynamicDetailVO = dynamicDetailVO;
    }

    public DynamicDetailVO getDynamicDetailVO() {
        return dynamicDetailVO;
    }
}
