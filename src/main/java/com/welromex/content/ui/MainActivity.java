/*
 * Runs the app's main screen: a drawer menu, a row of tabs and a root_layout container whose
 * content fragments the show* methods swap. The tabs use a bottom or top layout, chosen from the
 * company profile. Each show* method highlights its tab through selectMainMenu, replaces the
 * container under a string tag, pushes a back-stack entry and stores that tag in mCurrentFragment.
 * That stored tag blocks reopening the same screen and decides where onBackPressed goes. onCreate
 * binds the views, applies the stored skin and profile, and shows either the start-up screen or
 * the main gallery; loadAppData then starts a batch of independent Retrofit calls. Their callbacks
 * write into the NailSpaApplication singleton, the local database, SharedPreferences or LevelDB,
 * and none of them touches a view directly.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.github.hf.leveldb.LevelDB;
import com.github.hf.leveldb.exception.LevelDBException;
import com.google.android.gms.maps.model.LatLng;
import com.makeramen.RoundedImageView;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.squareup.picasso.Picasso;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.AdsUtils;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.Utilities.GPSTracker;
import com.welromex.content.Utilities.Utils;
import com.welromex.content.adapter.LeftMenuAdapter;
import com.welromex.content.asynctask.GetGalleryPictureAsyncTask;
import com.welromex.content.db.DBHelper;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Gallery;
import com.welromex.content.object.GalleryResponse;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Introduction;
import com.welromex.content.object.IntroductionResponse;
import com.welromex.content.object.LocationInfoByIp;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.Picture;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Service;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.Skin;
import com.welromex.content.object.TranslatedPhrase;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.products.ProductsListFragment;
import com.welromex.content.retrofit.ContentResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.services.ConnectivityReceiver;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.barcodereadergoogle.BarCodeActivity;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.bigdatatrace.LandRegisteredActivity;
import com.welromex.content.ui.fragment.CategoriesServiceFragment;
import com.welromex.content.ui.fragment.FindUsFragment;
import com.welromex.content.ui.fragment.GalleriesFragment;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.OrderHistoryFragment;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.fragment.PackageServicesFragment;
import com.welromex.content.ui.fragment.QRCodeFragment;
import com.welromex.content.ui.fragment.QuickDealFragment;
import com.welromex.content.ui.fragment.ServicesBuySellFragment;
import com.welromex.content.ui.fragment.ServicesCategoriesFragment;
import com.welromex.content.ui.fragment.ServicesFragment;
import com.welromex.content.ui.fragment.ServicesSearchFragment;
import com.welromex.content.ui.fragment.ServicesSearchPagingFragment;
import com.welromex.content.ui.fragment.ServicesWebFragment;
import com.welromex.content.ui.fragment.ShopCategoriesFragment;
import com.welromex.content.ui.fragment.ShopCategoryIconFragment;
import com.welromex.content.ui.fragment.ShopsFragment;
import com.welromex.content.ui.fragment.ShopsListMapsFragment;
import com.welromex.content.ui.fragment.ShopsPagingFragment;
import com.welromex.content.ui.fragment.SliderDetailsFragment;
import com.welromex.content.ui.fragment.StartUpFragment;
import com.welromex.content.ui.fragment.SupplierDetailFragment;
import com.welromex.content.ui.fragment.SupplierFragment;
import com.welromex.content.ui.fragment.YoutubeFragment;
import com.welromex.content.ui.fragment.menu.LoyaltyFragment;
import com.welromex.content.ui.fragment.menu.NewsFragment;
import com.welromex.content.ui.fragment.menu.SuggestedFragment;
import com.welromex.content.ui.fragment.menu.WebContentFragment;
import com.welromex.content.ui.fragment.menu.WorkPlaceFragment;
import com.welromex.content.ui.gallery.CarouselFragment;
import com.welromex.content.ui.gallery.CoverFlowFragment;
import com.welromex.content.ui.gallery.FlipCurlFragment;
import com.welromex.content.ui.gallery.GalleryActivity;
import com.welromex.content.ui.gallery.RotaryFragment;
import com.welromex.content.ui.gallery.SliderFragment;
import com.welromex.content.ui.gallery.SwipeStackFragment;
import com.welromex.content.ui.login.LogInActivity;
import com.welromex.content.ui.login.RegisterActivity;
import com.welromex.content.ui.login.RegisterFormActivity;
import com.welromex.content.ui.loyalty.CashierActivity;
import com.welromex.content.ui.loyalty.ItemsActivity;
import com.welromex.content.ui.loyalty.LoyaltyActivity;
import com.welromex.content.ui.mycart.MyCartActivity;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CreateQuickOrderActivity;
import com.welromex.content.ui.quickorder.QuickOrderActivity;
import com.welromex.content.ui.reservation.ListCRMActivity;
import com.welromex.content.ui.reservation.ListReservationActivity;
import com.welromex.content.ui.reservation.PushNotificationActivity;
import com.welromex.content.ui.weatherforecast.WeatherForeCastActivity;
import com.welromex.damode.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class MainActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener, GalleryShowFragment.OnFragmentInteractionListener
    , StartUpFragment.OnFragmentInteractionListener, FindUsFragment.OnFragmentInteractionListener
    , ServicesFragment.OnFragmentInteractionListener, ServicesWebFragment.OnFragmentInteractionListener
    , SliderDetailsFragment.OnCloseSliderDetails, GalleryShowFragment.OnOpenDetails, GalleriesFragment.OnFragmentInteractionListener
    , ServicesBuySellFragment.OnFragmentInteractionListener, YoutubeFragment.OnFragmentInteractionListener
    , WorkPlaceFragment.OnFragmentInteractionListener, LoyaltyFragment.OnFragmentInteractionListener
    , QuickDealFragment.OnFragmentInteractionListener, NewsFragment.OnFragmentInteractionListener
    , SuggestedFragment.OnFragmentInteractionListener, WebContentFragment.OnFragmentInteractionListener
    , SupplierFragment.OnFragmentInteractionListener, CoverFlowFragment.OnFragmentInteractionListener
    , CarouselFragment.OnFragmentInteractionListener, SliderFragment.OnFragmentInteractionListener
    , RotaryFragment.OnFragmentInteractionListener, SwipeStackFragment.OnFragmentInteractionListener
    , FlipCurlFragment.OnFragmentInteractionListener, ServicesCategoriesFragment.OnFragmentInteractionListener
    , ProductsListFragment.OnFragmentInteractionListener, BaseExampleFragment.BaseExampleFragmentCallbacks
    , ServicesSearchFragment.OnFragmentInteractionListener, QRCodeFragment.OnFragmentInteractionListener
    , PackageServicesFragment.OnFragmentInteractionListener, ServicesSearchPagingFragment.OnFragmentInteractionListener
    , SupplierDetailFragment.OnFragmentInteractionListener, ShopsFragment.OnFragmentInteractionListener
    , NavigatorFragment.OnFragmentInteractionListener, ShopCategoriesFragment.OnFragmentInteractionListener
    , ShopsListMapsFragment.OnFragmentInteractionListener, ShopsPagingFragment.OnFragmentInteractionListener
    , ShopCategoryIconFragment.OnFragmentInteractionListener, OrderHistoryFragment.OnFragmentInteractionListener
    , OrderMapsFragment.OnFragmentInteractionListener, CategoriesServiceFragment.OnFragmentInteractionListener
{
    private static final String TAG = "MainActivityX";
    // These tags are the fragment manager tags, the back-stack entry names and the values
    // mCurrentFragment holds. selectMainMenu and onBackPressed switch on the same strings, so a
    // new screen tag gets no tab highlight or back handling until it is added there.
    private static final String TAG_FRAGMENT_HOME = "home_fm",
        TAG_FRAGMENT_SERVICES = "services_fm", TAG_FRAGMENT_GALLERIES = "galleries_fm";
    private static final String TAG_FRAGMENT_START_UP = "start_up_fm";
    
    // selectMainMenu treats the supplier-services tag as part of the store tab, and onBackPressed
    // treats it as a child of supplier detail. The services2 tag maps to the services tab, and
    // pressing back on it calls showServicesFragment.
    public static final String TAG_FRAGMENT_SUPPLIER_SERVICES = "supplier_services_fm";
    public static final String TAG_FRAGMENT_SERVICES2 = "services_fm2";
    
    private static final String TAG_FRAGMENT_PRODUCTS = "products_fragment";
    // These request codes go to startActivityForResult. onActivityResult reads them only after a
    // RESULT_OK result, so a cancelled sign-in, sign-up, profile or gallery screen changes nothing
    // here.
    private static final int REQUEST_SIGN_IN = 1, REQUEST_SIGN_UP = 2;
    private static final int REQUEST_PROFILE = 3;
    private static final int REQUEST_SHOW_GALLERY = 5;
    // Every @BindView field stays null until ButterKnife.bind in onCreate. Either activity_main or
    // activity_main_bottom may be inflated, so each bound id must exist in both layouts, or
    // binding fails for the missing required view.
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.header_left_menu_view)
    ImageLinearLayout mMenuLeftHeaderView;
    @BindView(R.id.menu_main_linearLayout)
    ImageLinearLayout mMenuMainView;
    @BindView(R.id.left_menu_view)
    ImageLinearLayout mMenuLeftView;
    @BindView(R.id.main_title_textView)
    TextView mTitleTextView;
    @BindView(R.id.menu_listView)
    ListView mMenuListView;
    @BindView(R.id.logo_imageView)
    ImageView mLogoImageView;
    @BindView(R.id.nav_login_view)
    LinearLayout mLoginView;
    @BindView(R.id.nav_user_info_view)
    LinearLayout mUserInfoView;
    @BindView(R.id.nav_user_name_textView)
    TextView mUserNameTextView;
    @BindView(R.id.services_view)
    View mServicesView;
    @BindView(R.id.find_us_view)
    View mFindUsView;
    @BindView(R.id.store_view)
    View mStoreView;
    @BindView(R.id.galleries_view)
    View mGalleriesView;
    @BindView(R.id.nav_email_textView)
    TextView mEmailTextView;
    @BindView(R.id.avatar_roundedImageView)
    RoundedImageView mAvatarImageView;
    @BindView(R.id.bottom_menu_view)
    RelativeLayout mBottomMenuView;
    
    // Created on the first showProgressDialog call and reused afterwards, so the flower dialog is
    // built only once per activity instance.
    private ACProgressFlower mACProgressFlower;
    
    //app bottom menu
    @BindView(R.id.tab1_textView)
    TextView mTap1TextView;
    @BindView(R.id.tab2_textView)
    TextView mTap2TextView;
    @BindView(R.id.tab3_textView)
    TextView mTap3TextView;
    @BindView(R.id.tab4_textView)
    TextView mTap4TextView;
    @BindView(R.id.tab5_textView)
    TextView mTap5TextView;
    // Each tab has two indicator images. With the bottom layout selectMainMenu shows and hides the
    // Line1 views, and otherwise the Line2 views. applySkinFromServer tints both sets, so they
    // stay coloured whichever layout is active.
    @BindView(R.id.finds_us_line_view)
    ImageView mFindsUsLine1View;
    @BindView(R.id.finds_us_line_selected_view)
    ImageView mFindsUsLine2View;
    
    @BindView(R.id.app_name_hev_textView)
    TextView mAppNameHevTextView;
    @BindView(R.id.ad_mob_view)
    RelativeLayout mAdMobView;
    @BindView(R.id.home_line_view)
    ImageView mHomeLine1View;
    @BindView(R.id.gallery_line_view)
    ImageView mGalleriesLine1View;
    @BindView(R.id.store_line_view)
    ImageView mStoreLine1View;
    @BindView(R.id.home_line_selected_view)
    ImageView mHomeLine2View;
    @BindView(R.id.gallery_line_selected_view)
    ImageView mGalleriesLine2View;
    @BindView(R.id.store_line_selected_view)
    ImageView mStoreLine2View;
    @BindView(R.id.services_line_view)
    ImageView mServicesLine1View;
    @BindView(R.id.services_line_selected_view)
    ImageView mServicesLine2View;
    // Holds the expandable contact menu of the bottom layout. onMenuButtonClick and
    // onMenuItemClick open and close it and resize mBottomMenuView around it.
    @BindView(R.id.tapBarMenu)
    TapBarMenu mTapBarMenu;
    @BindView(R.id.galleries_imageView)
    ImageView mGalleriesImageView;
    @BindView(R.id.home_imageView)
    ImageView mHomeImageView;
    @BindView(R.id.finds_us_imageView)
    ImageView mFindsUsImageView;
    @BindView(R.id.services_imageView)
    ImageView mServicesImageView;
    @BindView(R.id.store_imageView)
    ImageView mStoreImageView;
    // Shows the summed item amounts of the main cart. loadMainCart writes it only when that sum is
    // above zero.
    @BindView(R.id.total_selected_textView)
    TextView mTotalSelectedItemsView;
    @BindView(R.id.cart_view)
    View mCartView;
    //app bottom menu end
    
    private LeftMenuAdapter mLeftMenuAdapter;
    
    //keep current fragment in main show
    private String mCurrentFragment = "";
    
    //keep current supplier info show in all fragment
    public CompanyProfile mCurrentSupplierCompanyProfile;
    // Armed by the first back press on a main screen and cleared 2000 ms later. mExitToast is
    // assigned in the same branch, so it is non-null whenever this flag is true.
    private boolean mDoubleBackToExitPressedOnce = false;
    private Toast mExitToast;
    
    //keep track when show new gallery
    private int mGalleryId = -1;
    // Together with mGalleryId (default -1), these hold the gallery chosen by loadMainGallery or
    // showNewGalleriesSelected. loadGalleryAndPutToGalleryFragment reads mGalleryId, and the
    // public getters near the end of the class return all three.
    private String mGalleryName = "";
    private String mGalleryStyle = "";
    // Assigned in onCreate before any method that reads NS_PREFERENCES runs. Those reads cover
    // cart ids, prompt flags, the gps_tracker flag and the cached skin, start-up and intro colour
    // strings.
    private SharedPreferences mPreferences;
    // Registered in onCreate only when the gps_tracker preference is true. onDestroy unregisters
    // it only when it is non-null.
    private ConnectivityReceiver mConnectivityReceiver;
    // Set by loadStartUpData. When true, the home tab leads back to the gallery screen; when
    // false, to the start-up screen.
    private boolean isShowGallery = false;
    // Each loading flag is true while its lazy category request is in flight. Repeated taps then
    // return early, and the 500 ms delayed check uses the flag to decide whether to show the
    // progress dialog.
    private boolean isServicesLoading = false;
    private boolean isShopsLoading = false;
    
    // Decided once in onCreate from tab_position. It picks the inflated layout and tells
    // selectMainMenu which indicator set to toggle.
    private boolean isShowBottomMenu = false;
    
    // The order of steps in onCreate matters. The layout must be set before binding, and binding
    // must come before any step that touches a bound field. loadStartUpData sets isShowGallery
    // before updateLoginSuccessUi, because that method may call hideSupplierTab and then
    // homeViewClick, which reads the flag.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no company profile, isShowBottomMenu stays false and the default activity_main
        // layout is used.
        if (NailSpaApplication.getInstance().getCompanyProfile() != null) {
            isShowBottomMenu = NailSpaApplication.getInstance().getCompanyProfile().tab_position == CompanyProfile.MENU_BOTTOM;
        }
        
        if (isShowBottomMenu) {
            setContentView(R.layout.activity_main_bottom);
        } else {
            setContentView(R.layout.activity_main);
        }
        
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        
        applySkinFromServer();
        
        if (NailSpaApplication.getInstance().getCompanyProfile() != null) {
            mTitleTextView.setText(NailSpaApplication.getInstance().getCompanyProfile().getName());
            mAppNameHevTextView.setText(NailSpaApplication.getInstance().getCompanyProfile().getName());
            
            // The toolbar's own title is blanked because mTitleTextView already shows the company
            // name.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        }
        
        loadLogo();
        
        mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);
        
        initCompanyProfile();
        initNavigationMenu(mToolbar);
        
        loadStartUpData();
        
        //update ui
        updateLoginSuccessUi();
        
        // loadAppData only enqueues requests, so onCreate continues immediately and the results
        // land later in callbacks.
        loadAppData();
        // A launch intent carrying store_name reveals the store tab and labels tab 5 with the
        // translated name. It then opens the supplier list at once, replacing whichever home
        // screen loadStartUpData committed.
        if (getIntent().hasExtra("store_name")) {
            mTap5TextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(getIntent().getStringExtra("store_name")));
            showSupplierTab();
        }
        
        // The receiver listens for connectivity changes and location provider changes. It is
        // registered only when the gps_tracker preference is true.
        if (mPreferences.getBoolean("gps_tracker", false)) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction("android.location.PROVIDERS_CHANGED");
            mConnectivityReceiver = new ConnectivityReceiver();
            registerReceiver(mConnectivityReceiver, intentFilter);
        }
    }
    
    @Override
    protected void onDestroy() {
        try {
            if (mConnectivityReceiver != null) {
                unregisterReceiver(mConnectivityReceiver);
            }
            
            if (NailSpaApplication.getInstance().levelDB != null) {
                NailSpaApplication.getInstance().levelDB.close();
                NailSpaApplication.getInstance().levelDB = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        super.onDestroy();
    }
    
    private void getProductsCategories() {
        Call<ProductsCategories> getServicesCategories = RetrofitAPI.getInstance(MainActivity.this).getServicesCategories(APIs.getApplicationId(MainActivity.this));
        getServicesCategories.enqueue(new Callback<ProductsCategories>() {
            @Override
            public void onResponse(Call<ProductsCategories> call, Response<ProductsCategories> response) {
                if (response.isSuccessful()) {
                    NailSpaApplication.getInstance().mProductsCategories = response.body();
                    
                    getAllProductsCategories(response.body().data);
                    
                    mServicesView.setVisibility(View.VISIBLE);
                    
                    //if current page is services then we must show data
                    ServicesCategoriesFragment fragment = (ServicesCategoriesFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SERVICES);
                    if (fragment != null && fragment.isAdded()) {
                        fragment.showProductCategories();
                    }
                    
                }
            }
            
            @Override
            public void onFailure(Call<ProductsCategories> call, Throwable t) {
            
            }
        });
    }
    
    public void getNewPoints() {
    
    }
    
    private void getAllProductsCategories(List<ProductsCategories.Childs> childList) {
        if (childList == null || childList.isEmpty()) {
            return;
        }
        
        for (ProductsCategories.Childs childs : childList) {
            NailSpaApplication.getInstance().mChildsProductsCategories.add(childs);
            if (!childs.childs.isEmpty()) {
                getAllProductsCategories(childs.childs);
            }
        }
    }
    
    private void loadStartUpData() {
        // Non-empty start-up data makes the start-up fragment the home screen. Otherwise the main
        // gallery from the database is loaded. The banner ad loads in both cases. Any exception is
        // logged and finishes the activity, so a failure here closes the main screen.
        try {
            if (NailSpaApplication.getInstance().getStartUpData() != null
                && !NailSpaApplication.getInstance().getStartUpData().isEmpty()) {
                showStartUpFragment();
                isShowGallery = false;
            } else {
                //if no startup data then show main gallery
                isShowGallery = true;
                loadMainGallery();
            }
            
            AdsUtils.loadAdMobGoogle(this, mAdMobView);
        } catch (Exception ex) {
            
            Log.e(TAG, ex.getMessage());
            finish();
        }
    }
    
    private void applySkinFromServer() {
        // Utils styles the toolbar and title first. The tinting and background loading below need
        // a skin object and are skipped when getSkin returns null, which leaves the layout's own
        // colours.
        Utils.applySkinFromServer(this, mToolbar, mTitleTextView);
        Skin skin = NailSpaApplication.getInstance().getSkin();
        if (skin == null) {
            return;
        }
        
        // The unselected home, find-us and services indicators take the icon filter colour, while
        // galleries and store take the dim primary dark colour. All selected indicators use the
        // icon filter colour.
        mHomeLine1View.setColorFilter(skin.getIconsFilterColor());
        mFindsUsLine1View.setColorFilter(skin.getIconsFilterColor());
        mServicesLine1View.setColorFilter(skin.getIconsFilterColor());
        mGalleriesLine1View.setColorFilter(skin.getDimPrimaryDarkColor());
        mStoreLine1View.setColorFilter(skin.getDimPrimaryDarkColor());
        
        mHomeLine2View.setColorFilter(skin.getIconsFilterColor());
        mFindsUsLine2View.setColorFilter(skin.getIconsFilterColor());
        mServicesLine2View.setColorFilter(skin.getIconsFilterColor());
        mGalleriesLine2View.setColorFilter(skin.getIconsFilterColor());
        mStoreLine2View.setColorFilter(skin.getIconsFilterColor());
        
        mUserNameTextView.setTextColor(skin.getMenuFontColor());
        mEmailTextView.setTextColor(skin.getMenuFontColor());
        
        mAppNameHevTextView.setTextColor(skin.getMenuFontColor());
        mTap5TextView.setTextColor(skin.getMenuFontColor());
        mTap4TextView.setTextColor(skin.getMenuFontColor());
        mTap2TextView.setTextColor(skin.getMenuFontColor());
        mTap3TextView.setTextColor(skin.getMenuFontColor());
        mTap1TextView.setTextColor(skin.getMenuFontColor());
        
        String url;
        
        // Each background image is requested only when its URL is non-null and non-empty. Picasso
        // loads it asynchronously into the ImageLinearLayout target.
        url = skin.getBackgroundMainMenu();
        if (url != null && !url.isEmpty()) {
            Picasso.with(this).load(url).into(mMenuMainView);
        }
        url = skin.getBackroundLeftMenu();
        if (url != null && !url.isEmpty()) {
            Picasso.with(this).load(url).into(mMenuLeftView);
        }
        url = skin.getBackgroundHeaderLeftMenu();
        if (url != null && !url.isEmpty()) {
            Picasso.with(this).load(url).into(mMenuLeftHeaderView);
        }
    }
    
    private void loadLogo() {
        // The logo URL comes from the local graphical-stuff table under the LOGO code. An empty
        // string leaves the logo image as the layout defines it.
        String logoUrl = new DBHelper(this).getUrlPictureGraphical("LOGO");
        if (!logoUrl.isEmpty()) {
            
            Picasso.with(this).load(logoUrl).fit().into(mLogoImageView);
            
        }
    }
    
    @OnClick(R.id.home_view)
    public void homeViewClick() {
        if (isShowGallery) {
            showGalleryFragment();
        } else {
            showStartUpFragment();
        }
    }
    
    public void showStartUpFragment() {
        // Returns early when start-up is already current, so repeated taps add no back-stack
        // entries. selectMainMenu must run before mCurrentFragment changes, because its first pass
        // clears the tab stored there.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_START_UP)) {
            return;
        }
        
        selectMainMenu(TAG_FRAGMENT_START_UP);
        
        //show start up fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left,
            R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        // A fragment still held under the tag is reused rather than rebuilt, so its state carries
        // over.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_START_UP);
        if (fragment == null) {
            fragment = StartUpFragment.newInstance();
        }
        
        transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_START_UP);
        transaction.addToBackStack(TAG_FRAGMENT_START_UP);
        transaction.commit();
        
        mCurrentFragment = TAG_FRAGMENT_START_UP;
    }
    
    //show fragment
    public void showGalleryFragment() {
        // The same guard-then-highlight pattern as showStartUpFragment.
        // loadGalleryAndPutToGalleryFragment and showPromotions call this method and then force
        // the commit to run, so they can reach the fragment right away.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_HOME)) {
            return;
        }
        selectMainMenu(TAG_FRAGMENT_HOME);
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left,
            R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        // The lookup runs before the commit, so fragment is non-null only when an earlier
        // transaction left a GalleryShowFragment in the manager. In that case loadAndShowPhotos is
        // called while this commit is still pending.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_HOME);
        transaction.replace(R.id.root_layout, fragment == null ? GalleryShowFragment.newInstance() : fragment, TAG_FRAGMENT_HOME);
        transaction.addToBackStack(TAG_FRAGMENT_HOME);
        transaction.commit();
        
        //only an already existing fragment gets its photos reset
        if (fragment != null) {
            ((GalleryShowFragment) fragment).loadAndShowPhotos(null);
        }
        
        mCurrentFragment = TAG_FRAGMENT_HOME;
    }
    
    public static final String TAG_FRAGMENT_FINDS_US = "finds_us_fm";
    
    @OnClick(R.id.finds_us_view)
    public void showFindsUsFragment() {
        // Builds or reuses the find-us screen. Which fragment type it gets, and under which tag it
        // is registered, both depend on company profile fields.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_FINDS_US)) {
            return;
        }
        selectMainMenu(TAG_FRAGMENT_FINDS_US);
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Coming from home or start-up, the new screen enters from the right and the old one
        // leaves to the left. From any other tab the directions are reversed.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_HOME)
            || mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_START_UP)) {
            transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_FINDS_US);
        // A type is chosen only when nothing is held under the find-us tag. tab_code_2 equal to
        // ORDERS, in any case, gives the order map. Otherwise FIRST_SHOW_ICON picks the icon grid
        // and any other startup type picks the category list. Each falls back to
        // ShopsListMapsFragment(true) when enable_category is not 1; for example, enable_category
        // 0 with FIRST_SHOW_ICON gives the shop map list.
        if (fragment == null) {
            if (NailSpaApplication.getInstance().getCompanyProfile().tab_code_2 != null
                && NailSpaApplication.getInstance().getCompanyProfile().tab_code_2.equalsIgnoreCase("ORDERS")) {
                fragment = OrderMapsFragment.newInstance();
            } else if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == CompanyProfile.FIRST_SHOW_ICON) {
                //if show by icon
                if (NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
                    fragment = ShopCategoryIconFragment.newInstance();
                } else {
                    fragment = ShopsListMapsFragment.newInstance(true);
                }
            } else {
                //if have subcategory then show show by category
                if (NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
                    fragment = FindUsFragment.newInstance();
                } else {
                    fragment = ShopsListMapsFragment.newInstance(true);
                }
                
            }
        }
        
        // enable_category also chooses the tag. With 1 the fragment is registered as find-us,
        // otherwise as shop_category. The lookup above uses only the find-us tag, so with
        // enable_category not 1 a new instance is built on each call. mCurrentFragment is still
        // set to find-us in both cases.
        if (NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
            transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_FINDS_US);
            transaction.addToBackStack(TAG_FRAGMENT_FINDS_US);
        } else {
            transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SHOP_CATEGORY);
            transaction.addToBackStack(TAG_FRAGMENT_SHOP_CATEGORY);
        }
        transaction.commit();
        
        mCurrentFragment = TAG_FRAGMENT_FINDS_US;
    }
    
    // Shared by the shop list that find-us registers when categories are off and by
    // showShopByCategoryFragment. onBackPressed maps this tag back to showFindsUsFragment.
    public static final String TAG_FRAGMENT_SHOP_CATEGORY = "shop_category";
    
    @OnClick(R.id.services_view)
    public void showServicesFragment() {
        // Builds or reuses the services tab. The fragment type depends on tab_code_3, the services
        // type and service_showing_type.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SERVICES)) {
            return;
        }
        selectMainMenu(TAG_FRAGMENT_SERVICES);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Coming from find-us, the screen enters from the right. From any other screen it enters
        // from the left.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_FINDS_US)) {
            transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SERVICES);
        //change services to orderhistory
        if (NailSpaApplication.getInstance().getCompanyProfile().tab_code_3 != null
            && NailSpaApplication.getInstance().getCompanyProfile().tab_code_3.equalsIgnoreCase("HISTORYORDERS")) {
            if (fragment == null) {
                fragment = OrderHistoryFragment.newInstance();
            }
            transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SERVICES);
        } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 0) {
            if (fragment == null) {
                fragment = ServicesWebFragment.newInstance();
            }
            transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SERVICES);
        } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
            // Services type 1 with showing type 0 or 3 uses the package list. Any other showing
            // type uses a search fragment seeded with the singleton's cached services.
            if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 0
                | NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
                if (fragment == null) {
                    fragment = PackageServicesFragment.newInstance();
                }
                transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SERVICES);
            } else {
                //search services for show by type services
                ServicesSearchFragment fragment1 = ServicesSearchFragment.newInstance(true);
                fragment1.setServiceList(NailSpaApplication.getInstance().getServices());
                if (fragment == null) {
                    fragment = fragment1;
                }
                transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SERVICES);
            }
        } else {
            //if buy sell
            ServicesBuySellFragment fragment1 = ServicesBuySellFragment.newInstance();
            fragment1.setServiceList(NailSpaApplication.getInstance().getServices());
            if (fragment == null) {
              fragment = fragment1;
            }
            transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SERVICES);
            
        }
        
        // Every branch shares the services tag, so later calls reuse whichever fragment type was
        // added first, even if the profile values have changed since.
        transaction.addToBackStack(TAG_FRAGMENT_SERVICES);
        transaction.commit();
        
        mCurrentFragment = TAG_FRAGMENT_SERVICES;
    }
    
    // Opens a paged service list for one category in containerId under a tag the caller chooses.
    // With isLazyLoad, the first page is fetched before the fragment is committed, so the fragment
    // starts with data. Without it, the fragment is committed at once with only its category
    // fields set.
    public void showServicesCategoryFragment(int packageId, String name, int containerId, String tag, String applicationId, boolean isLazyLoad) {
        // Returns early for the tag already shown, and for any call made while a lazy load is
        // still in flight.
        if (mCurrentFragment.equalsIgnoreCase(tag) || isServicesLoading) {
            return;
        }
        selectMainMenu(tag);
        // The flag goes up only for lazy loads, so the non-lazy path never blocks later calls.
        isServicesLoading = isLazyLoad;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        transaction.setCustomAnimations(R.anim.enter_from_right,
            R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        
        // The cast requires that anything registered under tag is a ServicesSearchPagingFragment.
        ServicesSearchPagingFragment servicesSearchPagingFragment = (ServicesSearchPagingFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (servicesSearchPagingFragment == null) {
            servicesSearchPagingFragment = ServicesSearchPagingFragment.newInstance();
        }
        // These fields are written on both new and reused fragments, so a reused instance switches
        // to the new category and application id, with isRestartSearch set to true.
        servicesSearchPagingFragment.mCurrentCategoryID = packageId;
        servicesSearchPagingFragment.mCategoryName = name;
        servicesSearchPagingFragment.isRestartSearch = true;
        servicesSearchPagingFragment.mApplicationId = applicationId;
        
        //load data first >> and show when load done
        if (isLazyLoad) {
            
            // Requests offset 0, a page size of 15 and empty search text for packageId, using this
            // app's id rather than the applicationId parameter, which only goes to the fragment.
            Call<ServicesResponse> getListProductByCategoryID = RetrofitAPI.getInstance(this).getListProductByCategoryID(APIs.getApplicationId(this), packageId, 0,
                15, "");
            
            // A final copy lets the anonymous callback capture the fragment chosen above.
            ServicesSearchPagingFragment finalServicesSearchPagingFragment = servicesSearchPagingFragment;
            getListProductByCategoryID.enqueue(new Callback<ServicesResponse>() {
                @Override
                public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                    // The flag is cleared first, so a delayed progress check that has not run yet
                    // skips the dialog.
                    isServicesLoading = false;
                    
                    if (response.isSuccessful() && response.body().success) {
                        // Every returned service is copied. mTotalItem takes the server's
                        // total_data rather than the page size; for example, 15 services returned
                        // with total_data 42 gives a list of 15 and mTotalItem 42.
                        List<Service> services = new ArrayList<>();
                        for (Service service : response.body().data) {
                            services.add(service);
                        }
                        
                        finalServicesSearchPagingFragment.isLazyLoad = true;
                        finalServicesSearchPagingFragment.mServiceList = services;
                        finalServicesSearchPagingFragment.mTotalItem = response.body().total_data;
                        
                    } else {
                        // An unsuccessful body still shows the fragment, with isLazyLoad false and
                        // no list assigned here.
                        finalServicesSearchPagingFragment.isLazyLoad = false;
                    }
                    
                    dismissProgressDialog();
                    
                    // The transaction opened before the request is committed here.
                    // commitAllowingStateLoss avoids the IllegalStateException that commit throws
                    // if the callback arrives after the activity has saved its state.
                    transaction.replace(containerId, finalServicesSearchPagingFragment, tag);
                    transaction.addToBackStack(tag);
                    transaction.commitAllowingStateLoss();
                }
                
                @Override
                public void onFailure(Call<ServicesResponse> call, Throwable t) {
                    // On a network failure the fragment is shown with whatever isLazyLoad value it
                    // already held, since this path does not set it.
                    isServicesLoading = false;
                    
                    dismissProgressDialog();
                    
                    transaction.replace(containerId, finalServicesSearchPagingFragment, tag);
                    transaction.addToBackStack(tag);
                    transaction.commitAllowingStateLoss();
                }
            });
            
            // The dialog appears only if the request is still pending after 500 ms, so fast
            // responses show no spinner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isServicesLoading) {
                        showProgressDialog();
                    }
                }
            }, 500);
        } else {
            transaction.replace(containerId, servicesSearchPagingFragment, tag);
            transaction.addToBackStack(tag);
            transaction.commit();
        }
        
        // Set at once, before a lazy fragment is actually committed, so a repeated call for the
        // same tag returns early during the load too.
        mCurrentFragment = tag;
    }
    
    // Loads the shop list for one category, then shows ShopsListMapsFragment under the
    // shop-category tag. This path always loads lazily, with the same flag, delay and late-commit
    // pattern as showServicesCategoryFragment.
    public void showShopByCategoryFragment(int packageId, String name) {
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SHOP_CATEGORY) || isShopsLoading) {
            return;
        }
        // Highlights the find-us tab, because selectMainMenu has no highlight case for the
        // shop-category tag.
        selectMainMenu(TAG_FRAGMENT_FINDS_US);
        isShopsLoading = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right,
            R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        
        // The cast requires that anything under the shop-category tag is a ShopsListMapsFragment.
        // This includes the shop list that showFindsUsFragment registers under the same tag.
        ShopsListMapsFragment shopsListMapsFragment = (ShopsListMapsFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SHOP_CATEGORY);
        
        if (shopsListMapsFragment == null) {
            shopsListMapsFragment = ShopsListMapsFragment.newInstance();
        }
        shopsListMapsFragment.mCurrentCategoryID = packageId;
        shopsListMapsFragment.mCategoryName = name;
        shopsListMapsFragment.isRestartSearch = true;
        
        // The device position is read once, before the request. Every shop that arrives with
        // distance -1 then gets a distance computed from this single point.
        LatLng currentLatLng = new GPSTracker(this).getPosition();
        
        //load data first >> and show when load done
        Call<ShopResponse> getListShop = RetrofitAPI.getInstance(this).getListShop(APIs.getApplicationId(this), DeviceUtil.getTimeZoneID(), packageId, "");
        ShopsListMapsFragment finalShopsListMapsFragment = shopsListMapsFragment;
        getListShop.enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                isShopsLoading = false;
                
                if (response.isSuccessful() && response.body().success) {
                    Calendar calendar = Calendar.getInstance();
                    
                    List<Shop> shops = new ArrayList<>();
                    int totalItem = 0;
                    // totalItem ends equal to the number of shops returned; for example, 8 shops
                    // give mTotalItem 8. The services path instead uses the server's total.
                    for (Shop shop : response.body().shops) {
                        if (shop.getDistance() == -1) {
                            shop.setDistance(Utils.calculateDistance(currentLatLng, shop.getLatLng()));
                        }
                        
                        // One Calendar snapshot is shared across the loop, so every shop's status
                        // is evaluated at the same moment.
                        shop.getStatus(calendar, false);
                        
                        shops.add(shop);
                        totalItem++;
                    }
                    
                    finalShopsListMapsFragment.isLazyLoad = true;
                    finalShopsListMapsFragment.mShopList = shops;
                    finalShopsListMapsFragment.mTotalItem = totalItem;
                } else {
                    finalShopsListMapsFragment.isLazyLoad = false;
                }
                
                dismissProgressDialog();
                
                // Committed late with commitAllowingStateLoss, for the same reason as in
                // showServicesCategoryFragment.
                transaction.replace(R.id.root_layout, finalShopsListMapsFragment, TAG_FRAGMENT_SHOP_CATEGORY);
                transaction.addToBackStack(TAG_FRAGMENT_SHOP_CATEGORY);
                transaction.commitAllowingStateLoss();
            }
            
            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
                isShopsLoading = false;
                // Unlike the services failure path, the flag is cleared here, so the shop screen
                // opens with no preloaded list.
                finalShopsListMapsFragment.isLazyLoad = false;
                
                dismissProgressDialog();
                
                transaction.replace(R.id.root_layout, finalShopsListMapsFragment, TAG_FRAGMENT_SHOP_CATEGORY);
                transaction.addToBackStack(TAG_FRAGMENT_SHOP_CATEGORY);
                transaction.commitAllowingStateLoss();
            }
        });
        
        new Handler().postDelayed(new Runnable() {
            
            @Override
            public void run() {
                if (isShopsLoading) {
                    showProgressDialog();
                }
            }
        }, 500);
        
        // Set before the load finishes, so the shop-category guard at the top blocks repeats
        // during the request.
        mCurrentFragment = TAG_FRAGMENT_SHOP_CATEGORY;
    }
    
    @OnClick(R.id.galleries_view)
    public void showGalleriesFragment() {
        // The galleries tab always enters from the right, whatever screen was showing before.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_GALLERIES)) {
            return;
        }
        selectMainMenu(TAG_FRAGMENT_GALLERIES);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right,
            R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_GALLERIES);
        if (fragment == null) {
            fragment = GalleriesFragment.newInstance();
        }
        transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_GALLERIES);
        transaction.addToBackStack(TAG_FRAGMENT_GALLERIES);
        transaction.commit();
        
        mCurrentFragment = TAG_FRAGMENT_GALLERIES;
    }
    
    private static final String TAG_FRAGMENT_SUPPLIER = "supplier_fm";
    
    @OnClick(R.id.store_view)
    public void showSupplierFragment() {
        // Coming from services, the supplier list enters from the right. From any other screen it
        // enters from the left.
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SUPPLIER)) {
            return;
        }
        selectMainMenu(TAG_FRAGMENT_SUPPLIER);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SERVICES)) {
            transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        } else {
            transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
        }
        
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SUPPLIER);
        if (fragment == null) {
            fragment = SupplierFragment.newInstance();
        }
        transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SUPPLIER);
        transaction.addToBackStack(TAG_FRAGMENT_SUPPLIER);
        transaction.commit();
        
        mCurrentFragment = TAG_FRAGMENT_SUPPLIER;
    }
    
    private static final String TAG_FRAGMENT_SUPPLIER_DETAIL = "supplier_detail_fm";
    
    // Opens one supplier's detail screen while keeping the store tab highlighted. The guard blocks
    // another supplier while detail is showing, so callers must leave detail before opening a
    // different one.
    public void showSupplierDetailFragment(String applicationId, String appName) {
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SUPPLIER_DETAIL)) {
            return;
        }
        selectMainMenu(TAG_FRAGMENT_SUPPLIER);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right,
            R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        
        SupplierDetailFragment fragment = (SupplierDetailFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_SUPPLIER_DETAIL);
        if (fragment == null) {
            fragment = SupplierDetailFragment.newInstance();
        }
        // Written on both new and reused fragments before the commit, so a reused instance shows
        // the requested supplier.
        fragment.mApplicationId = applicationId;
        fragment.mApplicationName = appName;
        
        transaction.replace(R.id.root_layout, fragment, TAG_FRAGMENT_SUPPLIER_DETAIL);
        transaction.addToBackStack(TAG_FRAGMENT_SUPPLIER_DETAIL);
        transaction.commit();
        
        mCurrentFragment = TAG_FRAGMENT_SUPPLIER_DETAIL;
    }
    
    public void showProductsByCategoryId(int categoryId, String name) {
        // Leaves this activity. ProductsActivity receives category_id and title extras and slides
        // in from the right.
        Intent intent = new Intent(this, ProductsActivity.class);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("title", name);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }
    
    // Moves the tab highlight in two passes. The first switch removes the tint, hides the
    // indicator and unbolds the tab stored in mCurrentFragment; the second does the opposite for
    // newMenu. Callers must run this before updating mCurrentFragment. Tags with no case leave
    // that pass doing nothing; for example, going from shop_category to galleries clears find-us
    // and highlights galleries.
    private void selectMainMenu(String newMenu) {
        //remove current select
        switch (mCurrentFragment) {
            case TAG_FRAGMENT_HOME:
            case TAG_FRAGMENT_START_UP:
                mHomeImageView.setColorFilter(null);
                if (isShowBottomMenu) {
                    mHomeLine1View.setVisibility(View.GONE);
                } else {
                    mHomeLine2View.setVisibility(View.GONE);
                }
                mTap1TextView.setTypeface(null, Typeface.NORMAL);
                break;
            case TAG_FRAGMENT_GALLERIES:
                mGalleriesImageView.setColorFilter(null);
                if (isShowBottomMenu) {
                    mGalleriesLine1View.setVisibility(View.GONE);
                } else {
                    mGalleriesLine2View.setVisibility(View.GONE);
                }
                mTap4TextView.setTypeface(null, Typeface.NORMAL);
                break;
            case TAG_FRAGMENT_SERVICES2:
                mServicesImageView.setColorFilter(null);
                if (isShowBottomMenu) {
                    mServicesLine1View.setVisibility(View.GONE);
                } else {
                    mServicesLine2View.setVisibility(View.GONE);
                }
                mTap3TextView.setTypeface(null, Typeface.NORMAL);
                break;
            case TAG_FRAGMENT_SERVICES:
                mServicesImageView.setColorFilter(null);
                if (isShowBottomMenu) {
                    mServicesLine1View.setVisibility(View.GONE);
                } else {
                    mServicesLine2View.setVisibility(View.GONE);
                }
                mTap3TextView.setTypeface(null, Typeface.NORMAL);
                break;
            case TAG_FRAGMENT_SUPPLIER:
            case TAG_FRAGMENT_SUPPLIER_DETAIL:
            case TAG_FRAGMENT_SUPPLIER_SERVICES:
                mStoreImageView.setColorFilter(null);
                if (isShowBottomMenu) {
                    mStoreLine1View.setVisibility(View.GONE);
                } else {
                    mStoreLine2View.setVisibility(View.GONE);
                }
                mTap5TextView.setTypeface(null, Typeface.NORMAL);
                break;
            case TAG_FRAGMENT_FINDS_US:
            case TAG_FRAGMENT_SHOP_CATEGORY:
                mFindsUsImageView.setColorFilter(null);
                if (isShowBottomMenu) {
                    mFindsUsLine1View.setVisibility(View.GONE);
                } else {
                    mFindsUsLine2View.setVisibility(View.GONE);
                }
                mTap2TextView.setTypeface(null, Typeface.NORMAL);
                break;
        }
        
        // The highlight pass reads the icon colour from getSkin() without a null check, so a skin
        // must be loaded before any tab is selected.
        switch (newMenu) {
            case TAG_FRAGMENT_HOME:
            case TAG_FRAGMENT_START_UP:
                mHomeImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
                if (isShowBottomMenu) {
                    mHomeLine1View.setVisibility(View.VISIBLE);
                } else {
                    mHomeLine2View.setVisibility(View.VISIBLE);
                }
                mTap1TextView.setTypeface(null, Typeface.BOLD);
                break;
            case TAG_FRAGMENT_GALLERIES:
                mGalleriesImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
                if (isShowBottomMenu) {
                    mGalleriesLine1View.setVisibility(View.VISIBLE);
                } else {
                    mGalleriesLine2View.setVisibility(View.VISIBLE);
                }
                mTap4TextView.setTypeface(null, Typeface.BOLD);
                break;
            case TAG_FRAGMENT_SERVICES2:
                mServicesImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
                if (isShowBottomMenu) {
                    mServicesLine1View.setVisibility(View.VISIBLE);
                } else {
                    mServicesLine2View.setVisibility(View.VISIBLE);
                }
                mTap3TextView.setTypeface(null, Typeface.BOLD);
                break;
            case TAG_FRAGMENT_SERVICES:
                mServicesImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
                if (isShowBottomMenu) {
                    mServicesLine1View.setVisibility(View.VISIBLE);
                } else {
                    mServicesLine2View.setVisibility(View.VISIBLE);
                }
                mTap3TextView.setTypeface(null, Typeface.BOLD);
                break;
            case TAG_FRAGMENT_SUPPLIER:
            case TAG_FRAGMENT_SUPPLIER_DETAIL:
            case TAG_FRAGMENT_SUPPLIER_SERVICES:
                mStoreImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
                if (isShowBottomMenu) {
                    mStoreLine1View.setVisibility(View.VISIBLE);
                } else {
                    mStoreLine2View.setVisibility(View.VISIBLE);
                }
                mTap5TextView.setTypeface(null, Typeface.BOLD);
                break;
            case TAG_FRAGMENT_FINDS_US:
                mFindsUsImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getIconsFilterColor());
                if (isShowBottomMenu) {
                    mFindsUsLine1View.setVisibility(View.VISIBLE);
                } else {
                    mFindsUsLine2View.setVisibility(View.VISIBLE);
                }
                mTap2TextView.setTypeface(null, Typeface.BOLD);
                break;
        }
    }
    
    private static final String TAG_FRAGMENT_SLIDER_DETAILS = "slider_details_fm";
    
    @Override
    public void onCloseSliderDetails() {
        homeViewClick();
    }
    
    @Override
    public void onOpenDetails(ArrayList<ImageModel> imageModels, int startPosition) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        transaction.replace(R.id.root_layout, SliderDetailsFragment.newInstance(imageModels, startPosition), TAG_FRAGMENT_SLIDER_DETAILS);
        transaction.addToBackStack(TAG_FRAGMENT_SLIDER_DETAILS);
        transaction.commitAllowingStateLoss();
        
        mCurrentFragment = TAG_FRAGMENT_SLIDER_DETAILS;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        NailSpaApplication.getInstance().setCurrentActivity(this);
        
        try {
            //update ui
            updateLoginSuccessUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The current activity is cleared only while it is still a MainActivity, so another
        // activity that registered in between is left in place.
        if (NailSpaApplication.getInstance().getCurrentActivity() instanceof MainActivity) {
            NailSpaApplication.getInstance().setCurrentActivity(null);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Reads gl_id (default -1), gl_name and gl_style from the result. The drawer is closed
            // before the selected gallery is loaded into the home fragment.
            case REQUEST_SHOW_GALLERY:
                if (data != null) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                    
                    showNewGalleriesSelected(data.getIntExtra("gl_id", -1), data.getStringExtra("gl_name"), data.getStringExtra("gl_style"));
                }
                break;
            // Sign-in and sign-up refresh the UI only when the returned email extra is non-empty.
            // An empty string, which is also the default, changes nothing.
            case REQUEST_SIGN_IN:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String email = extras.getString("email", "");
                    if (!email.isEmpty()) {
                        updateLoginSuccessUi();
                    }
                }
                break;
            case REQUEST_SIGN_UP:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String email = extras.getString("email", "");
                    if (!email.isEmpty()) {
                        updateLoginSuccessUi();
                    }
                }
                break;
            // Only an explicit logout flag from the profile screen triggers a refresh. A missing
            // flag reads as false.
            case REQUEST_PROFILE:
                if (data != null) {
                    boolean isLogout = data.getExtras().getBoolean("logout");
                    if (isLogout) {
                        //update ui
                        updateLoginSuccessUi();
                    }
                }
                break;
        }
    }
    
    // Stores the chosen gallery so the getters and the async loader see it, then shows the home
    // fragment and loads its pictures.
    public void showNewGalleriesSelected(int id, String name, String style) {
        mGalleryId = id;
        mGalleryName = name;
        mGalleryStyle = style;
        loadGalleryAndPutToGalleryFragment();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passing the result on to Nammu is what fires the PermissionCallback objects registered
        // in callToCompanyPhone and callPhone.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    @Override
    public void onBackPressed() {
        if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SHOP_CATEGORY)) {
            showFindsUsFragment();
        } else if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SERVICES2)) {
            showServicesFragment();
        } else if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SUPPLIER_DETAIL)) {
            // With selected supplier services, a yes/no dialog is shown first. Only the listener
            // passed to it calls showSupplierFragment, so the selections stay until that listener
            // runs.
            if (NailSpaApplication.getInstance().getTotalSelectedSupplierServices() > 0) {
                Utils.showDialogYesNo(this, NailSpaApplication.getInstance().getStringTranslated("supplier_cart"),
                    NailSpaApplication.getInstance().getStringTranslated("order_not_update")
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showSupplierFragment();
                        }
                    });
            } else {
                showSupplierFragment();
            }
        } else if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SUPPLIER_SERVICES)) {
            // mCurrentFragment is set before popping. popBackStack with flag 0 removes the entries
            // above the supplier-detail entry and leaves that entry on top. The store tab stays
            // highlighted because both tags map to it.
            mCurrentFragment = TAG_FRAGMENT_SUPPLIER_DETAIL;
            getSupportFragmentManager().popBackStack(mCurrentFragment, 0);

        } else if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            //exit app here
            if (mDoubleBackToExitPressedOnce) {
                // The second press clears the whole back stack, cancels the pending toast and
                // finishes every activity in this task's affinity.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                
                mExitToast.cancel();
                
                finishAffinity();
            } else {
                mDoubleBackToExitPressedOnce = true;
                mExitToast = Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_click_again"), Toast.LENGTH_SHORT);
                mExitToast.show();
                
                // Disarms the exit after 2000 ms, so two presses further apart only show the toast
                // again.
                new Handler().postDelayed(new Runnable() {
                    
                    @Override
                    public void run() {
                        mDoubleBackToExitPressedOnce = false;
                    }
                }, 2000);
                
            }
        }
    }
    
    // Returns true without acting. Drawer clicks are handled by the list view listener set up in
    // initNavigationMenu.
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return true;
    }
    
    //make main gallery show first time enter gallery
    private void loadMainGallery() {
        // With no main gallery stored, nothing is committed, and isShowGallery still makes home
        // taps try the gallery screen.
        Gallery gallery = new DBHelper(this).getMainGallery();
        if (gallery == null) {
            return;
        }
        
        mGalleryId = gallery.getId();
        mGalleryName = gallery.getName();
        mGalleryStyle = gallery.getShowingStyle();
        
        loadGalleryAndPutToGalleryFragment();
    }
    
    //load gallery out of fragment and put result to fragment gallery
    private void loadGalleryAndPutToGalleryFragment() {
        // showGalleryFragment may return early if home is already current.
        // executePendingTransactions runs any queued commit now, so findFragmentByTag can return a
        // fragment that was just added.
        showGalleryFragment();
        
        getSupportFragmentManager().executePendingTransactions();
        
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_HOME);
        if (fragment1 != null) {
            ((GalleryShowFragment) fragment1).showLoadingProgress();
        }
        
        // The task loads pictures for mGalleryId. The result callback maps each Picture's title,
        // URL and caption to an ImageModel and passes null instead of an empty list; for example,
        // 0 pictures gives loadAndShowPhotos(null).
        GetGalleryPictureAsyncTask getGalleryPictureAsyncTask = new GetGalleryPictureAsyncTask(mGalleryId, this);
        getGalleryPictureAsyncTask.setListener(new GetGalleryPictureAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
            
            }
            
            @Override
            public void onCancelledConcluded() {
            
            }
            
            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecuteConcluded(List<Picture> pictures) {
                
                ArrayList<ImageModel> imageModels = null;
                if (!pictures.isEmpty()) {
                    imageModels = new ArrayList<>();
                    for (Picture picture : pictures) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.setName(picture.getTitle());
                        imageModel.setUrl(picture.getPictureUrl());
                        imageModel.setCaption(picture.getCaption());
                        imageModels.add(imageModel);
                    }
                }
                
                // The fragment is looked up again when the result arrives, because it may have
                // been replaced or removed while the pictures loaded.
                Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_HOME);
                if (fragment1 != null) {
                    ((GalleryShowFragment) fragment1).loadAndShowPhotos(imageModels);
                }
            }
        });
        
        getGalleryPictureAsyncTask.execute();
        
    }
    
    //show promotion gallery
    private void showPromotions() {
        // Uses the same forced-commit step as loadGalleryAndPutToGalleryFragment. The promotions
        // are read without a null check; the only caller, the drawer's PROMOTION case, has already
        // confirmed that mPromotionResponse is non-null.
        showGalleryFragment();
        
        getSupportFragmentManager().executePendingTransactions();
        
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_HOME);
        if (fragment1 != null) {
            ((GalleryShowFragment) fragment1).showLoadingProgress();
        }
        
        ArrayList<ImageModel> imageModels = new ArrayList<>();
        // Each promotion's name serves as both the image name and its caption. showing_style goes
        // along so the fragment can lay the promotions out.
        for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
            ImageModel imageModel = new ImageModel();
            imageModel.setName(promotion.name);
            imageModel.setUrl(promotion.picture);
            imageModel.setCaption(promotion.name);
            imageModels.add(imageModel);
        }
        
        fragment1 = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_HOME);
        if (fragment1 != null) {
            ((GalleryShowFragment) fragment1).showPromotions(imageModels, NailSpaApplication.getInstance().mPromotionResponse.showing_style);
        }
        
    }
    
    private void updateLoginSuccessUi() {
        // Syncs the drawer header, avatar, store tab and cart with the signed-in user from the
        // singleton. It runs from onCreate, every onResume and after sign-in, sign-up or logout
        // results, so each step must be safe to repeat.
        User user = NailSpaApplication.getInstance().getUser_2();
        
        // The drawer list is refreshed only when the adapter exists and the graphical-stuff list
        // is non-null.
        if (mLeftMenuAdapter != null) {
            if (NailSpaApplication.getInstance().getGraphicalStuffs() != null) {
                mLeftMenuAdapter.notifyDataSetChanged();
            }
        }
        
        if (user != null) {
            //update ui
            mLoginView.setVisibility(View.GONE);
            mUserInfoView.setVisibility(View.VISIBLE);
            
            if (user.getEmail() == null || user.getEmail().isEmpty() || user.getEmail().contains("fb.com")) {
                mEmailTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_with_facebook"));
            } else {
                mEmailTextView.setText(user.getEmail());
            }
            mUserNameTextView.setText(user.getFullName());
            
            //on store tab if not admin user then back to home
            if (!user.isAdmin() && mStoreView.getVisibility() == View.VISIBLE) {
                hideSupplierTab();
                
            }
            
            // The tint is cleared before a real avatar loads. The placeholder is tinted only when
            // a skin exists, and the avatar prompt also needs that skin.
            if (user.getAvatarUrl() != null && !user.getAvatarUrl().isEmpty()) {
                mAvatarImageView.setColorFilter(null);
                Picasso.with(this).load(user.getAvatarUrl()).error(R.drawable.ic_avatar_gray_no_border).fit().centerInside().into(mAvatarImageView);
            } else {
                setDefaultNoAvatar();
                if (NailSpaApplication.getInstance().getSkin() != null) {
                    mAvatarImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());
                    checkAndShowAvatarRequest();
                }
            }
            
            // Only signed-in users get a cart. The signed-out branch hides it.
            loadMainCart();
        } else {
            //update ui
            mLoginView.setVisibility(View.VISIBLE);
            mUserInfoView.setVisibility(View.GONE);
            
            setDefaultNoAvatar();
            mAvatarImageView.setColorFilter(null);
            
            // The logon prompt shows at most once per activity instance and only until the user
            // first dismisses it.
            checkAndShowLogonRequest();
            
            //on store tab if no user then back to home
            if (mStoreView.getVisibility() == View.VISIBLE) {
                hideSupplierTab();
            }
            
            //hide main cart
            mCartView.setVisibility(View.GONE);
        }
    }
    
    @OnClick({R.id.total_selected_textView, R.id.cart_imageView})
    public void openMainCart() {
        Intent intent = new Intent(this, CreateQuickOrderActivity.class);
        intent.putExtra("main_cart", true);
        
        startActivity(intent);
    }
    
    private void loadMainCart() {
        // The cart is rebuilt from preferences only when the singleton list is still null, so this
        // runs once per process. The stored format is space-separated productId-serviceId pairs,
        // each restored with amount 1. For example, "1-1 1-3" gives two items. A token that does
        // not split into exactly two parts, such as "1-2-3" or an empty token from a double space,
        // is skipped.
        if (NailSpaApplication.getInstance().mMainCartItems == null) {
            NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();
            
            //main cart [1-1 1-3]
            String ids = mPreferences.getString("main_cart_ids", "");
            
            if (!ids.isEmpty()) {
                String[] itemIds = ids.split(" ");
                
                if (itemIds.length > 0) {
                    for (String s : itemIds) {
                        String[] splits = s.split("-");
                        if (splits.length == 2) {
                            NailSpaApplication.getInstance().mMainCartItems.add(new CartData.Item(Integer.parseInt(splits[0])
                                ,
                                Integer.parseInt(splits[1])
                                , 1));
                        }
                    }
                }
            }
        }
        
        // The cart is hidden when online buying is off or the list is empty. Otherwise amounts are
        // summed; for example, two restored items show "2", and items whose amounts add up to 0
        // also hide it.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_buy_online == 0
            || NailSpaApplication.getInstance().mMainCartItems.isEmpty()) {
            mCartView.setVisibility(View.GONE);
        } else {
            //get total item >> then if > 0 then show else hide
            int total = 0;
            for (CartData.Item item : NailSpaApplication.getInstance().mMainCartItems) {
                total += item.amount;
            }
            
            if (total == 0) {
                mCartView.setVisibility(View.GONE);
            } else {
                mCartView.setVisibility(View.VISIBLE);
                mTotalSelectedItemsView.setText(String.valueOf(total));
            }
        }
    }
    
    private void setDefaultNoAvatar() {
        // Uses the remote no-avatar picture when one is configured and non-empty. It falls back to
        // the bundled grey avatar on load error or when nothing is configured.
        if (NailSpaApplication.getInstance().getNoAvatarStuff() != null
            && !NailSpaApplication.getInstance().getNoAvatarStuff().getPicture().isEmpty()) {
            Picasso.with(this).load(NailSpaApplication.getInstance().getNoAvatarStuff().getPicture())
                .error(R.drawable.ic_avatar_gray_no_border).into(mAvatarImageView);
        } else {
            mAvatarImageView.setImageResource(R.drawable.ic_avatar_gray_no_border);
        }
    }
    
    @OnClick(R.id.avatar_roundedImageView)
    public void AvatarClick() {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            //show activity sign in
            moveLoginActivity();
        } else {
            moveToProfileActivity();
        }
    }
    
    // Set once the logon prompt has been shown, so later updateLoginSuccessUi calls in the same
    // instance skip it even before the preference is saved.
    private boolean isShowedRequest = false;
    
    private void checkAndShowLogonRequest() {
        // The secondary text gets the loyalty suffix only for loyalty profiles. Any hide, whether
        // or not the target was tapped, stores show_logon as false, so the prompt never returns on
        // later launches.
        if (!isShowedRequest && mPreferences.getBoolean("show_logon", true)) {
            isShowedRequest = true;
            
            new MaterialTapTargetPrompt.Builder(this)
                .setTarget(findViewById(R.id.avatar_roundedImageView))
                .setPrimaryText(NailSpaApplication.getInstance().getStringTranslated("logon_now"))
                .setSecondaryText(NailSpaApplication.getInstance().getStringTranslated("logon_now_description")
                    + (NailSpaApplication.getInstance().getCompanyProfile().isLoyalty() ? NailSpaApplication.getInstance().getStringTranslated("_or_loyalty") : ""))
                .setBackgroundColour(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor())
                .setFocalRadius(R.dimen.default_action_bar_height)
                .setFocalToTextPadding(10.0f)
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        mPreferences.edit().putBoolean("show_logon", false).apply();
                    }
                    
                    @Override
                    public void onHidePromptComplete() {
                    
                    }
                })
                .show();
        }
    }
    
    private void checkAndShowAvatarRequest() {
        // This prompt has no per-instance flag. Every updateLoginSuccessUi call with no avatar and
        // a loaded skin builds a new one until a hide stores show_avatar as false.
        if (mPreferences.getBoolean("show_avatar", true)) {
            new MaterialTapTargetPrompt.Builder(this)
                .setTarget(findViewById(R.id.avatar_roundedImageView))
                .setPrimaryText(NailSpaApplication.getInstance().getStringTranslated("update_avatar_now"))
                .setSecondaryText(NailSpaApplication.getInstance().getStringTranslated("update_avatar_now_description"))
                .setBackgroundColour(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor())
                .setFocalRadius(R.dimen.default_action_bar_height)
                .setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        mPreferences.edit().putBoolean("show_avatar", false).apply();
                    }
                    
                    @Override
                    public void onHidePromptComplete() {
                    
                    }
                })
                .show();
        }
    }
    
    private void initNavigationMenu(Toolbar toolbar) {
        // The toggle syncs the hamburger icon with the drawer state. Without a NavigationView the
        // method returns early, so the login, register and profile buttons get no listeners.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
            this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if (mDrawerLayout != null) {
            mDrawerLayout.addDrawerListener(toggle);
        }
        toggle.syncState();
    
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView == null) {
            return;
        }
    
        if (mMenuListView != null) {
            navigationView.setNavigationItemSelectedListener(this);
        
            // The adapter and the click listener both read getGraphicalStuffs(), and the listener
            // indexes it by row position. Positions line up only while the adapter shows that same
            // list.
            mLeftMenuAdapter = new LeftMenuAdapter(this, NailSpaApplication.getInstance().getGraphicalStuffs());
            mMenuListView.setAdapter(mLeftMenuAdapter);
            mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final GraphicalStuff graphicalStuff = NailSpaApplication.getInstance().getGraphicalStuffs().get(position);
                
                    // The item code picks the action. Most codes open an activity with the item
                    // name as the title extra. Many also need network, a signed-in user, or both;
                    // when the user is missing, a dialog offers moveLoginActivity instead.
                    switch (graphicalStuff.getCode()) {
                        // Push notifications need an admin user and network. Non-admins get an
                        // informational dialog with no follow-up action.
                        case "PUSHNOTIFICATION":
                            if (NailSpaApplication.getInstance().getUser_2() != null
                                && NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, PushNotificationActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                            }
                        
                            break;
                        // This is the login-gated pattern that repeats below. A signed-in user
                        // with network opens the screen, a signed-in user without network gets the
                        // connect dialog, and a signed-out user gets the request_login dialog.
                        case "WORKPLACE":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, WorkPlaceActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "LOYALTY":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, LoyaltyActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        // The cashier screens check admin rights after sign-in. A signed-in
                        // non-admin gets an error dialog, and only admins reach the network check.
                        case "CASHIER":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (!NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                    Utils.showDialog(MainActivity.this, NailSpaApplication.getInstance().getStringTranslated("error"),
                                        NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                } else {
                                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                                        Intent intent = new Intent(MainActivity.this, CashierActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "CASHIERTREE":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (!NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                    Utils.showDialog(MainActivity.this, NailSpaApplication.getInstance().getStringTranslated("error"),
                                        NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                } else {
                                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                                        Intent intent = new Intent(MainActivity.this, CashierTreeActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "ITEMS":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, ItemsActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "CART":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, MyCartActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "QUICKDEAL":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, QuickDealActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "QUICKORDER":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, QuickOrderActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        // The store item closes the drawer first, then labels tab 5 and shows the
                        // supplier tab 300 ms later, once the drawer has started closing.
                        case "STORE":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    mDrawerLayout.closeDrawer(GravityCompat.START);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTap5TextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(graphicalStuff.getName()));
                                            showSupplierTab();
                                        }
                                    }, 300);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        // The coupon finder and navigator need only network, not a signed-in user.
                        case "COUPONFINDER":
                            if (Utils.isNetworkAvailable(MainActivity.this)) {
                                Intent intent = new Intent(MainActivity.this, CouponFinderActivity.class);
                                intent.putExtra("title", graphicalStuff.getName());
                                startActivity(intent);
                            } else {
                                showDialogConnectToInternet();
                            }
                            break;
                        case "NAVIGATOR":
                            if (Utils.isNetworkAvailable(MainActivity.this)) {
                                Intent intent = new Intent(MainActivity.this, NavigatorActivity.class);
                                intent.putExtra("title", graphicalStuff.getName());
                                startActivity(intent);
                            } else {
                                showDialogConnectToInternet();
                            }
                            break;
                        case "EXPERIENCE":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, ExperienceActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        // The weather and barcode screens open with no network or login check.
                        case "WEATHERFORECAST": {
                            Intent intent = new Intent(MainActivity.this, WeatherForeCastActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        case "BARCODE": {
                            Intent intent = new Intent(MainActivity.this, BarCodeActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        
                        }
                        break;
                        // A null promotion response means getListPromotion never stored a
                        // non-empty list. Otherwise the drawer closes and the promotions replace
                        // the home gallery 300 ms later.
                        case "PROMOTION":
                            if (NailSpaApplication.getInstance().mPromotionResponse == null) {
                                Utils.showDialog(MainActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("no_promotion_exists"), null);
                            } else {
                                mDrawerLayout.closeDrawer(GravityCompat.START);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showPromotions();
                                    }
                                }, 300);
                            }
                        
                            break;
                        case "EVENTS":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, EventsActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    // The events screen receives the item's picture field under
                                    // the description extra.
                                    intent.putExtra("description", graphicalStuff.getPicture());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "MYNETWORK":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, MyNetworkActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        case "LOTTERY":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, LotteryActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                            break;
                        case "LANDREGISTERED":
                            if (NailSpaApplication.getInstance().getUser_2() != null) {
                                if (Utils.isNetworkAvailable(MainActivity.this)) {
                                    Intent intent = new Intent(MainActivity.this, LandRegisteredActivity.class);
                                    intent.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent);
                                } else {
                                    showDialogConnectToInternet();
                                }
                            } else {
                                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                    , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            moveLoginActivity();
                                        }
                                    }, null);
                            }
                        
                            break;
                        // The gallery picker is started for a result. onActivityResult then loads
                        // the chosen gallery into the home fragment.
                        case "GALLERY": {
                            Intent intent = new Intent(MainActivity.this, GalleryActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivityForResult(intent, REQUEST_SHOW_GALLERY);
                        }
                        break;
                        case "VIDEOS": {
                            Intent intent = new Intent(MainActivity.this, VideosActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        // Each web item passes its description field as the url extra for
                        // WebViewActivity.
                        case "WEBVIEW1": {
                            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            intent.putExtra("url", graphicalStuff.description);
                            startActivity(intent);
                        }
                        break;
                        case "WEBVIEW2": {
                            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            intent.putExtra("url", graphicalStuff.description);
                            startActivity(intent);
                        }
                        break;
                        case "WEBVIEW3": {
                            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            intent.putExtra("url", graphicalStuff.description);
                            startActivity(intent);
                        }
                        break;
                        case "SHAREAPP": {
                            Intent intent = new Intent(MainActivity.this, ShareAppActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        case "NEWS": {
                            Intent intent = new Intent(MainActivity.this, NewActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        case "PINTEREST":
                            
                            // The Pinterest screen opens only when the profile has a non-empty
                            // account name. Otherwise a sorry dialog is shown.
                            if (!NailSpaApplication.getInstance().getCompanyProfile().mPinterestAccount.isEmpty()) {
                                Intent intent = new Intent(MainActivity.this, PinterestBoardsActivity.class);
                                intent.putExtra("title", graphicalStuff.getName());
                                startActivity(intent);
                            } else {
                                Utils.showDialog(MainActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                                    NailSpaApplication.getInstance().getStringTranslated("not_have_pinterest_account"), null);
                            }
                            
                            break;
                        case "RESERVATION":
                        case "APPOINTMENT": {
                            Intent intent = new Intent(MainActivity.this, ListReservationActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        // CRM needs network but no login. Admin users get CRMBusinessActivity and
                        // everyone else gets ListCRMActivity.
                        case "CRM":
                            if (Utils.isNetworkAvailable(MainActivity.this)) {
                                Intent intent;
                                if (NailSpaApplication.getInstance().getUser_2() != null
                                    && NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                    intent = new Intent(MainActivity.this, CRMBusinessActivity.class);
                                } else {
                                    intent = new Intent(MainActivity.this, ListCRMActivity.class);
                                }
                                intent.putExtra("title", graphicalStuff.getName());
                                startActivity(intent);
                            } else {
                                showDialogConnectToInternet();
                            }
                            break;
                        case "FIELD":
                            if (Utils.isNetworkAvailable(MainActivity.this)) {
                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(MainActivity.this)) {
                                        Intent intent = new Intent(MainActivity.this, LandListActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        intent.putExtra("description", graphicalStuff.getPicture());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                } else {
                                    Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getCompanyProfile().getName()
                                        , NailSpaApplication.getInstance().getStringTranslated("request_login")
                                        , new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                moveLoginActivity();
                                            }
                                        }, null);
                                }
                            } else {
                                showDialogConnectToInternet();
                            }
                            break;
                        // Terms, help and about read the HTML stored under the same keys that
                        // getMenuContent writes.
                        case "TERMS":
                            moveToMenus("term", graphicalStuff.getName());
                            break;
                        case "CONTACT": {
                            Intent intent = new Intent(MainActivity.this, ContactActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        case "SUGGESTED": {
                            Intent intent = new Intent(MainActivity.this, SuggestedAppsActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        case "SETTING": {
                            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                            intent.putExtra("title", graphicalStuff.getName());
                            startActivity(intent);
                        }
                        break;
                        // RECONNECT and SYNC both restart the application. RECONNECT passes true
                        // as the extra argument.
                        case "RECONNECT":
                            Utils.restartApplication(MainActivity.this, true);
                            
                            break;
                        case "REINTRODUCTION": {
                            Intent intent = new Intent(MainActivity.this, IntroductionActivity.class);
                            startActivity(intent);
                        }
                        break;
                        case "HELP":
                            moveToMenus("how_does_it_work", graphicalStuff.getName());
                            
                            break;
                        case "ABOUT":
                            moveToMenus("about", graphicalStuff.getName());
                            
                            break;
                        case "SYNC":
                            Utils.restartApplication(MainActivity.this);
                            break;
                        case "EXIT": {
                            Intent intent = new Intent(MainActivity.this, Main2Activity.class);
                            startActivity(intent);
                        }
                        break;
                        // A separator row disables its own view on first tap, so later taps on
                        // that row do nothing.
                        case "MENUSEPARATOR":
                            view.setEnabled(false);
                            break;
                        // Any code not listed just closes the drawer.
                        default:
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                            break;
                    }
                }
            });
        }
    
        // An exception anywhere in this block is logged and skips the remaining wiring. For
        // example, a null skin at the login button also leaves the register button and the user
        // info view without listeners.
        try {
            Button loginButton = (Button) navigationView.findViewById(R.id.nav_login_button);
            if (loginButton != null) {
                loginButton.setTextColor(NailSpaApplication.getInstance().getSkin().getMenuFontColor());
                loginButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in"));
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveLoginActivity();
                    }
                });
            }
        
            Button registerButton = (Button) navigationView.findViewById(R.id.nav_register_button);
            if (registerButton != null) {
                registerButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_up"));
                // Sign-up is hidden when isUserRegistrationClosed() is true and wired to the
                // registration screen otherwise.
                if (NailSpaApplication.getInstance().getCompanyProfile().isUserRegistrationClosed()) {
                    registerButton.setVisibility(View.GONE);
                } else {
                    registerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //show activity sign up
                            moveRegisterActivity();
                        }
                    });
                }
            }
        
            // Tapping the signed-in header opens the profile screen, whose result may report a
            // logout.
            mUserInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //show mUser profile activity
                    moveToProfileActivity();
                }
            });
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage());
        }
        
    }
    
    private void moveToProfileActivity() {
        // Started for a result so onActivityResult can read the logout flag.
        Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
        startActivityForResult(intent, REQUEST_PROFILE);
    }
    
    private void showSupplierTab() {
        // Reveals the store tab, then switches to the supplier list.
        mStoreView.setVisibility(View.VISIBLE);
        showSupplierFragment();
    }
    
    private void hideSupplierTab() {
        // Hides the store tab and returns to whichever home screen isShowGallery selects.
        mStoreView.setVisibility(View.GONE);
        homeViewClick();
    }
    
    private void showDialogConnectToInternet() {
        Utils.showDialog(this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
            NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), null);
        
    }
    
    private void initCompanyProfile() {
        // The Photo Album style shows only the galleries tab among the three it toggles. Every
        // other style hides galleries, sets the services tab from the services type, and renames
        // tabs 1 to 3 when the profile provides non-empty names.
        loadIconTabs();
        
        if (NailSpaApplication.getInstance().getCompanyProfile().getStyle().equalsIgnoreCase("Photo Album")) {
            mServicesView.setVisibility(View.GONE);
            mFindUsView.setVisibility(View.GONE);
            mGalleriesView.setVisibility(View.VISIBLE);
        } else {
            // Services type 1 with no cached services shows the tab. Type 0 hides it when no
            // services HTML is stored. Any other case shows it, including type 1 with services
            // already cached. For example, type 2 shows the tab and applies the tab 3 name.
            if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1
                && NailSpaApplication.getInstance().getServices().isEmpty()) {
                mServicesView.setVisibility(View.VISIBLE);
            
                if (!NailSpaApplication.getInstance().getCompanyProfile().getTap3Name().isEmpty()) {
                    mTap3TextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(
                        NailSpaApplication.getInstance().getCompanyProfile().getTap3Name()));
                }
            
            } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 0) {
                //hide services tab if there is no html content
                String html = new DBHelper(this).getHTMLContent("services");
                if (html == null || html.isEmpty()) {
                    mServicesView.setVisibility(View.GONE);
                }
            } else {
                mServicesView.setVisibility(View.VISIBLE);
            
                if (!NailSpaApplication.getInstance().getCompanyProfile().getTap3Name().isEmpty()) {
                    mTap3TextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(
                        NailSpaApplication.getInstance().getCompanyProfile().getTap3Name()));
                }
            }
        
            if (!NailSpaApplication.getInstance().getCompanyProfile().getTap2Name().isEmpty()) {
                mTap2TextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(
                    NailSpaApplication.getInstance().getCompanyProfile().getTap2Name()));
            }
        
            if (!NailSpaApplication.getInstance().getCompanyProfile().getTap1Name().isEmpty()) {
                mTap1TextView.setText(NailSpaApplication.getInstance().getStringTranslatedParse(
                    NailSpaApplication.getInstance().getCompanyProfile().getTap1Name()));
            }
        
            mGalleriesView.setVisibility(View.GONE);
        }
    }
    
    private void loadIconTabs() {
        // Only the home, find-us and services tabs take remote icons. An empty URL keeps the
        // layout's drawable.
        if (!NailSpaApplication.getInstance().getCompanyProfile().getPictureTab1().isEmpty()) {
            Picasso.with(this).load(NailSpaApplication.getInstance().getCompanyProfile().getPictureTab1()).fit()
                .centerInside().into(mHomeImageView);
        }
    
        if (!NailSpaApplication.getInstance().getCompanyProfile().getPictureTab2().isEmpty()) {
            Picasso.with(this).load(NailSpaApplication.getInstance().getCompanyProfile().getPictureTab2()).fit()
                .centerInside().into(mFindsUsImageView);
        }
    
        if (!NailSpaApplication.getInstance().getCompanyProfile().getPictureTab3().isEmpty()) {
            Picasso.with(this).load(NailSpaApplication.getInstance().getCompanyProfile().getPictureTab3()).fit()
                .centerInside().into(mServicesImageView);
        }
        
    }
    
    //bottom menu
    @OnClick(R.id.tapBarMenu)
    public void onMenuButtonClick() {
        // Closing collapses the menu first and shrinks the container to 66 by 64 dp at the bottom
        // end after 500 ms, so it stays wide while TapBarMenu closes. The Handler is created on
        // the main thread, so runOnUiThread executes the runnable directly.
        if (mTapBarMenu.isOpened()) {
            mTapBarMenu.close();
            
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.width = (int) DeviceUtil.convertDpToPixel(66, MainActivity.this);
                            params.height = (int) DeviceUtil.convertDpToPixel(64, MainActivity.this);
    
                            params.addRule(RelativeLayout.ALIGN_PARENT_END);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            mBottomMenuView.setLayoutParams(params);
                        }
                    });
                }
            }, 500);
        } else {
            // Opening widens the container to full width first and opens the menu 100 ms later,
            // once the wider layout has been applied.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) DeviceUtil.convertDpToPixel(64, this);
            
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomMenuView.setLayoutParams(params);
            
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTapBarMenu.open();
                        }
                    });
                }
            }, 100);
            
        }
    }
    
    @OnClick({R.id.item_facebook_tabBarView, R.id.item_web_tabBarView, R.id.item_email_tabBarView, R.id.item_call_tabBarView})
    public void onMenuItemClick(View view) {
        // The menu closes on every item tap. The container width is set back to 66 dp after 1000
        // ms by editing its existing layout params.
        mTapBarMenu.close();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBottomMenuView.getLayoutParams().width = (int) DeviceUtil.convertDpToPixel(66, MainActivity.this);
                    }
                });
            }
        }, 1000);
        
        if (view != null) {
            // On the supplier list, the contact actions target mCurrentSupplierCompanyProfile. No
            // method in this class assigns it, and when it is null the tap does nothing after the
            // menu closes.
            boolean isSupplier = false;
            if (mCurrentFragment.equalsIgnoreCase(TAG_FRAGMENT_SUPPLIER)) {
                if (mCurrentSupplierCompanyProfile == null) {
                    return;
                }
                isSupplier = true;
            }
            
            switch (view.getId()) {
                case R.id.item_facebook_tabBarView:
                    connectToFacebook();
                    break;
                // For the app's own profile, an empty website falls through to openWebHome's
                // default address.
                case R.id.item_web_tabBarView:
                    if (isSupplier) {
                        if (mCurrentSupplierCompanyProfile.getWebsite().isEmpty()) {
                            Toast.makeText(this, "Sorry! Supplier phone not available", Toast.LENGTH_SHORT).show();
                        } else {
                            openWebHome(mCurrentSupplierCompanyProfile.getWebsite());
                        }
                    } else {
                        openWebHome(NailSpaApplication.getInstance().getCompanyProfile().getWebsite());
                    }
                    
                    break;
                // An empty supplier email shows a toast. An empty company email is ignored inside
                // sendEmailTo.
                case R.id.item_email_tabBarView:
                    if (isSupplier) {
                        if (mCurrentSupplierCompanyProfile.getEmail().isEmpty()) {
                            Toast.makeText(this, "Sorry! Supplier email not available", Toast.LENGTH_SHORT).show();
                        } else {
                            sendEmailTo(mCurrentSupplierCompanyProfile.getEmail(), mCurrentSupplierCompanyProfile.getCompanyName());
                        }
                    } else {
                        sendEmailTo(NailSpaApplication.getInstance().getCompanyProfile().getEmail(),
                            NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
                    }
                    
                    break;
                case R.id.item_call_tabBarView:
                    
                    if (isSupplier) {
                        callToCompanyPhone(mCurrentSupplierCompanyProfile);
                    } else {
                        callToCompanyPhone(NailSpaApplication.getInstance().getCompanyProfile());
                    }
                    
                    break;
            }
            
        }
    }
    
    //end bottom menu
    
    @SuppressWarnings("ConstantConditions")
    private void moveLoginActivity() {
        // Login needs network. Without it a dialog titled with the company name explains that
        // there is no connection.
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(MainActivity.this, LogInActivity.class);
            startActivityForResult(intent, REQUEST_SIGN_IN);
        } else {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
        }
    }
    
    @SuppressWarnings("ConstantConditions")
    private void moveRegisterActivity() {
        // The profile decides the sign-up screen: SIGN_UP_FORM opens RegisterFormActivity and any
        // other value opens RegisterActivity. Both report back under REQUEST_SIGN_UP.
        if (Utils.isNetworkAvailable(this)) {
            Intent intent;
            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FORM) {
                intent = new Intent(MainActivity.this, RegisterFormActivity.class);
            } else {
                intent = new Intent(MainActivity.this, RegisterActivity.class);
            }
            
            startActivityForResult(intent, REQUEST_SIGN_UP);
        } else {
            Utils.showDialog(this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
        }
    }
    
    private void moveToMenus(String code, String name) {
        // Reads the stored HTML for the code and hands it to the content screen. This activity
        // does no emptiness check on it.
        String content = new DBHelper(this).getHTMLContent(code);
        moveToWebContentActivity(code, content, name);
    }
    
    private void moveToWebContentActivity(String code, String content, String name) {
        // Passes the content and title in a Bundle. Only the about code adds the title_about flag.
        Intent intent = new Intent(this, WebContentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("content_menu", content);
        bundle.putString("title_menu", name);
        
        if (code.equalsIgnoreCase("about")) {
            bundle.putBoolean("title_about", true);
        }
        
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    private void connectToFacebook() {
        ConnectUtils.connectToFacebook(this, "https://www.facebook.com/");
    }
    
    private void openWebHome(String homeUrl) {
        // A null or empty address opens a fixed default site instead.
        if (homeUrl == null || homeUrl.isEmpty()) {
            ConnectUtils.openUrlWithBrowser(this, "http://www.d-store.online/");
        } else {
            ConnectUtils.openUrlWithBrowser(this, homeUrl);
        }
    }
    
    private void sendEmailTo(String email, String name) {
        // Null or empty addresses are ignored, so no mail app opens.
        if (email == null || email.isEmpty()) {
            return;
        }
        
        ConnectUtils.sendEmailUseApp(this, email, name);
    }
    
    // Both CALL_PHONE and READ_CONTACTS must be granted before callPhone runs. Otherwise Nammu
    // asks for both, and a refusal does nothing. The contacts permission is needed because
    // callPhone checks whether the number is already saved.
    private void callToCompanyPhone(final CompanyProfile companyProfile) {
        //check permission for contact
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED)
        {
            callPhone(companyProfile);
        } else {
            String [] permissions = new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};
            Nammu.askForPermission(MainActivity.this, permissions, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    callPhone(companyProfile);
                }
                
                @Override
                public void permissionRefused() {
                
                }
            });
        }
    }
    
    private void callPhone(final CompanyProfile companyProfile) {
        // CALL_PHONE is checked again because the grant callback could fire after only part of the
        // request succeeded. An empty phone number shows a dialog and places no call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            final String phone = companyProfile.getPhone();
            
            if (phone.isEmpty()) {
                Utils.showDialog(MainActivity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"),
                    NailSpaApplication.getInstance().getStringTranslated("empty_phone_number"), null);
                return;
            }
            
            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            // A number already in contacts is dialled at once. Otherwise a yes/no dialog offers to
            // save it first, and both of its listeners end up starting the call.
            if (!DeviceUtil.contactExists(this, phone)) {
                Utils.showDialogYesNo(MainActivity.this, NailSpaApplication.getInstance().getStringTranslated("insert_contact"),
                    NailSpaApplication.getInstance().getStringTranslated("insert_contact_description"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving a contact needs WRITE_CONTACTS, requested separately. If it
                            // is refused, the call still goes through without saving.
                            if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                                Nammu.askForPermission(MainActivity.this, Manifest.permission.WRITE_CONTACTS, new PermissionCallback() {
                                    @Override
                                    public void permissionGranted() {
                                        if (DeviceUtil.insertNewContact(MainActivity.this, phone, companyProfile.getEmail(),
                                            companyProfile.getCompanyName(), companyProfile.getWebsite())) {
                                            startActivity(callIntent);
                                        } else {
                                            startActivity(callIntent);
                                        }
                                    }
                                    
                                    @Override
                                    public void permissionRefused() {
                                        startActivity(callIntent);
                                    }
                                });
                            } else {
                                if (DeviceUtil.insertNewContact(MainActivity.this, phone, companyProfile.getEmail(),
                                    companyProfile.getCompanyName(), companyProfile.getWebsite())) {
                                    startActivity(callIntent);
                                } else {
                                    startActivity(callIntent);
                                }
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(callIntent);
                        }
                    });
            } else {
                startActivity(callIntent);
            }
        }
    }
    
    // One empty body serves every fragment listener interface above that declares
    // onFragmentInteraction(Uri).
    @Override
    public void onFragmentInteraction(Uri uri) {
    
    }
    
    // Returns the gallery id set by loadMainGallery or showNewGalleriesSelected, or -1 before
    // either has run.
    public int getGalleryId() {
        return mGalleryId;
    }
    
    public String getGalleryName() {
        return mGalleryName;
    }
    
    public String getGalleryStyle() {
        return mGalleryStyle;
    }
    
    private void getLocationInfoByIp() {
        // Stores the country code from an IP lookup in the singleton. Every unsuccessful or failed
        // path stores an empty string, so readers never see a stale earlier value from this call.
        Call<LocationInfoByIp> getLocationInfoByIp = RetrofitAPI.getInstance(this).getLocationInfoByIp();
        getLocationInfoByIp.enqueue(new Callback<LocationInfoByIp>() {
            @Override
            public void onResponse(Call<LocationInfoByIp> call, Response<LocationInfoByIp> response) {
                if (response.isSuccessful()) {
                    LocationInfoByIp locationInfoByIp = response.body();
                    
                    if (locationInfoByIp.success) {
                        NailSpaApplication.getInstance().mCountryCode = locationInfoByIp.result.country;
                    } else {
                        NailSpaApplication.getInstance().mCountryCode = "";
                    }
                    
                } else {
                    NailSpaApplication.getInstance().mCountryCode = "";
                }
            }
            
            @Override
            public void onFailure(Call<LocationInfoByIp> call, Throwable t) {
                NailSpaApplication.getInstance().mCountryCode = "";
            }
        });
    }
    
    private void getMenuContent() {
        // Four independent requests refresh the about, how-it-works, terms and services HTML. Each
        // stores its text under the key that moveToMenus or initCompanyProfile reads later.
        // Failures leave the earlier stored content in place.
        Call<ContentResponse> getWebContentAbout = RetrofitAPI.getInstance(this).getWebContent("getAboutContent", APIs.getApplicationId(this));
        getWebContentAbout.enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        new DBHelper(MainActivity.this).insertHTMLContent("about", response.body().content.about);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
            
            }
        });
        
        Call<ContentResponse> getWebContentHow = RetrofitAPI.getInstance(this).getWebContent("getHowDoesItWorkContent", APIs.getApplicationId(this));
        getWebContentHow.enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        new DBHelper(MainActivity.this).insertHTMLContent("how_does_it_work", response.body().content.how_does_it_work);
                    }
                }
                
                Log.d(TAG, "getWebContentHow -> done");
            }
            
            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
            
            }
        });
        
        Call<ContentResponse> getWebContentTerm = RetrofitAPI.getInstance(this).getWebContent("getTermContent", APIs.getApplicationId(this));
        getWebContentTerm.enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        new DBHelper(MainActivity.this).insertHTMLContent("term", response.body().content.term);
                    }
                }
                
                Log.d(TAG, "getWebContentTerm -> done");
            }
            
            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
            
            }
        });
        
        Call<ContentResponse> getWebContentServices = RetrofitAPI.getInstance(this).getWebContent("getServiceContent", APIs.getApplicationId(this));
        getWebContentServices.enqueue(new Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        new DBHelper(MainActivity.this).insertHTMLContent("services", response.body().content.services);
                    }
                }
                
                Log.d(TAG, "getWebContentServices -> done");
            }
            
            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {
            
            }
        });
    }
    
    public void getListPromotion() {
        // Stores the response only when it succeeded and has at least one promotion. An empty list
        // leaves the previous value, which is null on a first run and makes the PROMOTION item
        // show its no-promotion dialog.
        Call<PromotionResponse> getListPromotion = RetrofitAPI.getInstance(this).getListPromotion(APIs.getApplicationId(this));
        getListPromotion.enqueue(new Callback<PromotionResponse>() {
            @Override
            public void onResponse(Call<PromotionResponse> call, Response<PromotionResponse> response) {
                if (response.isSuccessful()
                    && response.body().success && !response.body().promotions.isEmpty()) {
                    NailSpaApplication.getInstance().mPromotionResponse = response.body();
                }
            }
            
            @Override
            public void onFailure(Call<PromotionResponse> call, Throwable t) {
            
            }
        });
    }
    
    // Each call enqueues in this order but may finish in any order, since none waits for another.
    private void loadAppData() {
        //GET SHOPS FIRST
        getShopList();
        
        //get services list first
        getServiceList();
        
        //get the category for services
        getListServicesCategories();
        
        getLocationInfoByIp();
        
        //get html data for about, services, how does it work, term
        getMenuContent();
        
        //load promotions
        getListPromotion();
        
        //get StartUp Screen List
        getIntroductions();
        
        //load StartUp Screen
        getStartupScreen();
        
        //load galleries
        getGalleries();
        
        //load level db data (Translator)
        getTranslate();
        
        //get Skin
        getSkin();
        
        //get stuffs
        getStuffList();
    }
    
    private void getTranslate() {
        // Each translated phrase is written into LevelDB with its nameSpace bytes as the key and
        // the phrase bytes as the value, using the default charset. A repeated nameSpace
        // overwrites the earlier entry, so the last one wins.
        Call<TranslatedPhraseResponse> getListTranslatedPhrase = RetrofitAPI.getInstance(this).getListTranslatedPhrase(APIs.getApplicationId(this));
        getListTranslatedPhrase.enqueue(new Callback<TranslatedPhraseResponse>() {
            @Override
            public void onResponse(Call<TranslatedPhraseResponse> call, Response<TranslatedPhraseResponse> response) {
                if (response.isSuccessful() && response.body().success) {
                    try {
                        // The database is opened lazily in an app-named folder on external storage
                        // and created if missing. onDestroy closes it and sets the field to null,
                        // so the next successful response reopens it.
                        if (NailSpaApplication.getInstance().levelDB == null) {
                            NailSpaApplication.getInstance().levelDB = LevelDB.open(Environment.getExternalStorageDirectory() + "/"
                                + MainActivity.this.getString(com.carousel.R.string.app_name) + "/" + "levelDB"
                                ,
                                LevelDB.configure().createIfMissing(true));
                        }
                        
                        final LevelDB levelDB = NailSpaApplication.getInstance().levelDB;
                        for (TranslatedPhrase translatedPhrase : response.body().data) {
                            levelDB.put(translatedPhrase.nameSpace.getBytes(), translatedPhrase.getTranslatedPhrase().getBytes());
                        }
                        
                    } catch (LevelDBException e) {
                        e.printStackTrace();
                    }
                    
                }
            }
            
            @Override
            public void onFailure(Call<TranslatedPhraseResponse> call, Throwable t) {
            
            }
        });
    }
    
    private void getSkin() {
        // The raw skin JSON is only cached in preferences. This activity does not apply it during
        // the current run.
        Call<ResponseBody> getSkin = RetrofitAPI.getInstance(this).getSkin(APIs.getApplicationId(this));
        getSkin.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String skinJson = response.body().string();
                        //save to preferences for load fast
                        mPreferences.edit().putString("skin", skinJson).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            
            }
        });
    }
    
    private void getStuffList() {
        // Syncs the drawer items into the local database. If the body cannot be read, jsonStr
        // stays empty and nothing changes.
        Call<ResponseBody> getGraphicalStuff = RetrofitAPI.getInstance(this).getGraphicalStuff(APIs.getApplicationId(this));
        getGraphicalStuff.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                String jsonStr = "";
                final DBHelper dbHelper = new DBHelper(MainActivity.this);
                if (response.isSuccessful()) {
                    try {
                        jsonStr = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (!jsonStr.isEmpty()) {
                    // Missing fields throw JSONException, which ends the whole loop and skips the
                    // delete step. Items already written stay written.
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        
                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("data");
                            
                            if (jsonarray.length() > 0) {
                                ArrayList<Integer> ids = new ArrayList<>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    GraphicalStuff graphicalStuff = new GraphicalStuff();
                                    final JSONObject jsonObject1 = jsonarray.getJSONObject(i);
                                    
                                    String platform;
                                    // A null platform becomes an empty string. Entries whose
                                    // platform equals the excluded name are skipped before their
                                    // id is collected, so the delete step below removes any stored
                                    // copy of them.
                                    if (jsonObject1.isNull("platform")) {
                                        platform = "";
                                    } else {
                                        platform = jsonObject1.getString("platform");
                                    }
                                    if (platform.equalsIgnoreCase("Apple")) {
                                        continue;
                                    }
                                    graphicalStuff.setId(jsonObject1.getInt("id"));
                                    graphicalStuff.setCode(jsonObject1.getString("code"));
                                    graphicalStuff.setPicture(jsonObject1.getString("picture"));
                                    graphicalStuff.setActive(jsonObject1.getInt("is_active"));
                                    graphicalStuff.setModified(jsonObject1.getString("modified"));
                                    graphicalStuff.setName(jsonObject1.isNull("menu_name") ? "" : jsonObject1.getString("menu_name"));
                                    // The ordinal arrives as a string and is parsed as a float;
                                    // for example, "2.5" sorts between 2 and 3.
                                    graphicalStuff.setOridinal(Float.parseFloat(jsonObject1.getString("ordinal")));
                                    graphicalStuff.setType(jsonObject1.isNull("type") ? "" : jsonObject1.getString("type"));
                                    graphicalStuff.setPlatform(platform);
                                    graphicalStuff.description = jsonObject1.isNull("description") ? "" : jsonObject1.getString("description");
                                    
                                    // Every received id is collected whether the row is inserted
                                    // or updated. An update always rewrites the row, with no
                                    // modified-date check, and drops the old picture URL from
                                    // Picasso's cache.
                                    GraphicalStuff gsDB = dbHelper.getGraphicalStuff(graphicalStuff.getId());
                                    ids.add(graphicalStuff.getId());
                                    if (gsDB == null) {
                                        //insert
                                        dbHelper.insertGraphicalStuff(graphicalStuff, MainActivity.this);
                                    } else {
                                        //update
                                        dbHelper.updateGraphicalStuff(graphicalStuff, MainActivity.this);
                                        
                                        //invalidate bitmap cache and update new
                                        try {
                                            Picasso.with(MainActivity.this).invalidate(gsDB.getPicture());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                                
                                //delete stuffs whose ids were not received
                                dbHelper.deleteGraphicalStuffNotIds(ids);
                                
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            
            }
        });
    }
    
    private void getGalleries() {
        Call<GalleryResponse> getGalleries = RetrofitAPI.getInstance(this).getGalleries(APIs.getApplicationId(this));
        getGalleries.enqueue(new Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                // Syncs galleries into the local database. Each gallery's picture becomes the URL
                // of its nested picture object, or an empty string when that object or its URL is
                // missing.
                if (response.isSuccessful() && response.body().success) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    final DBHelper dbHelper = new DBHelper(MainActivity.this);
                    for (Gallery gallery : response.body().galleries) {
                        if (gallery.getPictureObj() != null && gallery.getPictureObj().getPictureUrl() != null) {
                            gallery.setPicture(gallery.getPictureObj().getPictureUrl());
                        } else {
                            gallery.setPicture("");
                        }
                        //check to insert or update
                        Gallery gDB = dbHelper.getGallery(gallery.getId());
                        ids.add(gallery.getId());
                        if (gDB == null) {
                            dbHelper.insertGalleries(gallery);
                        } else {
                            //update if match condition
                            if (Utils.compareTwoDate(gDB.getModified(), gallery.getModified()) < 0) {
                                dbHelper.updateGallery(gallery);
                            }
                        }
                        
                    }
                    
                    // An empty list from the server skips deletion, so stored galleries survive a
                    // response with no entries.
                    if (!ids.isEmpty()) {
                        dbHelper.deleteGalleriesNotIds(ids);
                    }
                }
                Log.d(TAG, "getGalleries -> done");
            }
            
            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {
            
            }
        });
    }
    
    private void getStartupScreen() {
        // Caches the raw start-up screen response under startup_string. A body that cannot be read
        // leaves the previous cache.
        Call<ResponseBody> getStartUpScreen = RetrofitAPI.getInstance(this).getStartUpScreen(APIs.getApplicationId(this));
        getStartUpScreen.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        mPreferences.edit().putString("startup_string", response.body().string()).apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            
            }
        });
    }
    
    private void getIntroductions() {
        Call<IntroductionResponse> getIntroductionScreen = RetrofitAPI.getInstance(this).getIntroductionScreen(APIs.getApplicationId(this));
        getIntroductionScreen.enqueue(new Callback<IntroductionResponse>() {
            @Override
            public void onResponse(Call<IntroductionResponse> call, Response<IntroductionResponse> response) {
                // Syncs intro screens using the same insert, update-if-newer and delete-missing
                // steps as galleries. It also drops the old image URL from Picasso's cache on
                // update.
                if (response.isSuccessful() && response.body().success) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    final DBHelper dbHelper = new DBHelper(MainActivity.this);
                    for (Introduction introduction : response.body().data) {
                        //check to insert or update
                        Introduction iDB = dbHelper.getIntroduction(introduction.getId());
                        ids.add(introduction.getId());
                        if (iDB == null) {
                            dbHelper.insertIntroduction(introduction);
                        } else {
                            //update if match condition
                            if (Utils.compareTwoDate(iDB.getModified(), introduction.getModified()) < 0) {
                                dbHelper.updateIntroduction(introduction);
                                
                                //update new bitmap cache instead old one
                                try {
                                    Picasso.with(MainActivity.this).invalidate(iDB.getUrlImage());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                    
                    // The intro text and indicator colours are saved on every successful response,
                    // even when the list is empty.
                    mPreferences.edit().putString("text_color", response.body().text_color).apply();
                    mPreferences.edit().putString("selected_indicator_color", response.body().selected_indicator_color).apply();
                    mPreferences.edit().putString("unselected_indicator_color", response.body().unselected_indicator_color).apply();
                    
                    if (!ids.isEmpty()) {
                        dbHelper.deleteIntroductionNotIds(ids);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<IntroductionResponse> call, Throwable t) {
            
            }
        });
    }
    
    private void getShopList() {
        // Syncs shops into the database and also replaces the singleton's shop list. Each shop's
        // status is evaluated for the current time before it is stored.
        Call<ShopResponse> getListShop = RetrofitAPI.getInstance(this).getListShop(APIs.getApplicationId(this), DeviceUtil.getTimeZoneID());
        getListShop.enqueue(new Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                // An empty, unsuccessful or failed response sets an empty singleton list but
                // leaves the database rows untouched.
                if (response.isSuccessful() && response.body().success &&
                    !response.body().shops.isEmpty()) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    final DBHelper dbHelper = new DBHelper(MainActivity.this);
                    for (Shop shop : response.body().shops) {
                        shop.getStatus(Calendar.getInstance(), false);

                        //check to insert or update
                        Shop shopDB = dbHelper.getShop(shop.getId());
                        ids.add(shop.getId());
                        if (shopDB == null) {
                            dbHelper.insertShop(shop);
                        } else {
                            //update if match condition
                            if (Utils.compareTwoDate(shopDB.getModified(), shop.getModified()) < 0) {
                                dbHelper.updateShop(shop);
    
                                //update new bitmap cache instead old one
                                try {
                                    // After an update, both the old picture and the old logo URLs
                                    // are dropped from Picasso's cache.
                                    Picasso.with(MainActivity.this).invalidate(shopDB.getPicture());
                                    Picasso.with(MainActivity.this).invalidate(shopDB.logo);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
    
                    if (!ids.isEmpty()) {
                        dbHelper.deleteShopNotIds(ids);
                    }
    
                    NailSpaApplication.getInstance().setShops(response.body().shops);
                } else {
                    NailSpaApplication.getInstance().setShops(new ArrayList<Shop>());
                    Log.d(TAG, "ERROR LOAD SHOPS LIST code -> 1");
                }
            }
            
            @Override
            public void onFailure(Call<ShopResponse> call, Throwable t) {
                NailSpaApplication.getInstance().setShops(new ArrayList<Shop>());
    
                Log.d(TAG, "ERROR LOAD SHOPS LIST code -> 2");
            }
        });
    }
    
    private void getListServicesCategories() {
        Call<PackageServicesResponse> getListCategories = RetrofitAPI.getInstance(this).getListCategories(APIs.getApplicationId(this));
        getListCategories.enqueue(new Callback<PackageServicesResponse>() {
            @Override
            public void onResponse(Call<PackageServicesResponse> call, Response<PackageServicesResponse> response) {
                // The shared package list is cleared and refilled only on success. A failure keeps
                // the previous contents.
                if (response.isSuccessful() && response.body().success) {
                    
                    NailSpaApplication.getInstance().mPackageServices.clear();
                    for (PackageServices packageServices : response.body().data) {
                        NailSpaApplication.getInstance().mPackageServices.add(packageServices);
                    }
                }
            }
            
            @Override
            public void onFailure(Call<PackageServicesResponse> call, Throwable t) {
            
            }
        });
    }
    
    private void getServiceList() {
        // Services type 0 fetches nothing, so the singleton's services stay as they were. Every
        // other type replaces them, with an empty list on any failure.
        if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() != 0) {
            Call<ServicesResponse> getServices = RetrofitAPI.getInstance(MainActivity.this).getServices(APIs.getApplicationId(this));
            getServices.enqueue(new Callback<ServicesResponse>() {
                @Override
                public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                    List<Service> services = new ArrayList<>();
                    if (response.isSuccessful() && response.body().success
                        && !response.body().data.isEmpty()) {
                 
                        //filter to show only level-2
                        if (!response.body().data.isEmpty()) {
                            // Only parents that have children are kept, each followed by its
                            // children. applied_from ends as the last child's value. For example,
                            // [A(a1,a2), B(), C(c1)] gives [A,a1,a2,C,c1], with c1's applied-from
                            // value set on A.
                            String applied_from = "";
                            for (Service service : response.body().data) {
                                if (!service.getChilds().isEmpty()) {
                                    services.add(service);
                                    for (Service service1 : service.getChilds()) {
                                        services.add(service1);
                                        
                                        applied_from = service1.getAppliedFrom();
                                    }
                                }
                            }
                            
                            if (!services.isEmpty()) {
                                services.get(0).setAppliedFrom(applied_from);
                            }
                        }
                        
                        // The first service in the flattened list carries the response-wide times
                        // and date values, so readers must take them from index 0.
                        if (!services.isEmpty()) {
                            //set total times to the first service
                            services.get(0).setTotalTimes(response.body().times);
                            services.get(0).setApplyDate(response.body().date);
                        }
                        
                        NailSpaApplication.getInstance().setServices(services);
                    } else {
                        NailSpaApplication.getInstance().setServices(services);
                    }
                }
                
                @Override
                public void onFailure(Call<ServicesResponse> call, Throwable t) {
                    NailSpaApplication.getInstance().setServices(new ArrayList<Service>());
                }
            });
        }
    }
    
    public void showProgressDialog() {
        // Does nothing while the activity is finishing. The dialog is built once, cannot be
        // cancelled, and is not shown twice if already visible.
        if (isFinishing()) {
            return;
        }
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
    
    public void dismissProgressDialog() {
        // Skipped while finishing or before any dialog exists, so early or late calls from network
        // callbacks are harmless.
        if (!isFinishing() && mACProgressFlower != null) {
            mACProgressFlower.dismiss();
        }
    }
    
    // The floating search view is never attached to the drawer, so this callback does nothing.
    @Override
    public void onAttachSearchViewToDrawer(FloatingSearchView searchView) {
    
    }
}
