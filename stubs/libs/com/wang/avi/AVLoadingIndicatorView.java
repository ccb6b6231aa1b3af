/*
 * Stand-in for the AVLoadingIndicatorView library (com.wang.avi:library, not served): a loading
 * indicator used in layouts and shown or hidden with setVisibility; the spinning is the platform's
 * indeterminate ProgressBar.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
