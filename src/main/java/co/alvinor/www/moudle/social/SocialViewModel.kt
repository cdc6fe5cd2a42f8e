package co.alvinor.www.moudle.social

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import co.alvinor.www.date.MessageVO
import co.alvinor.www.moudle.social.date.CommentListVO
import co.alvinor.www.moudle.social.date.CommentParam
import co.alvinor.www.moudle.social.date.CommentPublishedParam
import co.alvinor.www.moudle.social.date.DeleteTopicManagerParam
import co.alvinor.www.moudle.social.date.DetectionHostVO
import co.alvinor.www.moudle.social.date.DynamicDetailParam
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicTopicDetailParam
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.EditDynamicParam
import co.alvinor.www.moudle.social.date.ExitTopicParam
import co.alvinor.www.moudle.social.date.ReleaseDynamicParam
import co.alvinor.www.moudle.social.date.ReportTypeParam
import co.alvinor.www.moudle.social.date.ReportTypeVO
import co.alvinor.www.moudle.social.date.RewardListVO
import co.alvinor.www.moudle.social.date.SocialBannerVO
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.moudle.social.date.SocialDynamicListParam
import co.alvinor.www.moudle.social.date.SocialPraiseListParam
import co.alvinor.www.moudle.social.date.SocialPraiseParam
import co.alvinor.www.moudle.social.date.SocialUserVO
import co.alvinor.www.moudle.social.date.TimeParam
import co.alvinor.www.moudle.social.date.TopicHostRankingVO
import co.alvinor.www.moudle.social.date.TopicManagerParam
import co.alvinor.www.moudle.social.date.TopicManagerVO
import co.alvinor.www.moudle.social.date.UniteAlipay
import co.alvinor.www.moudle.social.date.UniteWeChat
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

import okhttp3.RequestBody

//请求参数签名私钥
private const val SIGN_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"

//每页条数，列表页面都按 10 条一页判断是否还有下一页
private const val PAGE_SIZE = "10"

//设备类型 0:android 1:ios
private const val DEVICE_ANDROID = "0"

//操作方式 0:发布 1:草稿
private const val OPERATE_PUBLISH = "0"

/**
 * Builds a request the way the sibling view models do: the `auth` header is the RSA signature of
 * the MD5 of the params' JSON, and the body is {"data": that JSON encrypted}. As there, a signing
 * failure is printed and then ends in the NullPointerException of `sign!!`, so nothing is sent.
 */
private inline fun signed(params: Any, send: (sign: String, body: RequestBody) -> Unit) {
    val json = JsonUtils.parseBeanToString(params)
    var sign: String? = null
    try {
        sign = ZASignUtil.paramSign(SIGN_PRIVATE_KEY, MD5Util.md5(json))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    val map = HashMap<String, Any>()
    //参数加密
    map["data"] = EncryptUtil.encrypt(json)
    send(sign!!, RetrofitUtil.createJsonRequest(map))
}

private fun timestamp() = System.currentTimeMillis().toString()

/**
 * 动态模块 ViewModel.
 *
 * Each method sends one request through [SocialRepository] and reports only through a LiveData:
 * the one the caller passes, or one of the result fields below, which a later call of the same
 * method overwrites. A failure (no network, transport error, or any code other than 200) arrives
 * as null.
 */
class SocialViewModel(private val socialRepository: SocialRepository) : BaseViewModel<SocialRepository>() {

    //评论（图片、视频动态共用）
    val commentPublishedResult = MutableLiveData<BaseResponse<Any>>()

    //收藏、取消收藏动态
    val collectionDynamicResult = MutableLiveData<BaseResponse<Any>>()

    //评论列表（图片、视频动态共用）
    val commentListResult = MutableLiveData<BaseResponse<TotalResponse<List<CommentListVO>>>>()

    //删除动态（没有方法写入，只被观察）
    val deleteDynamicResult = MutableLiveData<BaseResponse<Any>>()

    //检测能否申请主持人
    val detectionHostResult = MutableLiveData<BaseResponse<DetectionHostVO>>()

    //申请主持人
    val applyHostResult = MutableLiveData<BaseResponse<Any>>()

    //话题管理员列表
    val topicManagerListResult = MutableLiveData<BaseResponse<List<TopicManagerVO>>>()

    //点赞列表
    val socialPraiseListResult = MutableLiveData<BaseResponse<TotalResponse<List<SocialUserVO>>>>()

    //消息主页
    val msgResult = MutableLiveData<BaseResponse<MutableList<MessageVO>>>()

    //消息详情
    val msgDetailResult = MutableLiveData<BaseResponse<List<MessageVO>>>()

    //微信打赏支付参数
    private val uniteWeChatResult = MutableLiveData<BaseResponse<UniteWeChat>>()

    //支付宝打赏支付参数
    private val uniteAliPayResult = MutableLiveData<BaseResponse<UniteAlipay>>()

    fun getUniteWeChatResult(): LiveData<BaseResponse<UniteWeChat>> = uniteWeChatResult

    fun getUniteAliPayResult(): LiveData<BaseResponse<UniteAlipay>> = uniteAliPayResult

    /**
     * 轮播说明图
     */
    fun socialBanner(resultLiveData: MutableLiveData<BaseResponse<SocialBannerVO>>) {
        signed(TimeParam(timestamp())) { sign, body ->
            socialRepository.socialBanner(sign, body, resultLiveData)
        }
    }

    /**
     * 动态热点列表
     */
    fun socialHotDynamicList(isPaging: String, page: Int, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = SocialDynamicListParam(uid = null, operate_type = null, type = null, category = null, topic_id = null, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body -> socialRepository.socialHotDynamicList(sign, body, resultLiveData) }
    }

    /**
     * 动态关注列表
     */
    fun socialFollowDynamicList(isPaging: String, page: Int, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = SocialDynamicListParam(uid = null, operate_type = null, type = null, category = null, topic_id = null, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body -> socialRepository.socialFollowDynamicList(sign, body, resultLiveData) }
    }

    /**
     * 话题下的文章列表
     */
    fun socialArticleList(isPaging: String, page: Int, topicId: String, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = SocialDynamicListParam(uid = null, operate_type = null, type = null, category = null, topic_id = topicId, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body -> socialRepository.socialArticleList(sign, body, resultLiveData) }
    }

    /**
     * 话题列表
     */
    fun socialTopicList(isPaging: String, page: Int, topicId: String, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = SocialDynamicListParam(uid = null, operate_type = null, type = null, category = null, topic_id = topicId, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body -> socialRepository.socialTopicList(sign, body, resultLiveData) }
    }

    /**
     * 话题下的动态，按热度（orderHot）或发布时间（orderCreate）排序，不排的一方为 null
     */
    fun socialTopicDynamicList(topic: String, orderHot: String?, orderCreate: String?, page: String, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = DynamicTopicDetailParam(null, topic, orderHot, orderCreate, page, PAGE_SIZE, timestamp())
        signed(param) { sign, body -> socialRepository.socialTopicDynamicList(sign, body, resultLiveData) }
    }

    /**
     * 话题成员：在话题（按标题）下发过动态的用户，可按昵称筛选
     */
    fun topicMembers(topic: String, nickname: String, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val params = HashMap<String, Any>()
        params["topic"] = topic
        params["nickname"] = nickname
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.socialTopicDynamicList(sign, body, resultLiveData) }
    }

    /**
     * 用户动态列表
     */
    fun userDynamicList(uid: String, page: String, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = SocialDynamicListParam(uid = uid, operate_type = null, type = null, category = null, topic_id = null, title = null,
            is_paging = "1", page = page, pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body -> socialRepository.userDynamicList(sign, body, resultLiveData) }
    }

    /**
     * 用户文章列表
     */
    fun userArticleList(uid: String, isPaging: String, page: Int, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        val param = SocialDynamicListParam(uid = uid, operate_type = null, type = null, category = null, topic_id = null, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body -> socialRepository.userArticleList(sign, body, resultLiveData) }
    }

    /**
     * 用户收藏的话题（category "4"）列表
     */
    @Suppress("UNCHECKED_CAST")
    fun collectionTopicList(uid: String, category: String, isPaging: String, page: Int, resultLiveData: MutableLiveData<out BaseResponse<TotalResponse<List<SocialChildItem>?>>>) {
        val param = SocialDynamicListParam(uid = uid, operate_type = null, type = null, category = category, topic_id = null, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body ->
            socialRepository.collectionTopicList(sign, body, resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        }
    }

    /**
     * 用户发布的话题列表
     */
    @Suppress("UNCHECKED_CAST")
    fun releaseTopicDynamicList(uid: String, isPaging: String, page: Int, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>?>>>) {
        val param = SocialDynamicListParam(uid = uid, operate_type = null, type = null, category = null, topic_id = null, title = null,
            is_paging = isPaging, page = page.toString(), pagesize = PAGE_SIZE, timestamp = timestamp())
        signed(param) { sign, body ->
            socialRepository.releaseTopicDynamicList(sign, body, resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        }
    }

    /**
     * 搜索动态
     */
    @Suppress("UNCHECKED_CAST")
    fun searchDynamicList(keyword: String, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>?>?>>) {
        val params = HashMap<String, Any>()
        params["keyword"] = keyword
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body ->
            socialRepository.searchDynamicList(sign, body, resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        }
    }

    /**
     * 动态点赞、取消点赞（同一接口切换）
     */
    @Suppress("UNCHECKED_CAST")
    fun socialPraise(contId: String, type: String, resultLiveData: MutableLiveData<out BaseResponse<Any>?>) {
        signed(SocialPraiseParam(contId, type, timestamp())) { sign, body ->
            socialRepository.socialPraise(sign, body, resultLiveData as MutableLiveData<BaseResponse<Any>>)
        }
    }

    /**
     * 点赞列表，结果在 [socialPraiseListResult]
     */
    fun socialPraiseList(id: String, type: String) {
        signed(SocialPraiseListParam(id, type, timestamp())) { sign, body ->
            socialRepository.socialPraiseList(sign, body, socialPraiseListResult)
        }
    }

    /**
     * 评论点赞、取消点赞
     */
    fun socialCommentPraise(comId: String, type: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(SocialPraiseParam(comId, type, timestamp())) { sign, body ->
            socialRepository.socialCommentPraise(sign, body, resultLiveData)
        }
    }

    /**
     * 图片动态详情
     */
    fun dynamicImageDetail(id: String, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.dynamicImageDetail(sign, body, resultLiveData)
        }
    }

    /**
     * 视频动态详情
     */
    fun dynamicVideoDetail(id: String, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.dynamicVideoDetail(sign, body, resultLiveData)
        }
    }

    /**
     * 话题详情
     */
    fun topicDetail(id: String, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.dynamicTopicDetail(sign, body, resultLiveData)
        }
    }

    /**
     * 文章详情
     */
    fun articleDetail(id: String, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.articleDetail(sign, body, resultLiveData)
        }
    }

    /**
     * 发布文章：content 为文章段落 (ArticleContentVO) 列表的 JSON，imageUrl 为封面
     */
    fun releaseArticle(title: String, content: String, imageUrl: String, aspectRatio: String, resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>) {
        val param = ReleaseDynamicParam(OPERATE_PUBLISH, title, content, imageUrl, "1", "1", "",
            null, null, aspectRatio, DEVICE_ANDROID, timestamp())
        signed(param) { sign, body -> socialRepository.releaseDynamic(sign, body, resultLiveData) }
    }

    /**
     * 编辑文章
     */
    fun editArticle(id: String, title: String, content: String, imageUrl: String, aspectRatio: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val param = EditDynamicParam(id, OPERATE_PUBLISH, title, content, imageUrl, "1", "1", "",
            null, null, aspectRatio, DEVICE_ANDROID, timestamp())
        signed(param) { sign, body -> socialRepository.editArticle(sign, body, resultLiveData) }
    }

    /**
     * 图片动态评论列表，结果在 [commentListResult]
     * @param hot 按点赞数排序 "DESC" 或 ""
     * @param time 按时间排序 "ASC"、"DESC" 或 ""
     */
    fun commentImgList(dynId: String, type: String, page: String, hot: String, time: String) {
        val param = CommentParam(dynId, type, page, PAGE_SIZE, hot, time, timestamp())
        signed(param) { sign, body -> socialRepository.commentImgList(sign, body, commentListResult) }
    }

    /**
     * 视频动态评论列表，结果在 [commentListResult]
     */
    fun commentVideoList(dynId: String, type: String, page: String, hot: String, time: String) {
        val param = CommentParam(dynId, type, page, PAGE_SIZE, hot, time, timestamp())
        signed(param) { sign, body -> socialRepository.commentVideoList(sign, body, commentListResult) }
    }

    /**
     * 评论图片动态，commentId 为空是评论动态，否则是回复该评论；结果在 [commentPublishedResult]
     */
    fun commentPublished(dynId: String, type: String, content: String, commentId: String) {
        val param = CommentPublishedParam(dynId, type, content, DEVICE_ANDROID, commentId, timestamp())
        signed(param) { sign, body -> socialRepository.commentPublished(sign, body, commentPublishedResult) }
    }

    /**
     * 评论视频动态；结果在 [commentPublishedResult]
     */
    fun commentVideoPublished(dynId: String, type: String, content: String, commentId: String) {
        val param = CommentPublishedParam(dynId, type, content, DEVICE_ANDROID, commentId, timestamp())
        signed(param) { sign, body -> socialRepository.commentVideoPublished(sign, body, commentPublishedResult) }
    }

    /**
     * 收藏、取消收藏动态（同一接口切换）；结果在 [collectionDynamicResult]
     */
    fun collectionDynamic(contId: String, type: String) {
        val params = HashMap<String, Any>()
        params["cont_id"] = contId
        params["type"] = type
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.collectionDynamic(sign, body, collectionDynamicResult) }
    }

    /**
     * 关注、取消关注话题：与收藏动态同一接口，类型为话题 "4"
     */
    fun collectionTopic(topicId: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val params = HashMap<String, Any>()
        params["cont_id"] = topicId
        params["type"] = "4"
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.collectionTopic(sign, body, resultLiveData) }
    }

    /**
     * 发布图片动态（isImage）或视频动态
     * @param imageUrl 第一张图片，视频为封面
     * @param isPublic "1" 公开，"0" 仅好友可见
     * @param aspectRatio 高 / 宽
     */
    fun createDynamic(
        isImage: Boolean,
        title: String?,
        content: String,
        imageUrl: String,
        isPublic: String,
        category: String,
        address: String,
        topic: String?,
        aspectRatio: String,
        resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>
    ) {
        val param = ReleaseDynamicParam(OPERATE_PUBLISH, title, content, imageUrl, isPublic, category, address,
            topic, null, aspectRatio, DEVICE_ANDROID, timestamp())
        signed(param) { sign, body ->
            if (isImage) {
                socialRepository.createImageDynamic(sign, body, resultLiveData)
            } else {
                socialRepository.createVideoDynamic(sign, body, resultLiveData)
            }
        }
    }

    /** The edit of a whole image or video dynamic. */
    private fun editParam(
        id: String, title: String?, content: String, imageUrl: String, isPublic: String, category: String,
        address: String, topic: String?, aspectRatio: String
    ) = EditDynamicParam(id, OPERATE_PUBLISH, title, content, imageUrl, isPublic, category, address,
        topic, null, aspectRatio, DEVICE_ANDROID, timestamp())

    /** The edit that only makes a dynamic public or visible to friends. */
    private fun visibilityParam(id: String, isPublic: Boolean) = EditDynamicParam(id = id, operate_type = null,
        title = null, content = null, imageUrl = null, is_public = if (isPublic) "1" else "0", category = null,
        address = null, topic = null, topic_id = null, aspectRatio = null, device = null, timstamp = timestamp())

    /**
     * 编辑图片动态
     */
    fun editImageDynamic(
        id: String,
        title: String?,
        content: String,
        imageUrl: String,
        isPublic: String,
        category: String,
        address: String,
        topic: String?,
        aspectRatio: String,
        resultLiveData: MutableLiveData<BaseResponse<Any>>
    ) {
        val param = editParam(id, title, content, imageUrl, isPublic, category, address, topic, aspectRatio)
        signed(param) { sign, body -> socialRepository.editImageDynamic(sign, body, resultLiveData) }
    }

    /**
     * 图片动态公开（true）或仅好友可见
     */
    fun editImageDynamic(id: String, isPublic: Boolean, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val param = visibilityParam(id, isPublic)
        signed(param) { sign, body -> socialRepository.editImageDynamic(sign, body, resultLiveData) }
    }

    /**
     * 编辑视频动态
     */
    fun editVideoDynamic(
        id: String,
        title: String?,
        content: String,
        imageUrl: String,
        isPublic: String,
        category: String,
        address: String,
        topic: String?,
        aspectRatio: String,
        resultLiveData: MutableLiveData<BaseResponse<Any>>
    ) {
        val param = editParam(id, title, content, imageUrl, isPublic, category, address, topic, aspectRatio)
        signed(param) { sign, body -> socialRepository.editVideoDynamic(sign, body, resultLiveData) }
    }

    /**
     * 视频动态公开（true）或仅好友可见
     */
    fun editVideoDynamic(id: String, isPublic: Boolean, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val param = visibilityParam(id, isPublic)
        signed(param) { sign, body -> socialRepository.editVideoDynamic(sign, body, resultLiveData) }
    }

    /**
     * 话题动态公开（true）或仅好友可见
     */
    fun editTopicDynamic(id: String, isPublic: Boolean, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val param = visibilityParam(id, isPublic)
        signed(param) { sign, body -> socialRepository.editTopicDynamic(sign, body, resultLiveData) }
    }

    /**
     * 修改话题背景图和简介（话题编辑接口）
     */
    fun editTopicBg(topicId: String, imageUrl: String, content: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val param = EditDynamicParam(id = topicId, operate_type = null, title = null, content = content, imageUrl = imageUrl,
            is_public = null, category = null, address = null, topic = null, topic_id = null,
            aspectRatio = null, device = null, timstamp = timestamp())
        signed(param) { sign, body -> socialRepository.editTopicDynamic(sign, body, resultLiveData) }
    }

    /**
     * 删除文章
     */
    fun deleteArticle(id: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.deleteArticle(sign, body, resultLiveData)
        }
    }

    /**
     * 删除图片动态
     */
    fun deleteImageDynamic(id: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.deleteImageDynamic(sign, body, resultLiveData)
        }
    }

    /**
     * 删除视频动态
     */
    fun deleteVideoDynamic(id: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.deleteVideoDynamic(sign, body, resultLiveData)
        }
    }

    /**
     * 删除话题
     */
    fun deleteTopicDynamic(id: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(DynamicDetailParam(id, timestamp())) { sign, body ->
            socialRepository.deleteTopicDynamic(sign, body, resultLiveData)
        }
    }

    /**
     * 添加话题管理员
     */
    fun addTopicManager(topicId: String, uid: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(DeleteTopicManagerParam(topicId, uid, timestamp())) { sign, body ->
            socialRepository.addTopicManager(sign, body, resultLiveData)
        }
    }

    /**
     * 解除话题管理员
     */
    fun deleteTopicManager(topicId: String, uid: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(DeleteTopicManagerParam(topicId, uid, timestamp())) { sign, body ->
            socialRepository.deleteTopicManager(sign, body, resultLiveData)
        }
    }

    /**
     * 主持人（管理类型 "1"）退出话题
     */
    fun exitTopic(topicId: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        signed(ExitTopicParam(topicId, "1", timestamp())) { sign, body ->
            socialRepository.exitTopic(sign, body, resultLiveData)
        }
    }

    /**
     * 话题管理员列表，结果在 [topicManagerListResult]
     */
    fun topicManagerList(topicId: String) {
        signed(TopicManagerParam(topicId, timestamp())) { sign, body ->
            socialRepository.topicManagerList(sign, body, topicManagerListResult)
        }
    }

    /**
     * 话题贡献度排行
     */
    fun hostRankingList(topicId: String, resultLiveData: MutableLiveData<BaseResponse<List<TopicHostRankingVO>>>) {
        signed(TopicManagerParam(topicId, timestamp())) { sign, body ->
            socialRepository.hostRankingList(sign, body, resultLiveData)
        }
    }

    /**
     * 检测能否申请主持人，结果在 [detectionHostResult]
     */
    fun detectionHost(topicId: String) {
        signed(TopicManagerParam(topicId, timestamp())) { sign, body ->
            socialRepository.detectionHost(sign, body, detectionHostResult)
        }
    }

    /**
     * 申请主持人，结果在 [applyHostResult]
     */
    fun applyHost(topicId: String) {
        signed(TopicManagerParam(topicId, timestamp())) { sign, body ->
            socialRepository.applyHost(sign, body, applyHostResult)
        }
    }

    /**
     * 举报分类
     */
    fun reportType(resultLiveData: MutableLiveData<BaseResponse<List<ReportTypeVO>>>) {
        signed(ReportTypeParam(timestamp())) { sign, body ->
            socialRepository.reportType(sign, body, resultLiveData)
        }
    }

    /**
     * 举报：ReportDynamicParam 的字段，加上话题下的分类 sub_category（有时）和截图地址 images
     */
    fun reportDynamic(
        coverId: String,
        category: String,
        subCategory: String?,
        type: String,
        content: String,
        images: List<String>,
        resultLiveData: MutableLiveData<BaseResponse<Any>>
    ) {
        val params = HashMap<String, Any>()
        params["cover_id"] = coverId
        params["category"] = category
        if (subCategory != null) {
            params["sub_category"] = subCategory
        }
        params["type"] = type
        params["content"] = content
        params["images"] = images
        params["operate_type"] = OPERATE_PUBLISH
        params["timestamp"] = timestamp()
        signed(params) { sign, body -> socialRepository.reportDynamic(sign, body, resultLiveData) }
    }

    /**
     * 打赏列表，按打赏时间 "ASC" 或 "DESC" 排序
     */
    fun rewardList(id: String, order: String, resultLiveData: MutableLiveData<BaseResponse<List<RewardListVO>>>) {
        val params = HashMap<String, Any>()
        params["id"] = id
        params["order_create_time"] = order
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.rewardList(sign, body, resultLiveData) }
    }

    /**
     * 微信打赏下单，amount 为元；结果在 [getUniteWeChatResult]
     */
    fun uniteWeChat(dynId: String, amount: String) {
        val params = HashMap<String, Any>()
        params["dyn_id"] = dynId
        params["total_fee"] = amount
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.uniteWeChat(sign, body, uniteWeChatResult) }
    }

    /**
     * 支付宝打赏下单，amount 为元；结果在 [getUniteAliPayResult]
     */
    fun uniteAliPay(dynId: String, amount: String) {
        val params = HashMap<String, Any>()
        params["dyn_id"] = dynId
        params["total_fee"] = amount
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.uniteAliPay(sign, body, uniteAliPayResult) }
    }

    /**
     * 余额打赏，amount 为元，payPwd 为支付密码
     */
    fun reward(dynId: String, amount: String, payPwd: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val params = HashMap<String, Any>()
        params["dyn_id"] = dynId
        params["total_fee"] = amount
        params["pay_pwd"] = payPwd
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.reward(sign, body, resultLiveData) }
    }

    /**
     * 设置支付密码，code 为短信验证码
     */
    fun setPayPwd(pwd: String, again: String, code: String, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val params = HashMap<String, Any>()
        params["pay_pwd"] = pwd
        params["pay_pwd_again"] = again
        params["verify_code"] = code
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.setPayPwd(sign, body, resultLiveData) }
    }

    /**
     * 消息主页（各类消息及条数），结果在 [msgResult]
     */
    @Suppress("UNCHECKED_CAST")
    fun msgVOListData() {
        signed(TimeParam(timestamp())) { sign, body ->
            socialRepository.msgVOListData(sign, body, msgResult as MutableLiveData<BaseResponse<List<MessageVO>>>)
        }
    }

    /**
     * 某类消息的详情，结果在 [msgDetailResult]
     */
    fun msgDetailListResult(type: String) {
        val params = HashMap<String, Any>()
        params["type"] = type
        params["timestamp"] = System.currentTimeMillis()
        signed(params) { sign, body -> socialRepository.msgDetailListResult(sign, body, msgDetailResult) }
    }
}
