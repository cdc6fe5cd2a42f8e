package co.alvinor.www.moudle.social.date

/**
 * Mutable record of one post's details along with its author, topic, host and collection data;
 * every property is nullable and starts as null, so readers cannot tell a missing value from one
 * never set.
 */
class DynamicDetailVO {

    /**
     * Nullable Boolean, so null is a third state beside true and false; a check on it needs an
     * explicit == true.
     */
    var isPra: Boolean?=null
    var dynId: String?=null                               // 动态id
    var dynUserId: String?=null                           // 用户id
    var dynTitle: String?=null                            // 动态标题
    var dynCont: String?=null                             // 动态内容
    var dynUrl: String?=null                              // 动态图片
    var dynDevice: String?=null                           // 设备来源
    var dynAspectRatio: String?=null                      // 长宽比例
    var dynCategory: Int?=null                           // 动态分类
    var dynAddr: String?=null                             // 地址
    /**
     * Held as a String, so these codes must be compared as text, for example "0" rather than 0.
     */
    var dynPublic: String?=null                           // 是否公开,0-公开，1/2/3-私密
    var dynReadNum: Int?=null                            // 阅读数
    var dynRepostNum: Int?=null                          // 转发数
    var dynRewardNum: Int?=null                          // 打赏数
    var dynPraiseNum: Int?=null                          // 点赞数
    var dynCommentNum: Int?=null                         // 评论数
    var dynCreateTime: String?=null                       // 创建时间
    var portrait: String?=null                            // 用户头像
    var nickname: String?=null                            // 用户昵称
    var introduction: String?=null                        // 账号说明
    var userFriendStatus: String?=null                    // 是否关注，1关注、0未关注
    var userFriendRemarks: String?=null                   // 好友备注名称
    var selfManageType: String?=null                      // 自动管理类型：0:用户，1：电台，2：音频资讯，3：音频有声书，4：音频音乐，5：短视频影视，6：精品推荐，7：直播推荐
    var topicName: String?=null                           // 关联话题名称
    var dynTopicDynNum: Int?=null                        // 话题下动态数量
    var praiseUserId: String?=null                        // 点赞的动态用户id
    var hostId: String?=null                              // 电台
    var hostNickname: String?=null                        // 电台名称
    var hostPortrait: String?=null                        // 电台头像
    var collUserId: String?=null                          // 收藏的用户id
    /**
     * Kept as a String, unlike the Int counts above, so any arithmetic on it needs parsing first.
     */
    var uFansNumber: String?=null

}
