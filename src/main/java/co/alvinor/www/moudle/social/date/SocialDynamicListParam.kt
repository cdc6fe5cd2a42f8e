package co.alvinor.www.moudle.social.date

//首页查询列表
class SocialDynamicListParam(var uid: String?,
                             var operate_type: String?,
                             var type: String?,
                             var category: String?,
                             var topic_id: String?,
                             var title: String?,
                             var is_paging: String?,
                             var page: String?,
                             var pagesize: String?,
                             var timestamp: String?)
{
}
