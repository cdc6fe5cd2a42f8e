package co.alvinor.www.moudle.social.date

/**申请管理员结果**/
class ApplyHostBean(
	var isManager: Boolean //是否为管理员
)
