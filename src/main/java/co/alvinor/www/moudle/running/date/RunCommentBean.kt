package co.alvinor.www.moudle.running.date

/**
 * Both fields are nullable, and as a plain class it compares by identity.
 */
class RunCommentBean(
    var scId:String?,//	点击列表 id
    var contName:String?//		输入的内容
)
