/*
 * Holds one comment's fields, each null until set, and an optional list of CommentChildVO entries.
 */
package co.alvinor.www.moudle.social.date

class CommentListVO {
    var comId: String? = null
    var comCont: String? = null
    var comPraiseNum: String? = null
    var comCreateTime: String? = null
    var nickname: String? = null
    var comParentId: String? = null
    var comTargetId: String? = null
    var portrait: String? = null
    var praiseUserId: String? = null
    /**
     * Because this is a nullable Boolean, null stays distinct from false.
     */
    var isPra: Boolean? = null
    var commentChild: List<CommentChildVO>? = null
}
