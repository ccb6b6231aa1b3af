/*
 * Stand-in for the wava animation library (com.github.hujiaweibujidao:wava, not served): YoYo
 * composes one technique with a duration and a start delay and plays it on a view with the
 * platform animators.
 */
package com.github.hujiaweibujidao.wava;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class YoYo {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Techniques mTechnique;
    private long mDuration = 1000;
    private long mDelay = 0;

    private YoYo(Techniques technique) {
        mTechnique = technique;
    }

    public static YoYo with(Techniques technique) {
        return new YoYo(technique);
    }

    /** Length of the animation in milliseconds. */
    public YoYo duration(long duration) {
        mDuration = duration;
        return this;
    }

    /** Wait in milliseconds before the animation starts. */
    public YoYo delay(long delay) {
        mDelay = delay;
        return this;
    }

    /**
     * Plays the technique on the target after the delay. The animation is built when it starts,
     * so that the view keeps whatever another animation shows until then.
     */
    public void playOn(final View target) {
        final Techniques technique = mTechnique;
        final long duration = mDuration;
        Runnable start = new Runnable() {
            @Override
            public void run() {
                Animator animator = technique.createAnimator(target);
                animator.setDuration(duration);
                animator.start();
            }
        };
        if (mDelay > 0) {
            sMainHandler.postDelayed(start, mDelay);
        } else {
            start.run();
        }
    }
}
