// Small working replacement of the refresh layout library (not served under this package): the view shown below
// the content while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Only getView is declared in this stub; the library's RefreshFooter also takes spinner-style,
 * animation and no-more-data callbacks.
 */
public interface RefreshFooter {
    View getView();
}
