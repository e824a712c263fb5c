/*
 * Stand-in for the pull-to-refresh library's OnLoadMoreListener: told when the list is pulled up
 * past its end far enough and released.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
