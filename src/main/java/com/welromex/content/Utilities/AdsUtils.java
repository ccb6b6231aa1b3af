package com.welromex.content.Utilities;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.asynctask.GetListMobileAdvAsyncTask;
import com.welromex.content.object.AdUnit;
import com.welromex.content.object.CompanyProfile;

import java.util.List;

/**
 * Shows an AdMob banner in a container. The banner's unit id is the company's first ad unit of
 * format "Banner" (list from getListMobileAdv, loaded once and kept in NailSpaApplication). The
 * container stays hidden while there is no such unit or the ad does not load.
 */
public class AdsUtils {

    /**
     * Banner only when the company has mobile advertisement activated.
     */
    public static void loadAdMobGoogle(Activity activity, RelativeLayout container) {
        loadAdMobGoogle(activity, container, true);
    }

    /**
     * @param isCheckActivated true to show the banner only when the company profile has mobile
     *                         advertisement activated; false when the caller has already decided
     *                         (e.g. the lottery's own "force mobile advertisement" setting)
     */
    public static void loadAdMobGoogle(final Activity activity, final RelativeLayout container, boolean isCheckActivated) {
        if (activity == null || container == null) {
            return;
        }
        container.setVisibility(View.GONE);
        CompanyProfile profile = NailSpaApplication.getInstance().getCompanyProfile();
        if (isCheckActivated && (profile == null || !profile.isActivateAdvertisement())) {
            return;
        }
        List<AdUnit> adUnits = NailSpaApplication.getInstance().getAdUnits();
        if (adUnits != null) {
            showBanner(activity, container, adUnits);
        } else {
            GetListMobileAdvAsyncTask task = new GetListMobileAdvAsyncTask(activity.getApplicationContext());
            task.setListener(new GetListMobileAdvAsyncTask.MyAsyncTaskListener() {
                @Override
                public void onPreExecuteConcluded() {
                }

                @Override
                public void onPostExecuteConcluded(List<AdUnit> result) {
                    if (!activity.isFinishing()) {
                        showBanner(activity, container, result);
                    }
                }

                @Override
                public void onCancelledConcluded() {
                }
            });
            task.execute();
        }
    }

    private static void showBanner(Activity activity, final RelativeLayout container, List<AdUnit> adUnits) {
        String adUnitId = null;
        if (adUnits != null) {
            for (AdUnit adUnit : adUnits) {
                if (AdUnit.BANNER.equalsIgnoreCase(adUnit.getFormat()) && adUnit.getAdvId() != null && !adUnit.getAdvId().isEmpty()) {
                    adUnitId = adUnit.getAdvId();
                    break;
                }
            }
        }
        if (adUnitId == null) {
            return;
        }
        try {
            AdView adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(adUnitId);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    container.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    container.setVisibility(View.GONE);
                }
            });
            container.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            container.addView(adView, params);
            adView.loadAd(new AdRequest.Builder().build());
        } catch (RuntimeException | LinkageError e) {
            // no ad service on this device
            e.printStackTrace();
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
