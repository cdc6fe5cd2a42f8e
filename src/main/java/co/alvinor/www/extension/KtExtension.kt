/*
 * Extension helpers for Android views and LiveData. Two wrappers forward the full text to a lambda
 * after each edit, and another keeps a button's enabled state tied to an EditText. Other helpers
 * return trimmed text, check for an 11-digit mobile number, set visibility or enabled state, and
 * observe a LiveData only once. The helpers share no state, and each one acts only on its
 * receiver.
 */
package co.alvinor.www.extension

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import co.alvinor.www.widget.DefaultTextWatcher

import java.util.regex.Pattern

/**
 * editText添加监听
 * @param afterTextChanged (String) -> Unit
 */
inline fun EditText.onTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    // The lambda is crossinline because it is called from inside an anonymous object, not in the
    // inlined body itself. Only the after-change hook does any work.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

/**
 * Trimming removes only leading and trailing whitespace, so "  ab c " becomes "ab c".
 */
fun EditText.textTrim() = text.toString().trim()

fun TextView.textTrim() = text.toString().trim()

inline fun TextView.onTextChanged(crossinline afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }
    })
}

inline fun Button.enable(et: EditText, crossinline method: () -> Boolean) {
    // The button is only updated when et's text changes, so it keeps its current enabled state
    // until the first edit.
    et.addTextChangedListener(object : DefaultTextWatcher() {
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            this@enable.isEnabled = method()
        }
    })
}

/**
 * The text is trimmed first, so " 13912345678 " passes. "12912345678" fails because the second
 * digit must be between 3 and 9.
 */
fun EditText.isPhoneNumber(): Boolean {
    if (text.isNullOrEmpty()) {
        return false
    }

    val phone = text.toString().trim()
    // The length check rejects other lengths before the regex runs, although the pattern on its
    // own also needs exactly 11 digits.
    if (phone.length == 11) {
        val p = Pattern.compile("^(1[3-9]\\d{9}$)")
        val m = p.matcher(phone)
        if (m.matches()) {
            return true
        }
    }
    return false
}

fun View.beVisible() {
    visibility = View.VISIBLE
}

fun View.beGone() {
    visibility = View.GONE
}

fun View.beEnable() {
    isEnabled = true
}

fun View.beDisable() {
    isEnabled = false
}

/**
 * Observes until the first value arrives, a null reply included, then stops observing. Meant for a
 * LiveData made for one request.
 */
fun <T> LiveData<T>.observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
    observe(owner, object : Observer<T> {
        override fun onChanged(t: T) {
            // The wrapper is removed before the value is forwarded, so a value that the callback
            // posts synchronously is not delivered to it again.
            removeObserver(this)
            observer.onChanged(t)
        }
    })
}
