package co.alvinor.www.moudle.social.date

/**
 * 文章实体类
 * @property isShow Boolean  是否显示上传图片
 * @property isVideo Boolean 是否是视频
 * @property imgUrl String? 图片地址 本地/服务器
 * @property videoUrl String? 视频地址 本地/服务器
 * @property content String? 文章内容
 * @property proportionStr String? 文章高宽比例
 */
class ReleaseArticleBean(
    var isShow: Boolean = false,
    var isVideo: Boolean = false,
    var imgUrl: String?,
    var videoUrl: String?,
    var content: String?,
    var proportionStr: String?
)
