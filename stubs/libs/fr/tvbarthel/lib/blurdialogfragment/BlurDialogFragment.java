/*
 * Stand-in for the BlurDialogFragment library (fr.tvbarthel.blurdialogfragment:lib, not served): a
 * platform DialogFragment that, while its dialog shows, covers the activity with a blurred copy of
 * it. Subclasses tune it through the overridable settings: the picture of the activity is drawn
 * getDownScaleFactor() times smaller, box-blurred with getBlurRadius() (in downscaled pixels),
 * darkened when isDimmingEnable(), and covers the action bar too when isActionBarBlurred().
 * isDebugEnable() logs how long the blur took.
 */
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class BlurDialogFragment extends DialogFragment {

    private static final String TAG = "BlurDialogFragment";
    private static final int DIMMING_COLOR = Color.argb(0x66, 0, 0, 0);

    private ImageView mBlurredView;

    protected boolean isDebugEnable() {
        return false;
    }

    protected boolean isDimmingEnable() {
        return false;
    }

    protected boolean isActionBarBlurred() {
        return false;
    }

    protected float getDownScaleFactor() {
        return 4f;
    }

    protected int getBlurRadius() {
        return 8;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The blurred picture takes the place of the window dimming.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        if (mBlurredView == null) {
            addBlurredView();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        removeBlurredView();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        removeBlurredView();
        super.onDestroyView();
    }

    private void addBlurredView() {
        Activity activity = getActivity();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        long start = SystemClock.elapsedRealtime();
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        if (!(decorView instanceof ViewGroup) || decorView.getWidth() == 0 || decorView.getHeight() == 0) {
            return;
        }

        Rect area = new Rect(0, 0, decorView.getWidth(), decorView.getHeight());
        if (!isActionBarBlurred()) {
            // Leave the status bar and the action bar above the content sharp.
            View content = window.findViewById(Window.ID_ANDROID_CONTENT);
            if (content != null) {
                int[] location = new int[2];
                content.getLocationInWindow(location);
                area.top = Math.max(0, Math.min(location[1], area.bottom - 1));
            }
        }

        float scale = Math.max(1f, getDownScaleFactor());
        int width = Math.max(1, (int) (area.width() / scale));
        int height = Math.max(1, (int) (area.height() / scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / scale, 1f / scale);
        canvas.translate(-area.left, -area.top);
        decorView.draw(canvas);

        boxBlur(bitmap, getBlurRadius());
        if (isDimmingEnable()) {
            new Canvas(bitmap).drawColor(DIMMING_COLOR);
        }

        mBlurredView = new ImageView(activity);
        mBlurredView.setScaleType(ImageView.ScaleType.FIT_XY);
        mBlurredView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(area.width(), area.height());
        params.topMargin = area.top;
        params.leftMargin = area.left;
        ((ViewGroup) decorView).addView(mBlurredView, params);
        mBlurredView.setAlpha(0f);
        mBlurredView.animate().alpha(1f).setDuration(200);

        if (isDebugEnable()) {
            Log.d(TAG, "blurred " + width + "x" + height + " (down scale " + scale + ", radius "
                    + getBlurRadius() + ") in " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    private void removeBlurredView() {
        if (mBlurredView != null) {
            ViewGroup parent = (ViewGroup) mBlurredView.getParent();
            if (parent != null) {
                parent.removeView(mBlurredView);
            }
            mBlurredView = null;
        }
    }

    /** Two passes of a horizontal then vertical box blur, close to a gaussian blur. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLine(pixels, buffer, w, h, radius, true);
            blurLine(buffer, pixels, h, w, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its neighbours within radius along rows (horizontal) or columns.
     * lineLength/lineCount are the width/height for rows and the height/width for columns.
     */
    private static void blurLine(int[] in, int[] out, int lineLength, int lineCount, int radius,
                                 boolean horizontal) {
        int imageWidth = horizontal ? lineLength : lineCount;
        for (int line = 0; line < lineCount; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int c = in[index(line, clamp(i, lineLength), horizontal, imageWidth)];
                a += c >>> 24; r += (c >> 16) & 0xFF; g += (c >> 8) & 0xFF; b += c & 0xFF;
            }
            int size = 2 * radius + 1;
            for (int i = 0; i < lineLength; i++) {
                out[index(line, i, horizontal, imageWidth)] =
                        ((a / size) << 24) | ((r / size) << 16) | ((g / size) << 8) | (b / size);
                int leaving = in[index(line, clamp(i - radius, lineLength), horizontal, imageWidth)];
                int entering = in[index(line, clamp(i + radius + 1, lineLength), horizontal, imageWidth)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, boolean horizontal, int imageWidth) {
        return horizontal ? line * imageWidth + i : i * imageWidth + line;
    }
}
