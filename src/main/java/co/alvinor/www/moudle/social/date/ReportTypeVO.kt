/*
 * Pairs a report type's numeric id with its name, both initially null.
 */
package co.alvinor.www.moudle.social.date

class ReportTypeVO {
    var reportTypeId: Int? = null
    var reportTypeName: String? = null
}
