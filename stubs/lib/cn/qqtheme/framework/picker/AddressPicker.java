// Stand-in for the AndroidPicker library (cn.qqtheme.framework, 1.5.x): only the members this app calls.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog with a cancel/confirm bar and one wheel each for province, city and county
 * (the county wheel can be hidden). Confirm hands the selected areas to the listener; the county
 * is null when hidden or when the city has none.
 */
public class AddressPicker {
    private final Activity activity;
    private final ArrayList<Province> provinces;
    private boolean hideCounty;
    private int backgroundColor = Color.WHITE;
    private int topBackgroundColor = Color.WHITE;
    private int textColor = 0xFF0288CE;
    private int topLineColor = 0xFFDDDDDD;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setTopBackgroundColor(int color) {
        this.topBackgroundColor = color;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setTopLineColor(int color) {
        this.topLineColor = color;
    }

    public void setCancelTextColor(int color) {
        this.cancelTextColor = color;
    }

    public void setSubmitTextColor(int color) {
        this.submitTextColor = color;
    }

    /** The platform wheel draws its own dividers, so their colour is not changed. */
    public void setDividerColor(int color) {
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        TextView cancel = button("取消", cancelTextColor);
        TextView submit = button("确定", submitTextColor);
        View space = new View(activity);
        top.addView(cancel);
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        top.addView(submit);
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        // These are platform NumberPicker wheels, unlike the library's own drawn wheel views, so
        // row look and scrolling follow the device's platform widget rather than the picker's
        // styling.
        final NumberPicker provinceWheel = wheel(wheels);
        final NumberPicker cityWheel = wheel(wheels);
        final NumberPicker countyWheel = wheel(wheels);
        countyWheel.setVisibility(hideCounty ? View.GONE : View.VISIBLE);
        root.addView(wheels);

        fill(provinceWheel, names(provinces));
        fillCities(provinceWheel, cityWheel, countyWheel);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinceWheel, cityWheel, countyWheel);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCounties(provinceWheel, cityWheel, countyWheel);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Province province = provinces.get(provinceWheel.getValue());
                City city = pick(province.getCities(), cityWheel);
                County county = hideCounty || city == null ? null : pick(city.getCounties(), countyWheel);
                if (listener != null) {
                    listener.onAddressPicked(province, city, county);
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void fillCities(NumberPicker provinceWheel, NumberPicker cityWheel, NumberPicker countyWheel) {
        fill(cityWheel, names(provinces.get(provinceWheel.getValue()).getCities()));
        fillCounties(provinceWheel, cityWheel, countyWheel);
    }

    private void fillCounties(NumberPicker provinceWheel, NumberPicker cityWheel, NumberPicker countyWheel) {
        City city = pick(provinces.get(provinceWheel.getValue()).getCities(), cityWheel);
        fill(countyWheel, names(city == null ? null : city.getCounties()));
    }

    private static <T> T pick(List<T> list, NumberPicker wheel) {
        return list == null || list.isEmpty() ? null : list.get(wheel.getValue());
    }

    private static List<String> names(List<?> areas) {
        List<String> names = new ArrayList<>();
        if (areas != null) {
            for (Object area : areas) {
                if (area instanceof Province) {
                    names.add(((Province) area).getAreaName());
                } else if (area instanceof City) {
                    names.add(((City) area).getAreaName());
                } else {
                    names.add(((County) area).getAreaName());
                }
            }
        }
        return names;
    }

    /** Shows the names on the wheel from the first one; an empty list shows one blank row. */
    private static void fill(NumberPicker wheel, List<String> names) {
        if (names.isEmpty()) {
            names.add("");
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.size() - 1);
        wheel.setDisplayedValues(names.toArray(new String[0]));
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextColor(textColor);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }
}
