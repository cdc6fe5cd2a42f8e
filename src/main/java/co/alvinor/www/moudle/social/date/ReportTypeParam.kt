/*
 * Carries a single nullable timestamp string as its only field.
 */
package co.alvinor.www.moudle.social.date

class ReportTypeParam(
     var timestamp :String ?
)
