// Small working replacement of the refresh layout library's footer (not served): a thin running progress bar
// in place of the pulsing balls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends ProgressBar implements RefreshFooter {
    /**
     * Only this constructor exists here; the library's footer also has colour and spinner-style
     * setters.
     */
    public BallPulseFooter(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(true);
    }

    @Override
    public View getView() {
        return this;
    }
}
