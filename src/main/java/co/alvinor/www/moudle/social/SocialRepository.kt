/*
 * Each request here starts from a caller-built sign string and RequestBody. Both go unchanged into
 * the matching mService call. The resulting stream runs through the shared scheduler and fallback
 * chain and is then subscribed by a subscriber and callback pair picked for that request, and both
 * hold the caller's LiveData. The subscription itself is handed to addSubscribe from
 * BaseRepository. The only state the class keeps is mService, built once for each repository
 * instance, and the lazily created shared instance in the companion.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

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
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.CommonSubscriber
import co.alvinor.www.net.HttpResponseFunc

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.GLog
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

/**
 * Repository for the social module. Every public method sends exactly one request through
 * mService. It reports the outcome only by writing to the LiveData it was given, never by a return
 * value. Requests are independent, and nothing here orders one against another.
 *
 * Many of the *Subscriber / *Callback classes take a looser LiveData (MutableLiveData<Any?>, a
 * nullable element) or a MutableList element type where mService declares List. Generics are
 * erased at run time, so the unchecked casts below only restate the same objects for them.
 */
@Suppress("UNCHECKED_CAST")
class SocialRepository : BaseRepository() {

    /**
     * 动态模块
     */
    private val mService = create(SocialService::class.java)

    /**
     * Holds the shared repository that callers reach as SocialRepository.instance. The class still
     * has a public no-argument constructor, so other instances can exist, and each one builds its
     * own mService.
     */
    companion object {
        // by lazy with no mode argument uses the synchronized mode. The first thread to read
        // instance builds the repository, and every later read, from any thread, gets that same
        // object.
        val instance by lazy {
            // Construction runs the mService initializer, so the service object is built on the
            // first read of instance, not when the companion is loaded.
            SocialRepository()
        }
    }

    /**
     * 轮播说明图
     */
    fun socialBanner(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<SocialBannerVO>>) {
        // The log line is written when the method is called, on the caller's thread, before
        // anything is subscribed. It marks the attempt, not a result. Only this method and the
        // follow and hot list methods log.
        GLog.i("LMJB", "获取动态Banner列表")
        // Every method below follows this chain: service call, RxUtil.rxSchedulerHelper(),
        // HttpResponseFunc as the error fallback, then the method's own *Subscriber, which posts
        // to resultLiveData. compose is the only scheduling step in this chain.
        // onErrorResumeNext sits after compose, so an error from either the request or that step
        // goes to HttpResponseFunc. The subscriber then sees whatever stream that function returns
        // instead of the raw error.
        addSubscribe(mService.socialBanner(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialBannerSubscriber(resultLiveData as MutableLiveData<Any?>, SocialBannerNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     *  搜索动态列表
     */
    fun searchDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // This method and the others never read or change sign or body; what the request carries
        // is set wholly by the caller. Both inner arguments are cast to MutableLiveData<Any?>, and
        // the built subscriber is then restated as CommonSubscriber of the stream's list response
        // type. That outer cast is unchecked and does nothing at run time.
        addSubscribe(mService.searchTopicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SearchDynamicListSubscriber(
                        resultLiveData as MutableLiveData<Any?>,
                        SearchDynamicListNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     *  收藏动态列表
     */
    fun collectionDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // The LiveData is passed uncast to both the subscriber and the callback. Both classes must
        // therefore accept MutableLiveData of exactly this list response type, and a change to the
        // type declared here has to be matched in both of them.
        addSubscribe(mService.collectionDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CollectionDynamicListSubscriber(resultLiveData, CollectionDynamicListCallback(resultLiveData)))
        )
    }

    /**
     * 收藏话题列表
     */
    fun collectionTopicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Same uncast pattern as collectionDynamicList, with its own subscriber and callback pair.
        // The two collection lists share only the response shape, not any state, so their results
        // meet only if a caller hands both methods one LiveData.
        addSubscribe(mService.collectionTopicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CollectionTopicListSubscriber(resultLiveData, CollectionTopicListCallback(resultLiveData)))
        )
    }

    /**
     * 话题发布信息
     */
    fun releaseTopicDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Looser pattern: both inner arguments go in as MutableLiveData<Any?>, so these two
        // classes are written against Any?. The stream's element type reaches subscribeWith only
        // through the outer CommonSubscriber cast.
        addSubscribe(mService.releaseTopicDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ReleaseTopicDynamicListSubscriber(
                        resultLiveData as MutableLiveData<Any?>,
                        ReleaseTopicDynamicListNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }


    /**
     * 用户动态列表
     */
    fun userDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Subscriber and callback both take the LiveData with a nullable BaseResponse element, and
        // no outer cast follows, so the subscriber's own declared type already fits the stream.
        // The nullable element type would let either class post null to the object the caller
        // observes.
        addSubscribe(mService.userDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(UserDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>,
                        UserDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>)))
        )
    }

    /**
     * 动态列表
     */
    fun socialDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Here the subscriber and the callback see one LiveData through two types: a nullable,
        // MutableList-based view for the subscriber and Any? for the callback. On the JVM, List
        // and MutableList are both java.util.List, so the MutableList view adds no run-time check
        // on what is stored.
        addSubscribe(mService.socialDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 文章列表
     */
    fun socialArticleList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Follows the Any? pattern of releaseTopicDynamicList for both objects, plus the outer
        // cast. If the caller reuses one LiveData for repeated loads, each call starts its own
        // request, and whichever result is written last is what the LiveData holds.
        addSubscribe(mService.socialArticleList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialArticleListSubscriber(
                        resultLiveData as MutableLiveData<Any?>,
                        SocialArticleListNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 用户文章列表
     */
    fun userArticleList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Mirrors userDynamicList: both objects get the nullable-element view and there is no
        // outer cast. Each method declares its response type on its own, so a change to one user
        // list type must be carried into the casts here by hand.
        addSubscribe(mService.userArticleList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(UserArticleListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>,
                        UserArticleListNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>?>)))
        )
    }

    /**
     * 动态关注列表
     */
    fun socialFollowDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Logged before subscribing, as in socialBanner, so a log line with no later result shows
        // only that the method was called.
        GLog.i("LMJB", "获取动态关注列表")
        // Same mixed pattern as socialDynamicList: a MutableList view for the subscriber, Any? for
        // the callback, and an outer cast. Because every cast is unchecked under erasure, a
        // mismatch in element types could surface only where a value is later used with a concrete
        // type, never at this line.
        addSubscribe(mService.socialFollowDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialFollowDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialFollowDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 动态热点列表
     */
    fun socialHotDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Same call-time log as the follow list, with its own message, so the two requests can be
        // told apart in the log.
        GLog.i("LMJB", "获取动态热点列表")
        // Identical in shape to socialFollowDynamicList. Only the mService call and the subscriber
        // and callback classes differ.
        addSubscribe(mService.socialHotDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialHotDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialHotDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 图片动态列表
     */
    fun socialImageDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // The image, video, topic and topic-entry list methods below differ from socialDynamicList
        // only in which mService call they make and which subscriber and callback pair they use.
        // The casts are the same in each.
        addSubscribe(mService.socialImageDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialImageDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialImageDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 视频动态列表
     */
    fun socialVideoDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Video list: MutableList view for the subscriber, Any? for the callback, and the outer
        // cast, as in the image list.
        addSubscribe(mService.socialVideoDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialVideoDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialVideoDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }


    /**
     * 话题列表
     */
    fun socialTopicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Topic list uses the same mixed cast pattern, with its own request and its own pair of
        // classes.
        addSubscribe(mService.socialTopicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialTopicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialTopicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 话题条目列表
     */
    fun socialTopicDynamicList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Entries within a topic come through the same mixed pattern. This method and
        // socialTopicList keep no shared state here, so their results stay apart unless a caller
        // gives both one LiveData.
        addSubscribe(mService.socialTopicDynamicList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialTopicDynamicListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialChildItem>>>?>,
                        SocialTopicDynamicListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 动态主页接口
     */
    fun socialDynamicIndex(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>>>>) {
        // Although it shares the paged list response type with socialDynamicList, the index
        // request gives both objects the plain Any? view. Neither class sees an element type, and
        // only the outer cast presents the subscriber with the stream's type.
        addSubscribe(mService.socialDynamicIndex(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialDynamicIndexSubscriber(
                        resultLiveData as MutableLiveData<Any?>,
                        SocialDynamicIndexNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialChildItem>>>>)
        )
    }

    /**
     * 动态点赞
     */
    fun socialPraise(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // The subscriber gets a nullable BaseResponse<Any> view and the callback the Any? view. No
        // outer cast follows, so the subscriber's declared type already fits a stream of
        // BaseResponse<Any>.
        addSubscribe(mService.socialPraise(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialPraiseSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<Any>?>,
                        SocialPraiseNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 动态评论点赞
     */
    fun socialCommentPraise(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Unlike socialPraise, comment praise gives both objects the Any? view and needs no outer
        // cast. The caller's BaseResponse<Any> LiveData is still the single object both write to.
        addSubscribe(mService.socialCommentPraise(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialCommentPraiseSubscriber(resultLiveData as MutableLiveData<Any?>, SocialCommentPraiseNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 点赞列表
     */
    fun socialPraiseList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<SocialUserVO>>>>) {
        // The only list of SocialUserVO rather than SocialChildItem. The subscriber has a nullable
        // MutableList view, the callback has Any?, and the outer cast restates the subscriber for
        // the List-based stream.
        addSubscribe(mService.socialPraiseList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SocialPraiseListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<TotalResponse<MutableList<SocialUserVO>>>?>,
                        SocialPraiseListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<TotalResponse<List<SocialUserVO>>>>)
        )
    }

    /**
     * 发起动态
     */
    fun releaseDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>) {
        // The caller's LiveData is typed for DynamicsId, but both objects here see it as Any?, so
        // nothing at compile time ties what they post to DynamicsId. createImageDynamic and
        // createVideoDynamic share that response type and pass the LiveData uncast instead.
        addSubscribe(mService.releaseDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ReleaseDynamicSubscriber(resultLiveData as MutableLiveData<Any?>, ReleaseDynamicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 编辑文章
     */
    fun editArticle(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Editing an article and the four dynamic edits that follow all return BaseResponse<Any>
        // and all use the Any? view for both objects. Each has its own service call and pair, so
        // changing one leaves the others as they are.
        addSubscribe(mService.editArticle(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(EditArticleSubscriber(resultLiveData as MutableLiveData<Any?>, EditArticleNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 编辑普通动态
     */
    fun editDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Plain dynamic edit, Any? view for both objects and no outer cast.
        addSubscribe(mService.editDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(EditDynamicSubscriber(resultLiveData as MutableLiveData<Any?>, EditDynamicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 编辑图片动态
     */
    fun editImageDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Image dynamic edit, same Any? pattern with its own subscriber and callback.
        addSubscribe(mService.editImageDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(EditImageDynamicSubscriber(resultLiveData as MutableLiveData<Any?>, EditImageDynamicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 编辑视频动态
     */
    fun editVideoDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Video dynamic edit, same Any? pattern with its own subscriber and callback.
        addSubscribe(mService.editVideoDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(EditVideoDynamicSubscriber(resultLiveData as MutableLiveData<Any?>, EditVideoDynamicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 编辑话题动态
     */
    fun editTopicDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Topic dynamic edit, the last of the Any? edit methods.
        addSubscribe(mService.editTopicDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(EditTopicDynamicSubscriber(resultLiveData as MutableLiveData<Any?>, EditTopicDynamicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 发表图片动态
     */
    fun createImageDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>) {
        // Passed uncast, so CreateImageDynamicSubscriber and its callback must accept
        // MutableLiveData<BaseResponse<DynamicsId>> exactly. This keeps compile-time typing that
        // releaseDynamic gives up.
        addSubscribe(mService.createImageDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CreateImageDynamicSubscriber(resultLiveData, CreateImageDynamicNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 发表视频动态
     */
    fun createVideoDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicsId>>) {
        // Same uncast DynamicsId pattern as createImageDynamic, with the video-specific service
        // call and pair.
        addSubscribe(mService.createVideoDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CreateVideoDynamicSubscriber(resultLiveData, CreateVideoDynamicNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 动态详情
     */
    fun dynamicDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        // The four dynamic detail methods share DynamicDetailVO but split in two. This one and
        // dynamicImageDetail pass the LiveData uncast, while video and topic detail go through the
        // Any? view.
        addSubscribe(mService.dynamicDetail(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DynamicDetailSubscriber(resultLiveData, DynamicDetailNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 图片动态详情
     */
    fun dynamicImageDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        // Image detail, uncast like dynamicDetail, so its classes are typed to
        // BaseResponse<DynamicDetailVO>.
        addSubscribe(mService.dynamicImageDetail(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DynamicImageDetailSubscriber(resultLiveData, DynamicImageDetailNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 视频动态详情
     */
    fun dynamicVideoDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        // Video detail casts to Any? for both objects. Its classes are not checked against
        // DynamicDetailVO at compile time, unlike dynamicDetail's.
        addSubscribe(mService.dynamicVideoDetail(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DynamicVideoDetailSubscriber(resultLiveData as MutableLiveData<Any?>, DynamicVideoDetailNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 话题动态详情
     */
    fun dynamicTopicDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        // Topic detail, same Any? pattern as video detail.
        addSubscribe(mService.dynamicTopicDetail(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DynamicTopicDetailSubscriber(resultLiveData as MutableLiveData<Any?>, DynamicTopicDetailNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 文章详情
     */
    fun articleDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DynamicDetailVO>>) {
        // Article detail shares DynamicDetailVO with the dynamic details and passes the LiveData
        // uncast.
        addSubscribe(mService.articleDetail(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ArticleDetailSubscriber(resultLiveData, ArticleDetailCallback(resultLiveData)))
        )
    }

    /**
     * 图片评论列表
     */
    fun commentImgList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<CommentListVO>>>>) {
        // Image comments come back as a paged CommentListVO list, passed uncast, so the subscriber
        // and callback must name that exact type.
        addSubscribe(mService.commentImgList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CommentImgListSubscriber(resultLiveData, CommentImgListCallback(resultLiveData)))
        )
    }

    /**
     * 视频评论列表
     */
    fun commentVideoList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<CommentListVO>>>>) {
        // Video comments use the same uncast paged CommentListVO pattern through a separate
        // service call and pair.
        addSubscribe(mService.commentVideoList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CommentVideoListSubscriber(resultLiveData, CommentVideoListCallback(resultLiveData)))
        )
    }

    /**
     * 评论动态
     */
    fun commentPublished(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Posting a comment returns BaseResponse<Any> and passes the LiveData uncast to both
        // objects.
        addSubscribe(mService.commentPublished(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CommentPublishedSubscriber(resultLiveData, CommentPublishedCallback(resultLiveData)))
        )
    }

    /**
     * 评论视频动态
     */
    fun commentVideoPublished(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Video comment posting, uncast, with its own service call and pair.
        addSubscribe(mService.commentVideoPublished(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CommentVideoPublishedSubscriber(resultLiveData, CommentVideoPublishedNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 删除评论
     */
    fun commentDelete(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Comment deletion, uncast BaseResponse<Any> pattern.
        addSubscribe(mService.commentDelete(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CommentDeleteSubscriber(resultLiveData, CommentDeleteCallback(resultLiveData)))
        )
    }

    /**
     * 管理员列表
     */
    fun topicManagerList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<TopicManagerVO>>>) {
        // The response is a plain List inside BaseResponse, with no TotalResponse wrapper. The
        // subscriber has a nullable MutableList view and the callback the Any? view, and the outer
        // cast restates the subscriber for the List-based stream.
        addSubscribe(mService.topicManagerList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(TopicManagerListSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<MutableList<TopicManagerVO>>?>,
                        TopicManagerListNoNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<List<TopicManagerVO>>>)
        )
    }

    /**
     * 用户排行榜
     */
    fun hostRankingList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<TopicHostRankingVO>>>) {
        // Ranking list, also a plain List in BaseResponse. Here both objects get the Any? view and
        // no outer cast follows, so this subscriber's declared type already fits the stream.
        addSubscribe(mService.hostRankingList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(HostRankingListSubscriber(resultLiveData as MutableLiveData<Any?>, HostRankingListNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 申请版主
     */
    fun applyHost(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Host application, uncast BaseResponse<Any> pattern.
        addSubscribe(mService.applyHost(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ApplyHostSubscriber(resultLiveData, ApplyHostCallback(resultLiveData)))
        )
    }

    /**
     * 收藏动态
     */
    fun collectionDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Collecting a dynamic, uncast. It is a separate request from collectionDynamicList, which
        // reads the collected items back.
        addSubscribe(mService.collectionDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CollectionDynamicSubscriber(resultLiveData, CollectionDynamicCallback(resultLiveData)))
        )
    }

    /**
     * 添加管理员
     */
    fun addTopicManager(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Adding a manager, uncast. Nothing here reloads topicManagerList afterwards; the caller
        // must request the list again to see the change.
        addSubscribe(mService.addTopicManager(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(AddTopicManagerSubscriber(resultLiveData, AddTopicManagerCallback(resultLiveData)))
        )
    }

    /**
     * 删除管理员
     */
    fun deleteTopicManager(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Removing a manager, uncast, through the pair named with NoNetworkCallback.
        addSubscribe(mService.deleteTopicManager(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DeleteTopicManagerSubscriber(resultLiveData, DeleteTopicManagerNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 退出话题
     */
    fun exitTopic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Leaving a topic uses the Any? view for both objects, unlike the uncast manager methods
        // beside it.
        addSubscribe(mService.exitTopic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ExitTopicSubscriber(resultLiveData as MutableLiveData<Any?>, ExitTopicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 收藏话题
     */
    fun collectionTopic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Collecting a topic, uncast BaseResponse<Any> pattern.
        addSubscribe(mService.collectionTopic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(CollectionTopicSubscriber(resultLiveData, CollectionTopicCallback(resultLiveData)))
        )
    }

    /**
     * 举报动态
     */
    fun reportDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Reporting a dynamic, Any? view for both objects.
        addSubscribe(mService.reportDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ReportDynamicSubscriber(resultLiveData as MutableLiveData<Any?>, ReportDynamicNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 举报分类
     */
    fun reportType(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<ReportTypeVO>>>) {
        // Report categories arrive as a plain List of ReportTypeVO. Both objects get the Any?
        // view, and the outer cast presents the subscriber with the stream's List type.
        addSubscribe(mService.reportType(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(ReportTypeSubscriber(
                        resultLiveData as MutableLiveData<Any?>,
                        ReportTypeNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<List<ReportTypeVO>>>)
        )
    }

    /**
     * 删除动态
     */
    fun deleteDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // The five delete methods from here on all pass the LiveData uncast with a
        // NoNetworkCallback-named pair. Each targets its own service call, so the caller must
        // choose the method that matches the item's kind.
        addSubscribe(mService.deleteDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DeleteDynamicSubscriber(resultLiveData, DeleteDynamicNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 删除文章
     */
    fun deleteArticle(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Article deletion, uncast.
        addSubscribe(mService.deleteArticle(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DeleteArticleSubscriber(resultLiveData, DeleteArticleNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 删除视频动态
     */
    fun deleteVideoDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Video dynamic deletion, uncast.
        addSubscribe(mService.deleteVideoDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DeleteVideoDynamicSubscriber(resultLiveData, DeleteVideoDynamicNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 删除图片动态
     */
    fun deleteImageDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Image dynamic deletion, uncast.
        addSubscribe(mService.deleteImageDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DeleteImageDynamicSubscriber(resultLiveData, DeleteImageDynamicNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 删除话题动态
     */
    fun deleteTopicDynamic(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Topic dynamic deletion, the last of the uncast delete methods.
        addSubscribe(mService.deleteTopicDynamic(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DeleteTopicDynamicSubscriber(resultLiveData, DeleteTopicDynamicNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 微信支付参数
     */
    fun uniteWeChat(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UniteWeChat>>) {
        // The WeChat payment response goes to both objects through a nullable
        // BaseResponse<UniteWeChat> view with no outer cast. The caller reads the payment
        // parameters from the same LiveData it passed in.
        addSubscribe(mService.uniteWeChat(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(UniteWeChatSubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<UniteWeChat>?>,
                        UniteWeChatNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<UniteWeChat>?>)))
        )
    }

    /**
     * 支付宝支付参数
     */
    fun uniteAliPay(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<UniteAlipay>>) {
        // Same nullable-element pattern as uniteWeChat, typed for UniteAlipay.
        addSubscribe(mService.uniteAliPay(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(UniteAliPaySubscriber(
                        resultLiveData as MutableLiveData<BaseResponse<UniteAlipay>?>,
                        UniteAliPayNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<UniteAlipay>?>)))
        )
    }

    /**
     * 打赏
     */
    fun reward(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Reward request, Any? view for both objects.
        addSubscribe(mService.reward(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(RewardSubscriber(resultLiveData as MutableLiveData<Any?>, RewardNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 打赏列表
     */
    fun rewardList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<RewardListVO>>>) {
        // Reward list, a plain List of RewardListVO. Both objects get the Any? view, followed by
        // the outer cast to the stream's List type.
        addSubscribe(mService.rewardList(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(RewardListSubscriber(
                        resultLiveData as MutableLiveData<Any?>,
                        RewardListNetworkCallback(resultLiveData as MutableLiveData<Any?>)) as CommonSubscriber<BaseResponse<List<RewardListVO>>>)
        )
    }

    /**
     * 设置支付密码
     */
    fun setPayPwd(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Sets the payment password and reports through the Any? view for both objects. sign and
        // body pass through unread, as in every other method.
        addSubscribe(mService.setPayPwd(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(SetPayPwdSubscriber(resultLiveData as MutableLiveData<Any?>, SetPayPwdNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 检测是否版主
     */
    fun detectionHost(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DetectionHostVO>>) {
        // Host detection returns DetectionHostVO and passes the LiveData uncast to both objects.
        addSubscribe(mService.detectionHost(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(DetectionHostSubscriber(resultLiveData, DetectionHostNoNetworkCallback(resultLiveData)))
        )
    }

    /**
     * 消息主页
     */
    fun msgVOListData(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<MessageVO>>>) {
        addSubscribe(mService.msgVOListData(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(MsgVOListDataSubscriber(resultLiveData as MutableLiveData<Any?>, MsgVOListDataNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }

    /**
     * 消息详情
     */
    fun msgDetailListResult(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<MessageVO>>>) {
        // Message detail takes the same Any? view as msgVOListData. No outer cast is needed,
        // unlike rewardList, which shows that this subscriber's declared type already fits the
        // List-based stream.
        addSubscribe(mService.msgDetailListResult(sign, body)
                .compose(RxUtil.rxSchedulerHelper())
                .onErrorResumeNext(HttpResponseFunc())
                .subscribeWith(MsgDetailListResultSubscriber(resultLiveData as MutableLiveData<Any?>, MsgDetailListResultNetworkCallback(resultLiveData as MutableLiveData<Any?>)))
        )
    }
}
