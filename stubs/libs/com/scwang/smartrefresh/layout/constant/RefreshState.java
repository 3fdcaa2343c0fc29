// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, Refreshing, Loading
}
