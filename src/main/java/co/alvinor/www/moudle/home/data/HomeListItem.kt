/*
 * Holds one home list entry with mutable, mostly nullable fields.
 */
package co.alvinor.www.moudle.home.data

data class HomeListItem(var id:Int?,var title:String?,var thumb:String?,var place:String?,var moble:String)
