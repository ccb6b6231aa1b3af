/*
 * Butter Knife entry point for MoviePosterFragment: bind builds a MoviePosterFragment_ViewBinding,
 * which does the lookups and is returned as the Unbinder.
 */
package com.welromex.content.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public final class MoviePosterFragment_ViewBinder implements ViewBinder<MoviePosterFragment> {
  @Override public Unbinder bind(Finder finder, MoviePosterFragment target, Object source) {
    return new MoviePosterFragment_ViewBinding<>(target, finder, source);
  }
}
