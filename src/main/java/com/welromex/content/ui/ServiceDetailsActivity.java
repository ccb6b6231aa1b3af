/*
 * Shows one service passed in as JSON, with a picture slider, an HTML description and two buttons
 * that put the service into a cart. onCreate parses the Service and picks the slider source: an
 * embedded gallery, a gallery fetched by id, the single picture, or none. It hides the cart
 * controls for view-only launches or when the company profile disables online buying. Either cart
 * button calls addToMainCart, which requires a logged-in user. It then writes into one of two
 * lists on the NailSpaApplication singleton, chosen by whether an applicationId extra was given.
 * setupSlider starts the slider's auto-cycle after a delay, and onStop stops it.
 */
package com.welromex.content.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.github.hujiaweibujidao.wava.Techniques;
import com.github.hujiaweibujidao.wava.YoYo;
import com.google.gson.Gson;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.object.Service;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.damode.R;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceDetailsActivity extends AppCompatActivity {
    /**
     * Boolean extra; when true the cart view is hidden so the screen only displays the service.
     */
    public static final String EXTRA_VIEW_ONLY = "view_only";
    /**
     * Key of the extra holding the Service as JSON; onCreate parses it with Gson and relies on it
     * being present.
     */
    public static final String EXTRA_SERVICES_JSON = "service_json";


    @BindView(R.id.pictures_sliderLayout)
    SliderLayout mPicturesSliderLayout;

    @BindView(R.id.content_webView)
    WebView mContentWebView;

    @BindView(R.id.buy_now_button)
    Button mBuyNowButton;


    @BindView(R.id.cart_view)
    View mCartView;

    @BindView(R.id.add_to_cart_imageButton)
    ImageView mCartImageView;


    @BindView(R.id.up_textView)
    TextView mUpTextView;

    private Service mService;

    /**
     * Replaced in onCreate by the applicationId extra, which is null when absent; null or empty
     * sends addToMainCart to the main cart, any other value to the package branch.
     */
    private String mSupplierApplicationId = "";

    private final Handler mSliderHandler = new Handler();

    private boolean mIsAutoCycle = false;

    private final Runnable mStartAutoCycleRunnable = new Runnable() {
        @Override
        public void run() {
            mPicturesSliderLayout.startAutoCycle();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details);
        ButterKnife.bind(this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Utils.applySkinFromServer(this, toolbar, null);

        // The rest of onCreate and every click handler dereference mService, so the launching
        // Intent must carry EXTRA_SERVICES_JSON.
        mService = new Gson().fromJson(getIntent().getExtras().getString(EXTRA_SERVICES_JSON), Service.class);





        //Slider
        mPicturesSliderLayout.stopAutoCycle();
        // Sources are tried in priority order: embedded gallery, then a gallery id to fetch, then
        // the single picture, else the slider is hidden. Auto-cycling was stopped just above so it
        // only runs once setupSlider decides there is more than one picture.
        if (mService.getGallery() != null && !mService.getGallery().isEmpty()) {
            for (Picture pic : mService.getGallery()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.description(pic.getTitle())
                        .image(pic.getUrl())
                        .setScaleType(BaseSliderView.ScaleType.CenterInside);
                mPicturesSliderLayout.addSlider(textSliderView);
            }
            mPicturesSliderLayout.setVisibility(View.VISIBLE);
            // Cycling only for two or more pictures; a gallery of 1 leaves the slider static.
            setupSlider(mService.getGallery().size() > 1);
        } else if (mService.mGalleryId != 0) {
            // Asynchronous: the slider stays as laid out until the callback fills it or falls back
            // to the single picture.
            loadGalleryById(mService.mGalleryId);
        } else if (!mService.getPicture().isEmpty()) {
            showOnePictureInSlider();
        } else {
            mPicturesSliderLayout.setVisibility(View.GONE);
        }


        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(mService.getName());
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        String description = mService.getContentHTML();
        if (description != null && !description.isEmpty()) {
            // The HTML is passed straight to loadDataWithBaseURL; with null or empty content the
            // WebView keeps its layout state.
            mContentWebView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);


        }

        if (getIntent() != null) {
            if (getIntent().getBooleanExtra(EXTRA_VIEW_ONLY, false)) {
                mCartView.setVisibility(View.GONE);
            }

            // getStringExtra yields null when the extra is missing, which addToMainCart treats the
            // same as empty.
            mSupplierApplicationId = getIntent().getStringExtra("applicationId");
        }

        // A service_buy_online of 0 hides the cart controls whatever EXTRA_VIEW_ONLY says.
        if(NailSpaApplication.getInstance().getCompanyProfile().service_buy_online == 0){
            mCartView.setVisibility(View.GONE);
        }

        // Runs last, after ButterKnife binding, so mBuyNowButton is already assigned.
        translate();
    }


    /**
     * Applies the zoom-out transformer, a bottom-centre indicator, the description animation and a
     * 6000 ms cycle duration. When asked, auto-cycling begins 4000 ms later through a Handler on
     * the calling thread's looper.
     */
    private void setupSlider(boolean isStartAutoCycle) {
        mPicturesSliderLayout.setPresetTransformer(SliderLayout.Transformer.ZoomOutSlide);
        mPicturesSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mPicturesSliderLayout.setCustomAnimation(new DescriptionAnimation());
        mPicturesSliderLayout.setDuration(6000);

        if (isStartAutoCycle) {
            mIsAutoCycle = true;
            mSliderHandler.removeCallbacks(mStartAutoCycleRunnable);
            mSliderHandler.postDelayed(mStartAutoCycleRunnable, 4000);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mIsAutoCycle) {
            mSliderHandler.removeCallbacks(mStartAutoCycleRunnable);
            mSliderHandler.postDelayed(mStartAutoCycleRunnable, 4000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled;
        // The toolbar up arrow finishes the activity; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                isHandled = true;
                break;
            }
            default:
                isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    @Override
    protected void onStop() {
        // Halts the slider's auto-cycle whenever the activity leaves the screen.
        mSliderHandler.removeCallbacks(mStartAutoCycleRunnable);
        mPicturesSliderLayout.stopAutoCycle();
        super.onStop();
    }

    private void translate() {
        // Label comes from the app's translation table under the key buy_now.
        mBuyNowButton.setText(NailSpaApplication.getInstance().getStringTranslated("buy_now"));
    }

    /**
     * Shared by the add-to-cart image and the buy-now button; view.getId() later decides between
     * only playing the added feedback and opening CreateQuickOrderActivity.
     */
    @OnClick({R.id.add_to_cart_imageButton, R.id.buy_now_button})
    public void addToMainCart(final View view) {
        // Without a user, a yes/no dialog offers login and the click is dropped; the carts are not
        // touched.
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("request_login"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            moveLoginActivity();
                        }
                    }, null);
            return;
        }


        // Main cart branch: one CartData.Item per service id, whose amount rises on repeat adds.
        if (mSupplierApplicationId == null || mSupplierApplicationId.isEmpty()) {
            //add to main cart
            boolean isExitsRecord = false;
            if (NailSpaApplication.getInstance().mMainCartItems == null) {
                NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();
            }

            // Example: adding service 7 twice leaves one item with id 7 and amount 2 rather than
            // two items.
            for (CartData.Item item : NailSpaApplication.getInstance().mMainCartItems) {
                if (item.id == mService.getId()) {
                    isExitsRecord = true;
                    item.amount++;
                    break;
                }
            }
            if (!isExitsRecord) {
                NailSpaApplication.getInstance().mMainCartItems.add(new CartData.Item(mService.getId(),
                        1, mService.getUnitCount()));
            }


            //save to local
            String mainCartItems = "";
            // Persists the whole cart as space-padded id-amount pairs, e.g. items (7,2) and (9,1)
            // give " 7-2  9-1 "; Locale.US keeps the digits ASCII.
            for(CartData.Item item : NailSpaApplication.getInstance().mMainCartItems){
                mainCartItems += String.format(Locale.US," %d-%d ",item.id,item.amount);
            }
            // apply() writes to disk asynchronously; the in-memory list is already updated before
            // this.
            getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE)
                    .edit().putString("main_cart_ids",mainCartItems).apply();

            // Buy now additionally opens the order screen with main_cart set to true.
            if (view.getId() == R.id.add_to_cart_imageButton) {
                added();
            } else if (view.getId() == R.id.buy_now_button) {
                Intent intent = new Intent(this, CreateQuickOrderActivity.class);
                intent.putExtra("main_cart", true);
                startActivity(intent);
            }

        } else {
            //add to selling package
            int packageId = getIntent().getIntExtra("package_id", -1);
            // package_id defaults to -1 when absent; then nothing is added and a try-again toast
            // is shown.
            if (packageId != -1) {
                // A service already in the supplier cart (from this screen or an earlier one) is
                // only counted up; it is attached to the cart once.
                boolean isAttached = false;
                if (NailSpaApplication.getInstance().mSupplierServices == null) {
                    NailSpaApplication.getInstance().mSupplierServices = new ArrayList<>();
                }
                for (Service added : NailSpaApplication.getInstance().mSupplierServices) {
                    if (added.getParentID() != 0 && added.getId() == mService.getId()) {
                        mService = added;
                        isAttached = true;
                    }
                }
                mService.upCountSelected();

                boolean isExistPackage = false;
                // Every entry whose id equals packageId gets mService appended to its children;
                // the loop does not stop at the first match.
                for (Service service : NailSpaApplication.getInstance().mSupplierServices) {
                    if (service.getId() == packageId && !isAttached) {
                        service.getChilds().add(mService);
                        isExistPackage = true;
                    }
                }
                // Otherwise a new top-level parent is built from package_id and package_name, with
                // parentID 0 and mService as its first child.
                if (!isExistPackage && !isAttached) {
                    Service packageService = new Service();
                    packageService.setId(packageId);
                    packageService.setName(getIntent().getStringExtra("package_name"));
                    packageService.setChilds(new ArrayList<Service>());
                    packageService.getChilds().add(mService);
                    packageService.setParentID(0);
                    NailSpaApplication.getInstance().mSupplierServices.add(packageService);
                }

                // mService is also appended to the top-level list, so it appears both as a child
                // and as an entry of its own.
                if (!isAttached) NailSpaApplication.getInstance().mSupplierServices.add(mService);

                if (view.getId() == R.id.add_to_cart_imageButton) {
                    added();
                } else if (view.getId() == R.id.buy_now_button) {
                    Intent intent = new Intent(this, CreateQuickOrderActivity.class);
                    // In this branch the order screen receives the supplier's applicationId
                    // instead of the main_cart flag.
                    intent.putExtra("applicationId", mSupplierApplicationId);
                    startActivity(intent);
                }
            } else {
                Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("please_try_again"), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Success feedback: the cart icon shakes, and a "+1" label fades in from the left over 1 s,
     * then fades out to the right starting 2 s later.
     */
    private void added() {
        initFlip(mCartImageView);
        mUpTextView.setText("+1");
        YoYo.with(Techniques.FadeInLeft).duration(1000).playOn(mUpTextView);
        YoYo.with(Techniques.FadeOutRight).duration(1000).delay(2000).playOn(mUpTextView);
    }


    /**
     * Fallback for onCreate and both gallery callbacks. It re-checks the picture, so it hides the
     * slider when there is none. A single slide never auto-cycles.
     */
    private void showOnePictureInSlider() {
        if (!mService.getPicture().isEmpty()) {
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView.description(mService.getName())
                    .image(mService.getPicture())
                    .setScaleType(BaseSliderView.ScaleType.CenterInside);
            mPicturesSliderLayout.addSlider(textSliderView);
            mPicturesSliderLayout.setVisibility(View.VISIBLE);
            setupSlider(false);
        } else {
            mPicturesSliderLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the gallery with the app's application id through Retrofit's enqueue. An
     * unsuccessful response, success false, an empty list or a network failure all fall back to
     * the single picture.
     */
    private void loadGalleryById(int galleryId) {
        Call<PictureResponse> call = RetrofitAPI.getInstance(this).getGalleryPictures(APIs.getApplicationId(this), galleryId);
        call.enqueue(new Callback<PictureResponse>() {
            @Override
            public void onResponse(Call<PictureResponse> call, Response<PictureResponse> response) {
                if (response.isSuccessful() && response.body().success && !response.body().pictures.isEmpty()) {
                    for (Picture pic : response.body().pictures) {
                        TextSliderView textSliderView = new TextSliderView(ServiceDetailsActivity.this);
                        textSliderView.description(pic.getTitle())
                                .image(pic.getPictureUrl())
                                .setScaleType(BaseSliderView.ScaleType.CenterInside);
                        mPicturesSliderLayout.addSlider(textSliderView);
                    }
                    mPicturesSliderLayout.setVisibility(View.VISIBLE);
                    setupSlider(response.body().pictures.size() > 1);
                } else {
                    showOnePictureInSlider();
                }
            }

            @Override
            public void onFailure(Call<PictureResponse> call, Throwable t) {
                showOnePictureInSlider();
            }
        });
    }

    private void moveLoginActivity() {

        // Login opens only with a network available; offline, an informational dialog appears
        // instead.
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, LogInActivity.class);
            startActivity(intent);
        } else {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                    NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
        }
    }


    private void initFlip(View view) {
        // translationX goes 0, 6, -6, 0 pixels over 250 ms. With one run plus two repeats, the
        // shake lasts about 750 ms.
        ObjectAnimator mAnimatorShow = ObjectAnimator.ofFloat(view, "translationX", 0f, 6, -6, 0f);
        mAnimatorShow.setDuration(250);
        mAnimatorShow.setRepeatMode(ObjectAnimator.RESTART);
        mAnimatorShow.setRepeatCount(2);//repeat twice

        mAnimatorShow.setInterpolator(new LinearInterpolator());
        mAnimatorShow.start();

    }

    /**
     * Scales the image between its current scale and 1.2 on both axes, reversing every 500 ms and
     * repeating until cancelled.
     */
    private void initPulse(ImageView imageView) {

        PropertyValuesHolder pvhScaleXUp = PropertyValuesHolder.ofFloat("scaleX", 1.2f);
        PropertyValuesHolder pvhScaleYUp = PropertyValuesHolder.ofFloat("scaleY", 1.2f);

        ObjectAnimator objectAnimator =
                ObjectAnimator.ofPropertyValuesHolder(imageView, pvhScaleXUp, pvhScaleYUp);
        objectAnimator.setDuration(500);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.start();

    }

}
