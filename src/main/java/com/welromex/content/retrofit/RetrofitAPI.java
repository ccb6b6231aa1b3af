/*
 * Builds and caches one Retrofit client for the app's backend, and declares in the nested RESTful
 * interface every HTTP endpoint the app calls, each returning a Call that the caller executes or
 * enqueues. getInstance reads a host from shared preferences, pairs a Gson converter with an
 * OkHttp client, and keeps the generated proxy in one static field until release clears it. Most
 * POST endpoints take a RequestBody, which getBodyWithParams builds as a multipart form from a
 * string map. The small Response classes model the success and message envelope that many
 * endpoints return, and each subclass adds one extra field.
 */
package com.welromex.content.retrofit;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.object.AreaEvent;
import com.welromex.content.object.CompanyProfileResponse;
import com.welromex.content.object.CouponList;
import com.welromex.content.object.CreateUserExperience;
import com.welromex.content.object.CustomerList;
import com.welromex.content.object.EventList;
import com.welromex.content.object.Experience;
import com.welromex.content.object.GalleryResponse;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.IntroductionResponse;
import com.welromex.content.object.ListNotification;
import com.welromex.content.object.ListPolygon;
import com.welromex.content.object.LocationInfoByIp;
import com.welromex.content.object.MembersEventList;
import com.welromex.content.object.ObjectEvent;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.PartOfEvent;
import com.welromex.content.object.PictureResponse;
import com.welromex.content.object.PromotionResponse;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.object.ServicesResponse;
import com.welromex.content.object.ShopCategoryResponse;
import com.welromex.content.object.ShopDetailResponse;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.Suppliers;
import com.welromex.content.object.TimeZoneResponse;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.object.TranslatedPhraseResponse;
import com.welromex.content.object.User;
import com.welromex.content.object.UserResponse;
import com.welromex.content.object.ValidTimeByStaff;
import com.welromex.content.pinterest.PinBoards;
import com.welromex.content.products.ProductList;
import com.welromex.content.products.ProductsCategories;
import com.welromex.content.ui.bigdatatrace.landregistered.LandRegistered;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.content.ui.bigdatatrace.object.Farmer;
import com.welromex.content.ui.bigdatatrace.object.FeeShip;
import com.welromex.content.ui.bigdatatrace.object.Field;
import com.welromex.content.ui.bigdatatrace.object.FieldResponse;
import com.welromex.content.ui.bigdatatrace.object.Land;
import com.welromex.content.ui.bigdatatrace.object.ProductLand;
import com.welromex.content.ui.bigdatatrace.updatefarming.ArableStep;
import com.welromex.content.ui.quickorder.CartData;
import com.welromex.content.ui.quickorder.CartDataResponse;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds only static state and nested types, so callers never need an instance of it.
 */
public class RetrofitAPI {

    public interface RESTful {

        /**
         * The first path segment is chosen by the caller, so one method reaches several content
         * endpoints; for example, name "news" and appId "7" request /mobile_module/api/news/7.
         */
        @GET("/mobile_module/api/{content_name}/{app_id}")
        Call<ContentResponse> getWebContent(@Path("content_name") String name, @Path("app_id") String appId);

        @GET("/mobile_module/api/getServices/{app_id}")
        Call<ServicesResponse> getServices(@Path("app_id") String appId);

        /**
         * The getServices overloads differ only in how many path segments they add, and the int
         * platform and shop id become decimal segments. Unlike the one-argument form, these two
         * return the raw body unparsed.
         */
        @GET("/mobile_module/api/getServices/{app_id}/{platform}")
        Call<ResponseBody> getServices(@Path("app_id") String appId, @Path("platform") int platform);

        @GET("/mobile_module/api/getServices/{app_id}/{platform}/{shop_id}")
        Call<ResponseBody> getServices(@Path("app_id") String appId, @Path("platform") int platform, @Path("shop_id") int shopId);

        @POST("/mobile_module/api/signUpWithForm")
        Call<ResponseBody> signUpWithForm(@Body RequestBody body);

        @GET("/mobile_module/api/getProductByCategoryID/{product_id}")
        Call<ProductList> getProductByCategoryID(@Path("product_id") int product_id);

        /**
         * The four getListReservation overloads share one URL, and start and length page the
         * result. The longer forms add owner, from and to queries, and Retrofit leaves out any
         * query whose argument is null, so passing null for from or to drops that parameter.
         */
        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String appId, @Path("user_id") int userId, @Path("type_ids") String typeIds,
                                              @Query("start") int start, @Query("length") int length);

        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String appId, @Path("user_id") int userId, @Path("type_ids") String typeIds,
                                              @Query("start") int start, @Query("length") int length, @Query("from") String from, @Query("to") String to);

        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String appId, @Path("user_id") int userId, @Path("type_ids") String typeIds,
                                              @Query("start") int start, @Query("length") int length, @Query("owner") int owner);

        @GET("/mobile_module/api/getListReservation/{app_id}/{user_id}/{type_ids}")
        Call<ResponseBody> getListReservation(@Path("app_id") String appId, @Path("user_id") int userId, @Path("type_ids") String typeIds,
                                              @Query("start") int start, @Query("length") int length, @Query("owner") int owner, @Query("from") String from, @Query("to") String to);

        @POST("/mobile_module/api/createUserExperience")
        Call<CreateUserExperience> createUserExperience(@Body RequestBody body);

        @GET("/mobile_module/api/getListUserExperience/{app_id}/{user_id}")
        Call<Experience> getExperiences(@Path("app_id") String appId, @Path("user_id") int userId,
                                        @Query("start") int start, @Query("length") int length);

        /**
         * The JSON reply is parsed into User.Response, which is the same model that the sign-up
         * endpoints below return.
         */
        @POST("/mobile_module/api/signIn")
        Call<User.Response> signIn(@Body RequestBody body);

        @POST("/mobile_module/api/signUp")
        Call<User.Response> signUp(@Body RequestBody body);

        @POST("/mobile_module/api/createAppRegisToken")
        Call<ResponseBody> createAppRegisToken(@Body RequestBody body);

        @GET("/mobile_module/api/getListNotificationHistory/{app_id}")
        Call<ListNotification> getListNotificationHistory(@Path("app_id") String appId,
                                                          @Query("start") int start, @Query("length") int length);

        @GET("/mobile_module/api/getListPromotion/{app_id}")
        Call<PromotionResponse> getListPromotion(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListProductByCategoryID/{app_id}/{package_id}")
        Call<ServicesResponse> getListProductByCategoryID(@Path("app_id") String appId, @Path("package_id") int packageId,
                                                          @Query("start") int start, @Query("length") int length, @Query("name") String query);

        /**
         * Response here resolves to the nested envelope class below, not to retrofit2.Response, so
         * the caller gets the parsed success and message fields rather than HTTP metadata.
         */
        @POST("/mobile_module/api/updateAppRegisToken")
        Call<Response> updateAppRegisToken(@Body RequestBody body);

        @GET("/mobile_module/api/getDetailShop/{shop_id}/{current_time_zone}")
        Call<ShopDetailResponse> getDetailShop(@Path("shop_id") int shopId, @Path("current_time_zone") String timeZone);

        /**
         * A null query leaves out q, so this call then requests the same URL as the two-argument
         * overload that follows.
         */
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}")
        Call<ShopResponse> getListShop(@Path("app_id") String appId, @Path("current_time_zone") String currentTimeZone,@Query("q") String query);
        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}")
        Call<ShopResponse> getListShop(@Path("app_id") String appId, @Path("current_time_zone") String currentTimeZone);

        @GET("/mobile_module/api/getListShop/{app_id}/{current_time_zone}/{category_id}")
        Call<ShopResponse> getListShop(@Path("app_id") String appId, @Path("current_time_zone") String currentTimeZone,
                                       @Path("category_id") int categoryId, @Query("q") String query);

        /**
         * This path has no leading slash, so Retrofit resolves it relative to the base URL. With a
         * base URL whose path is /app/, the request goes under /app/, whereas slash-led paths drop
         * that prefix.
         */
        @GET("mobile_module/api/getListShopNearest/{app_id}")
        Call<ShopResponse> getListShopNearest(@Path("app_id") String appId, @Query("address") String query, @Query("location") String location);

        @GET("/mobile_module/api/getCooperativeList")
        Call<Cooperative.Response> getCooperativeList();

        @POST("/mobile_module/api/updateCoopForFarmer")
        Call<Response> updateCoopForFarmer(@Body RequestBody body);

        @POST("/mobile_module/api/signUpWithFacebook")
        Call<User.Response> signUpWithFacebook(@Body RequestBody body);

        @POST("/mobile_module/api/signupbyfarmer")
        Call<User.Response> signUpByFarmer(@Body RequestBody body);

        /**
         * Although the path segment is named customer_id, the caller passes it as a String, so no
         * numeric check happens on the client.
         */
        @GET("/mobile_module/api/getEmailWithId/{customer_id}")
        Call<UserResponse> getEmailWithId(@Path("customer_id") String userId);

        @POST("/mobile_module/api/signOut")
        Call<Response> signOut(@Body RequestBody body);

        /**
         * The trailing 0 is fixed in the path, so callers can set only the app id.
         */
        @GET("/mobile_module/api/getStartUpScreen/{app_id}/0")
        Call<ResponseBody> getStartUpScreen(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListShopCategories/{app_id}")
        Call<ShopCategoryResponse> getListShopCategories(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListSuppliers/{app_id}")
        Call<Suppliers> getListSuppliers(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListTranslatedPhrase/{app_id}")
        Call<TranslatedPhraseResponse> getListTranslatedPhrase(@Path("app_id") String appId);

        @POST("/mobile_module/api/addScanHistory")
        Call<Response> addScanHistory(@Body RequestBody body);

        @POST("/mobile_module/api/receiveGpsTracker")
        Call<ResponseBody> receiveGpsTracker(@Body RequestBody body);

        @GET("/mobile_module/api/getGalleries/{app_id}")
        Call<GalleryResponse> getGalleries(@Path("app_id") String appId);

        @GET("/mobile_module/api/getGalleryPictures/{app_id}/{gallery_id}")
        Call<PictureResponse> getGalleryPictures(@Path("app_id") String appId, @Path("gallery_id") int galleryId);

        /**
         * The cart is sent as a request body, and the reply is parsed into CartDataResponse rather
         * than the plain envelope.
         */
        @POST("/mobile_module/api/saveCartData")
        Call<CartDataResponse> saveCartData(@Body RequestBody body);

        /**
         * The user id is a String here, while most other endpoints take it as an int. Either way
         * it ends up as the same text in the URL.
         */
        @GET("/mobile_module/api/getCartDataByUser/{app_id}/{user_id}")
        Call<CartData> getCartDataByUser(@Path("app_id") String appId, @Path("user_id") String userId);

        /**
         * The trailing slash is kept in the request path exactly as written.
         */
        @POST("/mobile_module/api/cancelCartData/")
        Call<Response> cancelCartData(@Body RequestBody body);

        /**
         * Takes no arguments, so every caller sends the identical request and receives the same
         * CartData model that the per-user endpoints return.
         */
        @GET("/mobile_module/api/getListOrder/")
        Call<CartData> getListOrder();

        @POST("/mobile_module/api/deleteMessageAttachment")
        Call<ResponseBody> deleteMessageAttachment(@Body RequestBody body);

        @GET("/mobile_module/api/getGraphicalStuff/{app_id}")
        Call<ResponseBody> getGraphicalStuff(@Path("app_id") String appId);

        @GET("/mobile_module/api/getTotalLoyaltyByUser/{app_id}/{user_id}")
        Call<ResponseBody> getTotalLoyaltyByUser(@Path("app_id") String appId, @Path("user_id") String user_id);

        @GET("/mobile_module/api/getListPolygon/{app_id}")
        Call<ListPolygon> getListPolygon(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListCategories/{app_id}")
        Call<PackageServicesResponse> getListCategories(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListPinterestBoard/{app_id}")
        Call<PinBoards> getListPinterestBoard(@Path("app_id") String appId);

        @GET("/mobile_module/api/getListGroup/{app_id}")
        Call<GroupLeader.Response> getListGroup(@Path("app_id") String appId);

        /**
         * Has no parameters, so the request carries no caller-supplied data apart from what OkHttp
         * sends by default.
         */
        @GET("/mobile_module/api/getLocationInfoByIp/")
        Call<LocationInfoByIp> getLocationInfoByIp();

        /**
         * Reads the same URL as getCompanyProfile below, but returns the body as raw text instead
         * of parsing it into CompanyProfileResponse.
         */
        @GET("/mobile_module/api/getCompanyProfile/{app_id}")
        Call<ResponseBody> getCompanyProfileString(@Path("app_id") String appId);

        @GET("/mobile_module/api/getCompanyProfile/{app_id}")
        Call<CompanyProfileResponse> getCompanyProfile(@Path("app_id") String appId);

        @GET("/mobile_module/api/getCouponByCustomer/{app_id}/{user_id}")
        Call<CouponList> getCouponByCustomer(@Path("app_id") String appId, @Path("user_id") String id);

        @GET("/mobile_module/api/getListOrderByUser/{user_id}")
        Call<CartData> getListOrderByUser(@Path("user_id") int id);

        /**
         * As with the shop search above, these two paths lack the leading slash and so resolve
         * relative to the base URL path.
         */
        @GET("mobile_module/api/getListArea/{user_id}")
        Call<AreaEvent.Response> getListArea(@Path("user_id") int user_id);

        @GET("mobile_module/api/getListObject/{user_id}")
        Call<ObjectEvent.Response> getListObject(@Path("user_id") int user_id);

        @GET("/mobile_module/api/getIntroductionScreen/{app_id}")
        Call<IntroductionResponse> getIntroductionScreen(@Path("app_id") String appId);

        @GET("/mobile_module/api/getEventList/{app_id}/{user_id}")
        Call<EventList> getEventList(@Path("app_id") String appId, @Path("user_id") int id);

        @POST("/mobile_module/api/addEvent")
        Call<Response> addEvent(@Body RequestBody body);

        @GET("/mobile_module/api/getPartOfEventList/{app_id}/{event_id}")
        Call<PartOfEvent.Response> getPartOfEventList(@Path("app_id") String appId, @Path("event_id") int id);

        @POST("/mobile_module/api/toggleNotification")
        Call<Response> toggleNotification(@Body RequestBody body);

        @POST("/mobile_module/api/pushNotificationForAllCustomer")
        Call<ResponseBody> pushNotificationForAllCustomer(@Body RequestBody body);

        @POST("/mobile_module/api/deleteEvent")
        Call<Response> deleteEvent(@Body RequestBody body);

        /**
         * ResponseCode adds a code string to the envelope. The same type serves getCodeVerify,
         * addLand and addEditProductRegistration.
         */
        @GET("/mobile_module/api/getLandCode")
        Call<ResponseCode> getLandCode();

        @POST("/mobile_module/api/delImgLand")
        Call<Response> delImgLand(@Body RequestBody body);

        @POST("/mobile_module/api/delImgArable")
        Call<Response> delImgArable(@Body RequestBody body);

        @GET("/mobile_module/api/getMstProductList")
        Call<ProductLand.Response> getMstProductList();

        @POST("/mobile_module/api/addLand")
        Call<ResponseCode> addLand(@Body RequestBody body);

        @GET("/mobile_module/api/landList/{user_id}")
        Call<Land.Response> landList(@Path("user_id") int user_id);

        /**
         * A null landCode leaves out the land_code query, which makes the request identical to the
         * one-argument overload.
         */
        @GET("/mobile_module/api/landList/{user_id}")
        Call<Land.Response> landList(@Path("user_id") int user_id, @Query("land_code") String landCode);
        @GET("/mobile_module/api/getFarmersByCooperative/{cooperative_id}")
        Call<Farmer.Response> getFarmersByCooperative(@Path("cooperative_id") int cooperative_id);

        @GET("/mobile_module/api/delLand/{land_id}")
        Call<Response> delLand(@Path("land_id") int land_id);

        /**
         * Combines a land id in the path with a request body, so the same RequestBody format as
         * addLand can target an existing land.
         */
        @POST("/mobile_module/api/editLand/{land_id}")
        Call<Response> editLand(@Path("land_id") int land_id, @Body RequestBody body);

        @GET("/mobile_module/api/getCodeVerify")
        Call<ResponseCode> getCodeVerify();

        @GET("/mobile_module/api/traceVerified/{trace_code}/{verify_code}")
        Call<TraceVerified> traceVerified(@Path("trace_code") String code, @Path("verify_code") String verifyCode);

        /**
         * The reply carries cooperative_id on top of success and message. If the key is absent,
         * the field stays 0.
         */
        @GET("/mobile_module/api/checkLandReg/{user_id}/{land_id}")
        Call<ResponseCooperativeId> checkLandReg(@Path("user_id") int user_id, @Path("land_id") int land_id);

        @POST("/mobile_module/api/regLandList/{app_id}")
        Call<LandRegistered.ResponseList> regLandList(@Path("app_id") String appId, @Body RequestBody body);

        @GET("/mobile_module/api/checkProcessArableForLand/{land_id}")
        Call<Response> checkProcessArableForLand(@Path("land_id") int land_id);

        /**
         * GET and POST share this URL and the same three query parameters. This GET reads step
         * data, while the POST sends a body along with them. land_id and step are strings, but
         * user_id is an int.
         */
        @GET("/mobile_module/api/arableStep")
        Call<ArableStep.Response> arableStep(@Query("user_id") int user_id, @Query("land_id") String land_id, @Query("step") String step);

        @POST("/mobile_module/api/arableStep")
        Call<Response> arableStepPost(@Query("user_id") int user_id, @Query("land_id") String land_id, @Query("step") String step, @Body RequestBody body);

        @POST("/mobile_module/api/addEditProductRegistration")
        Call<ResponseCode> addEditProductRegistration(@Body RequestBody body);

        /**
         * Has no leading slash, so it resolves relative to the base URL. The integers come back in
         * the data field of ResponseIntList.
         */
        @GET("mobile_module/api/getListBargain")
        Call<ResponseIntList> getListBargain();

        @GET("/mobile_module/api/arableLandByLandId/{user_id}/{land_id}")
        Call<LandRegistered.Response> arableLandByLandId(@Path("user_id") int user_id, @Path("land_id") int land_id);

        /**
         * Sent as a POST with the app id in the path, and the reply is parsed into
         * FeeShip.Response.
         */
        @POST("/mobile_module/api/getFeeShip/{app_id}")
        Call<FeeShip.Response> getFeeShip(@Path("app_id") String application_id, @Body RequestBody body);

        @POST("/mobile_module/api/addReservation")
        Call<ResponseBody> addReservation(@Body RequestBody body);

        /**
         * These drawing endpoints live under /api/ instead of /mobile_module/api/, but they are
         * still on the same host.
         */
        @POST("/api/editDrawingLocation/editDrawingLocation/")
        Call<Response> editDrawingLocation(@Body RequestBody body);

        @GET("/api/drawingMapById/{land_id}")
        Call<Field.Response> drawingMapById(@Path("land_id") int land_id);

        @GET("/api/drawingMapList/{app_id}/{user_id}")
        Call<FieldResponse> drawingMapList(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/getListScanHistory/{app_id}/{user_id}")
        Call<ScanHistory.Response> getListScanHistory(@Path("app_id") String app_id, @Path("user_id") int user_id);

        @GET("/mobile_module/api/searchUserByApp/{app_id}")
        Call<CustomerList> searchUserByApp(@Path("app_id") String app_id, @Query("q") String query);

        /**
         * The segment order is the target zone first, then the current zone, which is the reverse
         * of how the parameter names might be read.
         */
        @GET("/mobile_module/api/convertDateTimeZone/{convert_timezone}/{current_timezone}")
        Call<TimeZoneResponse> convertDateTimeZone(@Path("convert_timezone") String to_timezone, @Path("current_timezone") String from_timezone);

        @GET("/mobile_module/api/getMembersByEventIdPartId/{app_id}/{event_id}/{part_id}")
        Call<MembersEventList> getMembersByEventIdPartId(@Path("app_id") String app_id, @Path("event_id") int event_id, @Path("part_id") int part_id);

        @POST("/mobile_module/api/savePartOfEvent")
        Call<Response> savePartOfEvent(@Body RequestBody body);

        @POST("/mobile_module/api/deletePartOfEvent")
        Call<Response> deletePartOfEvent(@Body RequestBody body);

        @POST("/mobile_module/api/addMemberToEvent")
        Call<ResponseBody> addMemberToEvent(@Body RequestBody body);

        @POST("/mobile_module/api/deleteMemberEvent")
        Call<Response> deleteMemberEvent(@Body RequestBody body);

        /**
         * The order id and the new status both travel as int path segments of a GET, with no
         * request body.
         */
        @GET("/mobile_module/api/updateStatusOrder/{order_id}/{status}")
        Call<Response> updateStatusOrder(@Path("order_id") int order_id, @Path("status") int status);

        @GET("/mobile_module/api/getSkin/{app_id}")
        Call<ResponseBody> getSkin(@Path("app_id") String app_id);

        /**
         * Hits the same URL as the one-argument getServices, but Gson reads the reply into
         * ProductsCategories. The model therefore depends on which method the caller picks, not on
         * the server.
         */
        @GET("/mobile_module/api/getServices/{app_id}")
        Call<ProductsCategories> getServicesCategories(@Path("app_id") String appId);

        @GET("/mobile_module/api/checkOrderWaiting/{user_id}/{order_id}")
        Call<Response> checkOrderWaiting(@Path("user_id") int user_id, @Path("order_id") int order_id);

        /**
         * The date goes in as a raw path segment, so its format is whatever the caller passes.
         */
        @GET("/mobile_module/api/getValidTimeByStaff/{app_id}/{staff_id}/{date}")
        Call<ValidTimeByStaff> getValidTimeByStaff(@Path("app_id") String app_id, @Path("staff_id") int staffId, @Path("date") String date);
    }

    /**
     * Gson fills these fields by their SerializedName keys. A key missing from the JSON leaves
     * success false and message null.
     */
    public class Response {
        @SerializedName("success")
        public boolean success;

        @SerializedName("message")
        public String message;
    }

    /**
     * The subclass inherits success and message, so a single JSON object fills all three fields.
     */
    public class ResponseCode extends Response {
        @SerializedName("code")
        public String code;
    }

    public class ResponseCooperativeId extends Response {
        @SerializedName("cooperative_id")
        public int cooperative_id;
    }

    /**
     * A missing or null data key leaves the list null rather than empty, so readers must check it
     * before iterating.
     */
    public class ResponseIntList extends Response {
        @SerializedName("data")
        public List<Integer> data;
    }

    /**
     * The cached proxy is shared by every caller. It stays null until the first getInstance and
     * again after release.
     */
    private static RESTful me;

    /**
     * The next getInstance then rebuilds the client and reads the stored host again. References
     * already handed out keep pointing to the old proxy.
     */
    public static void release() {
        me = null;
    }

    /**
     * The Context is used only to read preferences while building. Later calls return the cached
     * proxy and ignore the argument, so a changed host takes effect only after release.
     */
    public static RESTful getInstance(Context context) {
        if (me == null) {
            // The pattern is used when reading and writing java.util.Date fields of the request
            // and response models.
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            // Connect and read timeouts are 15 seconds each, and the write timeout keeps OkHttp's
            // default.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().
                    readTimeout(15, TimeUnit.SECONDS).
                    connectTimeout(15, TimeUnit.SECONDS).
                    build();
            // The stored value becomes the base URL as is. Retrofit's baseUrl throws
            // IllegalArgumentException unless it is a valid http or https URL ending in "/", so a
            // stored host without the trailing slash fails here.
            String hostName = context.getSharedPreferences("NS_PREFERENCES", Context.MODE_PRIVATE).getString("host_name", "");
            // Fall back to the default backend when no host is stored
            if (hostName.isEmpty()) {
                hostName = "http://www.store-backend.example/";
            }

            // Retrofit's built-in converters pass ResponseBody returns through raw before the Gson
            // factory is consulted. Every other return type is parsed by the Gson instance above.
            me = new Retrofit.Builder().
                    baseUrl(hostName).
                    addConverterFactory(GsonConverterFactory.create(gson)).
                    client(okHttpClient).
                    build().
                    create(RESTful.class);
        }
        return me;
    }

    /**
     * Each map entry becomes one text form field; for example {user_id=5, app_id=3} yields two
     * parts. HashMap iteration order is unspecified, so the part order can vary. An empty map
     * makes build throw IllegalStateException, because a multipart body needs at least one part.
     */
    public static MultipartBody getBodyWithParams(HashMap<String, String> params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // Without this the builder defaults to multipart/mixed, and the Content-Type would not be
        // multipart/form-data.
        builder.setType(MultipartBody.FORM);

        for (String key : params.keySet()) {
            builder.addFormDataPart(key, params.get(key));
        }
        // MultipartBody is a RequestBody, so the result fits any @Body RequestBody parameter of
        // RESTful.
        return builder.build();
    }
}
