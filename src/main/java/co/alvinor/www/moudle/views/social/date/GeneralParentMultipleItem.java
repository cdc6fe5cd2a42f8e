/*
 * Wraps a home-list row for a multi-type RecyclerView adapter: the view type chosen at
 * construction plus the banner data that row shows. Both values are set once and only read
 * afterwards.
 */
package co.alvinor.www.moudle.views.social.date;

import co.alvinor.www.moudle.social.date.SocialBannerVO;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @description 首页(RecyclerView)父类多种样式支持类
 */
public class GeneralParentMultipleItem implements MultiItemEntity {

    public static final int SERVICE_HEAD = 1; //头部
    public static final int SERVICE_BANNER = 2; //Banner轮播
    public static final int SERVICE_BODY = 3; //身体

    private int itemType;
    private SocialBannerVO socialBannerVO;
    /**
     * Any banner object, including null, is accepted, so rows of other types can pass none;
     * nothing here checks it.
     */
    public GeneralParentMultipleItem(int itemType,SocialBannerVO socialBannerVO){
        this.itemType = itemType;
        this.socialBannerVO = socialBannerVO;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SocialBannerVO getSocialBannerVO() {
        return socialBannerVO;
    }
}
