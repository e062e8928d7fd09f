// Small working replacement of the refresh layout library (not served under this package): the layout as its
// listeners see it.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub; the library's RefreshLayout declares the layout's controls, such as
 * finishRefresh and finishLoadMore.
 */
public interface RefreshLayout {
}
