// Stand-in for the Banner library (com.to.aboomy.banner, 3.x): only the members this app calls.
package com.to.aboomy.banner;

import android.content.Context;
import android.view.View;

/** Makes the view of one page from its item. */
public interface HolderCreator {
    View createView(Context context, int index, Object o);
}
