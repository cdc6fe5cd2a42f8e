package co.alvinor.www.moudle.social.date

/**
 * Wraps a single nullable dynamicsId string, which defaults to null.
 */
class DynamicsId {
    var dynamicsId: String?=null
}
