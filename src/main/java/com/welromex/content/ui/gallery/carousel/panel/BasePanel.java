/*
 * Frame layout that, on construction, inflates the carousel base panel layout into itself and
 * keeps the returned view group in a package-visible field.
 */
package com.welromex.content.ui.gallery.carousel.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welromex.damode.R;

class BasePanel extends FrameLayout {

    ViewGroup mPanelContainer;

    BasePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPanelContainer();
    }

    private void initPanelContainer() {
        // With attachToRoot set to true, inflate returns the root that was passed in. So
        // mPanelContainer refers to this panel itself, with the layout's views added as its
        // children.
        mPanelContainer = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.carousel_base_panel, this, true);
    }

}
