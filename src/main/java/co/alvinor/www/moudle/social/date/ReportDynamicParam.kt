package co.alvinor.www.moudle.social.date

/**
 * 举报动态
 * @property cover_id String? 动态id
 * @property category 类型 1.动态 2.话题 3.标签 4.视频 5.文章
 * @property type 举报类型id
 * @property content String? 其他备注
 * @property operate_type String? 0：提交、1：草稿箱
 * @property timestamp String? 时间戳
 */
class ReportDynamicParam(
    var cover_id: String?, //动态id
    var category: String, //类型
    var type: String, //举报类型
    var content: String?, //内容
    var operate_type: String?, // 0：提交、1草稿箱
    var timestamp: String? //时间戳
)
