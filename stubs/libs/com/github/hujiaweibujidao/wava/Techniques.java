/*
 * Stand-in for the wava animation library (com.github.hujiaweibujidao:wava, not served): the
 * techniques the app names, each building a platform property animation (ObjectAnimator) for a view.
 */
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

public enum Techniques {

    /** Fades in while sliding from a quarter of its width on the left to its place. */
    FadeInLeft {
        @Override
        Animator createAnimator(View target) {
            return fadeAndSlide(target, 0f, 1f, -slideDistance(target), 0f);
        }
    },

    /** Fades in while sliding from a quarter of its width on the right to its place. */
    FadeInRight {
        @Override
        Animator createAnimator(View target) {
            return fadeAndSlide(target, 0f, 1f, slideDistance(target), 0f);
        }
    },

    /** Fades out while sliding a quarter of its width to the left. */
    FadeOutLeft {
        @Override
        Animator createAnimator(View target) {
            return fadeAndSlide(target, 1f, 0f, 0f, -slideDistance(target));
        }
    },

    /** Fades out while sliding a quarter of its width to the right. */
    FadeOutRight {
        @Override
        Animator createAnimator(View target) {
            return fadeAndSlide(target, 1f, 0f, 0f, slideDistance(target));
        }
    },

    /** Fades in from transparent at a constant (linear) rate, in place. */
    Linear {
        @Override
        Animator createAnimator(View target) {
            target.setTranslationX(0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
            alpha.setInterpolator(new LinearInterpolator());
            return alpha;
        }
    };

    abstract Animator createAnimator(View target);

    private static float slideDistance(View target) {
        int width = target.getWidth() > 0 ? target.getWidth() : target.getMeasuredWidth();
        return width / 4f;
    }

    private static Animator fadeAndSlide(View target, float fromAlpha, float toAlpha,
                                         float fromX, float toX) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(target, View.ALPHA, fromAlpha, toAlpha),
                ObjectAnimator.ofFloat(target, View.TRANSLATION_X, fromX, toX));
        return set;
    }
}
