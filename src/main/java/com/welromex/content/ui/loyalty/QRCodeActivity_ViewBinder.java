/*
 * Hands binding of a QRCodeActivity to QRCodeActivity_ViewBinding, whose constructor wires views
 * and clicks and which is returned as the Unbinder.
 */
package com.welromex.content.ui.loyalty;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QRCodeActivity_ViewBinder implements ViewBinder<QRCodeActivity> {
  @Override public Unbinder bind(Finder finder, QRCodeActivity target, Object source) {
    return new QRCodeActivity_ViewBinding<>(target, finder, source);
  }
}
