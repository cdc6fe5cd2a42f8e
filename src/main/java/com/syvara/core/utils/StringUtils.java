package com.syvara.core.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syvara.core.app.LibraryConfig;

/**
 * Text helpers.
 */
public class StringUtils {

    /**
     * Puts the text on the system clipboard as plain text.
     */
    public static void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) LibraryConfig.getInstance().getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
