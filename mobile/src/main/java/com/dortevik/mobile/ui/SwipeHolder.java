/*
 * Contract for something that exposes a pull-to-refresh control's refreshing state and its refresh
 * listener.
 */
package com.dortevik.mobile.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface SwipeHolder {
    void setRefreshing(boolean state);

    boolean isRefreshing();

    void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener);
}
