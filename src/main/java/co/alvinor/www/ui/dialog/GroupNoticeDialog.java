package co.alvinor.www.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import co.alvinor.www.moudle.utils.encryption.SharedInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows a group's notice (群公告) and its time to a member. A notice once shown counts as read
 * (see {@link #isRead(String)}), which the conversations tab's unread count uses.
 */
public class GroupNoticeDialog extends DialogFragment {

    private static final String KEY_READ = "group_notice_read_";

    private String noticeContent;
    private long noticeUpdateTime;

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeUpdateTime(long noticeUpdateTime) {
        this.noticeUpdateTime = noticeUpdateTime;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        markRead(noticeContent);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(noticeUpdateTime));
        return new AlertDialog.Builder(requireContext())
                .setTitle("群公告")
                .setMessage(noticeContent + "\n\n" + time)
                .setPositiveButton("知道了", null)
                .create();
    }

    /** Whether this notice text has been shown (or written) on this device. */
    public static boolean isRead(String notice) {
        return Boolean.TRUE.equals(SharedInfo.getInstance().getValue(KEY_READ + notice.hashCode(), false));
    }

    public static void markRead(String notice) {
        if (notice != null) {
            SharedInfo.getInstance().saveValue(KEY_READ + notice.hashCode(), true);
        }
    }
}
