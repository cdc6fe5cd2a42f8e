package co.alvinor.www.date

/**
 * 系统消息
 * @property name String? 消息内容
 * @property type Int 跳转到那一页
 * @property number Int? 数量 可以为空
 */
class MessageVO(val name: String?,val type:Int, val number: Int?)
