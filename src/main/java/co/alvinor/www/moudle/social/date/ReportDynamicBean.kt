/*
 * Holds a report's text and image URL, both nullable and mutable.
 */
package co.alvinor.www.moudle.social.date

class ReportDynamicBean(
    var text: String?,
    var imageUrl: String?
) {
}
