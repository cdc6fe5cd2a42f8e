/*
 * Callback with four click methods that are each given two Views, plus a no-argument chat.
 */
package co.alvinor.www.moudle.interfaces;

import android.view.View;

public interface RunningNowCallBackInterface {
    void zanClick(View view, View view2);

    void notZanClick(View view, View view2);

    void focusClick(View view, View view2);

    void notFocusClick(View view, View view2);

    void chat();
}
