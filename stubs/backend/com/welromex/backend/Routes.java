// Stand-in for the app's backend (not available): the route table (method, path pattern, handler)
// and the handlers, each computing its answer from the state and the request.
package com.welromex.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class Routes {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    private static final String[] NTH = {"1st", "2nd", "3th", "4th", "5th", "6th", "7th"};

    /**
     * METHOD PATTERN HANDLER. "~" stands for /mobile_module/api. ANY is used for the routes the app
     * reaches through its ServiceHandler (GET or POST). Double and trailing slashes are ignored.
     */
    static final String[] TABLE = {
            // App configuration and content
            "GET ~/getCompanyProfile/{app_id} profile",
            "GET ~/getSkin/{app_id} skin",
            "GET ~/getListTranslatedPhrase/{app_id} phrases",
            "GET ~/getGraphicalStuff/{app_id} graphics",
            "GET ~/getIntroductionScreen/{app_id} introductions",
            "GET ~/getStartUpScreen/{app_id}/0 startup",
            "GET ~/getAboutContent/{app_id} content",
            "GET ~/getHowDoesItWorkContent/{app_id} content",
            "GET ~/getTermContent/{app_id} content",
            "GET ~/getServiceContent/{app_id} content",
            "GET ~/getListPromotion/{app_id} promotions",
            "ANY ~/getListMobileApplicationMember/{group_app_id} applications",
            // Users, sign in and push registration
            "POST ~/signIn signIn",
            "POST ~/signUp signUp",
            "POST ~/signUpWithForm signUpWithForm",
            "POST ~/signupbyfarmer signUpByFarmer",
            "ANY ~/signUpWithFacebook signUpWithFacebook",
            "GET ~/getEmailWithId/{customer_id} emailWithId",
            "POST ~/signOut signOut",
            "POST ~/createAppRegisToken createToken",
            "POST ~/updateAppRegisToken updateToken",
            "POST ~/toggleNotification toggleNotification",
            "GET ~/getListGroup/{app_id} groups",
            "GET ~/searchUserByApp/{app_id} searchUsers",
            "ANY ~/confirmAccount confirmAccount",
            "ANY ~/forgotPassword forgotPassword",
            "ANY ~/resetPassword resetPassword",
            "ANY ~/editUserInfo editUserInfo",
            "ANY ~/getListHobbies hobbies",
            "ANY ~/getListHobbies/{user_id} hobbies",
            // Shops, services, staff
            "GET ~/getListShop/{app_id}/{time_zone} shops",
            "GET ~/getListShop/{app_id}/{time_zone}/{category_id} shops",
            "GET ~/getListShopNearest/{app_id} shopsNearest",
            "GET ~/getDetailShop/{shop_id}/{time_zone} shopDetail",
            "GET ~/getListShopCategories/{app_id} shopCategories",
            "GET ~/getListPolygon/{app_id} polygons",
            "GET ~/getServices/{app_id} services",
            "GET ~/getListCategories/{app_id} packages",
            "GET ~/getListProductByCategoryID/{app_id}/{package_id} servicesOfPackage",
            "ANY ~/getBuySellServiceByTime/{app_id} buySellPrices",
            "ANY ~/getListStaff/{app_id} staff",
            "GET ~/getValidTimeByStaff/{app_id}/{staff_id}/{date} bookedTimes",
            // Reservations and CRM tickets
            "ANY ~/addReservation addReservation",
            "GET ~/getListReservation/{app_id}/{user_id}/{type_ids} reservations",
            "ANY ~/getDetailReservation/{id} reservation",
            "ANY ~/cancelReservation cancelReservation",
            // Carts and orders
            "ANY ~/saveCartData saveCart",
            "GET ~/getCartDataByUser/{app_id}/{user_id} cartsOfCustomer",
            "GET ~/getListOrder ordersWaiting",
            "GET ~/getListOrderByUser/{user_id} ordersOfUser",
            "GET ~/checkOrderWaiting/{user_id}/{order_id} takeOrder",
            "GET ~/updateStatusOrder/{order_id}/{status} orderStatus",
            "POST ~/getFeeShip/{app_id} feeShip",
            "GET ~/getListBargain bargains",
            // Loyalty, items, coupons, lottery, scans
            "ANY ~/getTotalLoyaltyByUser/{app_id}/{user_id} loyaltyTotal",
            "ANY ~/getListLoyaltyByUser/{app_id}/{user_id} loyaltyList",
            "ANY ~/getNumOfItemsByUser/{app_id}/{user_id} itemsTotal",
            "ANY ~/getListItemsByUser/{app_id}/{user_id} itemsList",
            "ANY ~/getCouponByCustomer/{app_id}/{user_id} coupons",
            "ANY ~/receiveCoupon receiveCoupon",
            "ANY ~/validateQRcode validateQRcode",
            "ANY ~/proceedCashier cashier",
            "ANY ~/proceedSellItems sellItems",
            "ANY ~/checkCustomerSelectedLottery/{app_id}/{user_id} lotteryCheck",
            "ANY ~/receiveCustomerSelectedLottery lotteryPick",
            "ANY ~/getCustomerSelectedLottery/{app_id}/{user_id} lotteryPicks",
            "ANY ~/getResultLottery/{app_id} lotteryResults",
            "POST ~/addScanHistory addScan",
            "GET ~/getListScanHistory/{app_id}/{user_id} scans",
            // Events, experiences, notifications
            "GET ~/getEventList/{app_id}/{user_id} events",
            "POST ~/addEvent saveEvent",
            "POST ~/deleteEvent deleteEvent",
            "GET ~/getListArea/{user_id} areas",
            "GET ~/getListObject/{user_id} objects",
            "GET ~/getPartOfEventList/{app_id}/{event_id} parts",
            "POST ~/savePartOfEvent savePart",
            "POST ~/deletePartOfEvent deletePart",
            "GET ~/getMembersByEventIdPartId/{app_id}/{event_id}/{part_id} eventMembers",
            "POST ~/addMemberToEvent addEventMember",
            "POST ~/deleteMemberEvent deleteEventMember",
            "POST ~/createUserExperience createExperience",
            "POST ~/pushNotificationForAllCustomer push",
            "GET ~/getListNotificationHistory/{app_id} notifications",
            // Galleries, videos, boards, news, suggested apps
            "GET ~/getGalleries/{app_id} galleries",
            "ANY ~/getGalleryPictures/{app_id}/{gallery_id} pictures",
            "GET ~/getListPinterestBoard/{app_id} boards",
            "ANY ~/getVideoCategory/{app_id} videoCategories",
            "ANY ~/getVideoByCategoryID/{category_id} videos",
            "ANY ~/getFacebookNewFeed/{app_id} news",
            "ANY ~/getListSuggestedApps/{app_id} suggestedApps",
            // Lands, fields, farming steps, trace
            "GET ~/getCooperativeList cooperatives",
            "POST ~/updateCoopForFarmer joinCooperative",
            "GET ~/getLandCode landCode",
            "POST ~/addLand addLand",
            "POST ~/editLand/{land_id} editLand",
            "GET ~/delLand/{land_id} deleteLand",
            "POST ~/delImgLand deleteLandImage",
            "GET ~/landList/{user_id} lands",
            "GET ~/getCodeVerify verifyCode",
            "GET ~/getMstProductList crops",
            "POST ~/addEditProductRegistration register",
            "POST ~/regLandList/{app_id} registrations",
            "GET ~/arableStep arableStep",
            "POST ~/arableStep saveArableStep",
            "POST ~/delImgArable deleteArableFile",
            "GET ~/arableLandByLandId/{user_id}/{land_id} registrationOfLand",
            "GET ~/traceVerified/{trace_code}/{verify_code} trace",
            "POST /api/editDrawingLocation/editDrawingLocation saveLocation",
            "GET /api/drawingMapById/{land_id} field",
            "GET /api/drawingMapList/{app_id}/{user_id} fields",
            // Suppliers and products
            "GET ~/getListSuppliers/{app_id} suppliers",
            "GET ~/getProductByCategoryID/{category_id} products",
            // Location and ads
            "GET ~/getLocationInfoByIp location",
            "POST ~/receiveGpsTracker gps",
            "ANY ~/getListMobileAdv/{app_id} ads",
            "ANY ~/getListMobileAdv/{app_id}/DirectAds directAds",
            "ANY ~/updateCounterAdvertisement adCounter",
            // Pages shown in the app's WebViews, and files
            "GET /mobileapp/experiences/{app_id} experiencesPage",
            "GET /OrganizationTree/tree/{customer_id} treePage",
            "GET /paymentGateway/index/{app_id}/{order_id}/{user_id} paymentPage",
            "GET /files/{name} file",
            // Pinterest's board feeds (pinterest.com/{account}/{board}.rss), which can't be had here
            "GET /pinterest/{account}/{board} pinFeed",
            // OpenWeatherMap's daily forecast (OpenWeatherMap.java), reached through the "weather_host" setting
            "GET /data/2.5/forecast/daily weatherDaily",
    };

    private Routes() {
    }

    /** Finds the route (exact method first, ANY second) and runs it; null when none matches. */
    static Object answer(Req r, Store s) {
        for (int pass = 0; pass < 2; pass++) {
            for (String line : TABLE) {
                String[] route = line.split(" ");
                if (!(pass == 0 ? route[0].equals(r.mMethod) : route[0].equals("ANY"))) continue;
                String[] pattern = route[1].replace("~", "/mobile_module/api").substring(1).split("/");
                if (pattern.length != r.mSegments.size()) continue;
                boolean match = true;
                for (int i = 0; i < pattern.length && match; i++) {
                    match = pattern[i].startsWith("{") || pattern[i].equalsIgnoreCase(r.mSegments.get(i));
                }
                if (!match) continue;
                for (int i = 0; i < pattern.length; i++) {
                    if (pattern[i].startsWith("{")) r.putPath(pattern[i].substring(1, pattern[i].length() - 1), r.mSegments.get(i));
                }
                if (route[1].contains("{app_id}") && app(s, r.p("app_id")) == null) return unwrap(fail("Application not found"));
                return unwrap(handle(route[2], r, s));
            }
        }
        return null;
    }

    private static Object handle(String name, Req r, Store s) {
        switch (name) {
            // App configuration and content
            case "profile": return ok("profile", app(s, r.p("app_id")));
            case "skin": return ok("skin", s.root().get("skin"));
            case "phrases": return ok("data", s.t("phrases"));
            case "graphics": return ok("data", list(s.where("graphics", "app_id", r.p("app_id"))));
            case "introductions": return introductions(r, s);
            case "startup": return startup(r, s);
            case "content": return ok("content", s.first("contents", "_app_id", r.p("app_id")));
            case "promotions": return ok("data", list(s.where("promotions", "app_id", r.p("app_id"))))
                    .with("showing_style", Store.s(app(s, r.p("app_id")), "_promotion_style"));
            case "applications": return applications(r, s);
            // Users
            case "signIn": return signIn(r, s);
            case "signUp": return signUp(r, s, false);
            case "signUpByFarmer": return signUp(r, s, true);
            case "signUpWithForm": return signUpWithForm(r, s);
            case "signUpWithFacebook": return signUpWithFacebook(r, s);
            case "emailWithId": return withUser(s, r.p("customer_id"), "profile");
            case "signOut": return ok();
            case "createToken": return createToken(r, s);
            case "updateToken": return updateToken(r, s);
            case "toggleNotification": return toggleNotification(r, s);
            case "groups": return groups(r, s);
            case "searchUsers": return searchUsers(r, s);
            case "confirmAccount": return confirmAccount(r, s);
            case "forgotPassword": return forgotPassword(r, s);
            case "resetPassword": return resetPassword(r, s);
            case "editUserInfo": return editUserInfo(r, s);
            case "hobbies": return hobbies(r, s);
            // Shops, services, staff
            case "shops": return shops(r, s);
            case "shopsNearest": return shopsNearest(r, s);
            case "shopDetail": return shopDetail(r, s);
            case "shopCategories": return ok("data", tree(s.where("shop_categories", "_app_id", r.p("app_id")), "0"));
            case "polygons": return ok("data", list(s.where("polygons", "app_id", r.p("app_id"))));
            case "services": if (app(s, r.p("app_id")) != null && Store.n(app(s, r.p("app_id")), "service_type") == 2) return buySellPrices(r, s); // a price board: its latest prices, times and date
                return ok("data", serviceTree(s, r.p("app_id"), null))
                    .with("times", 0).with("total_data", s.where("services", "_app_id", r.p("app_id")).size()).with("date", "");
            case "packages": return ok("data", list(s.where("packages", "app_id", r.p("app_id"))));
            case "servicesOfPackage": return servicesOfPackage(r, s);
            case "buySellPrices": return buySellPrices(r, s);
            case "staff": return ok("data", list(s.where("staff", "_app_id", r.p("app_id"))));
            case "bookedTimes": return bookedTimes(r, s);
            // Reservations
            case "addReservation": return addReservation(r, s);
            case "reservations": return reservations(r, s);
            case "reservation": return reservation(r, s);
            case "cancelReservation": return cancelReservation(r, s);
            // Orders
            case "saveCart": return saveCart(r, s);
            case "cartsOfCustomer": return cartsOfCustomer(r, s);
            case "ordersWaiting": return ordersWaiting(s);
            case "ordersOfUser": return ordersOfUser(r, s);
            case "takeOrder": return takeOrder(r, s);
            case "orderStatus": return orderStatus(r, s);
            case "feeShip": return feeShip(r, s);
            case "bargains": return ok("data", defaults(s).get("_bargains"));
            // Loyalty and coupons
            case "loyaltyTotal": return loyaltyTotal(r, s);
            case "loyaltyList": return loyaltyList(r, s);
            case "itemsTotal": return itemsTotal(r, s);
            case "itemsList": return itemsList(r, s);
            case "coupons": return coupons(r, s);
            case "receiveCoupon": return receiveCoupon(r, s);
            case "validateQRcode": return validateQRcode(r, s);
            case "cashier": return cashier(r, s);
            case "sellItems": return sellItems(r, s);
            case "lotteryCheck": return lotteryCheck(r, s);
            case "lotteryPick": return lotteryPick(r, s);
            case "lotteryPicks": return lotteryPicks(r, s);
            case "lotteryResults": return lotteryResults(r, s);
            case "addScan": return addScan(r, s);
            case "scans": return scans(r, s);
            // Events, experiences, notifications
            case "events": return events(r, s);
            case "saveEvent": return saveEvent(r, s);
            case "deleteEvent": return deleteEvent(r, s);
            case "areas": return user(s, r.p("user_id")) == null ? fail("User not found") : ok("data", s.t("areas"));
            case "objects": return user(s, r.p("user_id")) == null ? fail("User not found") : ok("data", s.t("objects"));
            case "parts": return parts(r, s);
            case "savePart": return savePart(r, s);
            case "deletePart": return deleteRow(s, "parts", r.p("id"), "Part of event not found");
            case "eventMembers": return eventMembers(r, s);
            case "addEventMember": return addEventMember(r, s);
            case "deleteEventMember": return deleteRow(s, "event_members", r.p("id"), "Member not found");
            case "createExperience": return createExperience(r, s);
            case "push": return push(r, s);
            case "notifications": return notifications(r, s);
            // Galleries, videos, news
            case "galleries": return galleries(r, s);
            case "pictures": return pictures(r, s);
            case "boards": return ok("data", list(s.where("boards", "app_id", r.p("app_id"))))
                    .with("account", Store.s(app(s, r.p("app_id")), "pinterest_account"));
            case "videoCategories": return ok("data", list(s.where("video_categories", "_app_id", r.p("app_id"))));
            case "videos": return videos(r, s);
            case "news": return news(r, s);
            case "suggestedApps": return ok("data", list(s.where("suggested_apps", "_app_id", r.p("app_id"))));
            // Lands and farming
            case "cooperatives": return ok("data", s.t("cooperatives"));
            case "joinCooperative": return joinCooperative(r, s);
            case "landCode": return ok().with("code", freshLandCode(s));
            case "addLand": return addLand(r, s);
            case "editLand": return editLand(r, s);
            case "deleteLand": return deleteRow(s, "lands", r.p("land_id"), "Land not found");
            case "deleteLandImage": return deleteLandImage(r, s);
            case "lands": return lands(r, s);
            case "verifyCode": return ok().with("code", freshVerifyCode(s));
            case "crops": return ok("data", s.t("crops"));
            case "register": return register(r, s);
            case "registrations": return registrations(r, s);
            case "arableStep": return arableStep(r, s);
            case "saveArableStep": return saveArableStep(r, s);
            case "deleteArableFile": return deleteArableFile(r, s);
            case "registrationOfLand": return registrationOfLand(r, s);
            case "trace": return trace(r, s);
            case "saveLocation": return saveLocation(r, s);
            case "field": return field(r, s);
            case "fields": return fields(r, s);
            // Suppliers, products, location, ads
            case "suppliers": return ok("data", list(s.where("suppliers", "_app_id", r.p("app_id"))));
            case "products": return ok("data", list(s.where("products", "category_id", r.p("category_id"))));
            case "location": return ok("result", defaults(s).get("_location")).with("ip", r.mRemote);
            case "gps": return gps(r, s);
            case "ads": return ok("data", list(s.where("ads", "_app_id", r.p("app_id"))));
            case "directAds": return ok("data", list(s.where("direct_ads", "_app_id", r.p("app_id"))));
            case "adCounter": return adCounter(r, s);
            // Pages and files
            case "experiencesPage": return experiencesPage(r, s);
            case "treePage": return treePage(r, s);
            case "paymentPage": return paymentPage(r, s);
            case "file": return file(r, s);
            case "pinFeed": return pinFeed(r, s);
            case "weatherDaily": return OpenWeatherMap.dailyForecast(r);
            default: throw new IllegalStateException("No handler " + name);
        }
    }

    // ---------------------------------------------------------------- answers

    /** A JSON object answer with a fluent "with" for the extra keys. */
    static final class Answer {
        final JsonObject mObject = new JsonObject();

        Answer with(String key, Object value) {
            mObject.add(key, value instanceof JsonElement ? (JsonElement) value
                    : value == null ? null : value instanceof Number ? new JsonPrimitive((Number) value)
                    : value instanceof Boolean ? new JsonPrimitive((Boolean) value) : new JsonPrimitive(value.toString()));
            return this;
        }
    }

    /** Answers as JSON objects; pages (String) and files (Object[]) as they are. */
    static Object unwrap(Object answer) {
        return answer instanceof Answer ? ((Answer) answer).mObject : answer;
    }

    static Answer ok() {
        return new Answer().with("success", true);
    }

    static Answer ok(String key, JsonElement value) {
        return ok().with(key, value);
    }

    static Answer fail(String message) {
        return new Answer().with("success", false).with("message", message);
    }

    private static JsonArray list(List<JsonObject> rows) {
        return Store.list(rows);
    }

    // ---------------------------------------------------------------- lookups

    private static JsonObject defaults(Store s) {
        return s.root().getAsJsonObject("profile_defaults");
    }

    /** The company profile of an application: the seed's defaults with the application's own values. */
    private static JsonObject app(Store s, String appId) {
        JsonObject row = s.first("profiles", "app_id", appId);
        if (row == null) return null;
        JsonObject merged = Store.copy(defaults(s));
        for (Map.Entry<String, JsonElement> e : row.entrySet()) merged.add(e.getKey(), e.getValue());
        return merged;
    }

    /** A user by numeric id or by 8-character customer id. */
    private static JsonObject user(Store s, String key) {
        if (key.isEmpty()) return null;
        JsonObject u = s.byId("users", key);
        return u != null ? u : s.first("users", "customer_id", key);
    }

    private static Object withUser(Store s, String key, String field) {
        JsonObject u = user(s, key);
        return u == null ? fail("Customer not found") : ok(field, u);
    }

    private static String uid(JsonObject user) {
        return Store.s(user, "id");
    }

    private static boolean isAdmin(JsonObject user) {
        return user != null && Store.n(user, "is_admin_app") == 1;
    }

    /** Stores the uploaded parts and returns their addresses on this server. */
    private static List<String> save(Store s, List<Req.Part> parts) {
        List<String> urls = new ArrayList<String>();
        for (Req.Part part : parts) {
            String ext = part.mFileName.contains(".") ? part.mFileName.substring(part.mFileName.lastIndexOf('.')) : "";
            String name = "upload" + s.next("upload") + ext.replaceAll("[^.A-Za-z0-9]", "");
            s.mFiles.put(name, new Object[]{part.mType, part.mBytes});
            urls.add("{host}files/" + name);
        }
        return urls;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray array = new JsonArray();
        for (String v : values) array.add(v);
        return array;
    }

    /** An address sent back by the app, in the state's own form. */
    private static String unhost(Req r, String url) {
        return url.startsWith(r.mBase) ? "{host}" + url.substring(r.mBase.length()) : url;
    }

    private static List<JsonObject> page(List<JsonObject> rows, Req r, int length) {
        int start = Math.max(0, r.i("start"));
        int count = r.has("length") ? r.i("length") : length;
        return rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + Math.max(0, count)));
    }

    private static void newestFirst(List<JsonObject> rows, final String field) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byField = Store.s(b, field).compareTo(Store.s(a, field));
                return byField != 0 ? byField : Double.compare(Store.n(b, "id"), Store.n(a, "id"));
            }
        });
    }

    private static String now() {
        return Store.now(TIME);
    }

    private static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }

    /** Rows with "parent_id" become a tree under "childs". */
    private static JsonArray tree(List<JsonObject> rows, String parent) {
        JsonArray result = new JsonArray();
        for (JsonObject row : rows) {
            String p = Store.s(row, "parent_id");
            if (p.isEmpty() ? parent.equals("0") : p.equals(parent)) {
                JsonObject node = Store.copy(row);
                node.add("childs", tree(rows, Store.s(row, "id")));
                result.add(node);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- app configuration

    private static Object introductions(Req r, Store s) {
        JsonObject style = app(s, r.p("app_id")).getAsJsonObject("_intro");
        Answer a = ok("data", list(s.where("introductions", "app_id", r.p("app_id"))));
        for (Map.Entry<String, JsonElement> e : style.entrySet()) a.with(e.getKey(), e.getValue());
        return a;
    }

    /** Start-up slots; gallery slots carry the pictures of their gallery, read from the galleries; video slots their video. */
    private static Object startup(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject row : s.where("startup", "_app_id", r.p("app_id"))) {
            JsonObject entry = Store.copy(row);
            if ("gallery".equals(Store.s(row, "type"))) {
                entry.add("object", list(s.where("pictures", "gallery_id", Store.s(row, "object_id"))));
                entry.add("object_after_logged_on", list(s.where("pictures", "gallery_id", Store.s(row, "object_id_after_logged_on"))));
            }
            if ("video".equals(Store.s(row, "type"))) {
                entry.add("object", s.byId("videos", Store.s(row, "object_id")));
                entry.add("object_after_logged_on", s.byId("videos", Store.s(row, "object_id_after_logged_on")));
            }
            data.add(entry);
        }
        return ok("data", data);
    }

    private static Object applications(Req r, Store s) {
        if (app(s, r.p("group_app_id")) == null) return fail("Application not found");
        String q = r.p("q").toLowerCase(Locale.US);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject p : s.where("profiles", "_group", r.p("group_app_id"))) {
            String text = (Store.s(p, "app_id") + " " + Store.s(p, "phone") + " " + Store.s(p, "name")).toLowerCase(Locale.US);
            if (!text.contains(q)) continue;
            JsonObject member = new JsonObject();
            for (String key : new String[]{"app_id", "name", "logo", "phone", "company_address"}) member.add(key, p.get(key));
            found.add(member);
        }
        int page = Math.max(0, r.i("page"));
        return ok("data", list(found.subList(Math.min(found.size(), page * 20), Math.min(found.size(), page * 20 + 20))));
    }

    // ---------------------------------------------------------------- users

    private static Object signIn(Req r, Store s) {
        String login = r.p("email");
        if (login.isEmpty() || r.p("password").isEmpty()) return userFail("Please enter your email and password", null, null);
        for (JsonObject u : s.where("users", "_app_id", r.p("app_id"))) {
            boolean same = login.equalsIgnoreCase(Store.s(u, "email")) || (!Store.s(u, "phone").isEmpty() && login.equals(Store.s(u, "phone")));
            if (same && r.p("password").equals(Store.s(u, "_password"))) return ok("profile", u);
        }
        return userFail("Wrong email or password", null, "Wrong email or password");
    }

    private static Answer userFail(String message, String emailError, String passwordError) {
        JsonObject errors = new JsonObject();
        errors.add("email", strings(emailError == null ? new ArrayList<String>() : Collections.singletonList(emailError)));
        errors.add("password", strings(passwordError == null ? new ArrayList<String>() : Collections.singletonList(passwordError)));
        return fail(message).with("error", message).with("errors", errors);
    }

    private static JsonObject newUser(Store s, String appId, String fullname, String email, String phone, String password) {
        JsonObject u = new JsonObject();
        u.addProperty("id", s.nextId("users"));
        u.addProperty("_app_id", appId);
        u.addProperty("fullname", fullname);
        u.addProperty("email", email);
        u.addProperty("_password", password);
        u.addProperty("phone", phone);
        for (String key : new String[]{"is_admin_app", "is_admin", "is_facebook", "rating", "cooperative_id", "is_view_tree"}) u.addProperty(key, 0);
        for (String key : new String[]{"picture", "company_id", "access_menus", "farmer_code", "farmer_name", "country", "province_code"}) u.addProperty(key, "");
        u.addProperty("customer_id", freshCustomerId(s));
        u.addProperty("_push", 1);
        u.add("_hobbies", new JsonArray());
        u.addProperty("_confirmed", 0);
        return s.insert("users", u);
    }

    /** The next customer id that no user holds yet. */
    private static String freshCustomerId(Store s) {
        String id;
        do id = String.format(Locale.US, "WX%06d", s.next("customer")); while (s.first("users", "customer_id", id) != null);
        return id;
    }

    private static boolean emailTaken(Store s, String appId, String email) {
        for (JsonObject u : s.where("users", "_app_id", appId)) if (email.equalsIgnoreCase(Store.s(u, "email"))) return true;
        return false;
    }

    private static String token(Store s, JsonObject u, String field) {
        String token = String.valueOf(s.next("token"));
        u.addProperty(field, token);
        s.mMails.put(Store.s(u, "email").toLowerCase(Locale.US), token);
        return token;
    }

    /** signUp (email and password) and signupbyfarmer (also a cooperative and N waiting lands). */
    private static Object signUp(Req r, Store s, boolean farmer) {
        String email = r.p("email"), password = r.p("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return userFail("Invalid email", "Invalid email", null);
        if (emailTaken(s, r.p("app_id"), email)) return userFail("Email already exists", "Email already exists", null);
        if (password.length() < 6) return userFail("Password must have at least 6 characters", null, "Password must have at least 6 characters");
        if (r.p("fullname").isEmpty()) return userFail("Please enter your full name", null, null);
        JsonObject u = newUser(s, r.p("app_id"), r.p("fullname"), email, r.p("phone"), password);
        u.addProperty("is_facebook", r.i("is_facebook"));
        if (farmer) {
            u.addProperty("farmer_code", String.format(Locale.US, "FM%04d", (int) Store.n(u, "id")));
            u.addProperty("farmer_name", r.p("fullname"));
            JsonObject coop = s.first("cooperatives", "code", r.p("cooperative_code"));
            if (coop == null) coop = s.first("cooperatives", "name", r.p("cooperative_code"));
            if (coop != null) u.addProperty("cooperative_id", (int) Store.n(coop, "id"));
            for (int i = 1; i <= r.i("land_number"); i++) {
                newLand(s, uid(u), freshLandCode(s), "Field " + i, "", "", 0);
            }
        }
        token(s, u, "_confirm_token");
        return ok("profile", u);
    }

    private static Object signUpWithForm(Req r, Store s) {
        JsonObject group = s.byId("groups", r.p("group"));
        String appId = group != null ? Store.s(group, "_app_id") : Store.s(s.all("profiles").get(0), "app_id");
        JsonObject error = new JsonObject();
        if (!r.p("email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) error.addProperty("email", "Invalid email");
        else if (emailTaken(s, appId, r.p("email"))) error.addProperty("email", "Email already exists");
        if (r.has("id_card") && s.first("users", "_id_card", r.p("id_card")) != null) error.addProperty("id_card", "ID card already exists");
        if (r.p("fullname").isEmpty()) error.addProperty("email", "Please enter your full name");
        if (error.size() > 0) return new Answer().with("success", false).with("error", error);
        JsonObject u = newUser(s, appId, r.p("fullname"), r.p("email"), r.p("phone"), "");
        u.addProperty("country", first(r.p("country"), "VN"));
        u.addProperty("province_code", first(r.p("province_code"), "08"));
        u.addProperty("_id_card", r.p("id_card"));
        u.addProperty("_group", r.p("group"));
        token(s, u, "_reset_token");
        return ok("profile", u);
    }

    private static Object signUpWithFacebook(Req r, Store s) {
        if (r.p("id").isEmpty()) return userFail("Facebook account is missing", null, null);
        JsonObject found = null;
        for (JsonObject u : s.where("users", "_app_id", r.p("app_id"))) {
            if (r.p("id").equals(Store.s(u, "_facebook_id")) || (!r.p("email").isEmpty() && r.p("email").equalsIgnoreCase(Store.s(u, "email")))) found = u;
        }
        if (found == null) {
            found = newUser(s, r.p("app_id"), first(r.p("full_name"), r.p("email")), r.p("email"), "", "");
            found.addProperty("_confirmed", 1);
        }
        found.addProperty("_facebook_id", r.p("id"));
        found.addProperty("is_facebook", 1);
        if (!r.p("full_name").isEmpty()) found.addProperty("fullname", r.p("full_name"));
        return ok("profile", found);
    }

    private static Object createToken(Req r, Store s) {
        if (r.p("token").isEmpty()) return fail("Token is missing");
        JsonObject device = s.first("devices", "_token", r.p("token"));
        if (device == null) {
            device = new JsonObject();
            device.addProperty("_token", r.p("token"));
            device.addProperty("customer_id", freshCustomerId(s));
            s.insert("devices", device);
        }
        device.addProperty("_app_id", r.p("app_id"));
        device.addProperty("platform", r.p("platform"));
        JsonObject data = new JsonObject();
        data.add("customer_id", device.get("customer_id"));
        return ok("data", data);
    }

    private static Object updateToken(Req r, Store s) {
        if (r.p("token").isEmpty()) return fail("Token is missing");
        JsonObject device = s.first("devices", "_token", r.p("token"));
        if (device == null) device = s.insert("devices", new JsonObject());
        device.addProperty("_token", r.p("token"));
        device.addProperty("_app_id", r.p("app_id"));
        device.addProperty("platform", r.p("platform"));
        device.addProperty("customer_id", first(r.p("customer_id"), Store.s(device, "customer_id")));
        device.addProperty("_user_id", r.p("user_id"));
        device.addProperty("_logged_in", r.p("is_login"));
        return ok().with("message", "");
    }

    private static Object toggleNotification(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        u.addProperty("_push", r.i("value"));
        return ok().with("message", "");
    }

    private static Object groups(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject g : s.where("groups", "_app_id", r.p("app_id"))) {
            JsonObject wrap = new JsonObject();
            wrap.add("GroupLeader", g);
            data.add(wrap);
        }
        return ok("listGroup", data);
    }

    private static Object searchUsers(Req r, Store s) {
        String q = r.p("q").toLowerCase(Locale.US);
        JsonArray data = new JsonArray();
        for (JsonObject u : s.where("users", "_app_id", r.p("app_id"))) {
            String text = (Store.s(u, "fullname") + " " + Store.s(u, "email") + " " + Store.s(u, "customer_id")).toLowerCase(Locale.US);
            if (!text.contains(q)) continue;
            JsonObject row = new JsonObject();
            row.add("customer_id", u.get("customer_id"));
            row.add("email", u.get("email"));
            row.add("fullname", u.get("fullname"));
            row.add("user_id", u.get("id"));
            data.add(row);
        }
        return ok("data", data);
    }

    private static Object confirmAccount(Req r, Store s) {
        JsonObject u = r.p("token").isEmpty() ? null : s.first("users", "_confirm_token", r.p("token"));
        if (u == null) return fail("Invalid token");
        u.remove("_confirm_token");
        u.addProperty("_confirmed", 1);
        return ok("profile", u);
    }

    private static Object forgotPassword(Req r, Store s) {
        for (JsonObject u : s.where("users", "_app_id", r.p("app_id"))) {
            if (!r.p("email").isEmpty() && r.p("email").equalsIgnoreCase(Store.s(u, "email"))) {
                token(s, u, "_reset_token");
                return ok().with("message", "A token was sent to your email");
            }
        }
        return fail("Email not found");
    }

    private static Object resetPassword(Req r, Store s) {
        JsonObject u = r.p("token").isEmpty() ? null : s.first("users", "_reset_token", r.p("token"));
        if (u == null) return fail("Invalid token");
        String password = r.p("new_password");
        if (password.length() < 6 || password.length() > 20) return fail("Password must have 6 to 20 characters");
        u.addProperty("_password", password);
        u.remove("_reset_token");
        return ok().with("message", "");
    }

    /** Either the hobby selection (hobbyIds) or a new avatar (multipart part "avatar"). */
    private static Object editUserInfo(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        JsonObject data = new JsonObject();
        List<String> avatar = save(s, r.files("avatar"));
        if (!avatar.isEmpty()) {
            u.addProperty("picture", avatar.get(0));
            data.addProperty("picture", avatar.get(0));
        } else {
            JsonArray ids = new JsonArray();
            for (String id : r.p("hobbyIds").split(",")) {
                if (s.byId("hobbies", id.trim()) != null) ids.add(id.trim());
            }
            u.add("_hobbies", ids);
            data.addProperty("picture", "");
        }
        return ok("data", data);
    }

    private static Object hobbies(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        JsonArray data = new JsonArray();
        for (JsonObject h : s.all("hobbies")) {
            JsonObject row = Store.copy(h);
            row.addProperty("selected", u != null && Store.strings(u, "_hobbies").contains(new JsonPrimitive(Store.s(h, "id"))));
            data.add(row);
        }
        return ok("data", data);
    }

    // ---------------------------------------------------------------- shops and services

    /** A shop with the "_convert" hours moved from the shop's offset to the caller's time zone. */
    private static JsonObject shop(Store s, JsonObject row, String timeZone) {
        JsonObject shop = Store.copy(row);
        int shopOffset = (int) Store.n(row, "timezone") * 60;
        int userOffset = TimeZone.getTimeZone(timeZone == null ? "GMT" : timeZone).getRawOffset() / 60000;
        JsonObject hours = row.getAsJsonObject("_hours");
        for (String day : DAYS) {
            String[] span = Store.s(hours, day).split("-");
            String from = span.length == 2 ? span[0] : "", to = span.length == 2 ? span[1] : "";
            shop.addProperty("working_hour_from_" + day, from);
            shop.addProperty("working_hour_to_" + day, to);
            shop.addProperty("working_hour_from_" + day + "_convert", shift(from, userOffset - shopOffset));
            shop.addProperty("working_hour_to_" + day + "_convert", shift(to, userOffset - shopOffset));
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject c : s.where("coupons", "_app_id", Store.s(row, "app_id"))) coupons.add(couponView(c, c));
        shop.add("coupons", coupons);
        return shop;
    }

    private static String shift(String time, int minutes) {
        if (!time.matches("\\d{1,2}:\\d{2}")) return time;
        int total = Integer.parseInt(time.split(":")[0]) * 60 + Integer.parseInt(time.split(":")[1]) + minutes;
        total = ((total % 1440) + 1440) % 1440;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    private static Object shops(Req r, Store s) {
        String q = r.p("q").toLowerCase(Locale.US);
        JsonArray data = new JsonArray();
        for (JsonObject row : s.where("shops", "app_id", r.p("app_id"))) {
            if (r.has("category_id") && r.i("category_id") != 0 && !Store.strings(row, "_categories").contains(new JsonPrimitive(r.i("category_id")))) continue;
            if (!(Store.s(row, "name") + " " + Store.s(row, "address")).toLowerCase(Locale.US).contains(q)) continue;
            data.add(shop(s, row, r.p("time_zone")));
        }
        return ok("data", data);
    }

    /** Shops ordered by distance to "location" ("lat,lng") or by the words they share with "address". */
    private static Object shopsNearest(Req r, Store s) {
        final String[] location = r.p("location").split(",");
        final String[] words = r.p("address").toLowerCase(Locale.US).split("[\\s,]+");
        List<JsonObject> rows = s.where("shops", "app_id", r.p("app_id"));
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(score(a), score(b));
            }

            private double score(JsonObject shop) {
                if (location.length == 2) {
                    try {
                        double dLat = Double.parseDouble(location[0]) - Store.n(shop, "latitude");
                        double dLng = Double.parseDouble(location[1]) - Store.n(shop, "longitude");
                        return dLat * dLat + dLng * dLng;
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                }
                int shared = 0;
                for (String w : words) if (!w.isEmpty() && Store.s(shop, "address").toLowerCase(Locale.US).contains(w)) shared++;
                return -shared;
            }
        });
        JsonArray data = new JsonArray();
        for (JsonObject row : rows) data.add(shop(s, row, null));
        return ok("data", data);
    }

    private static Object shopDetail(Req r, Store s) {
        JsonObject row = s.byId("shops", r.p("shop_id"));
        if (row == null) return fail("Shop not found");
        JsonObject data = new JsonObject();
        JsonObject shop = shop(s, row, r.p("time_zone"));
        // The details carry the services the shop offers (its application's, no shop has its own).
        shop.add("services", serviceTree(s, Store.s(row, "app_id"), null));
        data.add("MobileShopApplication", shop);
        return ok("data", data);
    }

    /** Services of an application as categories with their children; each carries its gallery. */
    private static JsonArray serviceTree(Store s, String appId, JsonObject prices) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : s.where("services", "_app_id", appId)) {
            JsonObject service = Store.copy(row);
            service.add("gallery", list(s.where("pictures", "gallery_id", Store.s(row, "gallery_id"))));
            if (prices != null && prices.has(Store.s(row, "id"))) {
                JsonObject price = prices.getAsJsonObject(Store.s(row, "id"));
                for (String key : new String[]{"buy", "sell", "times", "date"}) service.add(key, price.get(key));
            }
            rows.add(service);
        }
        return tree(rows, "0");
    }

    private static Object servicesOfPackage(Req r, Store s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String name = r.p("name").toLowerCase(Locale.US);
        for (JsonObject row : s.where("services", "_app_id", r.p("app_id"))) {
            // the package's services, not its category rows (parent_id 0): the list shows services only
            if (Store.s(row, "_package_id").equals(r.p("package_id")) && !Store.s(row, "parent_id").equals("0")
                    && Store.s(row, "name").toLowerCase(Locale.US).contains(name)) rows.add(row);
        }
        return ok("data", list(page(rows, r, 15))).with("total_data", rows.size()).with("times", 0).with("date", "");
    }

    /** Buy and sell prices of the day asked (or the last day before it) and of its "times" round. */
    private static Object buySellPrices(Req r, Store s) {
        String date = first(r.p("date"), Store.now("yyyy-MM-dd"));
        String day = "";
        for (JsonObject p : s.all("prices")) {
            if (Store.s(p, "date").compareTo(date) <= 0 && Store.s(p, "date").compareTo(day) > 0) day = Store.s(p, "date");
        }
        int times = 0;
        for (JsonObject p : s.where("prices", "date", day)) {
            int t = (int) Store.n(p, "times");
            if (r.has("times") && r.i("times") > 0 ? t == r.i("times") : t > times) times = t;
        }
        JsonObject prices = new JsonObject();
        for (JsonObject p : s.where("prices", "date", day)) {
            if ((int) Store.n(p, "times") == times) prices.add(Store.s(p, "_service_id"), p);
        }
        if (prices.size() == 0) return ok("data", new JsonArray()).with("times", 0).with("date", day);
        JsonArray data = new JsonArray();
        for (JsonElement category : serviceTree(s, r.p("app_id"), prices)) {
            JsonArray priced = new JsonArray();
            for (JsonElement child : category.getAsJsonObject().getAsJsonArray("childs")) {
                if (prices.has(Store.s(child.getAsJsonObject(), "id"))) priced.add(child);
            }
            category.getAsJsonObject().add("childs", priced);
            if (priced.size() > 0) data.add(category);
        }
        return ok("data", data).with("times", times).with("date", day);
    }

    private static Object bookedTimes(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject res : s.where("reservations", "reserve_date", r.p("date"))) {
            if (Store.n(res, "type") == 3 && Store.s(res, "staff_id").equals(String.valueOf(r.i("staff_id")))
                    && Store.s(res, "_app_id").equals(r.p("app_id"))) data.add(Store.s(res, "from_time"));
        }
        return ok("data", data);
    }

    // ---------------------------------------------------------------- reservations

    private static JsonObject message(Store s, JsonObject owner, String text, List<String> pictures, int parentId) {
        JsonObject m = new JsonObject();
        int id = s.next("message");
        m.addProperty("id", id);
        m.addProperty("message", text);
        m.addProperty("owner", owner == null ? 0 : (int) Store.n(owner, "id"));
        m.addProperty("created", now());
        m.add("attachment", attachments(s, pictures, id, parentId));
        return m;
    }

    private static JsonArray attachments(Store s, List<String> pictures, int messageId, int parentId) {
        JsonArray list = new JsonArray();
        for (String url : pictures) {
            JsonObject a = new JsonObject();
            a.addProperty("id", s.next("attachment"));
            a.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
            a.addProperty("message_id", messageId);
            a.addProperty("message_parent_id", parentId);
            a.addProperty("picture", url);
            a.addProperty("resized_picture", url);
            list.add(a);
        }
        return list;
    }

    /** A new reservation or ticket, or (with parent_id) a reply added to one. */
    private static Object addReservation(Req r, Store s) {
        JsonObject owner = user(s, r.p("user_id"));
        List<String> pictures = save(s, r.files("image[]"));
        if (r.i("parent_id") > 0) {
            JsonObject parent = s.byId("reservations", r.p("parent_id"));
            if (parent == null) return fail("Reservation not found").with("errors", "errors");
            if (r.p("message").isEmpty() && pictures.isEmpty()) return fail("Message is empty").with("errors", "errors");
            JsonObject m = message(s, owner, r.p("message"), pictures, r.i("parent_id"));
            Store.strings(parent, "reply").add(m);
            parent.addProperty("last_update", now());
            parent.addProperty("last_message", r.p("message"));
            return ok().with("id", m.get("id"));
        }
        if (app(s, r.p("app_id")) == null || (owner == null && r.i("user_id") != 0) || r.i("type") == 0
                || (r.p("subject").isEmpty() && r.p("message").isEmpty())) {
            return fail("Missing or wrong field").with("errors", "errors");
        }
        if (r.i("type") == 3) {
            if (!r.p("reserve_date").matches("\\d{4}-\\d{2}-\\d{2}") || !r.p("from_time").matches("\\d{2}:\\d{2}")) {
                return fail("Missing date or time").with("errors", "errors");
            }
            for (JsonObject other : s.where("reservations", "reserve_date", r.p("reserve_date"))) {
                if (Store.n(other, "type") == 3 && Store.s(other, "from_time").equals(r.p("from_time"))
                        && Store.n(other, "staff_id") == r.i("staff_id") && Store.s(other, "_app_id").equals(r.p("app_id"))) {
                    return fail("Time was conflict").with("errors", "Time was conflict");
                }
            }
        }
        JsonObject res = new JsonObject();
        res.addProperty("id", s.nextId("reservations"));
        res.addProperty("_app_id", r.p("app_id"));
        res.addProperty("parent_id", 0);
        res.addProperty("subject", r.p("subject"));
        res.addProperty("message", r.p("message"));
        res.addProperty("owner", r.i("user_id"));
        res.addProperty("assigner", "");
        res.addProperty("reserve_date", r.p("reserve_date"));
        res.addProperty("from_time", r.p("from_time"));
        res.addProperty("to_time", r.p("to_time"));
        res.addProperty("staff_id", r.i("staff_id"));
        res.addProperty("shop_id", r.i("shop_id") > 0 ? String.valueOf(r.i("shop_id")) : "");
        res.addProperty("type", r.i("type"));
        res.addProperty("created", now());
        res.addProperty("last_update", now());
        res.addProperty("last_message", r.p("message"));
        res.addProperty("name", owner == null ? "Guest" : Store.s(owner, "fullname"));
        res.addProperty("email", owner == null ? "" : Store.s(owner, "email"));
        res.add("reply", new JsonArray());
        res.add("attachment", attachments(s, pictures, 0, (int) Store.n(res, "id")));
        s.insert("reservations", res);
        return ok().with("id", res.get("id"));
    }

    private static Object reservations(Req r, Store s) {
        JsonObject me = user(s, r.p("user_id"));
        if (me == null) return fail("User not found");
        List<String> types = java.util.Arrays.asList(r.p("type_ids").split(","));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject res : s.where("reservations", "_app_id", r.p("app_id"))) {
            String owner = Store.s(res, "owner"), day = Store.s(res, "created").length() >= 10 ? Store.s(res, "created").substring(0, 10) : "";
            if (!types.contains(Store.s(res, "type"))) continue;
            if (!isAdmin(me) && !owner.equals(uid(me))) continue;
            if (r.has("owner") && !owner.equals(r.p("owner"))) continue;
            if (r.has("from") && day.compareTo(r.p("from")) < 0) continue;
            if (r.has("to") && day.compareTo(r.p("to")) > 0) continue;
            rows.add(res);
        }
        newestFirst(rows, "last_update");
        return ok("data", list(page(rows, r, 15))).with("total_data", rows.size());
    }

    /** The reservation and its messages, without last_update (the app reads it with a plain Gson). */
    private static Object reservation(Req r, Store s) {
        JsonObject res = s.byId("reservations", r.p("id"));
        if (res == null) return fail("Reservation not found");
        JsonObject data = Store.copy(res);
        data.remove("last_update");
        return ok("data", data);
    }

    private static Object cancelReservation(Req r, Store s) {
        return deleteRow(s, "reservations", first(r.p("reservation_id"), r.p("id")), "Reservation not found");
    }

    private static Object deleteRow(Store s, String table, String id, String notFound) {
        JsonObject row = s.byId(table, id);
        if (row == null) return fail(notFound);
        s.delete(table, row);
        return ok().with("message", "");
    }

    // ---------------------------------------------------------------- carts and orders

    /** itemJson {"serviceId":{"price":..,"amount":n,"unit":n}} as order items; null when unreadable. */
    private static List<JsonObject> items(Store s, String itemJson) {
        List<JsonObject> items = new ArrayList<JsonObject>();
        if (itemJson.isEmpty()) return items;
        try {
            for (Map.Entry<String, JsonElement> e : new JsonParser().parse(itemJson).getAsJsonObject().entrySet()) {
                JsonObject in = e.getValue().getAsJsonObject();
                JsonObject service = s.byId("services", e.getKey());
                if (service == null) return null;
                JsonObject item = new JsonObject();
                item.addProperty("id", Integer.parseInt(e.getKey()));
                item.addProperty("amount", Store.n(in, "amount") > 0 ? (int) Store.n(in, "amount") : 1);
                item.addProperty("unit", (int) Store.n(in, "unit"));
                item.addProperty("unit_text", Store.s(service, "_unit_text"));
                item.addProperty("image", Store.s(service, "picture"));
                item.addProperty("price", num(Store.s(in, "price").isEmpty() ? Store.n(service, "price") : Store.n(in, "price")));
                item.addProperty("code", Store.s(service, "_code"));
                item.addProperty("name", Store.s(service, "name"));
                items.add(item);
            }
            return items;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static double balance(Store s, JsonObject u) {
        double[] totals = totals(s, u);
        return totals[0] - totals[1];
    }

    /** Money and points rounded to cents, whole numbers without a fraction. */
    private static Number num(double value) {
        double rounded = Math.round(value * 100) / 100.0;
        return rounded == Math.rint(rounded) ? (Number) Long.valueOf((long) rounded) : (Number) Double.valueOf(rounded);
    }

    private static double[] totals(Store s, JsonObject u) {
        double credit = 0, debit = 0;
        for (JsonObject row : s.where("loyalty", "_user_id", uid(u))) {
            credit += Store.n(row, "credit");
            debit += Store.n(row, "debit");
        }
        return new double[]{Math.round(credit * 100) / 100.0, Math.round(debit * 100) / 100.0};
    }

    private static void ledger(Store s, JsonObject u, String appId, double credit, double debit, String type, String description) {
        if (credit == 0 && debit == 0) return;
        JsonObject row = new JsonObject();
        row.addProperty("_user_id", uid(u));
        row.addProperty("_app_id", appId);
        row.addProperty("transaction_date", now());
        row.addProperty("credit", num(credit));
        row.addProperty("debit", num(debit));
        row.addProperty("type", type);
        row.addProperty("description", description);
        s.insert("loyalty", row);
    }

    /** The customer's unused coupon matching an id of the holding or of the coupon, or null. */
    private static JsonObject heldCoupon(Store s, JsonObject u, String id) {
        for (JsonObject held : s.where("user_coupons", "_user_id", uid(u))) {
            if (Store.n(held, "_used") == 0 && (Store.s(held, "id").equals(id) || Store.s(held, "coupon_id").equals(id))) return held;
        }
        return null;
    }

    private static List<JsonObject> heldCoupons(Store s, JsonObject u, String ids) {
        List<JsonObject> held = new ArrayList<JsonObject>();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject h = heldCoupon(s, u, id.trim());
            if (h == null || held.contains(h)) return null;
            held.add(h);
        }
        return held;
    }

    private static Object saveCart(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("Customer not found");
        List<JsonObject> items = items(s, r.p("itemJson"));
        if (items == null || items.isEmpty()) return fail("The cart has no valid items");
        List<JsonObject> coupons = heldCoupons(s, u, r.p("couponIds"));
        if (coupons == null) return fail("Coupon is not valid");
        double points = r.d("point_used");
        double amount = 0;
        for (JsonObject item : items) amount += Store.n(item, "price") * Store.n(item, "amount");
        JsonObject order = null;
        if (r.i("cart_id") > 0) {
            order = s.byId("orders", r.p("cart_id"));
            if (order == null || !Store.s(order, "user_id").equals(uid(u))) return fail("Order not found");
        } else {
            if (points > balance(s, u) + 0.001) return fail("Not enough points");
            order = new JsonObject();
            order.addProperty("id", s.nextId("orders"));
            order.addProperty("order_code", String.format(Locale.US, "OD%06d", s.next("order")));
            order.addProperty("created", now());
            order.addProperty("status", 0);
            order.addProperty("_shipper_id", "");
            s.insert("orders", order);
            ledger(s, u, r.p("app_id"), 0, points, "debit", "Points used for order " + Store.s(order, "order_code"));
            for (JsonObject held : coupons) held.addProperty("_used", 1);
            JsonArray couponIds = new JsonArray();
            for (JsonObject held : coupons) couponIds.add(Store.s(held, "id"));
            order.add("coupons", couponIds);
            order.addProperty("point_used", num(points));
        }
        order.addProperty("app_id", r.p("app_id"));
        order.addProperty("user_id", uid(u));
        order.addProperty("description", r.p("description"));
        order.addProperty("ondate", Store.now("yyyy-MM-dd"));
        order.addProperty("ontime", Store.now("HH:mm:ss"));
        order.addProperty("amount", num(r.has("amount") ? r.d("amount") : amount));
        order.addProperty("payment_type", first(r.p("payment_type"), "0"));
        order.addProperty("quotation_only", r.i("quotation_only"));
        order.addProperty("order_paid", r.i("order_paid"));
        order.addProperty("modified", now());
        order.add("items", list(items));
        order.addProperty("fee_ship", num(r.d("fee_ship")));
        order.addProperty("delivery_time", r.p("delivery_time").length() == 16 ? r.p("delivery_time") + ":00" : r.p("delivery_time"));
        order.addProperty("delivery_map_latitude", r.d("delivery_map_latitude"));
        order.addProperty("delivery_map_longitude", r.d("delivery_map_longitude"));
        order.addProperty("delivery_phone", r.p("delivery_phone"));
        order.addProperty("delivery_address", r.p("delivery_address"));
        order.addProperty("_receive_address", r.p("receive_address"));
        order.addProperty("_bargain", r.i("bargain"));
        JsonObject bill = new JsonObject();
        for (String key : new String[]{"id", "app_id", "user_id", "description", "ondate", "ontime", "payment_type"}) bill.add(key, order.get(key));
        for (String key : new String[]{"amount", "quotation_only", "point_used", "order_paid"}) bill.addProperty(key, Store.s(order, key));
        StringBuilder couponText = new StringBuilder();
        for (JsonElement c : order.getAsJsonArray("coupons")) couponText.append(couponText.length() > 0 ? "," : "").append(c.getAsString());
        bill.addProperty("coupons", couponText.toString());
        JsonArray billItems = new JsonArray();
        for (JsonObject item : items) {
            JsonObject b = new JsonObject();
            b.addProperty("id", Store.s(item, "id"));
            b.add("amount", item.get("amount"));
            b.add("unit", item.get("unit"));
            billItems.add(b);
        }
        bill.add("items", billItems);
        JsonObject data = new JsonObject();
        data.add("MobileOrderBillApplication", bill);
        return ok("data", data);
    }

    private static Answer orders(Store s, List<JsonObject> rows) {
        newestFirst(rows, "created");
        return ok("data", list(rows)).with("order_status", defaults(s).get("_order_status"));
    }

    private static Object cartsOfCustomer(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("Customer not found");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : s.where("orders", "user_id", uid(u))) {
            if (Store.s(o, "app_id").equals(r.p("app_id")) && Store.n(o, "order_paid") == 0 && Store.n(o, "status") < 4) rows.add(o);
        }
        return orders(s, rows);
    }

    private static Object ordersWaiting(Store s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : s.where("orders", "_shipper_id", "")) {
            if (Store.n(o, "status") <= 1 && Store.n(o, "quotation_only") == 0) rows.add(o);
        }
        return orders(s, rows);
    }

    private static Object ordersOfUser(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : s.all("orders")) {
            if (Store.s(o, "user_id").equals(uid(u)) || Store.s(o, "_shipper_id").equals(uid(u))) rows.add(o);
        }
        return orders(s, rows);
    }

    private static Object takeOrder(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        JsonObject order = s.byId("orders", r.p("order_id"));
        if (u == null || order == null) return fail("Order not found");
        String shipper = Store.s(order, "_shipper_id");
        if (!shipper.isEmpty() && !shipper.equals(uid(u))) return fail("This order was taken by another shipper");
        if (Store.n(order, "status") >= 3) return fail("This order is no longer waiting");
        order.addProperty("_shipper_id", uid(u));
        order.addProperty("status", 2);
        order.addProperty("modified", now());
        return ok().with("message", "");
    }

    private static Object orderStatus(Req r, Store s) {
        JsonObject order = s.byId("orders", r.p("order_id"));
        if (order == null) return fail("Order not found");
        int status = r.i("status");
        if (status < 0 || status >= defaults(s).getAsJsonArray("_order_status").size()) return fail("Unknown status");
        order.addProperty("status", status);
        if (status == 5) order.addProperty("order_paid", 1);
        order.addProperty("modified", now());
        return ok().with("message", "");
    }

    private static Object feeShip(Req r, Store s) {
        if (r.p("user_address").isEmpty()) return fail("Delivery address is missing");
        List<JsonObject> items = items(s, r.p("items"));
        if (items == null) return fail("The cart has no valid items");
        List<JsonObject> shops = s.where("shops", "app_id", r.p("app_id"));
        if (shops.isEmpty()) return fail("No shop");
        JsonObject shop = shops.get(0);
        for (JsonObject row : shops) if (!r.p("receive_address").isEmpty() && Store.s(row, "address").equalsIgnoreCase(r.p("receive_address"))) shop = row;
        int count = 0;
        for (JsonObject item : items) count += (int) Store.n(item, "amount");
        JsonObject rates = app(s, r.p("app_id")).getAsJsonObject("_fee_ship");
        JsonObject data = new JsonObject();
        data.addProperty("timeShip", (30 + 5 * count) + " min");
        data.addProperty("totalFeeShip", num(Store.n(rates, "base") + Store.n(rates, "per_item") * count));
        data.addProperty("discount", Store.s(rates, "discount"));
        data.add("shop", shop(s, shop, null));
        return ok("data", data);
    }

    // ---------------------------------------------------------------- loyalty, items, coupons

    private static Object loyaltyTotal(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("Customer not found");
        double[] totals = totals(s, u);
        JsonObject data = new JsonObject();
        data.addProperty("credit", num(totals[0]));
        data.addProperty("debit", num(totals[1]));
        return ok("data", data);
    }

    private static Object loyaltyList(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("Customer not found");
        List<JsonObject> rows = s.where("loyalty", "_user_id", uid(u));
        newestFirst(rows, "transaction_date");
        return ok("data", list(rows));
    }

    private static int itemCount(Store s, JsonObject u) {
        int total = 0;
        for (JsonObject h : s.where("holdings", "_user_id", uid(u))) total += (int) Store.n(h, "amount");
        return total;
    }

    private static Object itemsTotal(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        return u == null ? fail("Customer not found") : ok().with("total", itemCount(s, u));
    }

    private static Object itemsList(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("Customer not found");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject h : s.where("holdings", "_user_id", uid(u))) if (Store.n(h, "amount") > 0) rows.add(h);
        return ok("data", list(rows));
    }

    private static JsonObject couponView(JsonObject held, JsonObject coupon) {
        JsonObject c = new JsonObject();
        c.add("id", held.get("id"));
        c.add("coupon_id", coupon.get("id"));
        for (String key : new String[]{"name", "value", "picture", "exp_date"}) c.add(key, coupon.get(key));
        c.add("resized_picture", coupon.get("picture"));
        return c;
    }

    private static boolean expired(JsonObject coupon) {
        return Store.s(coupon, "exp_date").compareTo(Store.now("yyyy-MM-dd")) < 0;
    }

    private static Object coupons(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("Customer not found");
        JsonArray data = new JsonArray();
        for (JsonObject held : s.where("user_coupons", "_user_id", uid(u))) {
            JsonObject coupon = s.byId("coupons", Store.s(held, "coupon_id"));
            if (Store.n(held, "_used") == 0 && coupon != null && !expired(coupon) && Store.s(coupon, "_app_id").equals(r.p("app_id"))) {
                data.add(couponView(held, coupon));
            }
        }
        return ok("data", data);
    }

    /** Gives the customer a coupon; the error text, or null when it was given. */
    private static String giveCoupon(Store s, JsonObject u, JsonObject coupon) {
        if (u == null) return "Customer not found";
        if (coupon == null) return "Invalid coupon";
        if (expired(coupon)) return "This coupon has expired";
        if (heldCoupon(s, u, Store.s(coupon, "id")) != null) return "You already have this coupon";
        JsonObject held = new JsonObject();
        held.addProperty("_user_id", uid(u));
        held.add("coupon_id", coupon.get("id"));
        held.addProperty("_used", 0);
        s.insert("user_coupons", held);
        return null;
    }

    private static Object receiveCoupon(Req r, Store s) {
        JsonObject coupon = s.byId("coupons", r.p("coupon_id"));
        String error = giveCoupon(s, user(s, r.p("user_id")), coupon);
        return error != null ? fail(error) : ok().with("message", "You received the coupon " + Store.s(coupon, "name"));
    }

    private static Object validateQRcode(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        JsonObject coupon = null;
        for (JsonObject c : s.where("coupons", "_app_id", r.p("app_id"))) if (Store.s(c, "_qrcode").equals(r.p("qrcode"))) coupon = c;
        String error = giveCoupon(s, u, coupon);
        if (error != null) return fail(error);
        return ok("data", couponView(heldCoupon(s, u, Store.s(coupon, "id")), coupon));
    }

    private static void hold(Store s, JsonObject u, JsonObject item, int sign) {
        JsonObject h = null;
        for (JsonObject row : s.where("holdings", "_user_id", uid(u))) if (Store.s(row, "item_id").equals(Store.s(item, "id"))) h = row;
        if (h == null) {
            h = new JsonObject();
            h.addProperty("_user_id", uid(u));
            h.add("item_id", item.get("id"));
            h.addProperty("amount", 0);
            h.addProperty("total_amount", 0);
            s.insert("holdings", h);
        }
        int amount = (int) Store.n(item, "amount");
        h.addProperty("amount", (int) Store.n(h, "amount") + sign * amount);
        h.addProperty("total_amount", num(Store.n(h, "total_amount") + sign * amount * Store.n(item, "price")));
    }

    private static Answer totalsAnswer(Store s, JsonObject u) {
        double[] totals = totals(s, u);
        return ok().with("total_credit", num(totals[0])).with("total_debit", num(totals[1])).with("total_items", itemCount(s, u));
    }

    /** The cashier charges a customer: points used are debited, coupons used up, items and new points credited. */
    private static Object cashier(Req r, Store s) {
        JsonObject customer = user(s, r.p("customer_id"));
        if (customer == null) return fail("Customer not found");
        double use = r.d("i_want_to_use"), pay = r.d("amount_to_pay");
        if (use < 0 || pay < 0) return fail("Wrong amount");
        if (use > balance(s, customer) + 0.001) return fail("Not enough points");
        List<JsonObject> coupons = heldCoupons(s, customer, r.p("coupon_ids"));
        if (coupons == null) return fail("Coupon is not valid");
        List<JsonObject> items = items(s, r.p("itemJson"));
        if (items == null) return fail("Unknown item");
        String appId = r.p("app_id");
        JsonObject profile = app(s, appId);
        double rate = profile == null ? 0 : Store.n(profile, "_loyalty_rate");
        ledger(s, customer, appId, 0, use, "debit", "Points used at the cashier");
        ledger(s, customer, appId, pay * rate, 0, "credit", "Points earned for a bill of " + r.p("original_bill_value"));
        for (JsonObject held : coupons) held.addProperty("_used", 1);
        for (JsonObject item : items) hold(s, customer, item, 1);
        return totalsAnswer(s, customer);
    }

    /** The customer sells items back: they leave the holdings and their value is credited. */
    private static Object sellItems(Req r, Store s) {
        JsonObject u = user(s, r.p("customer_id"));
        if (u == null) return fail("Customer not found");
        List<JsonObject> items = items(s, r.p("itemJson"));
        if (items == null || items.isEmpty()) return fail("Unknown item");
        for (JsonObject item : items) {
            int held = 0;
            for (JsonObject h : s.where("holdings", "_user_id", uid(u))) if (Store.s(h, "item_id").equals(Store.s(item, "id"))) held = (int) Store.n(h, "amount");
            if (held < Store.n(item, "amount")) return fail("Not enough items to sell");
        }
        for (JsonObject item : items) hold(s, u, item, -1);
        ledger(s, u, r.p("app_id"), r.d("total_sell_value"), 0, "credit", "Items sold");
        return totalsAnswer(s, u);
    }

    private static boolean pickedToday(Store s, JsonObject u, String appId) {
        for (JsonObject pick : s.where("lottery_picks", "_user_id", uid(u))) {
            if (Store.s(pick, "ondate").equals(Store.now("yyyy-MM-dd")) && Store.s(pick, "_app_id").equals(appId)) return true;
        }
        return false;
    }

    private static Object lotteryCheck(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        return pickedToday(s, u, r.p("app_id")) ? fail("You already picked your numbers today") : ok();
    }

    private static Object lotteryPick(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        Answer error = new Answer().with("success", false);
        if (u == null) return error.with("error", "User not found");
        if (pickedToday(s, u, r.p("app_id"))) return error.with("error", "You already picked your numbers today");
        JsonObject pick = new JsonObject();
        pick.addProperty("_user_id", uid(u));
        pick.addProperty("_app_id", r.p("app_id"));
        pick.addProperty("ondate", Store.now("yyyy-MM-dd"));
        pick.addProperty("ontime", Store.now("HH:mm:ss"));
        for (int i = 1; i <= 6; i++) {
            if (!r.p("pair_" + i).matches("\\d{1,2}")) return error.with("error", "Pick six numbers from 00 to 99");
            pick.addProperty("pair_" + i, r.i("pair_" + i));
        }
        s.insert("lottery_picks", pick);
        return ok().with("message", "");
    }

    private static Object lotteryPicks(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject pick : s.where("lottery_picks", "_user_id", uid(u))) if (Store.s(pick, "_app_id").equals(r.p("app_id"))) rows.add(pick);
        newestFirst(rows, "ondate");
        return ok("data", list(page(rows, r, 25)));
    }

    private static Object lotteryResults(Req r, Store s) {
        String from = isoDate(r.p("fromdate"), "0000-00-00"), to = isoDate(r.p("todate"), "9999-99-99");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject draw : s.where("lottery_draws", "_app_id", r.p("app_id"))) {
            String day = Store.s(draw, "ondate");
            if (day.compareTo(from) >= 0 && day.compareTo(to) <= 0) rows.add(draw);
        }
        newestFirst(rows, "ondate");
        return ok("data", list(rows));
    }

    /** "2024-3-5" (the app does not pad) as "2024-03-05". */
    private static String isoDate(String text, String otherwise) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(text));
        } catch (ParseException e) {
            return otherwise;
        }
    }

    /** Records a scanned trace address; name and picture come from the traced product when known. */
    private static Object addScan(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null || r.p("url").isEmpty()) return fail("User or address is missing");
        String[] parts = r.p("url").split("/");
        JsonObject reg = parts.length >= 2 ? registration(s, parts[parts.length - 2], parts[parts.length - 1]) : null;
        JsonObject crop = reg == null ? null : s.byId("crops", Store.s(reg, "mst_product_id"));
        JsonObject scan = new JsonObject();
        scan.addProperty("_user_id", uid(u));
        scan.addProperty("_app_id", r.p("app_id"));
        scan.addProperty("url", unhost(r, r.p("url")));
        scan.addProperty("name", crop != null ? Store.s(crop, "name") + " - " + Store.s(reg, "name") : first(r.p("name"), r.p("url")));
        scan.addProperty("picture", crop != null ? Store.s(crop, "_image") : r.p("picture"));
        scan.addProperty("created", now());
        s.insert("scans", scan);
        return ok().with("message", "");
    }

    private static Object scans(Req r, Store s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject scan : s.where("scans", "_user_id", r.p("user_id"))) if (Store.s(scan, "_app_id").equals(r.p("app_id"))) rows.add(scan);
        newestFirst(rows, "created");
        return ok("data", list(rows));
    }

    // ---------------------------------------------------------------- events, experiences, notifications

    private static JsonObject wrap(String key, JsonObject row) {
        JsonObject w = new JsonObject();
        w.add(key, row);
        return w;
    }

    private static Object events(Req r, Store s) {
        JsonArray data = new JsonArray(), manager = new JsonArray();
        for (JsonObject e : s.where("events", "app_id", r.p("app_id"))) data.add(wrap("Events", e));
        for (JsonObject m : s.where("event_members", "user_id", String.valueOf(r.i("user_id")))) {
            if (Store.n(m, "is_manager") == 1) {
                JsonObject id = new JsonObject();
                id.addProperty("event_id", (int) Store.n(m, "event_id"));
                manager.add(wrap("EventMembers", id));
            }
        }
        return ok("data", data).with("manager", manager);
    }

    private static void copyFields(Req r, JsonObject row, String... keys) {
        for (String key : keys) if (r.has(key)) row.addProperty(key, r.p(key));
    }

    private static Object saveEvent(Req r, Store s) {
        if (r.p("name").isEmpty()) return fail("Please enter the event name");
        if (app(s, r.p("app_id")) == null) return fail("Application not found");
        JsonObject e = r.has("id") ? s.byId("events", r.p("id")) : new JsonObject();
        if (e == null) return fail("Event not found");
        if (!r.has("id")) {
            e.addProperty("app_id", r.p("app_id"));
            e.addProperty("status", "1");
            e.addProperty("created_user", r.p("current_user_id"));
            e.addProperty("created_date", now());
            s.insert("events", e);
        }
        copyFields(r, e, "name", "description", "from_date", "to_date", "place");
        e.addProperty("area_id", r.i("area_id"));
        e.addProperty("object_id", r.i("object_id"));
        e.addProperty("modified_user", r.p("current_user_id"));
        e.addProperty("modified_date", now());
        if (!r.has("id") && user(s, r.p("current_user_id")) != null) {
            JsonObject manager = new JsonObject();
            manager.add("event_id", e.get("id"));
            manager.addProperty("part_id", 0);
            manager.addProperty("user_id", r.p("current_user_id"));
            manager.addProperty("is_manager", "1");
            s.insert("event_members", manager);
        }
        return ok().with("message", "");
    }

    private static Object deleteEvent(Req r, Store s) {
        String id = first(r.p("id"), r.p("event_id"));
        for (JsonObject p : s.where("parts", "event_id", id)) s.delete("parts", p);
        for (JsonObject m : s.where("event_members", "event_id", id)) s.delete("event_members", m);
        return deleteRow(s, "events", id, "Event not found");
    }

    private static Object parts(Req r, Store s) {
        if (s.byId("events", r.p("event_id")) == null) return fail("Event not found");
        JsonArray data = new JsonArray();
        for (JsonObject p : s.where("parts", "event_id", r.p("event_id"))) data.add(wrap("PartOfEvent", p));
        return ok("data", data);
    }

    private static Object savePart(Req r, Store s) {
        if (r.p("name").isEmpty()) return fail("Please enter the name");
        JsonObject p = r.has("id") ? s.byId("parts", r.p("id")) : new JsonObject();
        if (p == null) return fail("Part of event not found");
        if (!r.has("id")) {
            if (s.byId("events", r.p("event_id")) == null) return fail("Event not found");
            p.addProperty("event_id", r.p("event_id"));
            s.insert("parts", p);
        }
        copyFields(r, p, "name", "description", "from_date", "to_date");
        return ok().with("message", "");
    }

    private static Object eventMembers(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject m : s.where("event_members", "event_id", r.p("event_id"))) {
            if (!Store.s(m, "part_id").equals(r.p("part_id"))) continue;
            JsonObject u = user(s, Store.s(m, "user_id"));
            if (u == null) continue;
            JsonObject row = new JsonObject(), em = new JsonObject();
            em.addProperty("id", Store.s(m, "id"));
            em.addProperty("is_manager", Store.s(m, "is_manager"));
            row.add("user", u);
            row.add("EventMembers", em);
            data.add(row);
        }
        return ok("data", data);
    }

    /** Adds a user (by id, customer id or email) to an event or one of its parts. */
    private static Object addEventMember(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) u = s.first("users", "customer_id", r.p("customer_id"));
        for (JsonObject row : s.all("users")) if (u == null && !r.p("email").isEmpty() && r.p("email").equalsIgnoreCase(Store.s(row, "email"))) u = row;
        if (u == null) return fail("User not found");
        if (s.byId("events", r.p("event_id")) == null) return fail("Event not found");
        String part = String.valueOf(r.i("part_id"));
        for (JsonObject m : s.where("event_members", "event_id", r.p("event_id"))) {
            if (Store.s(m, "user_id").equals(uid(u)) && Store.s(m, "part_id").equals(part)) return fail("Already a member");
        }
        JsonObject m = new JsonObject();
        m.addProperty("event_id", r.p("event_id"));
        m.addProperty("part_id", part);
        m.addProperty("user_id", uid(u));
        m.addProperty("is_manager", String.valueOf(r.i("is_manager")));
        s.insert("event_members", m);
        JsonObject data = new JsonObject();
        data.add("id", m.get("id"));
        return ok("data", data).with("message", "");
    }

    private static Object createExperience(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null || app(s, r.p("app_id")) == null) return fail("User not found");
        if (r.p("title").isEmpty() && r.p("description").isEmpty()) return fail("Please enter a title");
        JsonObject e = new JsonObject();
        e.addProperty("id", String.valueOf(s.nextId("experiences")));
        e.addProperty("app_id", r.p("app_id"));
        e.addProperty("user_id", uid(u));
        e.addProperty("title", r.p("title"));
        e.addProperty("description", r.p("description"));
        JsonArray videos = new JsonArray(), pictures = new JsonArray();
        for (String v : r.p("videos").split(",")) if (!v.trim().isEmpty()) videos.add(v.trim());
        for (String url : save(s, r.files("pictures[]"))) {
            JsonObject p = new JsonObject();
            p.addProperty("id", String.valueOf(s.next("picture")));
            p.addProperty("app_id", r.p("app_id"));
            p.add("experience_id", e.get("id"));
            p.addProperty("picture", url);
            pictures.add(p);
        }
        e.add("videos", videos);
        e.add("pictures", pictures);
        e.addProperty("_created", now());
        s.insert("experiences", e);
        JsonObject data = new JsonObject();
        data.add("MobileAppUserExperience", e);
        return ok("data", data);
    }

    /** The admin's message to every customer: kept in the history and as a type-6 item of the CRM list. */
    private static Object push(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (!isAdmin(u)) return fail("Only an admin of the application can send notifications");
        if (r.p("message").isEmpty()) return fail("The message is empty");
        int devices = s.where("devices", "_app_id", r.p("app_id")).size();
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(s.nextId("notifications")));
        n.addProperty("app_id", r.p("app_id"));
        n.addProperty("title", Store.s(app(s, r.p("app_id")), "name"));
        n.addProperty("message", r.p("message"));
        n.addProperty("log", "Sent to " + devices + " devices");
        n.addProperty("created", now());
        n.addProperty("modified", now());
        s.insert("notifications", n);
        JsonObject res = new JsonObject();
        res.addProperty("id", s.nextId("reservations"));
        for (String key : new String[]{"parent_id", "staff_id"}) res.addProperty(key, 0);
        res.addProperty("_app_id", r.p("app_id"));
        res.addProperty("type", 6);
        res.addProperty("subject", "Notification");
        res.addProperty("message", r.p("message"));
        res.addProperty("owner", (int) Store.n(u, "id"));
        for (String key : new String[]{"assigner", "reserve_date", "from_time", "to_time", "shop_id"}) res.addProperty(key, "");
        res.addProperty("created", now());
        res.addProperty("last_update", now());
        res.addProperty("last_message", r.p("message"));
        res.addProperty("name", Store.s(u, "fullname"));
        res.addProperty("email", Store.s(u, "email"));
        res.add("reply", new JsonArray());
        res.add("attachment", attachments(s, save(s, r.files("image[]")), 0, (int) Store.n(res, "id")));
        s.insert("reservations", res);
        return ok().with("message", "The notification was sent to " + devices + " devices");
    }

    private static Object notifications(Req r, Store s) {
        List<JsonObject> rows = s.where("notifications", "app_id", r.p("app_id"));
        newestFirst(rows, "created");
        return ok("data", list(page(rows, r, 15))).with("total_data", rows.size());
    }

    // ---------------------------------------------------------------- galleries, videos, news

    private static Object galleries(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject g : s.where("galleries", "_app_id", r.p("app_id"))) {
            JsonObject gallery = Store.copy(g);
            List<JsonObject> pictures = s.where("pictures", "gallery_id", Store.s(g, "id"));
            JsonObject main = s.byId("pictures", Store.s(g, "_main_picture_id"));
            gallery.add("main_picture", main != null ? main : pictures.isEmpty() ? null : pictures.get(0));
            data.add(gallery);
        }
        return ok("galleries", data);
    }

    private static Object pictures(Req r, Store s) {
        JsonObject g = s.byId("galleries", r.p("gallery_id"));
        if (g == null || !Store.s(g, "_app_id").equals(r.p("app_id"))) return fail("Gallery not found");
        return ok("pictures", list(s.where("pictures", "gallery_id", r.p("gallery_id"))));
    }

    private static Object videos(Req r, Store s) {
        if (s.byId("video_categories", r.p("category_id")) == null) return fail("Category not found");
        List<JsonObject> rows = s.where("videos", "_category_id", r.p("category_id"));
        newestFirst(rows, "published_date");
        return ok("data", list(page(rows, r, 10)));
    }

    /** News in pages of two; "paging.next" is the address of the next page on this server. */
    private static Object news(Req r, Store s) {
        List<JsonObject> rows = s.where("news", "_app_id", r.p("app_id"));
        newestFirst(rows, "created_time");
        int pageIndex = Math.max(0, r.i("page"));
        JsonObject answer = new JsonObject();
        answer.add("data", list(rows.subList(Math.min(rows.size(), pageIndex * 2), Math.min(rows.size(), pageIndex * 2 + 2))));
        if (pageIndex * 2 + 2 < rows.size()) {
            JsonObject paging = new JsonObject();
            paging.addProperty("next", "{host}mobile_module/api/getFacebookNewFeed/" + r.p("app_id") + "?page=" + (pageIndex + 1));
            answer.add("paging", paging);
        }
        return answer;
    }

    // ---------------------------------------------------------------- lands and farming

    private static Object joinCooperative(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        if (r.p("cooperative_code").isEmpty()) return fail("Please enter the cooperative code");
        JsonObject coop = s.first("cooperatives", "code", r.p("cooperative_code"));
        if (coop == null) {
            if (r.p("cooperative_name").isEmpty()) return fail("Unknown cooperative; enter its name to create it");
            coop = new JsonObject();
            coop.addProperty("code", r.p("cooperative_code"));
            coop.addProperty("name", r.p("cooperative_name"));
            coop.addProperty("address", r.p("cooperative_address"));
            s.insert("cooperatives", coop);
        }
        u.addProperty("cooperative_id", (int) Store.n(coop, "id"));
        return ok().with("message", "");
    }

    private static String freshLandCode(Store s) {
        String code;
        do code = String.format(Locale.US, "LD%06d", s.next("land_code")); while (s.first("lands", "code", code) != null);
        return code;
    }

    private static String freshVerifyCode(Store s) {
        String code;
        do code = String.format(Locale.US, "VF%06d", s.next("verify_code")); while (s.first("registrations", "code_verify", code) != null);
        return code;
    }

    private static JsonObject newLand(Store s, String userId, String code, String name, String description, String address, double area) {
        JsonObject land = new JsonObject();
        land.addProperty("_user_id", userId);
        land.addProperty("name", name);
        land.addProperty("code", code);
        land.addProperty("description", description);
        land.addProperty("address", address);
        land.addProperty("area", num(area));
        land.addProperty("image", "");
        land.add("gallery", new JsonArray());
        land.addProperty("status", 0);
        land.add("_locations", new JsonArray());
        return s.insert("lands", land);
    }

    private static Object addLand(Req r, Store s) {
        if (user(s, r.p("user_id")) == null) return fail("User not found");
        if (r.p("code").isEmpty() || s.first("lands", "code", r.p("code")) != null) {
            return fail("This land code is already used; please send again with the new code").with("code", freshLandCode(s));
        }
        JsonObject land = newLand(s, r.p("user_id"), r.p("code"), "Land " + r.p("code"), r.p("description"), r.p("address"), r.d("area"));
        List<String> image = save(s, r.files("image"));
        if (!image.isEmpty()) land.addProperty("image", image.get(0));
        land.add("gallery", strings(save(s, r.files("gallery[]"))));
        return ok().with("code", r.p("code")).with("message", "");
    }

    private static Object editLand(Req r, Store s) {
        JsonObject land = s.byId("lands", r.p("land_id"));
        if (land == null) return fail("Land not found");
        copyFields(r, land, "description", "address");
        if (r.has("area")) land.addProperty("area", num(r.d("area")));
        List<String> image = save(s, r.files("image"));
        if (!image.isEmpty()) land.addProperty("image", image.get(0));
        for (String url : save(s, r.files("gallery[]"))) Store.strings(land, "gallery").add(url);
        return ok().with("message", "");
    }

    private static Object deleteLandImage(Req r, Store s) {
        JsonObject land = s.byId("lands", r.p("land_id"));
        String link = unhost(r, r.p("link"));
        if (land == null) return fail("Land not found");
        if (!link.isEmpty() && link.equals(Store.s(land, "image"))) land.addProperty("image", "");
        else if (!Store.removeString(Store.strings(land, "gallery"), link)) return fail("Image not found");
        return ok().with("message", "");
    }

    private static Object lands(Req r, Store s) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject land : s.where("lands", "_user_id", r.p("user_id"))) {
            if (!r.has("land_code") || Store.s(land, "code").equalsIgnoreCase(r.p("land_code"))) rows.add(land);
        }
        return ok("data", list(rows));
    }

    private static Object register(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        if (s.byId("crops", r.p("product_id")) == null) return fail("Please choose a product");
        if (r.i("land_id") > 0 && s.byId("lands", r.p("land_id")) == null) return fail("Land not found");
        if (r.p("code").isEmpty() || s.first("registrations", "code_verify", r.p("code")) != null) {
            return fail("This code is already used; please send again with the new code").with("code", freshVerifyCode(s));
        }
        String planted;
        try {
            planted = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(r.p("planing_date")));
        } catch (ParseException e) {
            return fail("Wrong planting date");
        }
        JsonObject reg = new JsonObject();
        reg.addProperty("farmer_id", uid(u));
        reg.addProperty("cooperative_id", Store.s(u, "cooperative_id"));
        reg.addProperty("land_id", String.valueOf(r.i("land_id")));
        reg.addProperty("registration_date", Store.now("yyyy-MM-dd"));
        reg.addProperty("planting_date", planted);
        reg.addProperty("mst_product_id", r.p("product_id"));
        reg.addProperty("planting_quantity", r.p("planing_quantity"));
        reg.addProperty("planting_unit", r.p("planing_unit"));
        reg.addProperty("code_verify", r.p("code"));
        reg.addProperty("code_trace", String.format(Locale.US, "TR%06d", s.next("trace_code")));
        reg.addProperty("num_trace", 0);
        reg.addProperty("name", r.p("registration_name"));
        reg.addProperty("status", "1");
        reg.addProperty("created_at", now());
        s.insert("registrations", reg);
        JsonObject land = s.byId("lands", r.p("land_id"));
        if (land != null) land.addProperty("status", 1);
        return ok().with("code", r.p("code")).with("message", "");
    }

    private static List<JsonObject> steps(Store s, JsonObject reg) {
        return s.where("crop_steps", "mst_product_id", Store.s(reg, "mst_product_id"));
    }

    private static JsonObject arable(Store s, String registrationId, String step) {
        for (JsonObject a : s.where("arables", "product_registration_id", registrationId)) if (Store.s(a, "step").equals(step)) return a;
        return null;
    }

    /** A registration (crop on a land) in the app's LandRegistered form with its steps. */
    private static JsonObject landRegistered(Store s, JsonObject reg) {
        JsonObject land = s.byId("lands", Store.s(reg, "land_id"));
        JsonObject crop = s.byId("crops", Store.s(reg, "mst_product_id"));
        JsonObject view = new JsonObject();
        view.addProperty("id", Store.s(reg, "id"));
        view.addProperty("code", Store.s(reg, "code_trace"));
        view.addProperty("product_name", Store.s(crop, "name"));
        view.addProperty("name", Store.s(reg, "name"));
        view.addProperty("address", Store.s(land, "address"));
        view.addProperty("description", Store.s(land, "description"));
        view.addProperty("status", (int) Store.n(reg, "status"));
        view.addProperty("image", Store.s(land, "image"));
        view.addProperty("area", num(Store.n(land, "area")));
        JsonArray info = new JsonArray();
        for (JsonObject step : steps(s, reg)) {
            JsonObject a = arable(s, Store.s(reg, "id"), Store.s(step, "step"));
            JsonObject row = new JsonObject();
            row.addProperty("step", Store.s(step, "step"));
            row.addProperty("step_name", Store.s(step, "name"));
            row.addProperty("step_content", Store.s(step, "description"));
            row.addProperty("status", a == null ? 0 : 1);
            row.addProperty("status_cls", a == null ? "waiting" : "done");
            row.addProperty("status_title", a == null ? "Waiting" : "Done");
            row.addProperty("arable_date", a == null ? "" : stepDay(Store.s(a, "execution_date")));
            info.add(row);
        }
        view.addProperty("step_count", info.size());
        view.add("step_info", info);
        return view;
    }

    /** A step's date as the app sends it (dd/MM/yyyy), as the app's step lists read it (yyyy-MM-dd). */
    private static String stepDay(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(text));
        } catch (ParseException e) {
            return text;
        }
    }

    private static Object registrations(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject reg : s.where("registrations", "farmer_id", r.p("user_id"))) data.add(landRegistered(s, reg));
        return ok("data", data);
    }

    private static Object registrationOfLand(Req r, Store s) {
        JsonObject found = null;
        for (JsonObject reg : s.where("registrations", "land_id", r.p("land_id"))) if (Store.s(reg, "farmer_id").equals(r.p("user_id"))) found = reg;
        return found == null ? fail("This land has no registration") : ok("data", landRegistered(s, found)).with("message", "");
    }

    /** The record of one farming step; a step not yet done comes back empty, titled after the crop's step. */
    private static Object arableStep(Req r, Store s) {
        JsonObject reg = s.byId("registrations", r.p("land_id"));
        if (reg == null) return fail("Registration not found");
        JsonObject a = arable(s, Store.s(reg, "id"), r.p("step"));
        JsonObject step = null;
        for (JsonObject row : steps(s, reg)) if (Store.s(row, "step").equals(r.p("step"))) step = row;
        JsonObject land = s.byId("lands", Store.s(reg, "land_id"));
        JsonObject view = new JsonObject();
        view.addProperty("user_id", first(r.p("user_id"), Store.s(reg, "farmer_id")));
        view.addProperty("cooperative_id", Store.s(reg, "cooperative_id"));
        view.addProperty("arable_id", a == null ? "" : Store.s(a, "id"));
        view.addProperty("farmer_id", Store.s(reg, "farmer_id"));
        view.addProperty("land_id", Store.s(land, "id"));
        view.addProperty("harvest_id", "");
        view.addProperty("mstProduct_id", Store.s(reg, "mst_product_id"));
        view.addProperty("product_registration_id", Store.s(reg, "id"));
        view.addProperty("step", r.p("step"));
        view.addProperty("title", a != null ? Store.s(a, "title") : Store.s(step, "name"));
        view.addProperty("description", Store.s(a, "description"));
        for (String key : new String[]{"image_list", "recording", "videos"}) view.add(key, a == null ? new JsonArray() : Store.strings(a, key));
        view.addProperty("execution_date", Store.s(a, "execution_date"));
        view.addProperty("execution_person", Store.s(a, "execution_person"));
        view.addProperty("quantity", Store.s(a, "quantity"));
        view.addProperty("unit", a == null ? "0" : Store.s(a, "unit"));
        view.addProperty("status", a == null ? "0" : Store.s(a, "status"));
        return ok("data", view);
    }

    private static Object saveArableStep(Req r, Store s) {
        JsonObject reg = s.byId("registrations", first(r.p("product_registration_id"), r.p("land_id")));
        if (reg == null || user(s, r.p("user_id")) == null) return fail("Registration not found");
        if (r.p("title").isEmpty() || r.p("execution_date").isEmpty()) return fail("Please enter the title and the date");
        JsonObject a = r.has("arable_id") ? s.byId("arables", r.p("arable_id")) : arable(s, Store.s(reg, "id"), r.p("step"));
        if (a == null) {
            a = new JsonObject();
            a.addProperty("product_registration_id", Store.s(reg, "id"));
            a.addProperty("step", r.p("step"));
            a.addProperty("created_at", now());
            s.insert("arables", a);
        }
        copyFields(r, a, "title", "description", "execution_date", "execution_person", "quantity", "unit", "coords");
        a.addProperty("_user_id", r.p("user_id"));
        a.addProperty("status", "1");
        for (String url : save(s, r.files("image_list[]"))) Store.strings(a, "image_list").add(url);
        for (String url : save(s, r.files("recording[]"))) Store.strings(a, "recording").add(url);
        JsonArray videos = new JsonArray();
        for (String v : r.all("videos[]")) if (!v.trim().isEmpty()) videos.add(v.trim());
        a.add("videos", videos);
        Store.strings(a, "image_list");
        Store.strings(a, "recording");
        return ok().with("message", "");
    }

    private static Object deleteArableFile(Req r, Store s) {
        JsonObject a = s.byId("arables", r.p("arable_id"));
        if (a == null) return fail("Step not found");
        String list = "recording".equals(r.p("type")) ? "recording" : "image_list";
        return Store.removeString(Store.strings(a, list), unhost(r, r.p("link"))) ? ok().with("message", "") : fail("File not found");
    }

    private static JsonObject registration(Store s, String trace, String verify) {
        for (JsonObject reg : s.where("registrations", "code_trace", trace)) if (Store.s(reg, "code_verify").equals(verify)) return reg;
        return null;
    }

    private static JsonArray coords(JsonObject land) {
        JsonArray coords = new JsonArray();
        JsonArray locations = Store.strings(land, "_locations");
        if (locations.size() == 0) return coords;
        for (JsonElement p : locations.get(0).getAsJsonObject().getAsJsonArray("coords")) {
            JsonObject c = new JsonObject();
            c.addProperty("lat", Store.n(p.getAsJsonObject(), "lat"));
            c.addProperty("lng", Store.n(p.getAsJsonObject(), "lng"));
            coords.add(c);
        }
        return coords;
    }

    /** The public trace of a product: farmer, cooperative, land, crop, steps, price and where to buy. */
    private static Object trace(Req r, Store s) {
        JsonObject reg = registration(s, r.p("trace_code"), r.p("verify_code"));
        if (reg == null) return fail("This product code is not valid").with("data", new JsonObject());
        reg.addProperty("num_trace", (int) Store.n(reg, "num_trace") + 1);
        JsonObject farmer = user(s, Store.s(reg, "farmer_id"));
        JsonObject coop = s.byId("cooperatives", Store.s(farmer, "cooperative_id"));
        JsonObject land = s.byId("lands", Store.s(reg, "land_id"));
        JsonObject crop = s.byId("crops", Store.s(reg, "mst_product_id"));
        JsonObject data = new JsonObject();
        JsonObject btFarmer = org(uid(farmer), Store.s(farmer, "farmer_code"), Store.s(farmer, "fullname"), Store.s(farmer, "email"), Store.s(farmer, "phone"), Store.s(farmer, "picture"));
        btFarmer.addProperty("description", Store.s(farmer, "_description"));
        btFarmer.addProperty("address", Store.s(farmer, "_address"));
        JsonObject btCoop = org(Store.s(coop, "id"), Store.s(coop, "code"), Store.s(coop, "name"), "", "", "");
        btCoop.addProperty("description", Store.s(coop, "description"));
        btCoop.addProperty("address", Store.s(coop, "address"));
        JsonObject harvest = Store.copy(btCoop);
        harvest.addProperty("certificate_gallery", "");
        data.add("BtFarmer", btFarmer);
        data.add("BtCooperatives", btCoop);
        data.add("BtFarmerHarvest", harvest);
        JsonObject btLand = new JsonObject();
        if (land != null) {
            for (String key : new String[]{"id", "code", "name", "area", "address", "image", "description", "status"}) btLand.addProperty(key, Store.s(land, key));
            btLand.addProperty("farmer_id", Store.s(land, "_user_id"));
            btLand.addProperty("gallery", Store.s(land, "gallery"));
            btLand.add("coords", coords(land));
        }
        data.add("BtLand", btLand);
        JsonObject polygon = new JsonObject();
        polygon.addProperty("id", Store.s(land, "id"));
        polygon.addProperty("map_id", Store.s(land, "id"));
        polygon.add("coords", land == null ? new JsonArray() : coords(land));
        data.add("BtLandPolygonData", polygon);
        JsonObject btReg = Store.copy(reg);
        btReg.addProperty("id", Store.s(reg, "id"));
        data.add("BtProductRegistration", btReg);
        JsonObject product = new JsonObject();
        for (String key : new String[]{"id", "code", "name"}) product.addProperty(key, Store.s(crop, key));
        product.addProperty("image", Store.s(crop, "_image"));
        product.addProperty("description", Store.s(crop, "_description"));
        product.addProperty("app_id_farmer", (int) Store.n(crop, "_app_id_farmer"));
        product.addProperty("total_step", String.valueOf(steps(s, reg).size()));
        for (String key : new String[]{"packing_date", "exp_date", "packing_weight"}) product.addProperty(key, Store.s(reg, key));
        data.add("BtMstProducts", product);
        JsonArray stepArable = new JsonArray();
        for (JsonObject step : steps(s, reg)) {
            JsonObject a = arable(s, Store.s(reg, "id"), Store.s(step, "step"));
            if (a == null) continue;
            JsonObject pair = new JsonObject();
            pair.add("BtMstProductStep", step);
            JsonObject process = Store.copy(a);
            process.addProperty("id", Store.s(a, "id"));
            process.addProperty("execution_date", stepDay(Store.s(a, "execution_date")));
            pair.add("BtProductProcessArable", process);
            stepArable.add(pair);
        }
        data.add("stepArable", stepArable);
        JsonObject price = new JsonObject();
        price.addProperty("price_org", num(Store.n(crop, "_price_org")));
        price.addProperty("price", num(Store.n(crop, "_price")));
        price.addProperty("discount", (int) Store.n(crop, "_discount"));
        data.add("BtMstPrice", price);
        JsonArray shops = new JsonArray();
        for (JsonObject row : s.where("shops", "app_id", Store.s(crop, "_shop_app"))) {
            JsonObject shop = new JsonObject();
            for (String key : new String[]{"id", "app_id", "name", "address", "description", "latitude", "longitude", "logo", "picture", "phone", "email", "timezone", "created", "modified"}) shop.add(key, row.get(key));
            for (int d = 0; d < 7; d++) {
                String[] span = Store.s(row.getAsJsonObject("_hours"), DAYS[d]).split("-");
                shop.addProperty("working_hour_type_" + NTH[d], span.length == 2 ? "1" : "0");
                shop.addProperty("working_hour_from_" + NTH[d], span.length == 2 ? span[0] : "");
                shop.addProperty("working_hour_to_" + NTH[d], span.length == 2 ? span[1] : "");
            }
            shops.add(shop);
        }
        data.add("MobileAppShop", shops);
        return ok("data", data).with("message", "").with("productType", s.byId("product_types", Store.s(crop, "_type")));
    }

    private static JsonObject org(String id, String code, String name, String email, String phone, String logo) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("email", email);
        o.addProperty("phone", phone);
        o.addProperty("logo", logo);
        o.add("certificate_gallery", new JsonArray());
        return o;
    }

    /** Saves the outline of a field (land) drawn on the map: a new location, or the one with "id". */
    private static Object saveLocation(Req r, Store s) {
        JsonObject land = s.byId("lands", r.p("parent_id"));
        if (land == null) return fail("Field not found");
        JsonArray coords;
        try {
            coords = new JsonParser().parse(r.p("coords")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail("Wrong coordinates");
        }
        JsonArray locations = Store.strings(land, "_locations");
        JsonObject location = null;
        for (JsonElement l : locations) if (Store.s(l.getAsJsonObject(), "id").equals(r.p("id"))) location = l.getAsJsonObject();
        if (location == null) {
            if (r.has("id")) return fail("Location not found");
            location = new JsonObject();
            location.addProperty("id", String.valueOf(s.next("location")));
            locations.add(location);
        }
        location.add("coords", coords);
        return ok().with("message", "");
    }

    private static JsonObject fieldView(JsonObject land) {
        JsonObject f = new JsonObject();
        for (String key : new String[]{"id", "name", "description", "address", "status"}) f.add(key, land.get(key));
        f.add("thumbnail", land.get("image"));
        f.add("background_image", land.get("image"));
        JsonArray locations = Store.strings(land, "_locations");
        if (locations.size() == 0) {
            // A land not measured yet has one location without an id or outline, which the app fills.
            locations = new JsonArray();
            JsonObject undrawn = new JsonObject();
            undrawn.addProperty("id", "");
            locations.add(undrawn);
        }
        f.add("locations", locations);
        return f;
    }

    private static Object field(Req r, Store s) {
        JsonObject land = s.byId("lands", r.p("land_id"));
        return land == null ? fail("Field not found") : ok("data", fieldView(land));
    }

    private static Object fields(Req r, Store s) {
        JsonArray data = new JsonArray();
        for (JsonObject land : s.where("lands", "_user_id", r.p("user_id"))) data.add(fieldView(land));
        return ok("data", data);
    }

    // ---------------------------------------------------------------- position and ads

    /** The signed-in user's last known position. */
    private static Object gps(Req r, Store s) {
        JsonObject u = user(s, r.p("user_id"));
        if (u == null) return fail("User not found");
        if (!r.p("latitude").matches("-?[0-9.]+") || !r.p("longitude").matches("-?[0-9.]+")) return fail("Wrong position");
        u.addProperty("_latitude", r.d("latitude"));
        u.addProperty("_longitude", r.d("longitude"));
        u.addProperty("_position_time", now());
        return ok().with("message", "");
    }

    private static Object adCounter(Req r, Store s) {
        JsonObject ad = s.first("ads", "adv_id", r.p("adv_id"));
        if (ad == null) ad = s.byId("ads", r.p("adv_id"));
        if (ad == null) return fail("Advertisement not found");
        String counter = "hit".equals(r.p("type")) ? "hit" : "display".equals(r.p("type")) ? "display" : null;
        if (counter != null) ad.addProperty(counter, (int) Store.n(ad, counter) + 1);
        return ok();
    }

    // ---------------------------------------------------------------- pages and files

    private static String html(String title, StringBuilder body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Object experiencesPage(Req r, Store s) {
        List<JsonObject> rows = s.where("experiences", "app_id", r.p("app_id"));
        newestFirst(rows, "_created");
        StringBuilder body = new StringBuilder();
        if (rows.isEmpty()) body.append("<p>No experience yet.</p>");
        for (JsonObject e : rows) {
            JsonObject author = user(s, Store.s(e, "user_id"));
            body.append("<div class=\"experience\"><h3>").append(esc(Store.s(e, "title"))).append("</h3><p>")
                    .append(esc(Store.s(author, "fullname"))).append(" - ").append(esc(Store.s(e, "_created"))).append("</p><p>")
                    .append(esc(Store.s(e, "description"))).append("</p>");
            for (JsonElement p : e.getAsJsonArray("pictures")) body.append("<img width=\"120\" src=\"").append(esc(Store.s(p.getAsJsonObject(), "picture"))).append("\">");
            for (JsonElement v : e.getAsJsonArray("videos")) body.append("<p><a href=\"").append(esc(v.getAsString())).append("\">").append(esc(v.getAsString())).append("</a></p>");
            body.append("</div>");
        }
        return html("Experiences", body);
    }

    /** The customer and the customers who joined through them, level by level. */
    private static Object treePage(Req r, Store s) {
        JsonObject root = user(s, r.p("customer_id"));
        if (root == null) return html("Organization tree", new StringBuilder("<p>Customer not found.</p>"));
        StringBuilder body = new StringBuilder();
        branch(s, root, body, 0);
        return html("Organization tree", body);
    }

    private static void branch(Store s, JsonObject u, StringBuilder body, int depth) {
        body.append("<ul><li>").append(esc(Store.s(u, "fullname"))).append(" (").append(esc(Store.s(u, "customer_id"))).append(")");
        if (depth < 10) for (JsonObject child : s.where("users", "_referrer", uid(u))) branch(s, child, body, depth + 1);
        body.append("</li></ul>");
    }

    private static Object paymentPage(Req r, Store s) {
        JsonObject order = s.byId("orders", r.p("order_id"));
        if (order == null || !Store.s(order, "user_id").equals(r.p("user_id"))) return html("Payment", new StringBuilder("<p>Order not found.</p>"));
        StringBuilder body = new StringBuilder("<p>Order ").append(esc(Store.s(order, "order_code"))).append("</p><table>");
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            body.append("<tr><td>").append(esc(Store.s(item, "name"))).append("</td><td>").append(Store.s(item, "amount"))
                    .append(" x ").append(num(Store.n(item, "price"))).append("</td></tr>");
        }
        body.append("</table><p>Shipping: ").append(num(Store.n(order, "fee_ship"))).append("</p><p>Total: ")
                .append(num(Store.n(order, "amount") + Store.n(order, "fee_ship"))).append("</p><p>Status: ")
                .append(Store.n(order, "order_paid") == 1 ? "paid" : "waiting for payment").append("</p>");
        return html("Payment", body);
    }

    /** An uploaded file, or a generated picture for the seed's *.png addresses. */
    /** A board's pins as the RSS 2.0 feed Pinterest serves for {account}/{board}.rss. */
    private static Object pinFeed(Req r, Store s) {
        String board = r.p("board").replaceFirst("\\.rss$", "");
        JsonObject found = null;
        for (JsonObject b : s.where("boards", "board_id", board)) {
            if (r.p("account").equalsIgnoreCase(Store.s(app(s, Store.s(b, "app_id")), "pinterest_account"))) found = b;
        }
        if (found == null) return null;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(xml(Store.s(found, "name"))).append("</title>");
        for (JsonObject pin : s.where("pins", "_board_id", board)) {
            xml.append("<item>");
            for (String field : new String[]{"title", "link", "description", "pubDate", "guid"}) {
                xml.append('<').append(field).append('>').append(xml(Store.s(pin, field).replace("{host}", r.mBase))).append("</").append(field).append('>');
            }
            xml.append("</item>");
        }
        return new Object[]{"application/rss+xml; charset=utf-8", xml.append("</channel></rss>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)};
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Object file(Req r, Store s) {
        Object[] stored = s.mFiles.get(r.p("name"));
        if (stored != null) return stored;
        if (r.p("name").endsWith(".png")) return new Object[]{"image/png", Backend.png(r.p("name"))};
        return null;
    }
}
