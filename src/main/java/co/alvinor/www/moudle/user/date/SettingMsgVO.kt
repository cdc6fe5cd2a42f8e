package co.alvinor.www.moudle.user.date

/**
 * Most switches are Int 0/1, but map_type, is_open_sport_partner and user_current_identity are
 * Strings, so compare them with "1" or "0", not 1 or 0.
 */
class SettingMsgVO {
    var is_share_position: Int = 0                                                 // 是否显示隐私位置（0：关 , 1：开）默认0
    var is_auto_pause: Int = 0                                                     // 是否智能暂停（0：关 , 1：开）默认0
    var is_long_bright_screen: Int = 0                                            // 是否运动时屏幕常亮（0 for 关 | 1 for 开） 默认0
    var is_auto_lock_screen: Int = 0                                              // 是否自动锁屏（0：关 , 1：开）默认0
    var map_type: String = "1"                                             // 地图选择（1 for openstreetmap, 2 for 百度地图, 3 for 高德地图）默认1
    var is_open_voice: Int = 1                                                  // 是否开启语音播报（0 for 关 | 1 for 开）默认1
    var sound_type: Int = 1                                                     // 声音类型 默认1
    var is_open_sport_partner: String = "0"                                // 是否开启运动搭子（0 for 关 | 1 for 开）默认0
    /**
     * The default is an empty string, not null, so an unset value still needs its own check.
     */
    var broadcast_frequency: String = ""                                       // 播报频率（严格按照数据库中保存的）
    var is_set_target_achieved: Int = 0                                           // 是否设置到达目标提醒（0：关，1：开）默认0
    var is_warm_up_exercise: Int = 0                                              // 运动前是否热身运动（0：关，1：开）默认0
    var is_sport_after_stretching: Int = 0                                        // 运动结束后是否休息拉伸（0：关，1：开）默认0
    var user_current_identity: String = "1"                               // 用户当前身份，1表示跑者或骑车者，2表示推车，默认1
    /**
     * Also defaults to an empty string rather than null.
     */
    var user_custom_wake_time: String = ""                                   // 用户自定义唤醒时间，这里为有效数字的真实值
}
