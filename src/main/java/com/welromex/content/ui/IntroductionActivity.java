/*
 * Runs the introduction slideshow. Slides are built from introductions stored in the database,
 * chosen by whether this is a first run, and no more than five are shown. Text and indicator
 * colours, the done-button image and the transition animation come from saved preferences and the
 * company profile. When there is more than one introduction, a skip button takes the place of the
 * next button. Skip, next, done, resting past the last slide, an empty list and a slide-building
 * failure all lead to moveToMainActivity, which opens the main screen or the login screen.
 */
package com.welromex.content.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.github.paolorotolo.appintro.AppIntro2;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.db.DBHelper;
import com.welromex.content.object.Introduction;
import com.welromex.content.ui.fragment.IntroductionContentFragment;
import com.welromex.content.ui.login.LogInActivity;

import java.util.List;

public class IntroductionActivity extends AppIntro2 {

    public static final String EXTRA_IS_FIRST = "is_first";
    private DBHelper mDBHelper;
    private ImageButton mDoneButton;
    private Button mSkipButton = null;
    /**
     * Set while the pager rests on the last slide. A later resting callback there that finds it
     * already set ends the introduction.
     */
    private boolean isSkip = false;
    /**
     * Number of slides actually added, capped at five. The page listener uses it to find the last
     * slide.
     */
    private int mCountSlide = 0;
    /**
     * Guards moveToMainActivity, so the several exit paths start the next screen only once.
     */
    private boolean isMoved = false;
    /**
     * Held in a field so the Picasso target stays reachable until the done-button image arrives.
     */
    private Target mDoneTarget;

    @Override
    public void init(Bundle savedInstanceState) {
        mDBHelper = new DBHelper(this);

        Utils.applySkinFromServer(this, null, null);

        boolean isFirst = true; // default value is true.

        // Only an explicit is_first extra changes which set of introductions is loaded.
        if(getIntent() != null && getIntent().getExtras() !=null) {
            isFirst = getIntent().getExtras().getBoolean(EXTRA_IS_FIRST, true);
        }

        List<Introduction> introductions = mDBHelper.getAllIntroductions(isFirst);

        SharedPreferences preferences = getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE);
        String textColor = preferences.getString("text_color", "");
        // White is used when no text colour is saved or the saved value cannot be parsed.
        int titleTextColor = Color.WHITE;
        if (!textColor.isEmpty()) {
            try{
                titleTextColor = Color.parseColor(textColor);
            }catch (Exception e) {}
        }

        if(introductions != null && introductions.size() > 0){

            try {
                String linkLogo = mDBHelper.getUrlPictureGraphical("LOGO");

                for(Introduction introduction : introductions){
                    // The check runs before each slide is added, so the loop stops once five
                    // exist. With eight introductions, only the first five become slides.
                    if(mCountSlide > 4){
                        break;
                    }
                    addSlide(IntroductionContentFragment.newInstance(introduction.getUrlImage(),
                            introduction.getSlogan1(), introduction.getSlogan2(), linkLogo, titleTextColor));
                    mCountSlide++;
                }

            }catch (Exception ex){
                // Any failure while reading the logo link or building slides skips the
                // introduction entirely.
                moveToMainActivity();
            }
        }else{
            // With no introductions there is nothing to show, so the user moves straight on.
            moveToMainActivity();
        }
        setProgressButtonEnabled(true);

        String introductionStyle = NailSpaApplication.getInstance().getCompanyProfile().getIntroductionStyle();
        // Maps profile style names onto the library's animations. Several names share one
        // animation, and unknown names fall back to the flow animation.
        switch (introductionStyle){
            case "Carousel":
                setFlowAnimation();
                break;
            case "CoverFlow":
            case "StackView":
                setDepthAnimation();
                break;
            case "Cylinder":
            case "Slider":
                setSlideOverAnimation();
                break;
            case "Rotary":
            case "Tile":
                setZoomAnimation();
                break;
            case "Flip":
                setFadeAnimation();
                break;
            default:
                setFlowAnimation();
                break;
        }

        mDoneButton = (ImageButton) doneButton;
        if (mDoneButton != null) {
            // The done button's image is replaced only when a non-empty picture address is
            // configured. If loading fails, the default icon stays.
            if (NailSpaApplication.getInstance().mOkIntroductionStuff != null && !NailSpaApplication.getInstance().mOkIntroductionStuff.getPicture().isEmpty()) {
                Picasso.with(this)
                        .load(NailSpaApplication.getInstance().mOkIntroductionStuff.getPicture())
                        .into(mDoneTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap b, Picasso.LoadedFrom loadedFrom) {
                                mDoneButton.setImageBitmap(b);
                                mDoneButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            }

                            @Override
                            public void onBitmapFailed(Drawable drawable) {
                            }

                            @Override
                            public void onPrepareLoad(Drawable drawable) {
                            }
                        });
            }
        }

        String pagerIndicatorSelectedColor = preferences.getString("selected_indicator_color", "");
        String pagerIndicatorNotSelectedColor = preferences.getString("unselected_indicator_color", "");
        // Indicator colours are applied only when both are saved. A parse failure keeps the
        // defaults.
        if (!pagerIndicatorSelectedColor.isEmpty() && !pagerIndicatorNotSelectedColor.isEmpty()) {
            try {
                setIndicatorColor(Color.parseColor(pagerIndicatorSelectedColor), Color.parseColor(pagerIndicatorNotSelectedColor));
            } catch (Exception e) {
            }
        }


        if(introductions != null) {
            // Whether a skip button appears depends on the number of introductions, not on the
            // number of slides added.
            if (introductions.size() > 1) {

                mSkipButton = new Button(this);
                // The skip button copies the next button's layout parameters and takes its place
                // in the same parent, and then the next button is removed.
                mSkipButton.setLayoutParams(nextButton.getLayoutParams());
                mSkipButton.setText(NailSpaApplication.getInstance().getStringTranslated("skip"));

                mSkipButton.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                mSkipButton.setTextColor(titleTextColor);

                // Add button to container
                ((ViewManager) nextButton.getParent()).addView(mSkipButton, nextButton.getLayoutParams());
                ((ViewManager) nextButton.getParent()).removeView(nextButton);


                mSkipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // onNextPressed is overridden to leave the introduction, so skip ends it
                        // rather than advancing one slide.
                        onNextPressed();
                    }
                });
            }
        }

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Two resting callbacks in a row on the last slide end the introduction. With
                // three slides, the first call at position 2 with offset 0 sets isSkip, and a
                // later one, such as an attempted swipe past the end, finds it set and moves on.
                // Any other position or offset clears the flag.
                if(position == (mCountSlide-1)
                        && positionOffset == 0.0
                        && pager.getCurrentItem() == (mCountSlide-1)
                        && isSkip){
                    moveToMainActivity();
                }

                if(position == (mCountSlide-1)
                        && positionOffset == 0.0
                        && pager.getCurrentItem() == (mCountSlide-1)){
                   isSkip = true;
                }else{
                    isSkip = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Indicator
                if (slidesNumber > 1) {
                    mController.selectPosition(position);
                }

                // Once the pager leaves its lock page, next paging is turned back on and the
                // progress button returns to its base setting. Otherwise the current setting is
                // applied.
                if (!pager.isNextPagingEnabled()) {
                    if (pager.getCurrentItem() != pager.getLockPage()) {
                        setProgressButtonEnabled(baseProgressButtonEnabled);
                        pager.setNextPagingEnabled(true);

                    } else {
                        setProgressButtonEnabled(progressButtonEnabled);
                    }
                } else {
                    setProgressButtonEnabled(progressButtonEnabled);
                }

                // Calling onSlideChanged here keeps the skip button's visibility in step with the
                // selected page.
                onSlideChanged();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void moveToLogin(){
        System.gc();
        Intent _activityIntent = new Intent(this, LogInActivity.class);
        // NEW_TASK together with CLEAR_TASK starts login in a fresh task, replacing the
        // introduction's task.
        _activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _activityIntent.putExtra("request_logon", true);
        startActivity(_activityIntent);
    }




    @Override
    public void onNextPressed() {
        moveToMainActivity();
    }

    @Override
    public void onDonePressed() {
        moveToMainActivity();
    }

    @Override
    public void onSlideChanged() {
        if(mSkipButton != null){
            // The skip button is hidden on the last slide and shown on every other slide.
            if( pager.getCurrentItem() == slidesNumber-1){
                mSkipButton.setVisibility(View.INVISIBLE);
            }else{
                mSkipButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public void moveToMainActivity(){
        if(!isMoved){
            isMoved = true;
            System.gc();
            // Without forced logon the main screen opens directly. With forced logon, a missing
            // user is sent to login first, and a signed-in user goes to the main screen.
            if (!NailSpaApplication.getInstance().getCompanyProfile().isForceLogon()) {
                Intent _activityIntent = new Intent(this, Main2Activity.class);
                _activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(_activityIntent);

            } else {

                if (NailSpaApplication.getInstance().getUser_2() == null) {
                    moveToLogin();
                } else {
                    Intent _activityIntent = new Intent(this, Main2Activity.class);
                    _activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(_activityIntent);
                }

            }
            // The next screen clears the task; finishing here keeps an intro without slides from being shown.
            finish();

        }
    }
}
