/*
 * Holds the paging values for a list request, each as a nullable string.
 */
package co.alvinor.www.model

class ListParam(
    val page: String?,
    val pagesize: String?,
    val timestamp: String?
)
