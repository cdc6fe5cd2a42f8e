/*
 * Wraps all user settings in one nullable string, null by default.
 */
package co.alvinor.www.moudle.user.date

/**
 * 用户设置
 */
class UserSettingVO {
    var settingsMsg: String? = null // 用户各种设置
}
