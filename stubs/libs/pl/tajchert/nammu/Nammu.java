// Stand-in for Nammu (pl.tajchert:nammu, not served), the runtime-permission helper, handing on to
// the support library's permission calls. askForPermission answers at once when everything asked
// for is already granted; otherwise it asks through ActivityCompat.requestPermissions with a
// request code of its own and keeps the callback under it. The activity (or fragment) passes its
// onRequestPermissionsResult on to Nammu.onRequestPermissionsResult, which tells the kept
// callback: permissionGranted when every permission was granted, else permissionRefused.
package pl.tajchert.nammu;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class Nammu {
    /** Nammu's own request codes; a FragmentActivity accepts only codes in the lower 16 bits. */
    private static final int FIRST_REQUEST_CODE = 100;
    private static final int LAST_REQUEST_CODE = 0xff;

    private static Context sContext;
    private static int sNextRequestCode = FIRST_REQUEST_CODE;
    private static final List<Request> sRequests = new ArrayList<>();

    private Nammu() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        askForPermission(activity, new String[]{permission}, callback);
    }

    public static void askForPermission(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.permissionGranted();
            }
            return;
        }
        int requestCode;
        synchronized (sRequests) {
            requestCode = sNextRequestCode;
            sNextRequestCode = sNextRequestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : sNextRequestCode + 1;
            sRequests.add(new Request(requestCode, callback));
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    /**
     * Results for request codes Nammu did not make are left alone. An empty result (the request
     * was interrupted) counts as refused.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Request request = null;
        synchronized (sRequests) {
            for (int i = 0; i < sRequests.size(); i++) {
                if (sRequests.get(i).mRequestCode == requestCode) {
                    request = sRequests.remove(i);
                    break;
                }
            }
        }
        if (request == null || request.mCallback == null) {
            return;
        }
        boolean allGranted = grantResults != null && grantResults.length > 0;
        if (allGranted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        if (allGranted) {
            request.mCallback.permissionGranted();
        } else {
            request.mCallback.permissionRefused();
        }
    }

    private static final class Request {
        final int mRequestCode;
        final PermissionCallback mCallback;

        Request(int requestCode, PermissionCallback callback) {
            mRequestCode = requestCode;
            mCallback = callback;
        }
    }
}
