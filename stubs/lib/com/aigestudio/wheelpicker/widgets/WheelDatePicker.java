// Stand-in for the WheelPicker library (com.aigestudio.wheelpicker, 1.1.x): only the members this app calls.
package com.aigestudio.wheelpicker.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels, each followed by its label, starting on today. Years run from 1000
 * to 3000 unless set; the day wheel follows the length of the chosen month.
 */
public class WheelDatePicker extends LinearLayout {
    private final WheelPicker yearPicker;
    private final WheelPicker monthPicker;
    private final WheelPicker dayPicker;
    private final TextView textViewYear;
    private final TextView textViewMonth;
    private final TextView textViewDay;
    private int yearStart = 1000;
    private int yearEnd = 3000;
    private int year;
    private int month;
    private int day;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = new WheelPicker(context);
        textViewYear = label(context, "年");
        monthPicker = new WheelPicker(context);
        textViewMonth = label(context, "月");
        dayPicker = new WheelPicker(context);
        textViewDay = label(context, "日");
        addView(yearPicker, wheelParams());
        addView(textViewYear);
        addView(monthPicker, wheelParams());
        addView(textViewMonth);
        addView(dayPicker, wheelParams());
        addView(textViewDay);

        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;
        day = today.get(Calendar.DAY_OF_MONTH);
        monthPicker.setData(numbers(1, 12));
        updateYears();
        monthPicker.setSelectedItemPosition(month - 1);
        updateDays();

        WheelPicker.OnItemSelectedListener listener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (picker == yearPicker) {
                    year = (Integer) data;
                    updateDays();
                } else if (picker == monthPicker) {
                    month = (Integer) data;
                    updateDays();
                } else {
                    day = (Integer) data;
                }
            }
        };
        yearPicker.setOnItemSelectedListener(listener);
        monthPicker.setOnItemSelectedListener(listener);
        dayPicker.setOnItemSelectedListener(listener);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    public TextView getTextViewYear() {
        return textViewYear;
    }

    public TextView getTextViewMonth() {
        return textViewMonth;
    }

    public TextView getTextViewDay() {
        return textViewDay;
    }

    public void setYearStart(int start) {
        yearStart = start;
        updateYears();
        updateDays();
    }

    public void setYearEnd(int end) {
        yearEnd = end;
        updateYears();
        updateDays();
    }

    public void setSelectedYear(int year) {
        this.year = year;
        updateYears();
        updateDays();
    }

    public void setSelectedMonth(int month) {
        this.month = Math.max(1, Math.min(12, month));
        monthPicker.setSelectedItemPosition(this.month - 1);
        updateDays();
    }

    public void setSelectedDay(int day) {
        this.day = day;
        updateDays();
    }

    public int getCurrentYear() {
        return year;
    }

    public int getCurrentMonth() {
        return month;
    }

    public int getCurrentDay() {
        return day;
    }

    /** Keeps the year inside the range and the wheel on it. */
    private void updateYears() {
        year = Math.max(yearStart, Math.min(yearEnd, year));
        yearPicker.setData(numbers(yearStart, yearEnd));
        yearPicker.setSelectedItemPosition(year - yearStart);
    }

    /** Fits the day wheel to the chosen month and keeps the day inside it. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(days, day));
        dayPicker.setData(numbers(1, days));
        dayPicker.setSelectedItemPosition(day - 1);
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            numbers.add(i);
        }
        return numbers;
    }

    private static LayoutParams wheelParams() {
        return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}
