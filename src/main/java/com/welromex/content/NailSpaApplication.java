package com.welromex.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.login.DefaultAudience;
import com.github.hf.leveldb.LevelDB;
import com.github.hf.leveldb.exception.LevelDBException;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.utils.Logger;
import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.client.volley.WeatherClientDefault;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.object.AdUnit;
import com.welromex.content.object.CategoryVideo;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.DirectAds;
import com.welromex.content.object.GraphicalStuff;
import com.welromex.content.object.Hobby;
import com.welromex.content.object.PackageServices;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.Service;
import com.welromex.content.object.Shop;
import com.welromex.content.object.ShopCategory;
import com.welromex.content.object.Skin;
import com.welromex.content.object.SuggestedApp;
import com.welromex.content.object.Suppliers;
import com.welromex.content.object.User;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.shared.openweathermap.OpenweathermapProviderType;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.object.Field;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.weatherforecast.Weather;
import com.welromex.damode.R;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import pl.tajchert.nammu.Nammu;

/**
 * Application-wide holder of the session state shared by screens: the company profile, user,
 * shops, services, carts, translated labels and ad settings. Fields are plain references; setters
 * store the given list and do not copy it.
 */
public class NailSpaApplication extends MultiDexApplication {
    private static final String TAG = NailSpaApplication.class.getSimpleName();
    private static NailSpaApplication me;
    private Activity mCurrentActivity;
    private List<Shop> mShops;
    private CompanyProfile mCompanyProfile;
    private User mUser;
    private List<Service> mServices = new ArrayList<>();
    private Skin mSkin;
    private List<CategoryVideo> mCategories;
    public Suppliers mSuppliers;
    private List<DirectAds> mDirectAds;
    private List<JSONObject> mStartUpData;
    private List<GraphicalStuff> mGraphicalStuffs = new ArrayList<>();
    /** The list last given to setGraphicalStuffs, lottery entry included. */
    public List<GraphicalStuff> mGivenGraphicalStuffs = new ArrayList<>();
    private String mPointsName = "";
    private String mItemsName = "";
    private String mServicesName = "";
    private boolean mHasItems = false;
    private List<AdUnit> mAdUnits;
    private int mRandomAdType = -1;

    public GraphicalStuff getNoAvatarStuff() {
        return mNoAvatarStuff;
    }

    public void setNoAvatarStuff(GraphicalStuff mNoAvatarStuff) {
        this.mNoAvatarStuff = mNoAvatarStuff;
    }

    private GraphicalStuff mNoAvatarStuff;
    private int mAdvColumnsNumber;
    public PromotionResponse mPromotionResponse;
    public List<Coupon> mCoupons;
    public List<ProductList.Product> mCurrentProducts;
    public ProductsCategories mProductsCategories;
    public static String PACKAGE_NAME;
    public static Resources resources;
    public String mCountryCode = "";
    public LandRegistered mCurrentLandRegistered;
    public Field mCurrentEditField;
    public String mUploadingArableStep;
    public List<Service> mSupplierServices  = new ArrayList<>();
    public List<PackageServices> mSupplierPackages;
    public GraphicalStuff mOkIntroductionStuff;
    public List<CartData.Item> mMainCartItems;
    public CartData.Cart mCurrentCart = null;
    public List<ProductsCategories.Childs> mChildsProductsCategories = new ArrayList<>();
    public List<ProductList.Product> mRecentlyProducts = new ArrayList<>();
    private List<Hobby> mHobbies;
    private List<SuggestedApp> mSuggestedApps;
    public List<PackageServices> mPackageServices = new ArrayList<>();
    public List<ShopCategory> mShopCategories = new ArrayList<>();
    public List<Service> mShopServices = new ArrayList<>();
    public List<Integer> mShopServicesLoadedId = new ArrayList<>();
    public boolean isShopMapsFirst = false;
    private WeatherClient mClientWeatherClient;
    public ProductList.Product mCurrentProduct;
    public String mCurrencyUnit = "VN\u0110";

    private DecimalFormat mDecimalFormat;
    private List<Weather> mWearthers;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before any class from a secondary dex is loaded, so this runs
        // right after the base context is attached.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // set true if you want to see debug log
        Logger.DEBUG_WITH_STACKTRACE = true;
// set the configuration
        Permission[] permissions = new Permission[] {
                Permission.EMAIL,
                Permission.PUBLISH_ACTION
        };

        SimpleFacebookConfiguration configuration = new SimpleFacebookConfiguration.Builder()
                .setAppId(getString(R.string.facebook_app_id))
                .setNamespace(getString(R.string.facebook_name_space))
                .setPermissions(permissions)
                .setDefaultAudience(DefaultAudience.FRIENDS)
                .setAskForAllPermissionsAtOnce(false)
                .build();

        SimpleFacebook.setConfiguration(configuration);
        Nammu.init(getApplicationContext());

        // Static, so getStringTranslated and getStringResourceByName can use it from any instance,
        // including one made by getInstance.
        resources = this.getResources();
        PACKAGE_NAME = getApplicationContext().getPackageName();
    }

    /**
     * Returns the stored instance, or creates a bare one with new when none is stored. The shown
     * code never assigns the instance the system creates, so onCreate does not set it.
     */
    public static NailSpaApplication getInstance() {
        if (me == null) {
            me = new NailSpaApplication();
        }
        return me;
    }

    public void releaseInstance() {
        me = null;
    }

    /**
     * Builds the weather client once and reuses it afterwards. If the provider cannot be created,
     * null is returned and the build is tried again on the next call.
     */
    public WeatherClient getClient(Context ctx) {
        if (mClientWeatherClient != null) {
            return mClientWeatherClient;
        }
        try {
            mClientWeatherClient = new WeatherClient.ClientBuilder().attach(ctx)
                    .config(new WeatherConfig())
                    .provider(new OpenweathermapProviderType())
                    .httpClient(WeatherClientDefault.class)
                    .build();
        } catch (WeatherProviderInstantiationException e) {
            e.printStackTrace();
        }
        return mClientWeatherClient;
    }

    public void setCompanyProfile(CompanyProfile companyProfile) {
        mCompanyProfile = companyProfile;
        mDecimalFormat = null;
        // A shop startup type of 1 means the shop map opens first. The cached decimal format is
        // dropped because it depends on this profile.
        isShopMapsFirst = companyProfile.shop_startup_type == CompanyProfile.FIRST_SHOW_MAP;
    }

    public CompanyProfile getCompanyProfile() {
        return mCompanyProfile;
    }

    public User getUser_2() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        this.mCurrentActivity = activity;
    }

    public List<Shop> getShops() {
        if (mShops == null) {
            mShops = new ArrayList<>();
        }
        return mShops;
    }

    public void setShops(List<Shop> shops) {
        mShops = shops;
    }

    public List<Service> getServices() {
        return mServices;
    }

    public void setServices(List<Service> services) {
        mServices = services;
    }

    /**
     * Clears the selection count and totals on every service in mServices. Child services are left
     * as they are.
     */
    public void restartSelectedServices() {
        for (Service s : this.mServices) {
            s.setCountSelected(0);
            s.setTotalItems(0);
        }
    }

    public List<GraphicalStuff> getGraphicalStuffs() {
        return mGraphicalStuffs;
    }

    /**
     * Picks the item and point labels out of the list by code, case-insensitively, and drops the
     * lottery entry when the company has lottery turned off. Needs mCompanyProfile set before the
     * call. The list passed in is changed, and only its contents are copied into mGraphicalStuffs.
     */
    public void setGraphicalStuffs(List<GraphicalStuff> graphicalStuffs) {
        mGivenGraphicalStuffs = new ArrayList<>(graphicalStuffs);
        GraphicalStuff need_remove = null;
        for (GraphicalStuff s : graphicalStuffs) {
            if (s.getCode().equalsIgnoreCase("ITEMS")) {
                mItemsName = NailSpaApplication.getInstance().getStringTranslatedParse(s.getName());
                mHasItems = true;
            } else if (s.getCode().equalsIgnoreCase("LOYALTY")) {
                mPointsName = NailSpaApplication.getInstance().getStringTranslatedParse(s.getName());
            }  else if (s.getCode().equalsIgnoreCase("LOTTERY")) {
                // Only the last LOTTERY entry is kept here, so with duplicates only that one is
                // removed.
                need_remove = s;
            }
        }
        if (need_remove != null && !mCompanyProfile.isLotteryAvailable()) {//company not enable lottery
            graphicalStuffs.remove(need_remove);
        }
        // The names are kept from earlier calls. A later list without ITEMS or LOYALTY keeps the
        // previous labels, and mHasItems never goes back to false.
        if (mItemsName.isEmpty()) {
            mItemsName = NailSpaApplication.getInstance().getStringTranslatedParse("Items");
        }
        if (mPointsName.isEmpty()) {
            mPointsName = NailSpaApplication.getInstance().getStringTranslatedParse("Points");
        }
        mGraphicalStuffs.clear();
        for (GraphicalStuff stuff : graphicalStuffs) {
            mGraphicalStuffs.add(stuff);
        }
    }

    /**
     * Returns the cached column count unless recalculate is set or nothing has been worked out
     * yet. For example, a 7.5 to 10 inch screen gives 6 columns, or 12 in landscape.
     */
    public int getAdvColumnsNumber(boolean recalculate, Context ctx) {
        if (mAdvColumnsNumber != 0 && !recalculate) {
            return mAdvColumnsNumber;
        }
        double screenSize = DeviceUtil.getSixeScreenInch(ctx);
        if (screenSize >= 10) {
            mAdvColumnsNumber = 8;
        } else if (screenSize >= 7.5) {
            mAdvColumnsNumber = 6;
        } else if (screenSize >= 6) {
            mAdvColumnsNumber = 4;
        } else {
            mAdvColumnsNumber = 2;
        }
        if (DeviceUtil.getScreenOrientation(ctx) == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the count is doubled, so the result is 2, 4, 6, 8, 12 or 16.
            mAdvColumnsNumber = mAdvColumnsNumber * 2;
        }
        return mAdvColumnsNumber;
    }

    /**
     * The format is built once from the company's pattern and symbols. setCompanyProfile clears it
     * so a new profile rebuilds it. Only the first character of each separator string is used, so
     * an empty symbol string throws.
     */
    public DecimalFormat getDecimalFormat() {
        if (mDecimalFormat == null) {
            mDecimalFormat = new DecimalFormat(mCompanyProfile.getFormatDigitString());
            DecimalFormatSymbols symbol = new DecimalFormatSymbols();
            symbol.setDecimalSeparator(mCompanyProfile.getDecimalSymbol().charAt(0));
            symbol.setGroupingSeparator(mCompanyProfile.getDigitGroupingSymbol().charAt(0));
            mDecimalFormat.setDecimalFormatSymbols(symbol);
        }
        return mDecimalFormat;
    }

    public AdUnit getAdUnit() {
        return mAdUnit;
    }

    public void setAdUnit(AdUnit adUnit) {
        mAdUnit = adUnit;
    }

    private AdUnit mAdUnit;

    public Skin getSkin() {
        return mSkin;
    }

    public void setSkin(Skin skin) {
        mSkin = skin;
    }

    public List<CategoryVideo> getCategories() {
        return mCategories;
    }

    public void setCategories(List<CategoryVideo> categories) {
        mCategories = categories;
    }

    public List<DirectAds> getDirectAds() {
        return mDirectAds;
    }

    public void setDirectAds(List<DirectAds> mDirectAds) {
        this.mDirectAds = mDirectAds;
    }

    public List<JSONObject> getStartUpData() {
        return mStartUpData;
    }

    public void setStartUpData(List<JSONObject> data) {
        mStartUpData = data;
    }

    /**
     * Looks up a translation by key, first in the LevelDB store, then in the bundled string
     * resources. Returns an empty string when neither has it, never null. The store is opened on
     * first use and kept open in levelDB.
     */
    public String getStringTranslated(String name_space) {
        String result = "";
        try {
            if (this.levelDB == null) {
                // The path is built from external storage plus the app name, so a different app
                // name points at a different database. createIfMissing lets the first call run
                // before any translations are written.
                levelDB = LevelDB.open(Environment.getExternalStorageDirectory() + "/" + resources.getString(com.carousel.R.string.app_name) + "/levelDB", LevelDB.configure().createIfMissing(true));
            }
            // Keys are encoded with the platform default charset, but values are decoded as UTF-8.
            byte[] value = levelDB.get(name_space.getBytes());
            // An empty stored value is treated the same as a missing key, so the resource fallback
            // below still applies.
            if (value != null && value.length != 0) {
                result = new String(value, "UTF-8");
            }
            // fall back to the bundled string resource when the database has no translation
            if (result.isEmpty()) {
                int id = this.getStringResourceByName(name_space);
                if (id != 0) {
                    result = resources.getString(id);
                } else {
                    result = "";
                }
            }
        } catch (LevelDBException | UnsupportedEncodingException e) {
            e.printStackTrace();
            int id = this.getStringResourceByName(name_space);
            if (id != 0) {
                result = resources.getString(id);
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Turns display text into a key by lowercasing it and replacing spaces with underscores, so
     * "Loyalty Points" becomes "loyalty_points". If no translation exists, the original text is
     * returned unchanged.
     */
    public String getStringTranslatedParse(String text) {
        String translate = getStringTranslated(text.toLowerCase().replace(" ", "_"));
        if (!translate.isEmpty()) {
            return translate;
        }
        return text;
    }

    public String getPointsString() {
        return mPointsName;
    }

    public String getItemsString() {
        return mItemsName;
    }

    public boolean isHasItems() {
        return mHasItems;
    }

    public LevelDB levelDB;

    private int getStringResourceByName(String aString) {
        return resources.getIdentifier(aString, "string", PACKAGE_NAME);
    }

    /**
     * Cached after the first non-empty result. A later profile change does not update it, because
     * only setCompanyProfile resets mDecimalFormat.
     */
    public String getServicesName() {
        if (mServicesName.isEmpty()) {
            mServicesName = (mCompanyProfile == null || mCompanyProfile.getTap3Name().isEmpty()) ? getStringTranslated("services") : getStringTranslatedParse(mCompanyProfile.getTap3Name());
        }
        return mServicesName;
    }

    public List<SuggestedApp> getSuggestedApps() {
        return mSuggestedApps;
    }

    public void setSuggestedApps(List<SuggestedApp> suggestedApps) {
        this.mSuggestedApps = suggestedApps;
    }

    /**
     * Scaling uses no filtering, which is fast but can look blocky when an icon is enlarged.
     */
    public Bitmap resizeDrawbleIcon(int resourceId, int width, int height) {
        Bitmap bitmap_orign = BitmapFactory.decodeResource(resources, resourceId);
        Bitmap resized = Bitmap.createScaledBitmap(bitmap_orign,width,height,false);
        return resized;
    }

    public List<Hobby> getHobbies() {
        return mHobbies;
    }

    public void setHobbies(List<Hobby> mHobbies) {
        this.mHobbies = mHobbies;
    }

    public List<AdUnit> getAdUnits() {
        return mAdUnits;
    }

    public void setAdUnits(List<AdUnit> mAdUnits) {
        this.mAdUnits = mAdUnits;
    }

    /**
     * Decides once per process whether the big ads are shown. The roll is kept in mRandomAdType,
     * so the answer stays the same until the process restarts or the percentage changes. Needs a
     * company profile set first.
     */
    public boolean isShowMobileAds() {
        if (mRandomAdType == -1) {
            // nextInt(101) yields 0 to 100 inclusive. With a setting of 30, rolls 0 to 29 show the
            // ad, which is 30 of 101 outcomes.
            mRandomAdType = new Random().nextInt(100 + 1);
        }
        boolean is_show = false;
        // A setting of 0 never shows and 100 always shows, whatever the roll. Only values in
        // between use the roll.
        if (mCompanyProfile.getMixedBigSizedAdv() == 0) {
            is_show = false;
        } else if (mCompanyProfile.getMixedBigSizedAdv() == 100) {
            is_show =  true;
        } else {
            if (mRandomAdType < mCompanyProfile.getMixedBigSizedAdv()) {
                is_show =  true;
            }
        }
        return is_show;
    }

    public List<Weather> getWearthers() {
        return mWearthers;
    }

    public void setWearthers(List<Weather> weather) {
        this.mWearthers = weather;
    }

    /**
     * Clears only the children's counts. The parents' counts, which
     * getTotalSelectedSupplierServices sums, are left as they are.
     */
    public void restartSupplierServices() {
        for (Service s : this.mSupplierServices) {
            for (Service cs : s.getChilds()) {
                cs.setCountSelected(0);
            }
        }
    }

    public int getTotalSelectedSupplierServices() {
        int total_selected = 0;
        for (Service s : NailSpaApplication.getInstance().mSupplierServices) {
            total_selected += s.getCountSelected();
        }
        return total_selected;
    }
}
