/*
 * Holds one image string, declared non-null so it can never be null.
 */
package co.alvinor.www.moudle.running.date

data class RouteImageBean (
    var image: String
        )
