package co.alvinor.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.alvinor.www.moudle.utils.encryption.SharedInfo;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Province, city and area wheels over the region tree the app stored under "cityJson" (see
 * UserMainActivity). Changing a wheel refills the wheels to its right.
 */
public class WheelAreaPicker extends LinearLayout {
    private final WheelPicker provincePicker;
    private final WheelPicker cityPicker;
    private final WheelPicker areaPicker;
    private final List<Province> provinces;
    private List<City> cities = new ArrayList<>();
    private List<County> counties = new ArrayList<>();

    public WheelAreaPicker(Context context) {
        this(context, null);
    }

    public WheelAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        provincePicker = new WheelPicker(context);
        cityPicker = new WheelPicker(context);
        areaPicker = new WheelPicker(context);
        addView(provincePicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(cityPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(areaPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        List<Province> stored = null;
        String json = SharedInfo.getInstance().getValue("cityJson", "");
        if (!json.isEmpty()) {
            stored = new Gson().fromJson(json, new TypeToken<List<Province>>() {
            }.getType());
        }
        provinces = stored != null ? stored : new ArrayList<Province>();
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        provincePicker.setData(names);
        fillCities(0);

        WheelPicker.OnItemSelectedListener listener = new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                if (picker == provincePicker) {
                    fillCities(position);
                } else if (picker == cityPicker) {
                    fillCounties(position);
                }
            }
        };
        provincePicker.setOnItemSelectedListener(listener);
        cityPicker.setOnItemSelectedListener(listener);
    }

    private void fillCities(int provinceIndex) {
        cities = provinceIndex < provinces.size() && provinces.get(provinceIndex).getCities() != null
                ? provinces.get(provinceIndex).getCities() : new ArrayList<City>();
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getAreaName());
        }
        cityPicker.setData(names);
        cityPicker.setSelectedItemPosition(0);
        fillCounties(0);
    }

    private void fillCounties(int cityIndex) {
        counties = cityIndex < cities.size() && cities.get(cityIndex).getCounties() != null
                ? cities.get(cityIndex).getCounties() : new ArrayList<County>();
        List<String> names = new ArrayList<>();
        for (County county : counties) {
            names.add(county.getAreaName());
        }
        areaPicker.setData(names);
        areaPicker.setSelectedItemPosition(0);
    }

    public String getProvince() {
        int position = provincePicker.getCurrentItemPosition();
        return position < provinces.size() ? provinces.get(position).getAreaName() : "";
    }

    public String getCity() {
        int position = cityPicker.getCurrentItemPosition();
        return position < cities.size() ? cities.get(position).getAreaName() : "";
    }

    public String getArea() {
        int position = areaPicker.getCurrentItemPosition();
        return position < counties.size() ? counties.get(position).getAreaName() : "";
    }
}
