package com.syvara.core.utils;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * One entry of an options picker (DialogUtils.showStringsPop): the picker shows its text.
 */
public class PickerVO implements IPickerViewData {

    private String text;

    public PickerVO(String text) {
        this.text = text;
    }

    @Override
    public String getPickerViewText() {
        return text;
    }
}
