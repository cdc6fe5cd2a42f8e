/*
 * Wraps one non-null Boolean, comments, which must be supplied at construction.
 */
package co.alvinor.www.moudle.social.date

class CommentsBean(var comments: Boolean
)
