/*
 * Fills WebContentFragment's annotated fields with views found by id in the source, and routes
 * clicks on the two store buttons to the fragment's onClick. The constructor sets ten fields and
 * keeps both button views, so that unbind can later detach their listeners. unbind nulls every
 * field, clears those listeners and drops the target, after which a second unbind throws
 * IllegalStateException.
 */
package com.welromex.content.ui.fragment.menu;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.welromex.damode.R;

public class WebContentFragment_ViewBinding<T extends WebContentFragment> implements Unbinder {
    protected T target;

    /**
     * The button views are kept only so that unbind can remove the click listeners installed on
     * them.
     */
    private View view2131690547;
    private View view2131690550;

    public WebContentFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.mContextWebView = finder.findRequiredViewAsType(source, R.id.content_webView, "field 'mContextWebView'", WebView.class);
        target.mVersionTextView = finder.findRequiredViewAsType(source, R.id.version_textView, "field 'mVersionTextView'", TextView.class);
        target.mGooglePlayView = finder.findRequiredView(source, R.id.google_play_view, "field 'mGooglePlayView'");
        target.mAppStoreView = finder.findRequiredView(source, R.id.app_store_view, "field 'mAppStoreView'");
        target.mQRGooglePlayImageView = finder.findRequiredViewAsType(source, R.id.qr_google_play_imageView, "field 'mQRGooglePlayImageView'", ImageView.class);
        target.mQRAppStoreImageView = finder.findRequiredViewAsType(source, R.id.qr_app_store_imageView, "field 'mQRAppStoreImageView'", ImageView.class);
        target.mAboutView = finder.findRequiredView(source, R.id.about_extent_view, "field 'mAboutView'");
        target.mDownloadsView = finder.findRequiredView(source, R.id.downloads_view, "field 'mDownloadsView'");
        target.mTitleTextView = finder.findRequiredViewAsType(source, R.id.title_textView, "field 'mTitleTextView'", TextView.class);
        target.mDownloadLabel = finder.findRequiredViewAsType(source, R.id.download_available_label, "field 'mDownloadLabel'", TextView.class);
        view2131690547 = finder.findRequiredView(source, R.id.google_play_button, "method 'onClick'");
        // The debouncing listener ignores clicks that arrive too close together and passes the
        // clicked view to doClick. onClick then switches on that view's id.
        view2131690547.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2131690550 = finder.findRequiredView(source, R.id.app_store_button, "method 'onClick'");
        view2131690550.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run, and clearing bindings twice is treated as an
        // error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContextWebView = null;
        target.mVersionTextView = null;
        target.mGooglePlayView = null;
        target.mAppStoreView = null;
        target.mQRGooglePlayImageView = null;
        target.mQRAppStoreImageView = null;
        target.mAboutView = null;
        target.mDownloadsView = null;
        target.mTitleTextView = null;
        target.mDownloadLabel = null;

        // Removing the listeners drops the reference each one holds to the fragment through the
        // captured target.
        view2131690547.setOnClickListener(null);
        view2131690547 = null;
        view2131690550.setOnClickListener(null);
        view2131690550 = null;

        this.target = null;
    }
}
