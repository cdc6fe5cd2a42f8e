/*
 * Holds user, wake-up and run details in mutable properties that start as null, so an empty
 * instance can be filled field by field; every value, even coordinates and counts, is text.
 */
package co.alvinor.www.moudle.angel.data

class ExtendedLifeDetailVO{
    var userId:String?=null

    var nickname:String?=null

    var portrait:String?=null

    var gender:String?=null

    var birthday:String?=null

    var wakeTime:String?=null

    var wakePhone:String?=null

    var coverWakeNum:String?=null

    var wakeDate:String?=null

    var coverWakeTotalMileage:String?=null

    var thankNum:String?=null

    var isThankAngel:String?=null

    var runStartTime:String?=null

    var runStartLongitude:String?=null

    var runStartLatitude:String?=null

    var runAddress:String?=null

    var coverWakeLife:String?=null

    var age:String?=null
}
