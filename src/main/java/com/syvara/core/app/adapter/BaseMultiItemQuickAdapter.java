package com.syvara.core.app.adapter;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.syvara.core.app.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * A BaseQuickAdapter whose rows use a layout chosen by each item's {@link MultiItemEntity#getItemType()}.
 * Register every type with {@link #addItemType(int, int)} before the list is shown.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder>
        extends BaseQuickAdapter<T, VH> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected VH onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, -1);
        if (layoutResId == -1) {
            throw new IllegalStateException("no layout added for item type " + viewType);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }
}
