// Stand-in for the Anko library (org.jetbrains.anko 0.10.x, sdk): only the members this app calls.
package org.jetbrains.anko

import android.widget.TextView

// Declared so that `import org.jetbrains.anko.setTextColor` resolves; on a TextView the member
// TextView.setTextColor(int) is always the one called.
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun TextView.setTextColor(color: Int) {
    this.setTextColor(color)
}
