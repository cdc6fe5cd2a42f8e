/*
 * Carries one piece of text content and an image URL, each nullable and defaulting to null.
 */
package co.alvinor.www.moudle.collection.data

class DynamicContBean{
    val content : String?=null
    val imgUrl : String?=null
}
