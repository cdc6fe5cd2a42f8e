/*
 * Mutable record of one wake entry with eighteen properties, all starting null.
 */
package co.alvinor.www.moudle.angel.data

class AngelWakeRecordVO {

    var userId: String? = null

    var portrait: String? = null
    var nickname: String? = null
    var gender: String? = null
    var age: String? = null
    var birthday: String? = null
    var wakeTime: String? = null
    var coverWakeNum: String? = null
    var coverWakeLife: String? = null
    var wakePhone: String? = null


    var coverWakeTotalMileage: String? = null
    var isThankAngel: String? = null
    /**
     * thankNum is the only Int here, while the other counts are strings.
     */
    var thankNum: Int? = null
    var wakeDate: String? = null
    var runStartTime: String? = null
    /**
     * Coordinates are kept as strings, so numeric use needs parsing and must handle null or
     * malformed text.
     */
    var runStartLongitude: String? = null
    var runStartLatitude: String? = null
    var runAddress: String? = null

}
