/*
 * Takes its three nullable values through the constructor, each required, with no defaults.
 */
package co.alvinor.www.moudle.angel.data

class MyMemberVO (
    var userName:String?,
    var userPortrait:String?,
    var nameSpelling:String?
)
