// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 4.1.x): only the members this app calls.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/** One wheel of options; confirm reports the chosen index as options1 (options2/3 are 0). */
public class OptionsPickerView<T> extends BasePickerView {
    private android.widget.NumberPicker wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> items) {
        String[] labels = new String[Math.max(1, items.size())];
        labels[0] = "";
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        wheels.removeAllViews();
        wheel = addWheel(0, labels.length - 1, 0, labels);
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel == null ? 0 : wheel.getValue(), 0, 0, null);
        }
    }
}
