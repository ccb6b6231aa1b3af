/*
 * Runs a three-step cart flow by swapping step fragments into one container and recording the
 * visible step in mCurrentStep. It holds the selected cart that the fragments share through
 * getMyCart and setMyCart. It also receives the bill-details result that the step one fragment
 * starts and passes it back to that fragment. saveCartDataToServer sends the cart, user id, points
 * and comma-joined coupon ids in a background task, shows a progress dialog while the task runs,
 * and hands the result code to the step three fragment. On steps two and three, closing takes a
 * second back press within two seconds; on step one it closes at once.
 */
package com.welromex.content.ui.mycart;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.ButterKnife;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.asynctask.SaveCartAsyncTask;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.MyCart;
import com.welromex.damode.R;

import java.util.Locale;

public class MyCartActivity extends AppCompatActivity implements MyCartStep1Fragment.OnFragmentInteractionListener, MyCartStep2Fragment.OnFragmentInteractionListener, MyCartStep3Fragment.OnFragmentInteractionListener {
    /**
     * These tags serve as fragment tags, as back stack names and as the values of mCurrentStep.
     */
    public static final String TAG_STEP1 = "step_1";
    public static final String TAG_STEP2 = "step_2";
    public static final String TAG_STEP3 = "step_3";
    
    /**
     * Starts empty so the first showStep1Fragment call passes its same-step guard.
     */
    private String mCurrentStep = "";

    private String mTitleString;

    /**
     * Set by the first back press and cleared two seconds later by a delayed runnable.
     */
    private boolean mDoubleBackToExitPressedOnce = false;

    /**
     * Kept so the toast can be cancelled when the activity finishes.
     */
    private Toast mExitToast;

    /**
     * Cart selected in step one and read by the later steps; it stays null until a cart is picked
     * or created.
     */
    private MyCart mMyCart;
    
    // save cart data to server
    private SaveCartAsyncTask mSaveCartAsyncTask = null;

    private ACProgressFlower mACProgressFlower;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cart);

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title from the intent is used only in the exit toast text; each step sets its
            // own action bar title.
            if (getIntent() != null && getIntent().getStringExtra("title") != null)
                mTitleString = getIntent().getStringExtra("title");
        }

        setLanguage();

        // Because mCurrentStep is still empty here, this call always commits the first fragment.
        showStep1Fragment();
    }

    private void setLanguage() {

    }

    @Override
    protected void onDestroy() {
        // Cancels a save that is still running and closes the dialog so neither outlives the
        // window.
        if (mSaveCartAsyncTask != null) {
            mSaveCartAsyncTask.cancel(true);
            mSaveCartAsyncTask = null;
        }
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // No back press returns to an earlier step. On step one, or on a second press within the
        // window, the whole back stack is popped and the activity finishes.
        if (mDoubleBackToExitPressedOnce || mCurrentStep.equalsIgnoreCase(TAG_STEP1)) {
            getSupportFragmentManager().popBackStack(null, getSupportFragmentManager().POP_BACK_STACK_INCLUSIVE);
            
            if (mExitToast != null)
                mExitToast.cancel();

            finish();

            return;
        }

        // On step two or three, the first press only arms the flag and shows the toast.
        mDoubleBackToExitPressedOnce = true;

        // The translated text is a format pattern that is filled with mTitleString.
        mExitToast = Toast.makeText(this, String.format(Locale.US, NailSpaApplication.getInstance().getStringTranslated("back_click_again_close_x"), mTitleString), Toast.LENGTH_SHORT);

        mExitToast.show();

        // After 2000 ms the flag is cleared, so the next press counts as a first press again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDoubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // MyCartStep1Fragment starts its request through this activity, so the result arrives
            // here.
            case MyCartStep1Fragment.REQUEST_DETAILS_BILL:
                MyCartStep1Fragment myCartStep1Fragment = (MyCartStep1Fragment) getSupportFragmentManager().findFragmentByTag(TAG_STEP1);

                // A true "new" extra means a fresh selection, so step one builds a new cart;
                // otherwise it replaces the services of the current cart.
                if (data.getBooleanExtra("new", false))
                    myCartStep1Fragment.selectedSuccess();
                else
                    myCartStep1Fragment.updateMyCart();
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
    
    private void setTitleActionBar(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Each showStep method returns early if its step is already current. Otherwise it reuses the
     * fragment found by tag or creates one, replaces the container, and records the step.
     */
    public void showStep1Fragment() {
        if (mCurrentStep.equalsIgnoreCase(TAG_STEP1)) {
            return;
        }
        
        setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("select") + " " + NailSpaApplication.getInstance().getServicesName());

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Forward slide: the new page enters from the right and the pop animations reverse it.
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP1);
        if (fragment == null) {
            fragment = MyCartStep1Fragment.newInstance();
        }
        ft.replace(R.id.root_layout, fragment, TAG_STEP1);
        // Every step is pushed onto the back stack under its tag, but onBackPressed pops the whole
        // stack at once rather than one entry.
        ft.addToBackStack(TAG_STEP1);
        ft.commit();

        mCurrentStep = TAG_STEP1;
    }

    public void showStep2Fragment() {
        if (mCurrentStep.equalsIgnoreCase(TAG_STEP2)) {
            return;
        }
        
        setTitleActionBar(NailSpaApplication.getInstance().getPointsString() + " & " + NailSpaApplication.getInstance().getStringTranslated("coupons"));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Coming from step one slides forward; coming from step three slides backward.
        if (mCurrentStep.equalsIgnoreCase(TAG_STEP1)) {
            ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        } else {
            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP2);
        if (fragment == null) {
            fragment = MyCartStep2Fragment.newInstance();
        }
        ft.replace(R.id.root_layout, fragment, TAG_STEP2);
        ft.addToBackStack(TAG_STEP2);
        ft.commit();

        mCurrentStep = TAG_STEP2;
    }

    public void showStep3Fragment() {
        if (mCurrentStep.equalsIgnoreCase(TAG_STEP3)) {
            return;
        }
        
        setTitleActionBar(NailSpaApplication.getInstance().getStringTranslated("summary"));

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_STEP3);
        if (fragment == null) {
            fragment = MyCartStep3Fragment.newInstance();
        }
        ft.replace(R.id.root_layout, fragment, TAG_STEP3);
        ft.addToBackStack(TAG_STEP3);
        ft.commit();

        mCurrentStep = TAG_STEP3;
    }

    public MyCart getMyCart() {
        return mMyCart;
    }

    public void setMyCart(MyCart myCart) {
        mMyCart = myCart;
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled by the user, so only
     * dismissProgressDialog closes it.
     */
    public void showProgressDialog() {
        if (mACProgressFlower == null) {
            mACProgressFlower = new ACProgressFlower.Builder(this)
                    .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                    .themeColor(Color.WHITE)
                    .text(NailSpaApplication.getInstance().getStringTranslated("please_wait") + "...")
                    .textSize((int) getResources().getDimension(R.dimen.progress_dialog_text_size))
                    .fadeColor(Color.DKGRAY).build();
            mACProgressFlower.setCancelable(false);
        }
        if (!mACProgressFlower.isShowing()) {
            mACProgressFlower.show();
        }
    }

    /**
     * Does nothing if no dialog was built or the dialog is already hidden.
     */
    public void dismissProgressDialog() {
        if (mACProgressFlower != null && mACProgressFlower.isShowing()) {
            mACProgressFlower.dismiss();
        }
    }
    
    /**
     * A null argument falls back to the activity's cart; if there is no cart at all, nothing is
     * sent.
     */
    public void saveCartDataToServer(MyCart myCart) {
        if (myCart == null)
            myCart = mMyCart;
        if (myCart == null)
            return;

        // Joins coupon ids with commas, so ids 4 and 9 build "4,9," and then become "4,9" once the
        // trailing comma is cut. With no coupons the string stays empty.
        String couponsId = "";
        for (Coupon coupon : myCart.getCoupons()) {
            couponsId += coupon.getId() + ",";
        }
        if (!couponsId.isEmpty())
            couponsId = couponsId.substring(0, couponsId.length() - 1);

        // Task arguments are the cart items as JSON, the user id as text, the points used
        // formatted by Utils.formatFloat, and the joined coupon ids.
        mSaveCartAsyncTask = new SaveCartAsyncTask(this, myCart.getItemsJson(), "" + NailSpaApplication.getInstance().getUser_2().getId(), Utils.formatFloat(myCart.getUsingPoints()), couponsId);
        mSaveCartAsyncTask.setListener(new SaveCartAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                showProgressDialog();
            }

            @Override
            public void onCancelledConcluded() {
                // Clearing the field lets onDestroy skip cancelling a task that has already ended.
                mSaveCartAsyncTask = null;
                dismissProgressDialog();
            }

            @Override
            public void onPostExecuteConcluded(Integer result) {
                // A result of 0 is logged as a failure and any other value as success; the step
                // three fragment receives the raw value in both cases.
                if (result != 0)
                    Log.d("SaveCartAsyncTask", "Your bill saved!");
                else
                    Log.d("SaveCartAsyncTask", "Your bill saving ERROR!");

                // Step three may not be in the fragment manager, so the lookup is checked for
                // null.
                MyCartStep3Fragment myCartStep3Fragment = (MyCartStep3Fragment) getSupportFragmentManager().findFragmentByTag(TAG_STEP3);
                if (myCartStep3Fragment != null)
                    myCartStep3Fragment.loadCodeString(result);
                mSaveCartAsyncTask = null;
                dismissProgressDialog();
            }
        });
        mSaveCartAsyncTask.execute();
    }
}
