// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served here: only the members this app calls.
package com.scwang.smartrefresh.layout.api;

/** A footer; SmartRefreshLayout shows it while loading if it is a View. */
public interface RefreshFooter {
}
