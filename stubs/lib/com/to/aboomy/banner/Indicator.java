// Stand-in for the Banner library (com.to.aboomy.banner, 3.x): only the members this app calls.
package com.to.aboomy.banner;

import android.view.View;

/** Shows how many pages there are and which one is current. */
public interface Indicator {
    View getView();

    void initIndicatorCount(int pagerCount);

    void onPageSelected(int position);
}
