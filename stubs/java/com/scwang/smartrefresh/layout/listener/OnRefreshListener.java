/*
 * Stand-in for the pull-to-refresh library's OnRefreshListener: told when the list is pulled down
 * far enough and released.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
