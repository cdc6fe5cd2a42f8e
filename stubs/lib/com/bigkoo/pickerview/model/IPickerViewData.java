// Stand-in for the Android-PickerView library (com.bigkoo.pickerview, 4.1.x): only the members this app calls.
package com.bigkoo.pickerview.model;

/** An option that supplies its own text for the wheel. */
public interface IPickerViewData {
    String getPickerViewText();
}
