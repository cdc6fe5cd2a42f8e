/*
 * Gathers key strings as const vals in a singleton object, read as SPKeyGlobal.NAME, with no
 * behaviour or state.
 */
package com.fennolia.base.global

object SPKeyGlobal {

    const val FIRST_ENTER_APP = "first_enter_app"
    const val IS_FIRST = "is_first"
    const val IS_LOGIN = "is_login"
    const val USER_INFO = "user_info"
    const val IS_ACCOUNT = "isAccount"
    const val USER_STATUS = "user_status"
    const val USER_KEY = "user_key"
    const val COMMUNITY_KEY = "community_key"
    const val COMMUNITY_NAME = "community_name"
    const val IS_MANAGER = "is_manager"
    const val MANAGER_INFO = "manager_info"
    /**
     * LATITUDE and LONGITUDE hold the same text as IExtra.latitude and IExtra.longitude, so that
     * text appears under both objects.
     */
    const val LATITUDE = "latitude"
    const val LONGITUDE = "longitude"
    const val ROOM_ID = "room_id"
    const val KEY_LIST = "key_list"
    const val CACHE_PATROL = "cache_patrol"
    const val PROJECT_ID = "project_id"
    const val IM_SIGN = "im_sign"


}
