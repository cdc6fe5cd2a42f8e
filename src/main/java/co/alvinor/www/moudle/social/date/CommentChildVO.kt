/*
 * Holds one child comment's fields, each null until assigned, and an optional nested ComTargetVO
 * in commentTarget.
 */
package co.alvinor.www.moudle.social.date

class CommentChildVO {
    var comId: String? = null
    var comCont: String? = null
    /**
     * The praise count is kept as a string, so callers must parse it before doing arithmetic.
     */
    var comPraiseNum: String? = null
    var comCreateTime: String? = null
    var nickname: String? = null
    var comTargetId: String? = null
    var portrait: String? = null
    var praiseUserId: String? = null
    var isPra: Boolean? = null
    var commentTarget: ComTargetVO? = null

    /**
     * For commentTarget this relies on ComTargetVO's inherited toString, because that class
     * overrides nothing.
     */
    override fun toString(): String {
        return "CommentChildVO(comId=$comId, comCont=$comCont, comPraiseNum=$comPraiseNum, comCreateTime=$comCreateTime, nickname=$nickname, comTargetId=$comTargetId, portrait=$portrait, praiseUserId=$praiseUserId, isPra=$isPra, commentTarget=$commentTarget)"
    }

}
