package co.alvinor.www.date

/**
 * An android.net.Uri read back from its Gson form: the Uri's text is in its field uriString.
 */
class PartraiUriVO {
    var uriString: String? = null
}
