// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** A header; SmartRefreshLayout shows it while refreshing if it is a View. */
public interface RefreshHeader {
}
