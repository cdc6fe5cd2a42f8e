/*
 * Holds one saved post from a user's collection, together with the profile details of the user who
 * posted it. Every field is nullable and read-only, and toString prints all of them in declaration
 * order.
 */
package co.alvinor.www.moudle.collection.data

/**
 * @Description : 用户收藏类
 */
class UserCollectionInfo{
    val dynId : String? = null//动态ID
    val dynamicTitle : String? = null//动态标题
    val dynUrl : String? = null//主图
    val dynamicAddr : String? = null//动态地址
    /**
     * This is the only field that defaults to 0 rather than null, though its type still admits
     * null.
     */
    val dynamicCategory : Int? = 0//动态分类
    val dynamicTopic : String? = null//动态话题ID
    val collTime : String? = null//收藏时间
    val dynUserId : String? = null//动态用户ID
    val nickname : String? = null//用户昵称
    val portrait : String? = null//头像
    val dynamicCont : String? = null//动态说明

    override fun toString(): String {
        return "UserCollectionInfo(dynId=$dynId, " +
                "dynamicTitle=$dynamicTitle, " +
                "dynUrl=$dynUrl, " +
                "dynamicAddr=$dynamicAddr, " +
                "dynamicCategory=$dynamicCategory, " +
                "dynamicTopic=$dynamicTopic, " +
                "collTime=$collTime, " +
                "dynUserId=$dynUserId, " +
                "nickname=$nickname, " +
                "portrait=$portrait, " +
                "dynamicCont=$dynamicCont)"
    }
    /**
     * Empty nested type, separate from the top-level DynamicContBean; inside this class the
     * unqualified name DynamicContBean resolves to this one.
     */
    class DynamicContBean

}
