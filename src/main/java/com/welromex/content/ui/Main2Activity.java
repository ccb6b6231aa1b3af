/*
 * Hosts the app's main screen. It has a tab pager whose page fragments are picked from the company
 * profile, a left drawer menu built from server-supplied menu entries, a collapsible bottom
 * contact bar and a cart badge. onCreate binds the views, applies the skin, builds the pager and
 * drawer, and refreshes the signed-in header. It then calls loadAppData, which queues Retrofit
 * requests whose callbacks write results into the application singleton, SharedPreferences, a
 * DBHelper database or LevelDB for other screens to read. The public page-fragment fields, such as
 * mStartUpFragment, are read by the back handler, the tab-click listener and the gallery methods.
 * The drawer's click handler switches on each entry's code and gates most screens on a signed-in
 * user, network access or admin rights.
 */
package com.welromex.content.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.makeramen.RoundedImageView;
import com.michaldrabik.tapbarmenulib.TapBarMenu;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.Utilities.ConnectUtils;
import com.welromex.content.Utilities.DeviceUtil;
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
import com.welromex.content.products.ProductsListFragment;
import com.welromex.content.retrofit.ContentResponse;
import com.welromex.content.retrofit.RetrofitAPI;
import com.welromex.content.services.ConnectivityReceiver;
import com.welromex.content.shared.ImageLinearLayout;
import com.welromex.content.shared.TintableImageView;
import com.welromex.content.shared.floatingsearch.BaseExampleFragment;
import com.welromex.content.ui.barcodereadergoogle.BarCodeActivity;
import com.welromex.content.ui.bigdatatrace.LandListActivity;
import com.welromex.content.ui.bigdatatrace.LandRegisteredActivity;
import com.welromex.content.ui.fragment.CategoriesServiceFragment;
import com.welromex.content.ui.fragment.CategoriesShopFragment;
import com.welromex.content.ui.fragment.FindUsFragment;
import com.welromex.content.ui.fragment.GalleriesFragment;
import com.welromex.content.ui.fragment.GalleryShowFragment;
import com.welromex.content.ui.fragment.NavigatorFragment;
import com.welromex.content.ui.fragment.OrderHistoryFragment;
import com.welromex.content.ui.fragment.OrderMapsFragment;
import com.welromex.content.ui.fragment.OrderShipperFragment;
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
import com.welromex.content.ui.gallery.PhotoDetailActivity;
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
import retrofit2.Response;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class Main2Activity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        GalleryShowFragment.OnFragmentInteractionListener,
        StartUpFragment.OnFragmentInteractionListener,
        FindUsFragment.OnFragmentInteractionListener,
        ServicesFragment.OnFragmentInteractionListener,
        ServicesWebFragment.OnFragmentInteractionListener,
        SliderDetailsFragment.OnCloseSliderDetails, GalleryShowFragment.OnOpenDetails,
        GalleriesFragment.OnFragmentInteractionListener,
        ServicesBuySellFragment.OnFragmentInteractionListener,
        YoutubeFragment.OnFragmentInteractionListener,
        WorkPlaceFragment.OnFragmentInteractionListener,
        LoyaltyFragment.OnFragmentInteractionListener,
        QuickDealFragment.OnFragmentInteractionListener,
        NewsFragment.OnFragmentInteractionListener,
        SuggestedFragment.OnFragmentInteractionListener,
        WebContentFragment.OnFragmentInteractionListener,
        SupplierFragment.OnFragmentInteractionListener, CoverFlowFragment.OnFragmentInteractionListener,
        CarouselFragment.OnFragmentInteractionListener, SliderFragment.OnFragmentInteractionListener,
        RotaryFragment.OnFragmentInteractionListener, SwipeStackFragment.OnFragmentInteractionListener,
        FlipCurlFragment.OnFragmentInteractionListener, ServicesCategoriesFragment.OnFragmentInteractionListener,
        ProductsListFragment.OnFragmentInteractionListener, BaseExampleFragment.BaseExampleFragmentCallbacks,
        ServicesSearchFragment.OnFragmentInteractionListener, QRCodeFragment.OnFragmentInteractionListener,
        PackageServicesFragment.OnFragmentInteractionListener, ServicesSearchPagingFragment.OnFragmentInteractionListener,
        SupplierDetailFragment.OnFragmentInteractionListener, ShopsFragment.OnFragmentInteractionListener,
        NavigatorFragment.OnFragmentInteractionListener, ShopCategoriesFragment.OnFragmentInteractionListener,
        ShopsListMapsFragment.OnFragmentInteractionListener, ShopsPagingFragment.OnFragmentInteractionListener,
        ShopCategoryIconFragment.OnFragmentInteractionListener, OrderHistoryFragment.OnFragmentInteractionListener,
        OrderMapsFragment.OnFragmentInteractionListener, CategoriesServiceFragment.OnFragmentInteractionListener,
        CategoriesShopFragment.OnFragmentInteractionListener, OrderShipperFragment.OnFragmentInteractionListener {

    // Log tag used by the Log.d calls in the drawer setup and the network callbacks.
    private static final String TAG = "Main2Activity";

    // Request codes passed to startActivityForResult. onActivityResult acts only on
    // REQUEST_SHOW_GALLERY. Sign-in, sign-up and profile results fall to its default branch, and
    // the signed-in header is refreshed instead by onResume calling updateLoginSuccessUi.
    private static final int REQUEST_SIGN_IN = 1;
    private static final int REQUEST_SIGN_UP = 2;
    private static final int REQUEST_PROFILE = 3;
    private static final int REQUEST_SHOW_GALLERY = 5;

    // ButterKnife fills this field and the other @BindView fields during ButterKnife.bind in
    // onCreate. They are null before that call, and they stay package-visible because ButterKnife
    // cannot assign private fields.
    @BindView(R.id.tapBarMenu)
    TapBarMenu mTapBarMenu;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_title_textView)
    TextView mTitleTextView;

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;

    // Drawer header and body views; setLayoutAndSkin loads the skin's header and left-menu
    // background images into them through Picasso.
    @BindView(R.id.header_left_menu_view)
    ImageLinearLayout mMenuLeftHeaderView;
    @BindView(R.id.left_menu_view)
    ImageLinearLayout mMenuLeftView;
    @BindView(R.id.logo_imageView)
    ImageView mLogoImageView;
    @BindView(R.id.app_name_hev_textView)
    TextView mAppNameHevTextView;
    @BindView(R.id.avatar_roundedImageView)
    RoundedImageView mAvatarImageView;
    // updateLoginSuccessUi shows exactly one of these two at a time: the sign-in/register buttons
    // when no user is held, and the name/email block when one is.
    @BindView(R.id.nav_login_view)
    LinearLayout mLoginView;
    @BindView(R.id.nav_user_info_view)
    LinearLayout mUserInfoView;
    @BindView(R.id.nav_user_name_textView)
    TextView mUserNameTextView;
    @BindView(R.id.nav_email_textView)
    TextView mEmailTextView;
    @BindView(R.id.menu_listView)
    ListView mMenuListView;

    // Holds the tap-bar contact menu. onMenuButtonClick and onMenuItemClick switch its width
    // between full width and a 66 dp button, and setLayoutAndSkin hides it when the tabs sit at
    // the bottom.
    @BindView(R.id.bottom_menu_view)
    RelativeLayout mBottomMenuView;
    @BindView(R.id.menu_view)
    View mMenuView;

    // Cart badge, shown by loadMainCart only while the summed amount of the application's main
    // cart items is above zero.
    @BindView(R.id.cart_view)
    View mCartView;
    @BindView(R.id.total_selected_textView)
    TextView mTotalSelectedItemsView;

    // Holds at most three pages. Tab 1 is always added, while tabs 2 and 3 may add nothing when
    // their tab code is unknown to getContentByCode.
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    // Assigned in setLayoutAndSkin to either the top or the bottom tab strip, so setLayoutAndSkin
    // must run before initViewPager and before the Picasso target can set its background.
    public SmartTabLayout mSmartTabLayout;

    // Created in initNavigationMenu. Until then it is null, which is why updateLoginSuccessUi and
    // the location callback check it before calling notifyDataSetChanged.
    private LeftMenuAdapter mLeftMenuAdapter;
    // Snapshot of the application's company profile taken in onCreate. setLayoutAndSkin and
    // initViewPager read its fields with no null check, so a non-null profile is a precondition
    // for both.
    private CompanyProfile mCompanyProfile;
    // When the pager's current item is 4, onMenuItemClick uses this profile in place of the
    // company's for web, email and call. While it is null it makes that handler return early.
    public CompanyProfile mCurrentSupplierCompanyProfile;

    // Private preferences file holding the gps_tracker, show_logon and show_avatar flags, the
    // saved main cart ids, and the raw skin, startup and introduction-colour strings written by
    // the network callbacks.
    private SharedPreferences mPreferences;

    // Registered only when the gps_tracker preference is true; otherwise it stays null, and
    // onDestroy unregisters it only when it is non-null.
    private ConnectivityReceiver mConnectivityReceiver;

    // True for 2000 ms after a first back press that reaches the exit step. A second press inside
    // that window leaves the app.
    private boolean mBackToExit = false;
    private boolean isShowingSupplier = false;
    // Set the first time the logon prompt is built, so updateLoginSuccessUi, which runs on every
    // onResume, shows that prompt at most once per activity instance.
    private boolean isShowdRequest = false;
    // Kept so the second back press can cancel the still-visible toast before the task finishes.
    private Toast mExitToast;

    // Last page reported by the page-change listener. The back and tab-click handlers compare it
    // with the page number so a fragment's nested view is reset only when its page is the one in
    // front.
    private int mCurrentPagePosition = 0;

    // Built lazily by the first showProgressDialog call and reused for every later gallery load.
    private ACProgressFlower mACProgressFlower;

    // Page fragment references that the back handler and tab-click listener call into. Those paths
    // check mCategoriesShopFragment and mPackageServicesFragment for null; mStartUpFragment is
    // used without a check there and in showGallery.
    public PackageServicesFragment mPackageServicesFragment;
    public CategoriesShopFragment mCategoriesShopFragment;

    public ShopsListMapsFragment mShopsListMapsFragment;
    public OrderHistoryFragment mOrderHistoryFragment;
    public OrderShipperFragment mOrderShipperFragment;
    public StartUpFragment mStartUpFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up each view
        // id in the current content view.
        setContentView(R.layout.activity_main2);
        ButterKnife.bind(this);

        // Looks up the same toolbar that is bound to mToolbar. This local is handed to the action
        // bar and to the server skin helper.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // With a profile present, its name fills both the custom title view and the drawer header,
        // and the action bar's own title is blanked so only the custom title shows.
        mCompanyProfile = NailSpaApplication.getInstance().getCompanyProfile();
        if (mCompanyProfile != null) {
            mTitleTextView.setText(NailSpaApplication.getInstance().getCompanyProfile().getName());
            mAppNameHevTextView.setText(NailSpaApplication.getInstance().getCompanyProfile().getName());

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
            }
        }

        mPreferences = getSharedPreferences("NS_PREFERENCES", MODE_PRIVATE);

        // Utils applies the server skin to the toolbar and title first. setLayoutAndSkin then
        // picks the tab strip and loads the remaining skin images, so it has to precede
        // initViewPager.
        Utils.applySkinFromServer(Main2Activity.this, toolbar, mTitleTextView);
        setLayoutAndSkin();

        // initNavigationMenu creates the drawer adapter before updateLoginSuccessUi runs, so that
        // refresh can notify the adapter on the first pass.
        initViewPager();
        initNavigationMenu(mToolbar);
        updateLoginSuccessUi();

        // Queues all startup requests. Their callbacks arrive later in any order and only update
        // stored data, apart from the shop, service, country and promotion values kept in the
        // application singleton.
        loadAppData();

        // Listen for connectivity and location provider changes only when GPS tracking is enabled
        if (mPreferences.getBoolean("gps_tracker", false)) {
            // The receiver is registered in code. On Android 7.0 and later, CONNECTIVITY_ACTION
            // reaches apps only through receivers registered this way.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            mConnectivityReceiver = new ConnectivityReceiver();
            registerReceiver(mConnectivityReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this activity as the application's current one. onDestroy clears the mark only if
        // it still points here, so a newer activity that set itself is left alone.
        NailSpaApplication.getInstance().setCurrentActivity(this);
        // Sign-in, sign-up and profile screens return through onResume, so the drawer header,
        // avatar and cart badge are rebuilt on every return.
        updateLoginSuccessUi();
    }

    @Override
    protected void onDestroy() {
        // The cleanup is wrapped so that a failing unregister or LevelDB close is printed and
        // super.onDestroy still runs.
        try {
            if (mConnectivityReceiver != null) {
                unregisterReceiver(mConnectivityReceiver);
            }
            if (NailSpaApplication.getInstance().getCurrentActivity() == this) NailSpaApplication.getInstance().setCurrentActivity(null);

            // Closes the LevelDB handle that getTranslate opens lazily and nulls it, so the next
            // getTranslate call opens a fresh one.
            if (NailSpaApplication.getInstance().levelDB != null) {
                NailSpaApplication.getInstance().levelDB.close();
                NailSpaApplication.getInstance().levelDB = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first, and that back press does nothing else.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            // A page showing a gallery or nested list consumes the back press. The cases have no
            // break, so control continues into the next case's condition until one returns.
                switch (mViewPager.getCurrentItem()) {
                    // Example trace: on page 0 with no gallery showing, control falls into case 1,
                    // whose condition also needs mCurrentPagePosition == 1, and then into case 2.
                    // With none matching, control leaves the switch and reaches the exit logic
                    // below.
                    case 0:
                        if (mStartUpFragment.isShowingGallery) {
                            mStartUpFragment.showStartup();

                            return;
                        }

                    case 1:
                        // The page check keeps a fall-through from case 0 from resetting page 1's
                        // fragment. The fragment returns to its categories view only when it is
                        // showing its "fm_shops" list and its page is in front.
                        if (mCurrentPagePosition == 1 && mCategoriesShopFragment != null && mCategoriesShopFragment.mCurrentShowStyle.equalsIgnoreCase("fm_shops")) {
                            mCategoriesShopFragment.showCategories(true);

                            return;
                        }

                    case 2:
                        // Same rule for the services page. When page 2 is in front and its
                        // fragment is showing the "fm_services" list, back returns it to
                        // categories instead of leaving.
                        if (mCurrentPagePosition == 2 && mPackageServicesFragment != null && mPackageServicesFragment.mCurrentShowStyle.equalsIgnoreCase("fm_services")) {
                            mPackageServicesFragment.showCategories(true);

                            return;
                        }
                }

            // Double-press exit. For example, a press at 0 s shows the toast, and a press at 1.5 s
            // clears the fragment back stack and finishes every activity in this task's affinity.
            // A press at 2.5 s instead starts a new 2 s window.
            if (mBackToExit) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mExitToast.cancel();
                finishAffinity();
            } else {
                mBackToExit = true;
                mExitToast = Toast.makeText(this, NailSpaApplication.getInstance().getStringTranslated("back_click_again"), Toast.LENGTH_SHORT);
                mExitToast.show();
                // The Handler is created on the main thread, so the reset runs there 2000 ms later
                // without touching the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBackToExit = false;
                    }
                }, 2000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled gallery pick leaves the screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                // The gallery screen returns the chosen gallery's id (default -1 when absent),
                // name and display style. The drawer is closed and the pager moved to page 0
                // because the gallery is shown inside the startup fragment.
                case REQUEST_SHOW_GALLERY: {
                    if (data != null) {
                        mDrawerLayout.closeDrawer(Gravity.START);

                        mViewPager.setCurrentItem(0);
                        showGallery(data.getIntExtra("gl_id", -1), data.getStringExtra("gl_name"), data.getStringExtra("gl_style"));
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    private void setLayoutAndSkin() {
        // Bottom-tab layout: the bottom strip is used and the top one hidden. The pager gets new
        // layout params placing it above menu_view, menu_view is pinned to the parent's bottom,
        // and the bottom contact bar is hidden.
        if (mCompanyProfile.tab_position == CompanyProfile.MENU_BOTTOM) {
            mSmartTabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayoutBottom);

            findViewById(R.id.smartTabLayout).setVisibility(View.GONE);

            // These params replace the pager's existing ones, so the ABOVE rule is the only
            // placement rule it keeps in this layout.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            p.addRule(RelativeLayout.ABOVE, R.id.menu_view);
            mViewPager.setLayoutParams(p);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMenuView.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mMenuView.setLayoutParams(params);

            mBottomMenuView.setVisibility(View.GONE);
        } else {
            // Top-tab layout: the top strip is used and the bottom one hidden, leaving the XML
            // placement of the pager and menus as is.
            mSmartTabLayout = (SmartTabLayout) findViewById(R.id.smartTabLayout);

            findViewById(R.id.smartTabLayoutBottom).setVisibility(View.GONE);
        }

        DBHelper dbHelper = new DBHelper(Main2Activity.this);

        // The logo URL comes from the stored "LOGO" menu entry. isEmpty is called on it directly,
        // so getUrlPictureGraphical must return a string, empty when there is no logo.
        String logoUrl = dbHelper.getUrlPictureGraphical("LOGO");
        if (!logoUrl.isEmpty()) {
            Picasso.with(Main2Activity.this).load(logoUrl).fit().into(mLogoImageView);
        }

        // Without a skin the tab strip keeps its default colours and the drawer keeps its XML
        // backgrounds and text colours.
        Skin skin = NailSpaApplication.getInstance().getSkin();
        if (skin != null) {
            // Every tab gets the skin's icon filter colour as its indicator and the fixed
            // separator colour as its divider, whatever its position.
            SmartTabLayout.TabColorizer tabColorizer = new SmartTabLayout.TabColorizer() {

                @Override
                public int getIndicatorColor(int position) {
                    return skin.getIconsFilterColor();
                }

                @Override
                public int getDividerColor(int position) {
                    return ContextCompat.getColor(Main2Activity.this, R.color.separatorColor);
                }

            };

            mSmartTabLayout.setCustomTabColorizer(tabColorizer);

            mUserNameTextView.setTextColor(skin.getMenuFontColor());
            mEmailTextView.setTextColor(skin.getMenuFontColor());
            mAppNameHevTextView.setTextColor(skin.getMenuFontColor());

            String url = skin.getBackroundLeftMenu();
            if (url != null && !url.isEmpty()) {
                Picasso.with(Main2Activity.this).load(url).into(mMenuLeftView);
            }

            // The main-menu background goes to the target field rather than a view, because the
            // bitmap is set as the tab strip's background drawable.
            url = skin.getBackgroundMainMenu();
            if (url != null && !url.isEmpty()) {
                Picasso.with(Main2Activity.this).load(url).into(target);
            }

            String headerUrl = skin.getBackgroundHeaderLeftMenu();
            if (headerUrl != null && !headerUrl.isEmpty()) {
                Picasso.with(Main2Activity.this).load(headerUrl).into(mMenuLeftHeaderView);
            }
        }
    }

    private void initViewPager() {
        FragmentPagerItems.Creator creator = new FragmentPagerItems.Creator(this);
        // Tab 1 is always the startup fragment, titled with the profile's mTap1Name or, when that
        // is null or empty, the translated "home" string.
        creator.add(mCompanyProfile.mTap1Name != null && !mCompanyProfile.mTap1Name.isEmpty() ? mCompanyProfile.mTap1Name : NailSpaApplication.getInstance().getStringTranslated("home"), StartUpFragment.class);

        String tab2Name;
        if (mCompanyProfile.mTap2Name != null && !mCompanyProfile.mTap2Name.isEmpty()) {
            tab2Name = mCompanyProfile.mTap2Name;
        } else {
            tab2Name = NailSpaApplication.getInstance().getStringTranslated("find_us");
        }

        // A non-empty tab code decides tab 2 through getContentByCode. Otherwise the shop layout
        // decides: FIRST_SHOW_ICON with categories gives CategoriesShopFragment, any other startup
        // type with categories gives FindUsFragment, and without categories both give
        // ShopsListMapsFragment.
        if (mCompanyProfile.tab_code_2 != null && !mCompanyProfile.tab_code_2.isEmpty()) {
            getContentByCode(creator, mCompanyProfile.tab_code_2, tab2Name);
        } else {
            if (NailSpaApplication.getInstance().getCompanyProfile().shop_startup_type == CompanyProfile.FIRST_SHOW_ICON) {
                if (NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
                    creator.add(tab2Name, CategoriesShopFragment.class);
                } else {
                    creator.add(tab2Name, ShopsListMapsFragment.class);
                }
            } else {
                if (NailSpaApplication.getInstance().getCompanyProfile().enable_category == 1) {
                    creator.add(tab2Name, FindUsFragment.class);
                } else {
                    creator.add(tab2Name, ShopsListMapsFragment.class);
                }
            }
        }

        String tab3Name;
        if (mCompanyProfile.mTap3Name != null && !mCompanyProfile.mTap3Name.isEmpty()) {
            tab3Name = mCompanyProfile.mTap3Name;
        } else {
            tab3Name = NailSpaApplication.getInstance().getStringTranslated("services");
        }

        // Tab 3 without a tab code follows the services type. Type 0 gives the web fragment. Type
        // 1 gives PackageServicesFragment for showing types 0 and 3 and ServicesSearchFragment for
        // any other. Every other type gives the buy/sell fragment.
        if (mCompanyProfile.tab_code_3 != null && !mCompanyProfile.tab_code_3.isEmpty()) {
            getContentByCode(creator, mCompanyProfile.tab_code_3, tab3Name);
        } else {
            if (mCompanyProfile.getServicesType() == 0) {
                creator.add(tab3Name, ServicesWebFragment.class);
            } else if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() == 1) {
                if (NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 0 || NailSpaApplication.getInstance().getCompanyProfile().service_showing_type == 3) {
                    creator.add(tab3Name, PackageServicesFragment.class);
                } else {
                    creator.add(tab3Name, ServicesSearchFragment.class);
                }
            } else {
                creator.add(tab3Name, ServicesBuySellFragment.class);
            }
        }

        // Builds the pager adapter from the one to three tabs collected above; page order equals
        // the order of the creator.add calls.
        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), creator.create());
        final LayoutInflater inflater = LayoutInflater.from(this);

        mSmartTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {

            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Each tab is inflated from one layout with an icon and a text. The text colour is
                // the skin's menu font colour or, with no skin, textPrimary.
                View itemView = inflater.inflate(R.layout.custom_tab_icon_and_text, container, false);

                TextView text = (TextView) itemView.findViewById(R.id.custom_tab_text);
                text.setTextColor(NailSpaApplication.getInstance().getSkin() != null ? NailSpaApplication.getInstance().getSkin().getMenuFontColor() : ContextCompat.getColor(Main2Activity.this, R.color.textPrimary));
                text.setText(adapter.getPageTitle(position));

                TintableImageView icon = (TintableImageView) itemView.findViewById(R.id.custom_tab_icon);
                // ColorStateList takes the first state set that matches, so selected is listed
                // before "not selected" (the negated attribute). Selected icons get the skin or
                // colorPrimaryDarkTwo tint, the rest white.
                final int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
                final int[] colors = new int[]{NailSpaApplication.getInstance().getSkin() != null ? NailSpaApplication.getInstance().getSkin().getIconsFilterColor() : ContextCompat.getColor(Main2Activity.this, R.color.colorPrimaryDarkTwo), Color.WHITE};
                icon.setColorFilter(new ColorStateList(states, colors));

                // Positions 0 to 2 use the profile's tab picture URL when non-empty, otherwise a
                // bundled icon. The getPictureTab methods must return non-null strings, since
                // isEmpty is called on them directly.
                switch (position) {
                    case 0:

                        String home = mCompanyProfile.getPictureTab1();
                        if (!home.isEmpty()) {
                            Picasso.with(Main2Activity.this).load(home).fit().centerInside().into(icon);
                        } else {
                            icon.setImageDrawable(ContextCompat.getDrawable(Main2Activity.this, R.drawable.ic_menu_home));
                        }

                        break;

                    case 1:

                        String shop = mCompanyProfile.getPictureTab2();
                        if (!shop.isEmpty()) {
                            Picasso.with(Main2Activity.this).load(shop).into(icon);
                        } else {
                            icon.setImageDrawable(ContextCompat.getDrawable(Main2Activity.this, R.drawable.ic_menu_location));
                        }

                        break;

                    case 2:
                        String services = mCompanyProfile.getPictureTab3();
                        if (!services.isEmpty()) {
                            Picasso.with(Main2Activity.this).load(services).fit().centerInside().into(icon);
                        } else {
                            icon.setImageDrawable(ContextCompat.getDrawable(Main2Activity.this, R.drawable.ic_menu_shop));
                        }

                        break;

                    // Position 3 always shows the bundled supplier icon.
                    case 3:
                        icon.setImageDrawable(ContextCompat.getDrawable(Main2Activity.this, R.drawable.ic_supplier));
                        break;

                    default:
                        break;
                }

                return itemView;
            }
        });

        // With at most three pages, an offscreen limit of 2 keeps every page's fragment attached
        // whichever page is shown, so each keeps its nested view while tabs change.
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(2);
        // The custom tab provider is set before the pager is attached, because SmartTabLayout
        // builds its tab views when setViewPager is called.
        mSmartTabLayout.setViewPager(mViewPager);

        // SmartTabLayout installs its own listener on the pager and forwards page events here.
        // mCurrentPagePosition therefore tracks swipes as well as tab taps.
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPagePosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping a tab again resets that page's nested view. Example: on page 2 showing services,
        // tapping tab 2 calls showCategories(true). Tapping tab 1 from page 0 only changes pages,
        // since mCurrentPagePosition is still 0 when the click arrives.
        mSmartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {
                switch (position) {
                    case 0:

                        if (mStartUpFragment.isShowingGallery) {
                            mStartUpFragment.showStartup();
                        }
                        break;

                    case 1:

                        if (mCurrentPagePosition == 1 && mCategoriesShopFragment != null && mCategoriesShopFragment.mCurrentShowStyle.equalsIgnoreCase("fm_shops")) {
                            mCategoriesShopFragment.showCategories(true);
                        }

                        break;

                    case 2:

                        if (mCurrentPagePosition == 2 && mPackageServicesFragment != null && mPackageServicesFragment.mCurrentShowStyle.equalsIgnoreCase("fm_services")) {
                            mPackageServicesFragment.showCategories(true);
                        }

                        break;

                    default:
                        break;
                }
            }
        });
    }

    // Maps a tab code to a page fragment; it is also called for tab 3. "ORDERS" adds the shipper
    // fragment and "HISTORYORDERS" the order history fragment. Any other code adds no page, so the
    // later tabs move one position left.
    private void getContentByCode(FragmentPagerItems.Creator creator, String tabCode2, String tab2Name) {
        switch (tabCode2) {
            case "ORDERS":
                creator.add(tab2Name, OrderShipperFragment.class);
                break;

            case "HISTORYORDERS":
                creator.add(tab2Name, OrderHistoryFragment.class);
                break;
        }
    }

    // Shared callback for the many fragment interaction interfaces this activity implements; it
    // takes no action.
    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    // With no signed-in user the avatar starts the network-checked login flow; otherwise it opens
    // the profile screen under REQUEST_PROFILE.
    @OnClick(R.id.avatar_roundedImageView)
    public void AvatarClick() {
        if (NailSpaApplication.getInstance().getUser_2() == null) {
            moveLoginActivity();
        } else {
            Intent intent = new Intent(Main2Activity.this, ProfileActivity.class);
            startActivityForResult(intent, REQUEST_PROFILE);
        }
    }

    @OnClick(R.id.tapBarMenu)
    public void onMenuButtonClick() {
        // Closing first lets the bar animate shut, then shrinks its container to a 66 x 64 dp
        // corner button after 500 ms so the animation is not clipped by a narrowed container.
        if (mTapBarMenu.isOpened()) {
            mTapBarMenu.close();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.width = (int) DeviceUtil.convertDpToPixel(66, Main2Activity.this);
                            params.height = (int) DeviceUtil.convertDpToPixel(64, Main2Activity.this);
                            params.addRule(RelativeLayout.ALIGN_PARENT_END);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            mBottomMenuView.setLayoutParams(params);
                        }
                    });

                }
            }, 500);
        } else {
            // Opening first widens the container to full width, then opens the bar 100 ms later so
            // it expands into the space already laid out.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) DeviceUtil.convertDpToPixel(64, Main2Activity.this);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mBottomMenuView.setLayoutParams(params);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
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
        // Any item tap closes the bar and, one second later, narrows its container back to 66 dp
        // wide, leaving the height as it is.
        mTapBarMenu.close();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBottomMenuView.getLayoutParams().width = (int) DeviceUtil.convertDpToPixel(66, Main2Activity.this);
                    }
                });
            }
        }, 1000);

        if (view == null) {

            return;
        }

        // On pager item 4 the contact actions target the supplier profile. With no supplier
        // profile set, the tap ends after closing the bar.
        boolean isSupplier = false;
        if (mViewPager.getCurrentItem() == 4) {
            if (mCurrentSupplierCompanyProfile == null) { //Current don't show supplier
                return;
            }
            isSupplier = true;
        }

        switch (view.getId()) {

            case R.id.item_facebook_tabBarView:
                // Facebook always opens the same fixed page through ConnectUtils, for both the
                // company and a supplier.
                ConnectUtils.connectToFacebook(Main2Activity.this, "https://www.facebook.com/");
                break;

            case R.id.item_web_tabBarView:
                // A supplier with an empty website gets a toast and nothing opens. The company's
                // website goes straight to openWebHome, which substitutes its default address when
                // empty. getWebsite must return non-null for the supplier.
                if (isSupplier) {
                    if (mCurrentSupplierCompanyProfile.getWebsite().isEmpty()) {
                        Toast.makeText(Main2Activity.this, "Sorry! Supplier phone not available", Toast.LENGTH_SHORT).show();
                    } else {
                        openWebHome(mCurrentSupplierCompanyProfile.getWebsite());
                    }
                } else {
                    openWebHome(NailSpaApplication.getInstance().getCompanyProfile().getWebsite());
                }

                break;

            case R.id.item_email_tabBarView:
                // A supplier with an empty email gets a toast. The company's email, when null or
                // empty, is dropped silently by sendEmailTo.
                if (isSupplier) {
                    if (mCurrentSupplierCompanyProfile.getEmail().isEmpty()) {
                        Toast.makeText(Main2Activity.this, "Sorry! Supplier email not available", Toast.LENGTH_SHORT).show();
                    } else {
                        sendEmailTo(mCurrentSupplierCompanyProfile.getEmail(), mCurrentSupplierCompanyProfile.getCompanyName());
                    }
                } else {
                    sendEmailTo(NailSpaApplication.getInstance().getCompanyProfile().getEmail(), NailSpaApplication.getInstance().getCompanyProfile().getCompanyName());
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

    // Opens the given address in a browser, or a built-in default address when it is null or
    // empty.
    private void openWebHome(String homeUrl) {
        if (homeUrl != null && !homeUrl.isEmpty()) {
            ConnectUtils.openUrlWithBrowser(Main2Activity.this, homeUrl);
        } else {
            ConnectUtils.openUrlWithBrowser(Main2Activity.this, "http://www.company-site.example/");
        }
    }

    // Starts an email app addressed to the given email with the company name passed along. A null
    // or empty email does nothing.
    private void sendEmailTo(String email, String companyName) {
        if (email != null && !email.isEmpty()) {
            ConnectUtils.sendEmailUseApp(Main2Activity.this, email, companyName);
        }
    }

    private void callToCompanyPhone(final CompanyProfile companyProfile) {
        // Both permissions are needed before dialling, because callPhone reads contacts to decide
        // whether to offer saving the number. Missing either, both are requested through Nammu,
        // and a refusal ends the action without a message.
        if (ActivityCompat.checkSelfPermission(Main2Activity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(Main2Activity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            callPhone(companyProfile);
        } else {
            Nammu.askForPermission(Main2Activity.this, new String[]{Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS}, new PermissionCallback() {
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
        // ACTION_CALL places the call directly rather than opening the dialer, so CALL_PHONE has
        // to be granted; without it this method does nothing.
        if (ActivityCompat.checkSelfPermission(Main2Activity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            final String phone = companyProfile.getPhone();

            // getPhone must return non-null. An empty number shows a translated "empty phone
            // number" dialog instead of calling.
            if (phone.isEmpty()) {
                Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("empty_phone_number"), null);
            } else {
                final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));

                // A number not yet in the contacts triggers a yes/no prompt to save it. Every path
                // through that prompt ends in the call: after inserting, when inserting fails,
                // when WRITE_CONTACTS is refused, or when the user answers no.
                if (!DeviceUtil.contactExists(Main2Activity.this, phone)) {

                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("insert_contact"),
                            NailSpaApplication.getInstance().getStringTranslated("insert_contact_description"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (ActivityCompat.checkSelfPermission(Main2Activity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {  // Contact permission is already available
                                        if (DeviceUtil.insertNewContact(Main2Activity.this, phone, companyProfile.getEmail(), companyProfile.getCompanyName(), companyProfile.getWebsite())) {
                                            startActivity(callIntent);
                                        } else {
                                            startActivity(callIntent);
                                        }
                                    } else {
                                        Nammu.askForPermission(Main2Activity.this, Manifest.permission.WRITE_CONTACTS, new PermissionCallback() {
                                            @Override
                                            public void permissionGranted() {
                                                if (DeviceUtil.insertNewContact(Main2Activity.this, phone, companyProfile.getEmail(), companyProfile.getCompanyName(), companyProfile.getWebsite())) {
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
    }

    @Override
    public void onAttachSearchViewToDrawer(FloatingSearchView searchView) {

    }

    // Held in a field because Picasso keeps only a weak reference to a Target. A loaded bitmap
    // becomes the tab strip's background; on failure the strip falls back to the skin's primary
    // dark colour when a skin exists.
    private final Target target = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            mSmartTabLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            if (NailSpaApplication.getInstance().getSkin() != null) {
                mSmartTabLayout.setBackgroundColor(NailSpaApplication.getInstance().getSkin().getPrimaryDarkColor());
            }
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    private void initNavigationMenu(Toolbar toolbar) {
        // The toggle links the toolbar's drawer icon to the drawer's open and close events.
        // syncState then matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        if (mDrawerLayout != null) {
            mDrawerLayout.addDrawerListener(toggle);
        }

        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        if (navigationView != null) {
            if (mMenuListView != null) {
                // The NavigationView's own menu is handled by onNavigationItemSelected, which does
                // nothing. The real menu is the ListView filled from the application's menu
                // entries.
                navigationView.setNavigationItemSelectedListener(this);

                // The click handler indexes getGraphicalStuffs() by the clicked position, so it
                // relies on the adapter showing that same list in the same order.
                mLeftMenuAdapter = new LeftMenuAdapter(Main2Activity.this, NailSpaApplication.getInstance().getGraphicalStuffs());
                mMenuListView.setAdapter(mLeftMenuAdapter);

                mMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // @RequiresApi only informs lint about the API level; it adds no check at run
                    // time.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        final GraphicalStuff graphicalStuff = NailSpaApplication.getInstance().getGraphicalStuffs().get(position);

                        // Most codes follow one pattern. With a signed-in user and network access,
                        // the code starts its screen with the entry's name as the "title" extra.
                        // Offline users get a connect-to-internet dialog. Signed-out users get a
                        // yes/no dialog whose yes starts the login flow.
                        switch (graphicalStuff.getCode()) {

                            case "WORKPLACE":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, WorkPlaceActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }

                                break;

                            case "LOYALTY":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {

                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, LoyaltyActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            // Admin rights are checked before network access, so a signed-in
                            // non-admin gets the not-admin error even while offline.
                            case "CASHIER":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (!NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                        Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("error"), NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                    } else if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, CashierActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }

                                break;

                            // Same admin, network and sign-in gates as CASHIER, opening the tree
                            // variant of the cashier screen.
                            case "CASHIERTREE":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (!NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                        Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("error"), NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                    } else if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, CashierTreeActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }

                                break;

                            case "ITEMS":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, ItemsActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            // Only admins reach the push screen. Signed-out users get the same
                            // not-admin message as non-admins, with no offer to sign in.
                            case "PUSHNOTIFICATION":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                        if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                            Intent intent = new Intent(Main2Activity.this, PushNotificationActivity.class);
                                            intent.putExtra("title", graphicalStuff.getName());
                                            startActivity(intent);
                                        } else {
                                            showDialogConnectToInternet();
                                        }
                                    } else {
                                        Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                                NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                    }
                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                }

                                break;

                            case "CART":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, MyCartActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            case "QUICKDEAL":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intentDeal = new Intent(Main2Activity.this, QuickDealActivity.class);
                                        intentDeal.putExtra("title", graphicalStuff.getName());
                                        startActivity(intentDeal);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            case "QUICKORDER":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intent = new Intent(Main2Activity.this, QuickOrderActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            case "STORE":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    // The store (MainActivity) shows itself to an admin only.
                                    if (!NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                        Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("error"), NailSpaApplication.getInstance().getStringTranslated("yor_not_is_admin"), null);
                                    } else if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        // The drawer is closed and the store, shown by
                                        // MainActivity's store tab, is opened 300 ms later.
                                        mDrawerLayout.closeDrawer(Gravity.START);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                startActivity(new Intent(Main2Activity.this, MainActivity.class).putExtra("store_name", graphicalStuff.getName()));
                                            }
                                        }, 300);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            // News opens with no sign-in or network check.
                            case "NEWS":

                                Intent intent = new Intent(Main2Activity.this, NewActivity.class);
                                intent.putExtra("title", graphicalStuff.getName());
                                startActivity(intent);

                                break;

                            case "LOTTERY":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intentE = new Intent(Main2Activity.this, LotteryActivity.class);
                                        intentE.putExtra("title", graphicalStuff.getName());
                                        startActivity(intentE);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            case "LANDREGISTERED":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intentLand = new Intent(Main2Activity.this, LandRegisteredActivity.class);
                                        intentLand.putExtra("title", graphicalStuff.getName());
                                        startActivity(intentLand);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }
                                break;

                            case "FIELD":

                                // Network access is checked before the sign-in check, so offline
                                // users get the connect dialog even when signed out. The entry's
                                // picture value is passed under the "description" key.
                                if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                    if (NailSpaApplication.getInstance().getUser_2() != null) {
                                        if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                            Intent intentField = new Intent(Main2Activity.this, LandListActivity.class);
                                            intentField.putExtra("title", graphicalStuff.getName());
                                            intentField.putExtra("description", graphicalStuff.getPicture());
                                            startActivity(intentField);
                                        } else {
                                            showDialogConnectToInternet();
                                        }

                                    } else {
                                        Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                                NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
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

                            // Started for a result so that the gallery the user picks comes back
                            // to onActivityResult and is shown on page 0.
                            case "GALLERY":

                                Intent intentGallery = new Intent(Main2Activity.this, GalleryActivity.class);
                                intentGallery.putExtra("title", graphicalStuff.getName());
                                startActivityForResult(intentGallery, REQUEST_SHOW_GALLERY);

                                break;

                            // Videos, weather forecast and barcode scanning open directly with no
                            // sign-in or network check.
                            case "VIDEOS":

                                Intent intentVideo = new Intent(Main2Activity.this, VideosActivity.class);
                                intentVideo.putExtra("title", graphicalStuff.getName());
                                startActivity(intentVideo);

                                break;

                            case "EXPERIENCE":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intentE = new Intent(Main2Activity.this, ExperienceActivity.class);
                                        intentE.putExtra("title", graphicalStuff.getName());
                                        startActivity(intentE);
                                    } else {
                                        showDialogConnectToInternet();
                                    }

                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }

                                break;

                            case "WEATHERFORECAST":

                                Intent intentW = new Intent(Main2Activity.this, WeatherForeCastActivity.class);
                                intentW.putExtra("title", graphicalStuff.getName());
                                startActivity(intentW);

                                break;

                            case "BARCODE":

                                Intent intentBar = new Intent(Main2Activity.this, BarCodeActivity.class);
                                intentBar.putExtra("title", graphicalStuff.getName());
                                startActivity(intentBar);

                                break;

                            case "PINTEREST":

                                // mPinterestAccount must be non-null; an empty account shows a "no
                                // Pinterest account" dialog instead of the boards screen.
                                if (!NailSpaApplication.getInstance().getCompanyProfile().mPinterestAccount.isEmpty()) {
                                    Intent intentPin = new Intent(Main2Activity.this, PinterestBoardsActivity.class);
                                    intentPin.putExtra("title", graphicalStuff.getName());
                                    startActivity(intentPin);
                                } else {
                                    Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("not_have_pinterest_account"), null);
                                }

                                break;

                            case "MYNETWORK":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intentWEB = new Intent(Main2Activity.this, MyNetworkActivity.class);
                                        intentWEB.putExtra("title", graphicalStuff.getName());
                                        startActivity(intentWEB);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }

                                break;

                            // The three web-view codes share one screen. The address passed as
                            // "url" is the entry's description text, which getStuffList stores
                            // from the server's "description" field.
                            case "WEBVIEW1":
                            case "WEBVIEW2":
                            case "WEBVIEW3":

                                Intent intentWEB = new Intent(Main2Activity.this, WebViewActivity.class);
                                intentWEB.putExtra("title", graphicalStuff.getName());
                                intentWEB.putExtra("url", graphicalStuff.description);
                                startActivity(intentWEB);

                                break;

                            case "FINDUS":

                                // The drawer is closed first and the screen starts 300 ms later,
                                // so the close animation can run before the new activity covers
                                // it.
                                mDrawerLayout.closeDrawer(Gravity.START);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Main2Activity.this, FindUsActivity.class);
                                        intent.putExtra("title", graphicalStuff.getName());
                                        startActivity(intent);
                                    }
                                }, 300);

                                break;

                            case "PROMOTION":

                                // mPromotionResponse is set only after getListPromotion receives a
                                // non-empty list, so null here covers "no promotions" and "request
                                // not finished or failed" alike.
                                if (NailSpaApplication.getInstance().mPromotionResponse == null) {
                                    Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("no_promotion_exists"), null);
                                } else {
                                    mDrawerLayout.closeDrawer(Gravity.START);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showPromotions();
                                        }
                                    }, 300);
                                }

                                break;

                            // Help, About and Terms read HTML cached by getMenuContent under the
                            // keys "how_does_it_work", "about" and "term".
                            case "HELP":
                                moveToMenus("how_does_it_work", graphicalStuff.getName());
                                break;

                            case "SETTING":

                                Intent intentSet = new Intent(Main2Activity.this, SettingActivity.class);
                                intentSet.putExtra("title", graphicalStuff.getName());
                                startActivity(intentSet);

                                break;

                            case "EVENTS":

                                if (NailSpaApplication.getInstance().getUser_2() != null) {
                                    if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                        Intent intentEvent = new Intent(Main2Activity.this, EventsActivity.class);
                                        intentEvent.putExtra("title", graphicalStuff.getName());
                                        intentEvent.putExtra("description", graphicalStuff.getPicture());
                                        startActivity(intentEvent);
                                    } else {
                                        showDialogConnectToInternet();
                                    }
                                } else {
                                    Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                            NailSpaApplication.getInstance().getStringTranslated("request_login"), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    moveLoginActivity();
                                                }
                                            }, null);
                                }

                                break;

                            case "ABOUT":

                                moveToMenus("about", graphicalStuff.getName());

                                break;

                            // Reservation and appointment entries open the same list screen.
                            case "RESERVATION":
                            case "APPOINTMENT":

                                Intent intentReservate = new Intent(Main2Activity.this, ListReservationActivity.class);
                                intentReservate.putExtra("title", graphicalStuff.getName());
                                startActivity(intentReservate);

                                break;

                            case "CRM":
                                // Network access is required for every user. Admins get the
                                // business CRM screen; other signed-in users and signed-out users
                                // both get the CRM list.
                                if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                    Intent intentCRM;
                                    if (NailSpaApplication.getInstance().getUser_2() != null) {
                                        if (NailSpaApplication.getInstance().getUser_2().isAdmin()) {
                                            intentCRM = new Intent(Main2Activity.this, CRMBusinessActivity.class);
                                        } else {
                                            intentCRM = new Intent(Main2Activity.this, ListCRMActivity.class);
                                        }

                                    } else {
                                        intentCRM = new Intent(Main2Activity.this, ListCRMActivity.class);
                                    }
                                    intentCRM.putExtra("title", graphicalStuff.getName());
                                    startActivity(intentCRM);
                                } else {
                                    showDialogConnectToInternet();
                                }

                                break;

                            case "CONTACT":

                                Intent intentContact = new Intent(Main2Activity.this, ContactActivity.class);
                                intentContact.putExtra("title", graphicalStuff.getName());
                                startActivity(intentContact);

                                break;

                            case "SUGGESTED":

                                Intent intentSug = new Intent(Main2Activity.this, SuggestedAppsActivity.class);
                                intentSug.putExtra("title", graphicalStuff.getName());
                                startActivity(intentSug);

                                break;

                            case "TERMS":

                                moveToMenus("term", graphicalStuff.getName());

                                break;

                            case "SHAREAPP":

                                Intent intentShare = new Intent(Main2Activity.this, ShareAppActivity.class);
                                intentShare.putExtra("title", graphicalStuff.getName());
                                startActivity(intentShare);

                                break;

                            // Reopens the introduction screens without a title extra.
                            case "REINTRODUCTION":

                                Intent intent1 = new Intent(Main2Activity.this, IntroductionActivity.class);
                                startActivity(intent1);

                                break;

                            case "COUPONFINDER":

                                if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                    Intent intentCou = new Intent(Main2Activity.this, CouponFinderActivity.class);
                                    intentCou.putExtra("title", graphicalStuff.getName());
                                    startActivity(intentCou);
                                } else {
                                    showDialogConnectToInternet();
                                }

                                break;

                            case "NAVIGATOR":

                                if (Utils.isNetworkAvailable(Main2Activity.this)) {
                                    Intent intent2 = new Intent(Main2Activity.this, NavigatorActivity.class);
                                    intent2.putExtra("title", graphicalStuff.getName());
                                    startActivity(intent2);
                                } else {
                                    showDialogConnectToInternet();
                                }

                                break;

                            case "RECONNECT":

                                // Both entries restart through Utils.restartApplication; RECONNECT
                                // passes true as the extra argument and SYNC uses the one-argument
                                // form.
                                Utils.restartApplication(Main2Activity.this, true);
                                break;

                            case "SYNC":

                                Utils.restartApplication(Main2Activity.this);
                                break;

                            case "EXIT":

                                // After confirmation, finish closes only this activity, unlike the
                                // double back press, which finishes every activity in the task's
                                // affinity.
                                Utils.showDialogYesNo(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(),
                                        NailSpaApplication.getInstance().getStringTranslated("confirm_exit_application"), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }, null);

                                break;
                            case "MENUSEPARATOR":

                                // Disables the separator row's view so it no longer behaves as a
                                // menu item.
                                view.setEnabled(false);

                                break;

                            default:

                                // Codes not listed above only close the drawer.
                                mDrawerLayout.closeDrawer(Gravity.START);

                                break;
                        }
                    }
                });
            }

            // If getSkin() returns null, the setTextColor call throws. The exception is logged and
            // the rest of this block is skipped, including the register button setup and the
            // user-info click listener.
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
                    // The register button gets its translated caption before the registration
                    // check, even if it is then hidden.
                    registerButton.setText(NailSpaApplication.getInstance().getStringTranslated("sign_up"));

                    // The register button is hidden when isUserRegistrationClosed() returns true, and is
                    // wired to the register screen only when it returns false.
                    if (NailSpaApplication.getInstance().getCompanyProfile().isUserRegistrationClosed()) {
                        registerButton.setVisibility(View.GONE);
                    } else {
                        registerButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                moveRegisterActivity();
                            }
                        });
                    }
                }

                // Tapping the signed-in name/email block opens the profile screen under
                // REQUEST_PROFILE, like tapping the avatar.
                mUserInfoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Main2Activity.this, ProfileActivity.class);
                        startActivityForResult(intent, REQUEST_PROFILE);
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    // Shared translated "please connect to the internet" dialog used by every network-gated menu
    // action.
    private void showDialogConnectToInternet() {
        Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getStringTranslated("sorry"), NailSpaApplication.getInstance().getStringTranslated("please_connect_internet"), null);
    }

    // Runs only from the PROMOTION menu case after mPromotionResponse was checked non-null. Each
    // promotion becomes an image whose name and caption are both the promotion name. The gallery
    // is shown in the startup fragment with the response's showing style, the fixed id 999 and the
    // name "promotions".
    private void showPromotions() {
        if (mStartUpFragment != null) {
            ArrayList<ImageModel> imageModels = new ArrayList<>();
            for (PromotionResponse.Promotion promotion : NailSpaApplication.getInstance().mPromotionResponse.promotions) {
                ImageModel imageModel = new ImageModel();
                imageModel.setName(promotion.name);
                imageModel.setUrl(promotion.picture);
                imageModel.setCaption(promotion.name);

                imageModels.add(imageModel);
            }

            mStartUpFragment.showGallery(imageModels, NailSpaApplication.getInstance().mPromotionResponse.showing_style, 999, "promotions");
        }
    }

    // Loads a gallery's pictures on a background task. The listener shows the progress dialog
    // before the load and dismisses it on cancel or completion, then hands the images to the
    // startup fragment with the given style, id and name.
    private void showGallery(final int galleryId, final String name, final String style) {
        GetGalleryPictureAsyncTask getGalleryPictureAsyncTask = new GetGalleryPictureAsyncTask(galleryId, Main2Activity.this);
        getGalleryPictureAsyncTask.setListener(new GetGalleryPictureAsyncTask.MyAsyncTaskListener() {
            @Override
            public void onPreExecuteConcluded() {
                showProgressDialog();
            }

            @Override
            public void onCancelledConcluded() {
                dismissProgressDialog();
            }

            @Override
            public void onPostExecuteConcluded(List<Picture> pictures) {
                dismissProgressDialog();

                ArrayList<ImageModel> imageModels = null;

                // An empty picture list leaves imageModels null, so the startup fragment receives
                // null rather than an empty list for a gallery without pictures.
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

                mStartUpFragment.showGallery(imageModels, style, galleryId, name);
            }
        });

        getGalleryPictureAsyncTask.execute();
    }

    // Reads the HTML stored under the given code by getMenuContent and opens it. Before that
    // request has succeeded, the content is whatever DBHelper returns for a missing key.
    private void moveToMenus(String code, String title) {
        DBHelper dbHelper = new DBHelper(Main2Activity.this);

        String content = dbHelper.getHTMLContent(code);

        moveToWebContentActivity(code, content, title);
    }

    // Passes the HTML and title as extras. "title_about" is added only for the "about" code
    // (compared case-insensitively), so the content screen can tell that page apart.
    private void moveToWebContentActivity(String code, String htmlContent, String name) {
        Intent intent = new Intent(Main2Activity.this, WebContentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("content_menu", htmlContent);
        bundle.putString("title_menu", name);
        if (code.equalsIgnoreCase("about")) {
            bundle.putBoolean("title_about", true);
        }
        intent.putExtras(bundle);

        startActivity(intent);
    }

    @Override
    public void onCloseSliderDetails() {

    }

    // Opens the full-screen photo viewer on the given image list, starting at startPosition.
    @Override
    public void onOpenDetails(final ArrayList<ImageModel> imageModels, int startPosition) {
        Intent intent = new Intent(Main2Activity.this, PhotoDetailActivity.class);
        intent.putParcelableArrayListExtra(PhotoDetailActivity.EXTRA_DATA, imageModels);
        intent.putExtra(PhotoDetailActivity.EXTRA_POSITION, startPosition);
        startActivity(intent);
    }

    // Login requires network access. Its result is not handled in onActivityResult; the header is
    // refreshed in onResume instead.
    private void moveLoginActivity() {
        if (Utils.isNetworkAvailable(this)) {
            Intent intent = new Intent(Main2Activity.this, LogInActivity.class);
            startActivityForResult(intent, REQUEST_SIGN_IN);
        } else {
            Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
        }
    }

    // Profiles registering by SIGN_UP_FORM get the form screen, all others the standard register
    // screen; both need network access.
    private void moveRegisterActivity() {
        if (Utils.isNetworkAvailable(this)) {

            Intent intent;

            if (NailSpaApplication.getInstance().getCompanyProfile().userRegistrationBy == CompanyProfile.SIGN_UP_FORM) {
                intent = new Intent(Main2Activity.this, RegisterFormActivity.class);
            } else {
                intent = new Intent(Main2Activity.this, RegisterActivity.class);
            }

            startActivityForResult(intent, REQUEST_SIGN_UP);
        } else {
            Utils.showDialog(Main2Activity.this, NailSpaApplication.getInstance().getCompanyProfile().getName(), NailSpaApplication.getInstance().getStringTranslated("can_not_connect_internet"), null);
        }
    }

    // Returns true to mark the item handled without acting, since drawer clicks go through the
    // ListView listener.
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        return true;
    }

    // Rebuilds the drawer header, avatar and cart badge from the application's current user. It
    // runs from onCreate and every onResume, so it must be cheap and repeatable.
    private void updateLoginSuccessUi() {
        User user = NailSpaApplication.getInstance().getUser_2();

        if (mLeftMenuAdapter != null && NailSpaApplication.getInstance().getGraphicalStuffs() != null) {
            mLeftMenuAdapter.notifyDataSetChanged();
        }

        if (user != null) {
            mLoginView.setVisibility(View.GONE);
            mUserInfoView.setVisibility(View.VISIBLE);

            // A null or empty email, or one containing "fb.com", is treated as a Facebook sign-in.
            // For example, an address ending in fb.com shows the translated "signed in with
            // Facebook" label instead of the address.
            if (user.getEmail() == null || user.getEmail().isEmpty() || user.getEmail().contains("fb.com")) {
                mEmailTextView.setText(NailSpaApplication.getInstance().getStringTranslated("sign_in_with_facebook"));
            } else {
                mEmailTextView.setText(user.getEmail());
            }

            mUserNameTextView.setText(user.getFullName());

            if (!user.isAdmin()) {
                if (isShowingSupplier) {
                    hideSupplierTab();
                }
            }

            // Without an avatar URL, the default picture is shown. With a skin, it is dimmed with
            // the skin's dim primary dark colour and the avatar prompt is offered; that prompt
            // reads skin colours, so it only runs when a skin exists.
            if (user.getAvatarUrl() == null || user.getAvatarUrl().isEmpty()) {
                setDefaultNoAvatar();
                if (NailSpaApplication.getInstance().getSkin() != null) {
                    mAvatarImageView.setColorFilter(NailSpaApplication.getInstance().getSkin().getDimPrimaryDarkColor());

                    checkAndShowAvatarRequest();
                }
            } else {
                mAvatarImageView.setColorFilter(null);
                // A set avatar clears any dim tint and loads through Picasso, falling back to the
                // bundled grey avatar on error.
                Picasso.with(Main2Activity.this).load(user.getAvatarUrl()).error(R.drawable.ic_avatar_gray_no_border).fit().centerInside().into(mAvatarImageView);
            }

            // The cart badge is computed only for a signed-in user; the signed-out branch below
            // always hides it.
            loadMainCart();
        } else {
            mLoginView.setVisibility(View.VISIBLE);
            mUserInfoView.setVisibility(View.GONE);

            setDefaultNoAvatar();
            mAvatarImageView.setColorFilter(null);

            checkAndShowLogonRequest();

            if (isShowingSupplier) {
                hideSupplierTab();
            }

            mCartView.setVisibility(View.GONE);
        }
    }

    private void hideSupplierTab() {
        isShowingSupplier = true;
    }

    private void setDefaultNoAvatar() {
        // Uses the application's configured no-avatar picture when it has one, otherwise the
        // bundled grey avatar, which is also the load-error fallback.
        if (NailSpaApplication.getInstance().getNoAvatarStuff() == null || NailSpaApplication.getInstance().getNoAvatarStuff().getPicture().isEmpty()) {
            mAvatarImageView.setImageResource(R.drawable.ic_avatar_gray_no_border);
        } else {
            Picasso.with(Main2Activity.this).load(NailSpaApplication.getInstance().getNoAvatarStuff().getPicture()).error(R.drawable.ic_avatar_gray_no_border).into(mAvatarImageView);
        }
    }

    private void checkAndShowLogonRequest() {
        // Two guards apply: the in-memory flag allows one prompt per activity instance, and the
        // show_logon preference stops it for good once any prompt has been hidden.
        if (!isShowdRequest) {
            if (mPreferences.getBoolean("show_logon", true)) {
                isShowdRequest = true;

                // The secondary text gains the translated "_or_loyalty" suffix when the profile
                // has loyalty enabled. The background uses the skin's primary light colour, so
                // this relies on a skin being set.
                new MaterialTapTargetPrompt.Builder(Main2Activity.this).setTarget(findViewById(R.id.avatar_roundedImageView)).setPrimaryText(NailSpaApplication.getInstance().getStringTranslated("logon_now")).setSecondaryText(NailSpaApplication.getInstance().getStringTranslated("logon_now_description") + ((NailSpaApplication.getInstance().getCompanyProfile().isLoyalty() ? NailSpaApplication.getInstance().getStringTranslated("_or_loyalty") : ""))).setBackgroundColour(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor()).setFocalRadius(R.dimen.default_action_bar_height).setFocalToTextPadding(10f).setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                    @Override
                    public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                        // Hiding the prompt, whether by tapping the avatar or elsewhere, turns it
                        // off permanently by writing show_logon = false.
                        mPreferences.edit().putBoolean("show_logon", false).apply();
                    }

                    @Override
                    public void onHidePromptComplete() {
                    }
                }).show();
            }
        }
    }

    private void checkAndShowAvatarRequest() {
        // Unlike the logon prompt there is no in-memory guard, so until show_avatar is written
        // false this prompt can appear on every resume while the avatar is missing.
        if (mPreferences.getBoolean("show_avatar", true)) {
            new MaterialTapTargetPrompt.Builder(Main2Activity.this).setTarget(findViewById(R.id.avatar_roundedImageView)).setPrimaryText(NailSpaApplication.getInstance().getStringTranslated("update_avatar_now")).setSecondaryText(NailSpaApplication.getInstance().getStringTranslated("update_avatar_now_description")).setBackgroundColour(NailSpaApplication.getInstance().getSkin().getPrimaryLightColor()).setFocalRadius(R.dimen.default_action_bar_height).setOnHidePromptListener(new MaterialTapTargetPrompt.OnHidePromptListener() {
                @Override
                public void onHidePrompt(MotionEvent event, boolean tappedTarget) {
                    mPreferences.edit().putBoolean("show_avatar", false).apply();
                }

                @Override
                public void onHidePromptComplete() {

                }
            }).show();
        }
    }

    // Both the cart icon and its count open the quick-order screen in main-cart mode.
    @OnClick({R.id.cart_view, R.id.total_selected_textView})
    public void openMainCart() {
        Intent intent = new Intent(Main2Activity.this, CreateQuickOrderActivity.class);
        intent.putExtra("main_cart", true);
        startActivity(intent);
    }

    private void loadMainCart() {
        // The cart is restored only when online buying is enabled.
        if (NailSpaApplication.getInstance().getCompanyProfile().service_buy_online == 1) {
            // The cart is rebuilt from preferences only while the application holds no cart list,
            // so an existing in-memory cart is never overwritten here.
            if (NailSpaApplication.getInstance().mMainCartItems == null) {
                NailSpaApplication.getInstance().mMainCartItems = new ArrayList<>();

                // main_cart_ids is a space-separated list of "a-b" tokens, each becoming
                // CartData.Item(a, b, 1). For example "12-3 40-7" gives two items. A token without
                // exactly one dash is skipped, and a non-numeric part would throw
                // NumberFormatException.
                String ids = mPreferences.getString("main_cart_ids", "");
                if (!ids.isEmpty()) {
                    String[] itemIds = ids.split(" ");

                    if (itemIds.length > 0) {
                        for (String s : itemIds) {
                            String splits[] = s.split("-");

                            if (splits.length == 2) {
                                NailSpaApplication.getInstance().mMainCartItems.add(new CartData.Item(Integer.parseInt(splits[0]), Integer.parseInt(splits[1]), 1));
                            }
                        }
                    }
                }
            }
        }

        // The badge shows the sum of all item amounts. For example, the two items restored above,
        // each with amount 1, show "2". A total of 0 or an empty or null cart hides it.
        if (NailSpaApplication.getInstance().mMainCartItems != null && !NailSpaApplication.getInstance().mMainCartItems.isEmpty()) {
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

        } else {
            mCartView.setVisibility(View.GONE);
        }
    }

    // Queues every startup request without waiting for any; their callbacks run later in any
    // order. getServiceList queues nothing when the services type is 0.
    private void loadAppData() {
        getShopList();
        getServiceList();
        getListServicesCategories();
        getLocationInfoByIp();
        getMenuContent();
        getListPromotion();
        getIntroductions();
        getStartupScreen();
        getGalleries();
        getTranslate();
        getSkin();
        getStuffList();
    }

    private void getTranslate() {
        // Fetches all translated phrases for this application id and stores them in LevelDB; a
        // failed request is ignored.
        Call<TranslatedPhraseResponse> getListTranslatedPhrase = RetrofitAPI.getInstance(Main2Activity.this).getListTranslatedPhrase(APIs.getApplicationId(this));
        retrofit2.Callback<TranslatedPhraseResponse> response = new retrofit2.Callback<TranslatedPhraseResponse>() {
            @Override
            public void onResponse(Call<TranslatedPhraseResponse> call, Response<TranslatedPhraseResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        try {
                            // LevelDB is opened lazily under external storage, in a folder named
                            // after another package's app_name string, and created if missing. It
                            // reopens when onDestroy has closed or nulled the shared handle.
                            if (NailSpaApplication.getInstance().levelDB == null || NailSpaApplication.getInstance().levelDB.isClosed()) {
                                NailSpaApplication.getInstance().levelDB = LevelDB.open(Environment.getExternalStorageDirectory() + "/" + getString(com.carousel.R.string.app_name) + "/levelDB", LevelDB.configure().createIfMissing(true));
                            }

                            LevelDB levelDB = NailSpaApplication.getInstance().levelDB;

                            // Each phrase is stored with its nameSpace as key, replacing any
                            // earlier value; keys missing from the response stay in the store.
                            // Both strings are encoded with the platform default charset, which is
                            // UTF-8 on Android.
                            for (TranslatedPhrase translatedPhrase : response.body().data) {
                                levelDB.put(translatedPhrase.nameSpace.getBytes(), translatedPhrase.getTranslatedPhrase().getBytes());
                            }

                            Log.d(TAG, "Done get Language");
                        } catch (LevelDBException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TranslatedPhraseResponse> call, Throwable t) {

            }
        };

        getListTranslatedPhrase.enqueue(response);
    }

    private void getSkin() {
        // Stores the raw skin JSON body under the "skin" preference. Nothing on this screen is
        // re-skinned here; the stored JSON is left for code that reads that preference.
        final Call<ResponseBody> getSkin = RetrofitAPI.getInstance(Main2Activity.this).getSkin(APIs.getApplicationId(this));
        retrofit2.Callback<ResponseBody> response = new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String skinJson = response.body().string();

                        mPreferences.edit().putString("skin", skinJson).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        };

        getSkin.enqueue(response);
    }

    private void getStuffList() {
        // Syncs the drawer's menu entries from the server into the DBHelper table, parsing the
        // JSON by hand.
        final Call<ResponseBody> getGraphicalStuff = RetrofitAPI.getInstance(Main2Activity.this).getGraphicalStuff(APIs.getApplicationId(this));
        retrofit2.Callback<ResponseBody> response = new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // jsonStr stays empty on an unsuccessful response or an unreadable body, and then
                // nothing is written.
                String jsonStr = "";
                DBHelper dbHelper = new DBHelper(Main2Activity.this);

                if (response.isSuccessful()) {
                    try {
                        jsonStr = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (!jsonStr.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonStr);

                        if (jsonObject.getBoolean("success")) {
                            JSONArray jsonarray = jsonObject.getJSONArray("data");

                            if (jsonarray.length() > 0) {
                                ArrayList<Integer> ids = new ArrayList<>();

                                for (int i = 0; i < jsonarray.length(); i++) {
                                    GraphicalStuff graphicalStuff = new GraphicalStuff();

                                    JSONObject jsonObject1 = jsonarray.getJSONObject(i);

                                    String platform = jsonObject1.isNull("platform") ? "" : jsonObject1.getString("platform");

                                    // Entries whose platform is "Apple" (any case) are skipped and
                                    // never added to ids, so a stored copy of such an entry is
                                    // deleted by the cleanup below.
                                    if (!platform.equalsIgnoreCase("Apple")) {
                                        graphicalStuff.setId(jsonObject1.getInt("id"));
                                        graphicalStuff.setCode(jsonObject1.getString("code"));
                                        graphicalStuff.setPicture(jsonObject1.getString("picture"));
                                        graphicalStuff.setActive(jsonObject1.getInt("is_active"));
                                        graphicalStuff.setModified(jsonObject1.getString("modified"));
                                        graphicalStuff.setName(jsonObject1.isNull("menu_name") ? "" : jsonObject1.getString("menu_name"));
                                        graphicalStuff.setOridinal(Float.parseFloat(jsonObject1.getString("ordinal")));
                                        graphicalStuff.setType(jsonObject1.isNull("type") ? "" : jsonObject1.getString("type"));
                                        graphicalStuff.setPlatform(platform);
                                        graphicalStuff.description = jsonObject1.isNull("description") ? "" : jsonObject1.getString("description");

                                        // Entries are upserted by id. On update, the stored
                                        // picture URL is evicted from Picasso's cache on every
                                        // sync, regardless of the modified date, so a changed
                                        // image at the same address reloads.
                                        GraphicalStuff gsDB = dbHelper.getGraphicalStuff(graphicalStuff.getId());

                                        ids.add(graphicalStuff.getId());
                                        if (gsDB == null) {
                                            dbHelper.insertGraphicalStuff(graphicalStuff, Main2Activity.this);
                                        } else {
                                            dbHelper.updateGraphicalStuff(graphicalStuff, Main2Activity.this);

                                            try {
                                                Picasso.with(Main2Activity.this).invalidate(gsDB.getPicture());
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                }

                                // Cleanup runs only when the array is non-empty, so an empty
                                // "data" array leaves the stored menu untouched. A JSONException
                                // mid-loop skips it, keeping the rows already written.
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
        };

        getGraphicalStuff.enqueue(response);
    }

    private void getGalleries() {
        Call<GalleryResponse> getGalleries = RetrofitAPI.getInstance(Main2Activity.this).getGalleries(APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<GalleryResponse> galleryResponseCallback = new retrofit2.Callback<GalleryResponse>() {
            @Override
            public void onResponse(Call<GalleryResponse> call, Response<GalleryResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        ArrayList<Integer> ids = new ArrayList<>();

                        DBHelper dbHelper = new DBHelper(Main2Activity.this);
                        for (Gallery gallery : response.body().galleries) {
                            // Flattens the nested picture object into the gallery's picture
                            // string, using "" when either the object or its URL is null.
                            if (gallery.getPictureObj() != null && gallery.getPictureObj().getPictureUrl() != null) {
                                gallery.setPicture(gallery.getPictureObj().getPictureUrl());
                            } else {
                                gallery.setPicture("");
                            }

                            Gallery gDB = dbHelper.getGallery(gallery.getId());

                            ids.add(gallery.getId());

                            if (gDB == null) {
                                dbHelper.insertGalleries(gallery);
                            } else {
                                // An existing gallery is overwritten only when
                                // compareTwoDate(stored modified, incoming modified) is negative;
                                // otherwise the stored row is kept.
                                if (Utils.compareTwoDate(gDB.getModified(), gallery.getModified()) < 0) {
                                    dbHelper.updateGallery(gallery);
                                }
                            }
                        }

                        // Galleries absent from a non-empty response are removed; an empty list
                        // deletes nothing.
                        if (!ids.isEmpty()) {
                            dbHelper.deleteGalleriesNotIds(ids);
                        }
                    }
                }

                Log.d(TAG, "getGalleries -> done");
            }

            @Override
            public void onFailure(Call<GalleryResponse> call, Throwable t) {

            }
        };

        getGalleries.enqueue(galleryResponseCallback);
    }

    private void getStartupScreen() {
        Call<ResponseBody> getStartUpScreen = RetrofitAPI.getInstance(Main2Activity.this).getStartUpScreen(APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<ResponseBody> response = new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // Stores the raw startup-screen body under "startup_string" for later
                        // parsing.
                        mPreferences.edit().putString("startup_string", response.body().string()).apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        };

        getStartUpScreen.enqueue(response);
    }

    private void getIntroductions() {
        Call<IntroductionResponse> getIntroductionScreen = RetrofitAPI.getInstance(Main2Activity.this).getIntroductionScreen(APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<IntroductionResponse> response = new retrofit2.Callback<IntroductionResponse>() {
            @Override
            public void onResponse(Call<IntroductionResponse> call, Response<IntroductionResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        ArrayList<Integer> ids = new ArrayList<>();
                        DBHelper dbHelper = new DBHelper(Main2Activity.this);
                        // Introductions are upserted by id. An update happens only when
                        // compareTwoDate(stored, incoming) is negative, and then the old image URL
                        // is evicted from Picasso's cache.
                        for (Introduction introduction : response.body().data) {
                            Introduction iDB = dbHelper.getIntroduction(introduction.getId());

                            ids.add(introduction.getId());
                            if (iDB == null) {
                                dbHelper.insertIntroduction(introduction);
                            } else {
                                if (Utils.compareTwoDate(iDB.getModified(), introduction.getModified()) < 0) {
                                    dbHelper.updateIntroduction(introduction);

                                    try {
                                        Picasso.with(Main2Activity.this).invalidate(iDB.getUrlImage());
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }

                        // The text and indicator colour strings of a successful response are saved
                        // to preferences as given, including null values.
                        mPreferences.edit().putString("text_color", response.body().text_color).apply();
                        mPreferences.edit().putString("selected_indicator_color", response.body().selected_indicator_color).apply();
                        mPreferences.edit().putString("unselected_indicator_color", response.body().unselected_indicator_color).apply();


                        if (!ids.isEmpty()) {
                            dbHelper.deleteIntroductionNotIds(ids);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IntroductionResponse> call, Throwable t) {

            }
        };

        getIntroductionScreen.enqueue(response);
    }

    private void getShopList() {
        // Sends the device time zone id with the request. The callback syncs shops into DBHelper
        // and also replaces the application's in-memory shop list.
        Call<ShopResponse> getListShop = RetrofitAPI.getInstance(Main2Activity.this).getListShop(APIs.getApplicationId(Main2Activity.this), DeviceUtil.getTimeZoneID());
        retrofit2.Callback<ShopResponse> responseShops = new retrofit2.Callback<ShopResponse>() {
            @Override
            public void onResponse(Call<ShopResponse> call, Response<ShopResponse> response) {
                // Syncing needs a successful response with a non-empty shop list. Any other
                // outcome sets an empty in-memory list and leaves the database untouched, logging
                // code 1 here and code 2 for a transport failure.
                if (response.isSuccessful() && response.body().success && !response.body().shops.isEmpty()) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    DBHelper dbHelper = new DBHelper(Main2Activity.this);

                    for (Shop shop : response.body().shops) {
                        // Each shop's status is evaluated at the current time before the shop is
                        // stored.
                        shop.getStatus(Calendar.getInstance(), false);

                        Shop shopDB = dbHelper.getShop(shop.getId());

                        ids.add(shop.getId());
                        if (shopDB == null) {
                            dbHelper.insertShop(shop);
                        } else {
                            // An existing shop is overwritten only when compareTwoDate(stored,
                            // incoming) is negative; then both its old picture and logo URLs are
                            // evicted from Picasso's cache.
                            if (Utils.compareTwoDate(shopDB.getModified(), shop.getModified()) < 0) {
                                dbHelper.updateShop(shop);

                                try {
                                    Picasso.with(Main2Activity.this).invalidate(shopDB.getPicture());
                                    Picasso.with(Main2Activity.this).invalidate(shopDB.logo);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }

                    if (!ids.isEmpty()) {
                        dbHelper.deleteShopNotIds(ids);
                    }

                    // The in-memory list is the response's list itself, holding every shop
                    // including those left unchanged in the database.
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
        };

        getListShop.enqueue(responseShops);
    }

    private void getListServicesCategories() {
        Call<PackageServicesResponse> getListCategories = RetrofitAPI.getInstance(Main2Activity.this).getListCategories(APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<PackageServicesResponse> response = new retrofit2.Callback<PackageServicesResponse>() {
            @Override
            public void onResponse(Call<PackageServicesResponse> call, Response<PackageServicesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        // The application's package list is cleared and refilled only on a
                        // successful response, so a failure keeps the previous categories.
                        NailSpaApplication.getInstance().mPackageServices.clear();
                        for (PackageServices packageServices : response.body().data) {
                            NailSpaApplication.getInstance().mPackageServices.add(packageServices);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PackageServicesResponse> call, Throwable t) {

            }
        };

        getListCategories.enqueue(response);
    }

    private void getServiceList() {
        // Services are fetched only when the services type is not 0, the type that shows the web
        // services page.
        if (NailSpaApplication.getInstance().getCompanyProfile().getServicesType() != 0) {
            Call<ServicesResponse> getServices = RetrofitAPI.getInstance(Main2Activity.this).getServices(APIs.getApplicationId(Main2Activity.this));
            retrofit2.Callback<ServicesResponse> responseServices = new retrofit2.Callback<ServicesResponse>() {
                @Override
                public void onResponse(Call<ServicesResponse> call, Response<ServicesResponse> response) {
                    List<Service> services = new ArrayList<>();
                    if (response.isSuccessful() && response.body().success && !response.body().data.isEmpty()) {
                        if (!response.body().data.isEmpty()) {
                            String applied_from = "";
                            // Flattens the tree: each parent with children is followed by its
                            // children, and parents without children are dropped. For example
                            // [A{a1,a2}, B{}, C{c1}] gives [A, a1, a2, C, c1]. The last child's
                            // applied-from value, c1's here, is copied onto the first element.
                            for (Service service : response.body().data) {
                                if (!service.getChilds().isEmpty()) {
                                    services.add(service);

                                    for (Service childService : service.getChilds()) {
                                        services.add(childService);

                                        applied_from = childService.getAppliedFrom();
                                    }
                                }
                            }

                            if (!services.isEmpty()) {
                                services.get(0).setAppliedFrom(applied_from);
                            }
                        }

                        // The response's times and date are stored on the first element only, so
                        // readers find them at index 0.
                        if (!services.isEmpty()) {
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
                    // A transport failure, like an empty or unsuccessful response, leaves the
                    // application with an empty service list.
                    NailSpaApplication.getInstance().setServices(new ArrayList<Service>());
                }
            };

            getServices.enqueue(responseServices);
        }
    }

    private void getLocationInfoByIp() {
        // Looks up the country for the device's IP address. Any failure sets the country code to
        // an empty string.
        Call<LocationInfoByIp> getLocationInfoByIp = RetrofitAPI.getInstance(this).getLocationInfoByIp();
        retrofit2.Callback<LocationInfoByIp> response = new retrofit2.Callback<LocationInfoByIp>() {
            @Override
            public void onResponse(Call<LocationInfoByIp> call, Response<LocationInfoByIp> response) {
                if (response.isSuccessful()) {
                    LocationInfoByIp locationInfoByIp = response.body();

                    if (locationInfoByIp.success) {
                        NailSpaApplication.getInstance().mCountryCode = locationInfoByIp.result.country;
                        // The menu was set before the country was known: its lottery entry is judged again.
                        NailSpaApplication.getInstance().setGraphicalStuffs(NailSpaApplication.getInstance().mGivenGraphicalStuffs);
                        if (mLeftMenuAdapter != null) {
                            mLeftMenuAdapter.notifyDataSetChanged();
                        }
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
        };

        getLocationInfoByIp.enqueue(response);
    }

    private void getMenuContent() {
        // Four independent requests cache HTML under the keys about, how_does_it_work, term and
        // services. The first three are read back by moveToMenus; each callback writes only on
        // success.
        Call<ContentResponse> getWebContentAbout = RetrofitAPI.getInstance(Main2Activity.this).getWebContent("getAboutContent", APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<ContentResponse> aboutResponse = new retrofit2.Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        DBHelper dbHelper = new DBHelper(Main2Activity.this);
                        dbHelper.insertHTMLContent("about", response.body().content.about);
                    }
                }
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {

            }
        };

        getWebContentAbout.enqueue(aboutResponse);

        Call<ContentResponse> getWebContentHow = RetrofitAPI.getInstance(Main2Activity.this).getWebContent("getHowDoesItWorkContent", APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<ContentResponse> howResponse = new retrofit2.Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        DBHelper dbHelper = new DBHelper(Main2Activity.this);
                        dbHelper.insertHTMLContent("how_does_it_work", response.body().content.how_does_it_work);
                    }
                }
                Log.d(TAG, "getWebContentHow -> done");
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {

            }
        };

        getWebContentHow.enqueue(howResponse);

        Call<ContentResponse> getWebContentTerm = RetrofitAPI.getInstance(Main2Activity.this).getWebContent("getTermContent", APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<ContentResponse> termResponse = new retrofit2.Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        DBHelper dbHelper = new DBHelper(Main2Activity.this);
                        dbHelper.insertHTMLContent("term", response.body().content.term);
                    }
                }

                Log.d(TAG, "getWebContentTerm -> done");
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {

            }
        };

        getWebContentTerm.enqueue(termResponse);

        Call<ContentResponse> getWebContentServices = RetrofitAPI.getInstance(Main2Activity.this).getWebContent("getServiceContent", APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<ContentResponse> servicesResponse = new retrofit2.Callback<ContentResponse>() {
            @Override
            public void onResponse(Call<ContentResponse> call, Response<ContentResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().success) {
                        DBHelper dbHelper = new DBHelper(Main2Activity.this);
                        dbHelper.insertHTMLContent("services", response.body().content.services);
                    }
                }

                Log.d(TAG, "getWebContentServices -> done");
            }

            @Override
            public void onFailure(Call<ContentResponse> call, Throwable t) {

            }
        };

        getWebContentServices.enqueue(servicesResponse);
    }

    // Promotions are kept only when the response is successful and non-empty, so a later empty
    // response leaves earlier promotions in place.
    public void getListPromotion() {
        Call<PromotionResponse> getListPromotion = RetrofitAPI.getInstance(Main2Activity.this).getListPromotion(APIs.getApplicationId(Main2Activity.this));
        retrofit2.Callback<PromotionResponse> responsePromotion = new retrofit2.Callback<PromotionResponse>() {
            @Override
            public void onResponse(Call<PromotionResponse> call, Response<PromotionResponse> response) {
                if (response.isSuccessful() && response.body().success && !response.body().promotions.isEmpty()) {
                    NailSpaApplication.getInstance().mPromotionResponse = response.body();
                }
            }

            @Override
            public void onFailure(Call<PromotionResponse> call, Throwable t) {

            }
        };

        getListPromotion.enqueue(responsePromotion);
    }

    public void showProgressDialog() {
        // Skipped while finishing, since showing a dialog on a closing activity's window can
        // throw. The flower dialog is built once, made non-cancelable, and shown only if not
        // already showing, so overlapping loads reuse one dialog.
        if (!isFinishing()) {
            if (mACProgressFlower == null) {
                mACProgressFlower = new ACProgressFlower.Builder(Main2Activity.this)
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
    }

    public void dismissProgressDialog() {
        // Dismisses the shared dialog unless the activity is finishing; calling it when the dialog
        // was never built does nothing.
        if (!isFinishing()) {
            if (mACProgressFlower != null) {
                mACProgressFlower.dismiss();
            }
        }
    }
}
