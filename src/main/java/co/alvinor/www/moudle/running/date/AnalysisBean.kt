/*
 * Serializable pair of nullable strings, usable where Java serialization is needed.
 */
package co.alvinor.www.moudle.running.date

import java.io.Serializable

data class AnalysisBean(var first : String?,var second : String?) : Serializable
