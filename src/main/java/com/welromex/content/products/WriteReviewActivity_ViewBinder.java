/*
 * Used by ButterKnife to bind a WriteReviewActivity. bind returns a
 * WriteReviewActivity_ViewBinding that fills the activity's annotated fields from source.
 */
package com.welromex.content.products;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WriteReviewActivity_ViewBinder implements ViewBinder<WriteReviewActivity> {
  @Override
  public Unbinder bind(Finder finder, WriteReviewActivity target, Object source) {
    return new WriteReviewActivity_ViewBinding<>(target, finder, source);
  }
}
