package co.alvinor.www.moudle.social.date

//动态关注的数据回调
class FocusOnBean(var focus: Boolean)
