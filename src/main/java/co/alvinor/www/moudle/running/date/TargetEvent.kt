/*
 * Bundles a nullable type code with distance, time length and heat strings.
 */
package co.alvinor.www.moudle.running.date

class TargetEvent(
    var type: Int?,
    var distance: String?,
    var timeLength: String?,
    var heat: String?
)
