/*
 * Creates the view binding for LotteryActivity; bind passes the finder, target and source to
 * LotteryActivity_ViewBinding, which performs the lookups.
 */
package com.welromex.content.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LotteryActivity_ViewBinder
        implements ViewBinder<LotteryActivity> {

    @Override public Unbinder bind(Finder finder, final LotteryActivity target, Object source) {
        return new LotteryActivity_ViewBinding<>(target, finder, source);
    }
}
