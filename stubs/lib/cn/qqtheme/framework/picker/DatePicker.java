// Stand-in for the AndroidPicker library (cn.qqtheme.framework, 1.5.x): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import java.util.Calendar;
import java.util.Locale;

/**
 * A year-month-day picker shown as the platform date dialog, limited to the range set. Confirm
 * hands the date to the listener as strings, month and day two digits wide ("2024", "03", "05").
 */
public class DatePicker {
    private final Activity activity;
    private final Calendar rangeStart = Calendar.getInstance();
    private final Calendar rangeEnd = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private boolean hasRangeStart;
    private boolean hasRangeEnd;
    private Integer cancelTextColor;
    private Integer submitTextColor;
    private OnYearMonthDayPickListener listener;

    public DatePicker(Activity activity) {
        this.activity = activity;
    }

    public void setRangeStart(int year, int month, int day) {
        rangeStart.set(year, month - 1, day, 0, 0, 0);
        hasRangeStart = true;
    }

    public void setRangeEnd(int year, int month, int day) {
        rangeEnd.set(year, month - 1, day, 23, 59, 59);
        hasRangeEnd = true;
    }

    public void setSelectedItem(int year, int month, int day) {
        selected.set(year, month - 1, day);
    }

    /** The platform date dialog has no separate wheel text, top line, divider or label colours. */
    public void setTextColor(int color) {
    }

    public void setTopLineColor(int color) {
    }

    public void setDividerColor(int color) {
    }

    public void setLabelTextColor(int color) {
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        // The platform date dialog replaces the library's three-wheel picker, so the user picks
        // from whatever calendar or spinner the device theme provides.
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(year), twoDigits(month + 1), twoDigits(dayOfMonth));
                }
            }
        }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        if (hasRangeStart) {
            dialog.getDatePicker().setMinDate(rangeStart.getTimeInMillis());
        }
        if (hasRangeEnd) {
            dialog.getDatePicker().setMaxDate(rangeEnd.getTimeInMillis());
        }
        dialog.show();
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (cancelTextColor != null && cancel != null) {
            cancel.setTextColor(cancelTextColor);
        }
        if (submitTextColor != null && submit != null) {
            submit.setTextColor(submitTextColor);
        }
    }

    private static String twoDigits(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
