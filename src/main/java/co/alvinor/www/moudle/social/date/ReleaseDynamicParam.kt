package co.alvinor.www.moudle.social.date

/**
 * 发布动态 参数
 * @property operate_type String? 操作方式 0:发布，1：草稿
 * @property title String? 动态标题
 * @property content String? 动态内容
 * @property imageUrl String? 图片地址
 * @property is_public String? 1:公开、0：私有
 * @property category String? 0.视频 1.图片
 * @property address String? 文件地址
 * @property topic String? 动态话题
 * @property topic_id String? 动态话题id
 * @property aspectRatio String? 宽高比例
 * @property device String? 设备 0.android 1.ios
 * @property timstamp String? 时间戳
 */
class ReleaseDynamicParam(

    var operate_type: String?,
    var title: String?,
    var content: String?,
    var imageUrl: String?,
    var is_public: String?,
    var category: String?,
    var address: String?,
    var topic: String?,
    var topic_id: String?,
    var aspectRatio: String?,
    var device: String?,
    var timstamp: String?
)
