package com.syvara.core.app.loadmore;

import android.view.View;

import com.syvara.core.R;
import com.syvara.core.app.adapter.BaseViewHolder;

/**
 * The load-more row of a BaseQuickAdapter: empty while idle, a spinner with "正在加载..." while a
 * page is requested, "加载失败，点击重试" after a failed page, and "没有更多了" after the last page.
 */
public class CustomLoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_END = 3;
    public static final int STATUS_FAIL = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLayoutId() {
        return R.layout.core_custom_load_more_view;
    }

    /**
     * Shows the part of the row that matches the status.
     */
    public void convert(BaseViewHolder holder) {
        holder.getView(R.id.core_load_more_loading)
                .setVisibility(mLoadMoreStatus == STATUS_LOADING ? View.VISIBLE : View.GONE);
        holder.getView(R.id.core_load_more_end)
                .setVisibility(mLoadMoreStatus == STATUS_END ? View.VISIBLE : View.GONE);
        holder.getView(R.id.core_load_more_fail)
                .setVisibility(mLoadMoreStatus == STATUS_FAIL ? View.VISIBLE : View.GONE);
    }
}
