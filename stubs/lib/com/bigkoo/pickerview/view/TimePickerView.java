// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 4.1.x): only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * Wheels for the fields the type enables (year, month, day, hours, minutes, seconds), starting on
 * now. Years run over the range (1900-2100 by default); the confirmed time is kept inside it.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : date(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? options.endDate : date(2100, 11, 31, 23, 59, 59);
        // Only the year wheel follows start and end, and a time outside them is clamped on
        // confirm. Unlike the library, the month, day and time wheels are not narrowed at the
        // boundary years.
        Calendar now = clamp(Calendar.getInstance());
        int[][] ranges = {
                {start.get(Calendar.YEAR), end.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < 6; i++) {
            int value = now.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            pickers[i] = addWheel(ranges[i][0], ranges[i][1], value, labels(ranges[i][0], ranges[i][1], LABELS[i]));
            pickers[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        pickers[0].setOnValueChangedListener(monthChange);
        pickers[1].setOnValueChangedListener(monthChange);
        updateDays();
    }

    /** The day wheel follows the length of the chosen month. */
    private void updateDays() {
        Calendar month = date(pickers[0].getValue(), pickers[1].getValue() - 1, 1, 0, 0, 0);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(pickers[2].getValue(), days);
        setRange(pickers[2], 1, days, labels(1, days, LABELS[2]));
        pickers[2].setValue(day);
    }

    @Override
    protected void returnData() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        // Hidden wheels keep the value they started on, as in the library.
        for (int i = 0; i < 6; i++) {
            chosen.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
        }
        if (mPickerOptions.timeSelectListener != null) {
            // Passes null as the view, where the library passes the confirm button that was
            // clicked.
            mPickerOptions.timeSelectListener.onTimeSelect(clamp(chosen).getTime(), null);
        }
    }

    private Calendar clamp(Calendar calendar) {
        if (calendar.before(start)) {
            return (Calendar) start.clone();
        }
        if (calendar.after(end)) {
            return (Calendar) end.clone();
        }
        return calendar;
    }

    private static Calendar date(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    private static String[] labels(int min, int max, String unit) {
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (min + i) + unit;
        }
        return labels;
    }
}
