/*
 * Holds a comment record with the same scalar fields as RunCommentChildVO, and sportCommentChild
 * nests a list of RunCommentChildVO beneath it, giving two levels.
 */
package co.alvinor.www.moudle.running.date

class RunCommentListVO {

    var sportComId: String? = null
    var sportComTargetId: String? = null
    var sportComParentId: String? = null
    var sportComPraiseNum: String? = null
    var sportComCont: String? = null
    var sportComCreateTime: String? = null
    var nickname: String? = null
    var portrait: String? = null
    var sportPraiseId: String? = null
    var isPra: Boolean? = null

    /**
     * Null and an empty list are different states here, so readers must check for both.
     */
    var sportCommentChild: List<RunCommentChildVO>? = null
}
