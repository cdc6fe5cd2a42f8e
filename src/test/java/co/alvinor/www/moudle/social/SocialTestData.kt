package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.moudle.social.date.DynamicsId
import co.alvinor.www.moudle.social.date.SocialChildItem
import co.alvinor.www.testing.StandIn
import co.alvinor.www.model.UserCacheInfo
import co.alvinor.www.moudle.utils.encryption.SharedInfo
import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse

/** Test data made through the app's own SocialViewModel, as the signed-in user. */
object SocialTestData {
    val vm by lazy { SocialViewModel(SocialRepository.instance) }

    /** A new view model, for the calls that answer in its own result fields (they keep the last value). */
    fun fresh() = SocialViewModel(SocialRepository.instance)

    /** Makes the signed-in user host of the topic, as ApplyHostActivity's button does. */
    fun becomeHost(topicId: String) {
        val vm = fresh()
        check(StandIn.next(vm.applyHostResult) { vm.applyHost(topicId) }!!.code == 200)
    }

    /** Publishes an image dynamic (or a video one) with the text, in the topic when given; answers its id. */
    fun post(text: String, topic: String? = null, video: Boolean = false): String {
        val done = MutableLiveData<BaseResponse<DynamicsId>>()
        val media = if (video) "\"imgUrl\":\"\",\"videoUrl\":\"http://img.example/v.mp4,http://img.example/c.png\""
        else "\"imgUrl\":\"http://img.example/a.png\",\"videoUrl\":\"\""
        val content = "{$media,\"content\":\"$text\"}"
        return StandIn.next(done) {
            vm.createDynamic(!video, null, content, "http://img.example/a.png", "1", if (video) "3" else "2", "", topic?.let { "#$it#" }, "1.0", done)
        }!!.data!!.dynamicsId!!
    }

    /** Starts a topic by posting `count` dynamics into it; answers the topic's id. */
    fun topic(name: String, count: Int = 1): String {
        repeat(count) { post("in $name $it", name) }
        return topicId(name)
    }

    /** The id of a topic the signed-in user started. */
    fun topicId(name: String): String {
        val list = MutableLiveData<BaseResponse<TotalResponse<List<SocialChildItem>?>>>()
        val me = SharedInfo.getInstance().getEntity(UserCacheInfo::class.java).id!!
        val rows = StandIn.next(list) { vm.releaseTopicDynamicList(me, "1", 1, list) }
        return rows!!.data!!.data!!.first { it.dynTitle == name }.dynId!!
    }

    fun detail(id: String): DynamicDetailVO {
        val d = MutableLiveData<BaseResponse<DynamicDetailVO>>()
        return StandIn.next(d) { vm.topicDetail(id, d) }!!.data!!
    }

    fun uniqueName(prefix: String) = prefix + System.nanoTime().toString().takeLast(7)

    /** The topic's manage types as the managers list answers them: "1" host, "2" manager. */
    fun managers(topicId: String): List<String> =
        fresh().let { vm -> StandIn.next(vm.topicManagerListResult) { vm.topicManagerList(topicId) }!!.data!!.map { it.topicManageType!! } }
}
