/*
 * Pairs an optional NearbyInfo summary with an optional list of MemberVo entries.
 */
package co.alvinor.www.moudle.running.date

import java.util.ArrayList

class NearbyMemberVO(
    var info:NearbyInfo?,
    var list:ArrayList<MemberVo>?
)
