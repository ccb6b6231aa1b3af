package com.welromex.start;

import android.app.Activity;

import com.welromex.content.ui.IntroductionActivity;
import com.welromex.testing.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

/**
 * The start (README): under Robolectric, starts the backend stand-in, launches PendingActivity as Android
 * would, follows each activity the app starts, prints each screen's class and saves it under target/screens/.
 * Run with: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun run = new AppRun();
        List<Activity> screens = run.launch(6);
        Activity last = screens.get(screens.size() - 1);
        if (last instanceof IntroductionActivity) {
            // The user reads the introductions and presses Done.
            ((IntroductionActivity) last).onDonePressed();
            screens = run.follow(6);
        }
        int i = 0;
        for (Activity screen : screens) {
            File png = AppRun.savePng(screen, new File("target/screens/" + (++i) + "-" + screen.getClass().getSimpleName() + ".png"));
            System.out.println("SCREEN " + i + ": " + screen.getClass().getName() + " -> " + png.getPath());
        }
    }
}
