/*
 * Builds its view tree in code: a row of LENGTH text cells, then a 4x3 keypad whose keys all feed
 * onKey. onKey keeps the typed digits in pass and redraws every cell from its length. When the
 * length reaches LENGTH it calls onPassComplete, which subclasses implement to forward the
 * password. Subclasses add their own views around these rows by child index after this constructor
 * has run.
 */
package co.alvinor.www.moudle.views.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Six-digit password entry shared by the pay password views: a row of six boxes showing a dot per
 * typed digit, and a number pad (1-9, 0, 删除). The sixth digit hands the password to
 * {@link #onPassComplete(String)}.
 */
abstract class BasePassView extends LinearLayout {

    private static final int LENGTH = 6;

    private final StringBuilder pass = new StringBuilder();
    private final TextView[] cells = new TextView[LENGTH];

    BasePassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout boxes = new LinearLayout(context);
        boxes.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            boxes.addView(cells[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(boxes, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Twelve labels laid out row by row; the empty tenth one becomes a disabled blank key left
        // of 0.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                button.setEnabled(!key.isEmpty());
                // Each lambda captures its own final key, so every button reports its own label.
                button.setOnClickListener(v -> onKey(key));
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onKey(String key) {
        if ("删除".equals(key)) {
            if (pass.length() > 0) {
                pass.deleteCharAt(pass.length() - 1);
            }
        } else if (pass.length() < LENGTH) {
            pass.append(key);
        } else {
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < pass.length() ? "●" : "");
        }
        // Only an added digit completes the entry, never a delete. A full pass is not cleared
        // here, so further digits stay ignored until a delete.
        if (pass.length() == LENGTH && !"删除".equals(key)) {
            onPassComplete(pass.toString());
        }
    }

    abstract void onPassComplete(String passContent);
}
