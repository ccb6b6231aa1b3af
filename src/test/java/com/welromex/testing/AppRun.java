package com.welromex.testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.welromex.content.NailSpaApplication;
import com.welromex.nailspa.PendingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the app as Android would (the Application first, then the launcher activity) against the
 * backend stand-in, and follows each activity that the app starts.
 */
public final class AppRun {
    private final Application mApp;
    private final List<Activity> mScreens = new ArrayList<>();

    public AppRun() {
        mApp = RuntimeEnvironment.getApplication();
        AppBackend.start(mApp);
        // Android creates the manifest's FirebaseInitProvider before the app runs; this host doesn't.
        if (FirebaseApp.getApps(mApp).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, mApp.getPackageName() + ".firebaseinitprovider");
        }
        // The user allows what the start chain asks for.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public Application app() {
        return mApp;
    }

    /** Starts the launcher and follows the started activities until none is started for a while. */
    public List<Activity> launch(int maxScreens) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(mApp, PendingActivity.class.getName());
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // what an earlier run started is gone with its process
        }
        NailSpaApplication.getInstance().releaseInstance(); // and so is its app state (signed-in user, profile)
        mScreens.add(show(PendingActivity.class, launcher));
        return follow(maxScreens);
    }

    /** Starts the intent from the screen, as a drawer entry does, and follows it to the last screen started. */
    public Activity open(Activity from, Intent intent) throws Exception {
        from.startActivity(intent);
        List<Activity> screens = follow(20);
        return screens.get(screens.size() - 1);
    }

    /** Follows the activities that the last screen starts, until none is started for a while. */
    public List<Activity> follow(int maxScreens) throws Exception {
        Activity current = mScreens.get(mScreens.size() - 1);
        while (mScreens.size() < maxScreens) {
            Intent next = waitForStartedActivity(current);
            if (next == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            current = show(type, next);
            mScreens.add(current);
        }
        settle(1500);
        return mScreens;
    }

    /**
     * Creates the activity and, as Android does, shows it only when it didn't finish while being created
     * nor started a screen that clears its task.
     */
    private static Activity show(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
        Intent started = shadowOf(controller.get()).peekNextStartedActivity();
        boolean cleared = started != null && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        if (!controller.get().isFinishing() && !cleared) {
            controller.resume().visible();
        }
        return controller.get();
    }

    private Intent waitForStartedActivity(Activity current) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            AppBackend.waitFor(() -> true);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(mApp).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper and the background work for the given time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        AppBackend.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Draws the activity's window into a PNG. */
    public static File savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        int width = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 800;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
