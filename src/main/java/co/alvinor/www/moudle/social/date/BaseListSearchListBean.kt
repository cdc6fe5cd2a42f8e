package co.alvinor.www.moudle.social.date

import co.alvinor.www.moudle.user.date.SearchUserVO

/**
 * One row of the combined search result: type 1 holds the found users, type 2 the found dynamics.
 */
class BaseListSearchListBean(
    val type: Int,
    val searchUserVOList: List<SearchUserVO>,
    val socialChildItem: List<SocialChildItem>
)
