/*
 * Models one social feed entry for a multi-type list adapter. Its mutable, nullable fields are
 * filled in after construction, and getItemType picks a layout from the stored aspect ratio.
 * dynAspectRatio must therefore hold a numeric string before the adapter asks for the item type.
 */
package co.alvinor.www.moudle.social.date

import com.syvara.core.app.adapter.entity.MultiItemEntity

class SocialChildItem : MultiItemEntity {
    companion object {
        /**
         * getItemType returns one of these two values.
         */
        const val TRANSVERSE = 0 //横向
        const val LONGITUDINAL = 1 //纵向
    }

    var hostRanking = false // 前三名
    /**
     * getItemType reads dynAspectRatio alone and does not consult this flag.
     */
    var transverse = true // 类型 (横竖屏)默认横向

    var dynId: String? = null//动态id
    var dynTitle: String? = null//动态标题
    var dynUrl: String? = null//动态封面地址
    var dynCategory: Int? = null //内容类型 0:视频 1:图文 /作品类型
    var dynTopicDynNum: Number? = null//话题数
    var dynReadNum: Number? = null//阅读数
    var dynAddr: String? = null//动态地址
    var dynRepostNum: Number? = null//转发数
    var dynCommentNum: Number? = null//评论数
    var dynPraiseNum: Number? = null//点赞数
    var dynCreateTime: String? = null //发布时间
    var dynAspectRatio: String? = null //高宽比
    var dynUserId: String? = null// 用户id
    var dynPublic: String? = null //是否公开（1:公开 0:私有）
    var nickname: String? = null //昵称
    var portrait: String? = null //头像地址
    var userFriendStatus: String? = null
    var userFriendRemarks: String? = null
    var praiseUserId: String? = null
    var praUserId: String? = null // 点赞用户id
    var isPra: Boolean = false // 是否点赞
    var dynDevice: String? = null // 设备类型 0.android 1.ios --手机型号
    var dynCont: String? = null // 动态数
    var dynIntroduction: String? = null // 个人简介

    override fun getItemType(): Int {
       // A ratio strictly above 1 gives TRANSVERSE, so "1.5" yields 0, while "1" or "0.75" yield
       // 1. A null ratio throws NullPointerException at !!, and a non-numeric string throws
       // NumberFormatException from toFloat.
       return if (dynAspectRatio!!.toFloat() > 1) TRANSVERSE else LONGITUDINAL
    }

    /**
     * Lists every instance property by name and value, leaving out the companion constants.
     */
    override fun toString(): String {
        return "SocialChildItem(hostRanking=$hostRanking, transverse=$transverse, dynId=$dynId, dynTitle=$dynTitle, dynUrl=$dynUrl, dynCategory=$dynCategory, dynTopicDynNum=$dynTopicDynNum, dynReadNum=$dynReadNum, dynAddr=$dynAddr, dynRepostNum=$dynRepostNum, dynCommentNum=$dynCommentNum, dynPraiseNum=$dynPraiseNum, dynCreateTime=$dynCreateTime, dynAspectRatio=$dynAspectRatio, dynUserId=$dynUserId, dynPublic=$dynPublic, nickname=$nickname, portrait=$portrait, userFriendStatus=$userFriendStatus, userFriendRemarks=$userFriendRemarks, praiseUserId=$praiseUserId, praUserId=$praUserId, isPra=$isPra, dynDevice=$dynDevice, dynCont=$dynCont, dynIntroduction=$dynIntroduction)"
    }
}
