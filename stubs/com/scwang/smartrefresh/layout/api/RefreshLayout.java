/* Stand-in for SmartRefreshLayout's RefreshLayout (not served here): what the listeners are handed. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
