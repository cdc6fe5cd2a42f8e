/*
 * Gson fills token from either a "token" or a "cloudToken" JSON key.
 */
package co.alvinor.www.moudle.user.date

import com.google.gson.annotations.SerializedName

class TestVO {
    @SerializedName(value = "token", alternate = ["cloudToken"])
    var token: String? = null
}
