// Small replacement for SmartRefreshLayout 1.0.x's RefreshLayout (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
