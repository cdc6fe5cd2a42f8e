package co.alvinor.www.moudle.social

import co.alvinor.www.date.MessageVO
import co.alvinor.www.moudle.social.date.CommentListVO
import co.alvinor.www.moudle.social.date.DetectionHostVO
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.ReportTypeVO
import co.alvinor.www.moudle.social.date.RewardListVO
import co.alvinor.www.moudle.social.date.SocialBannerVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.date.SocialUserVO
import co.alvinor.www.moudle.social.date.TopicHostRankingVO
import co.alvinor.www.moudle.social.date.TopicManagerVO
import co.alvinor.www.moudle.social.date.UniteAlipay
import co.alvinor.www.moudle.social.date.UniteWeChat

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * 社交接口类
 */
interface SocialService {

    /**
     * 社交文章列表
     */
    @POST("/api/v1/soc/dynamics/article/list")
    fun socialArticleList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 文章详情
     */
    @POST("/api/v1/soc/dynamics/article/detail")
    fun articleDetail(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicDetailVO>>

    /**
     * 删除文章
     */
    @POST("/api/v1/soc/dynamics/article/del")
    fun deleteArticle(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 用户文章列表
     */
    @POST("/api/v1/user/article/list")
    fun userArticleList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 发布动态
     */
    @POST("/api/v2/soc/article/create")
    fun releaseDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicsId>>

    /**
     * 编辑文章接口
     */
    @POST("/api/v2/soc/dynamics/article/edit")
    fun editArticle(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 社交动态列表
     */
    @POST("/api/v1/user/personal/dynamic/list")
    fun socialDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 社交热门动态列表
     */
    @POST("/api/v1/soc/dynamics/heat/list")
    fun socialHotDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 社交动态首页
     */
    @POST("/api/v1/soc/dynamics/index")
    fun socialDynamicIndex(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 用户动态列表
     */
    @POST("/api/v1/user/personal/dynamic/list")
    fun userDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 社交动态详情
     */
    @POST("/api/v1/soc/dynamics/detail")
    fun dynamicDetail(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicDetailVO>>

    /**
     * 删除动态
     */
    @POST("/api/v1/soc/dynamics/del")
    fun deleteDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 编辑动态
     */
    @POST("/api/v1/soc/dynamics/edit")
    fun editDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 社交动态图文列表
     */
    @POST("/api/v1/soc/dynamics/image/list")
    fun socialImageDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 创建图文动态
     */
    @POST("/api/v1/soc/dynamics/image/create")
    fun createImageDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicsId>>

    /**
     * 编辑图文动态
     */
    @POST("/api/v1/soc/dynamics/image/edit")
    fun editImageDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 图文详情
     */
    @POST("/api/v1/soc/dynamics/image/detail")
    fun dynamicImageDetail(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicDetailVO>>

    /**
     * 删除图文动态
     */
    @POST("/api/v1/soc/dynamics/image/del")
    fun deleteImageDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 社交评论图文列表
     */
    @POST("/api/v1/soc/image/comment/list")
    fun commentImgList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<CommentListVO>>>>

    /**
     * 发表评论
     */
    @POST("/api/v1/soc/image/comment/create")
    fun commentPublished(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 社交评论视频列表
     */
    @POST("/api/v1/soc/video/comment/list")
    fun commentVideoList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<CommentListVO>>>>

    /**
     * 评论视频
     */
    @POST("/api/v1/soc/video/comment/create")
    fun commentVideoPublished(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 社交视频列表
     */
    @POST("/api/v1/soc/dynamics/video/list")
    fun socialVideoDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 创建视频动态
     */
    @POST("/api/v1/soc/dynamics/video/create")
    fun createVideoDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicsId>>

    /**
     * 编辑视频动态
     */
    @POST("/api/v1/soc/dynamics/video/edit")
    fun editVideoDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 视频动态详情
     */
    @POST("/api/v1/soc/dynamics/video/detail")
    fun dynamicVideoDetail(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicDetailVO>>

    /**
     * 删除视频动态
     */
    @POST("/api/v1/soc/dynamics/video/del")
    fun deleteVideoDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 收藏动态
     */
    @POST("/api/v1/soc/collection/add")
    fun collectionDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 动态收藏列表
     */
    @POST("/api/v1/soc/interactive/collection/list")
    fun collectionDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 点赞动态
     */
    @POST("/api/v1/soc/praise/add")
    fun socialPraise(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 点赞评论
     */
    @POST("/api/v1/soc/interactive/praise/comment/add")
    fun socialCommentPraise(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 删除评论
     */
    @POST("/api/v1/soc/comment/del")
    fun commentDelete(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 话题列表
     */
    @POST("/api/v1/soc/dynamics/topic/list")
    fun socialTopicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 关注动态列表
     */
    @POST("/api/v1/soc/dynamics/follow/list")
    fun socialFollowDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 用户话题列表
     */
    @POST("/api/v1/user/topic/list")
    fun releaseTopicDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 动态搜索
     */
    @POST("/api/v1/soc/dynamics/search")
    fun searchTopicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 收藏话题的列表
     */
    @POST("/api/v1/user/collection/list")
    fun collectionTopicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 收藏话题
     */
    @POST("/api/v1/soc/collection/add")
    fun collectionTopic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 举报类型
     */
    @POST("/api/v1/user/report/list")
    fun reportType(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<List<ReportTypeVO>>>

    /**
     * 举报动态
     */
    @POST("/api/v1/user/report/add")
    fun reportDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


    /**
     * 获取banner接口
     */
    @POST("/api/v1/advert/banner/list")
    fun socialBanner(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<SocialBannerVO>>

    /**
     * 消息详情列表
     */
    @POST("/api/v1/soc/message/detail")
    fun msgDetailListResult(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<List<MessageVO>>>

    /**
     * 消息列表
     */
    @POST("/api/v1/soc/message/get")
    fun msgVOListData(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<List<MessageVO>>>

    /**
     * 设置/更改支付密码
     */
    @POST("/api/v1/user/set/pay/pwd")
    fun setPayPwd(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 微信打赏
     */
    @POST("/api/v1/unite/wechat/reward")
    fun uniteWeChat(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<UniteWeChat>>

    /**
     * 支付宝打赏
     */
    @POST("/api/v1/unite/alipay/reward")
    fun uniteAliPay(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<UniteAlipay>>


    /**
     * 打赏列表
     */
    @POST("/api/v1/soc/interactive/balance/reward/list")
    fun rewardList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<List<RewardListVO>>>

    /**
     * 申请成为话题主持人
     */
    @POST("/api/v1/soc/topic/admin/add")
    fun applyHost(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 话题贡献排行榜
     */
    @POST("/api/v1/soc/contribution/ranking")
    fun hostRankingList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<List<TopicHostRankingVO>>>

    /**
     * 话题detail
     */
    @POST("/api/v1/soc/dynamics/detail")
    fun dynamicTopicDetail(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DynamicDetailVO>>

    /**
     * 话题详情动态列表
     */
    @POST("/api/v1/soc/dynamics/topic/index")
    fun socialTopicDynamicList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialChildItem>>>>

    /**
     * 动态点赞列表
     */
    @POST("/api/v1/soc/interactive/praise/list")
    fun socialPraiseList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<TotalResponse<List<SocialUserVO>>>>

    /**
     * 检测主持人权限
     */
    @POST("/api/v1/soc/interactive/topic/admin/check")
    fun detectionHost(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<DetectionHostVO>>

    /**
     *  退出话题
     */
    @POST("/api/v1/soc/topic/admin/quit")
    fun exitTopic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     *  删除话题成员
     */
    @POST("/api/v1/soc/topic/admin/del")
    fun deleteTopicManager(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     *  话题成员列表
     */
    @POST("/api/v1/soc/topic/admin/list")
    fun topicManagerList(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<List<TopicManagerVO>>>

    /**
     *  添加话题成员
     */
    @POST("/api/v1/soc/topic/admin/admin")
    fun addTopicManager(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     *  删除话题
     */
    @POST("/api/v1/soc/dynamics/topic/del")
    fun deleteTopicDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     *  编辑话题
     */
    @POST("/api/v1/soc/dynamics/topic/edit")
    fun editTopicDynamic(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>

    /**
     * 打赏
     */
    @POST("/api/v1/soc/interactive/balance/reward/add")
    fun reward(
        @Header("auth") sign: String?,
        @Body body: RequestBody?
    ): Flowable<BaseResponse<Any>>


}
