/*
 * An input filter that keeps only the printable ASCII characters from '!' to '~', dropping spaces
 * and everything else. Typing "a b" inserts "ab", and pasting only spaces inserts nothing.
 */
package co.alvinor.www.extension

import android.text.InputFilter
import android.text.Spanned

class PasswordTextFilter : InputFilter {

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var filteredString: StringBuilder? = null
        if (end - start > 0) {
            val filter = source.subSequence(start, end)
            filteredString = StringBuilder()
            for (i in 0 until filter.length) {
                val currentChar = filter[i]
                // printable ASCII characters except space are allowed
                if (currentChar in '!'..'~') {
                    filteredString.append(currentChar)
                }
            }
        }
        // A deletion leaves the builder null, and under the InputFilter contract a null result
        // keeps the change as it is.
        return filteredString
    }
}
