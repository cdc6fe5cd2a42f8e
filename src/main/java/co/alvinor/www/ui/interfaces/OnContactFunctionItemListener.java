/*
 * Single callback that receives the FunctionInfo of a clicked contact function item.
 */
package co.alvinor.www.ui.interfaces;

import co.alvinor.www.ui.adapter.models.FunctionInfo;

public interface OnContactFunctionItemListener {
    void onFunctionItemClick(FunctionInfo info);
}
