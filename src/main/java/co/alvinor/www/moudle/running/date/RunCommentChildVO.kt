/*
 * Holds one comment record as mutable nullable properties that all start null, with
 * sportCommentTarget linking it to a RunComTargetVO.
 */
package co.alvinor.www.moudle.running.date

class RunCommentChildVO {
    var sportComId: String? = null
    var sportComTargetId: String? = null
    var sportComParentId: String? = null
    var sportComPraiseNum: String? = null
    var sportComCont: String? = null
    var sportComCreateTime: String? = null
    var nickname: String? = null
    var portrait: String? = null
    var sportPraiseId: String? = null
    /**
     * isPra is a nullable Boolean, so null is a third state beside true and false.
     */
    var isPra: Boolean? = null

    var sportCommentTarget: RunComTargetVO? = null
}
