/*
 * A shop record that Gson fills from JSON through the SerializedName keys. It holds contact and
 * location data, opening hours for each weekday in two sets (plain and "_convert"), public
 * holidays and coupons. Open or closed status is worked out by calculatorStatus and stored in the
 * shared field mStatus. Two methods run that calculation: getStatus(Calendar, boolean), which
 * recomputes on every call, and getCurrentShopDate, which computes only while mStatus is still
 * NULL. getStatus() and getDisplayStatus only read the stored value, so they report NULL or "na"
 * until one of those two has run. Display strings for opening hours come from the two
 * getWorkingTime overloads. The LatLng and the shop-local date are built lazily and cached on the
 * instance.
 */
package com.welromex.content.object;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.welromex.content.NailSpaApplication;
import com.welromex.content.Utilities.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class Shop {

    /**
     * Status codes held in mStatus. NULL (0) is also the field's initial value, and
     * getCurrentShopDate uses it as the signal to compute the status.
     */
    public final static int NULL = 0; // not yet determined
    /**
     * NA is set when the day's from and to times are both empty, and it is returned by
     * getStatus(Calendar, boolean) when an exception is caught.
     */
    public final static int NA = 1;
    public final static int OPEN = 2; // opening
    public final static int CLOSED = 3; // closed

    @SerializedName("id")
    private int mId;

    @SerializedName("app_id")
    private String mAppId;

    @SerializedName("name")
    private String mName;

    @SerializedName("address")
    private String mAddress;

    @SerializedName("latitude")
    private String mLatitude;

    @SerializedName("longitude")
    private String mLongitude;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("picture")
    private String mPicture;

    /**
     * Public and read directly. Unlike most of the other JSON fields, it has no accessor pair.
     */
    @SerializedName("logo")
    public String logo;

    /**
     * Whole-hour offset from GMT. getCurrentShopDate turns it into a zone id, and getWorkingTime
     * passes it to the Utils time formatters.
     */
    @SerializedName("timezone")
    private int mTimeZone;

    /**
     * -1 means the distance is unknown. getDistanceString tests for exactly -1 and then prints
     * "na" or an empty string.
     */
    private float mDistance = -1;

    /**
     * Only read and written through isGoodDistance and setGoodDistance; nothing else in this class
     * uses it.
     */
    private boolean isGoodDistance = false;

    /**
     * Raw opening times. getStatus and getWorkingTime(int, boolean) choose these when their
     * converted flag is false, and the _convert twins when it is true. The text returned by
     * Utils.parseTime must contain a colon, because calculatorStatus splits it on ":".
     */
    @SerializedName("working_hour_from_monday")
    private String mMondayFrom;

    @SerializedName("working_hour_from_monday_convert")
    private String mMondayFromConvert;

    @SerializedName("working_hour_to_monday")
    private String mMondayTo;

    @SerializedName("working_hour_to_monday_convert")
    private String mMondayToConvert;

    @SerializedName("working_hour_from_tuesday")
    private String mTuesdayFrom;

    @SerializedName("working_hour_from_tuesday_convert")
    private String mTuesdayFromConvert;

    @SerializedName("working_hour_to_tuesday")
    private String mTuesdayTo;

    @SerializedName("working_hour_to_tuesday_convert")
    private String mTuesdayToConvert;

    @SerializedName("working_hour_from_wednesday")
    private String mWednesdayFrom;

    @SerializedName("working_hour_from_wednesday_convert")
    private String mWednesdayFromConvert;

    @SerializedName("working_hour_to_wednesday")
    private String mWednesdayTo;

    @SerializedName("working_hour_to_wednesday_convert")
    private String mWednesdayToConvert;

    @SerializedName("working_hour_from_thursday")
    private String mThursdayFrom;

    @SerializedName("working_hour_from_thursday_convert")
    private String mThursdayFromConvert;

    @SerializedName("working_hour_to_thursday")
    private String mThursdayTo;

    @SerializedName("working_hour_to_thursday_convert")
    private String mThursdayToConvert;

    @SerializedName("working_hour_from_friday")
    private String mFridayFrom;

    @SerializedName("working_hour_from_friday_convert")
    private String mFridayFromConvert;

    @SerializedName("working_hour_to_friday")
    private String mFridayTo;

    @SerializedName("working_hour_to_friday_convert")
    private String mFridayToConvert;

    @SerializedName("working_hour_from_saturday")
    private String mSaturdayFrom;

    @SerializedName("working_hour_from_saturday_convert")
    private String mSaturdayFromConvert;

    @SerializedName("working_hour_to_saturday")
    private String mSaturdayTo;

    @SerializedName("working_hour_to_saturday_convert")
    private String mSaturdayToConvert;

    @SerializedName("working_hour_from_sunday")
    private String mSundayFrom;

    @SerializedName("working_hour_from_sunday_convert")
    private String mSundayFromConvert;

    @SerializedName("working_hour_to_sunday")
    private String mSundayTo;

    @SerializedName("working_hour_to_sunday_convert")
    private String mSundayToConvert;

    /**
     * A day whose "yyyy-MM-dd" date matches one of these entries is treated as CLOSED by
     * calculatorStatus, whatever its hours say.
     */
    @SerializedName("public_holidays")
    private ArrayList<Holiday> mPublicHolidays;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("modified")
    private String mModified;

    @SerializedName("created")
    private String mCreated;

    @SerializedName("coupons")
    private ArrayList<Coupon> mCoupons;

    /**
     * Cached status, overwritten by every call to calculatorStatus. It starts as NULL, so
     * getCurrentShopDate computes it on first use.
     */
    private int mStatus = 0;

    /**
     * Built once by getLatLng. Later calls to setLatitude or setLongitude do not rebuild it.
     */
    private LatLng mLatLng = null;
    /**
     * Computed once per instance by getCurrentShopDate. Every later call returns the same moment;
     * it does not advance with the clock.
     */
    private Date mCurrentShopDate = null;

    /**
     * Has no SerializedName, so Gson matches it by the field name "services".
     */
    public List<Service> services;

    /**
     * One public-holiday entry. isHoliday compares its date text case-insensitively with the shop
     * date formatted as "yyyy-MM-dd".
     */
    public class Holiday {

        @SerializedName("date")
        private String mDate;

        @SerializedName("description")
        private String mDescription;

        public String getDate() {
            return mDate;
        }

        public void setDate(String date) {
            mDate = date;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }
    }

    @Override
    public String toString() {
        // String concatenation prints a null name or address as "null".
        return mName + " - " + mAddress;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getLatitude() {
        // Returns "" for a missing value but leaves the field null. getLatLng reads the field
        // directly and therefore still sees null.
        return mLatitude == null ? "" : mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude == null ? "" : mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getPhone() {
        // Unlike getLatitude, this stores "" back into the field, so later reads of mPhone also
        // see "".
        if (mPhone == null) {
            mPhone = "";
        }
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getEmail() {
        if (mEmail == null) {
            mEmail = "";
        }
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getPicture() {
        return mPicture;
    }

    public void setPicture(String picture) {
        mPicture = picture;
    }

    public int getTimeZone() {
        return mTimeZone;
    }

    public void setTimeZone(int timeZone) {
        mTimeZone = timeZone;
    }

    /**
     * The weekday wrappers pass their raw from/to fields to getWorkingTime. When shopTime is true
     * the times go through Utils.formatGMTTime, otherwise through Utils.convertGMTTime.
     */
    public String getMondayTime(String separator, boolean shopTime) {
        return getWorkingTime(mMondayFrom, mMondayTo, separator, shopTime);
    }

    public String getTuesdayTime(String separator, boolean shopTime) {
        return getWorkingTime(mTuesdayFrom, mTuesdayTo, separator, shopTime);
    }

    public String getWednesdayTime(String separator, boolean shopTime) {
        return getWorkingTime(mWednesdayFrom, mWednesdayTo, separator, shopTime);
    }

    public String getThursdayTime(String separator, boolean shopTime) {
        return getWorkingTime(mThursdayFrom, mThursdayTo, separator, shopTime);
    }

    public String getFridayTime(String separator, boolean shopTime) {
        return getWorkingTime(mFridayFrom, mFridayTo, separator, shopTime);
    }

    public String getSaturdayTime(String separator, boolean shopTime) {
        return getWorkingTime(mSaturdayFrom, mSaturdayTo, separator, shopTime);
    }

    public String getSundayTime(String separator, boolean shopTime) {
        return getWorkingTime(mSundayFrom, mSundayTo, separator, shopTime);
    }

    public String getMondayFrom() {
        return mMondayFrom;
    }

    public String getMondayTo() {
        return mMondayTo;
    }

    public String getTuesdayFrom() {
        return mTuesdayFrom;
    }

    public String getTuesdayTo() {
        return mTuesdayTo;
    }

    public String getWednesdayFrom() {
        return mWednesdayFrom;
    }

    public String getWednesdayTo() {
        return mWednesdayTo;
    }

    public String getThursdayFrom() {
        return mThursdayFrom;
    }

    public String getThursdayTo() {
        return mThursdayTo;
    }

    public String getFridayFrom() {
        return mFridayFrom;
    }

    public String getFridayTo() {
        return mFridayTo;
    }

    public String getSaturdayFrom() {
        return mSaturdayFrom;
    }

    public String getSaturdayTo() {
        return mSaturdayTo;
    }

    public String getSundayFrom() {
        return mSundayFrom;
    }

    public String getSundayTo() {
        return mSundayTo;
    }

    public void setMondayFrom(String mondayFrom) {
        mMondayFrom = mondayFrom;
    }

    public void setMondayTo(String mondayTo) {
        mMondayTo = mondayTo;
    }

    public void setTuesdayFrom(String tuesdayFrom) {
        mTuesdayFrom = tuesdayFrom;
    }

    public void setTuesdayTo(String tuesdayTo) {
        mTuesdayTo = tuesdayTo;
    }

    public void setWednesdayFrom(String wednesdayFrom) {
        mWednesdayFrom = wednesdayFrom;
    }

    public void setWednesdayTo(String wednesdayTo) {
        mWednesdayTo = wednesdayTo;
    }

    public void setThursdayFrom(String thursdayFrom) {
        mThursdayFrom = thursdayFrom;
    }

    public void setThursdayTo(String thursdayTo) {
        mThursdayTo = thursdayTo;
    }

    public void setFridayFrom(String fridayFrom) {
        mFridayFrom = fridayFrom;
    }

    public void setFridayTo(String fridayTo) {
        mFridayTo = fridayTo;
    }

    public void setSaturdayFrom(String saturdayFrom) {
        mSaturdayFrom = saturdayFrom;
    }

    public void setSaturdayTo(String saturdayTo) {
        mSaturdayTo = saturdayTo;
    }

    public void setSundayFrom(String sundayFrom) {
        mSundayFrom = sundayFrom;
    }

    public void setSundayTo(String sundayTo) {
        mSundayTo = sundayTo;
    }

    /**
     * Picks the from/to pair for the Calendar's weekday, either the raw fields or the _convert
     * fields. calculatorStatus overwrites mStatus with the result, and that value is returned. If
     * anything throws, NA is returned, while mStatus keeps whatever value was assigned before the
     * exception, which can be CLOSED from the default at the top of calculatorStatus.
     */
    public int getStatus(Calendar shopTime, boolean converted) {
        try {
            int dayOfWeek = shopTime.get(Calendar.DAY_OF_WEEK);
            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mMondayFrom), Utils.parseTime(mMondayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mMondayFromConvert), Utils.parseTime(mMondayToConvert), shopTime);
                    }
                    break;
                case Calendar.TUESDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mTuesdayFrom), Utils.parseTime(mTuesdayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mTuesdayFromConvert), Utils.parseTime(mTuesdayToConvert), shopTime);
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mWednesdayFrom), Utils.parseTime(mWednesdayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mWednesdayFromConvert), Utils.parseTime(mWednesdayToConvert), shopTime);
                    }
                    break;
                case Calendar.THURSDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mThursdayFrom), Utils.parseTime(mThursdayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mThursdayFromConvert), Utils.parseTime(mThursdayToConvert), shopTime);
                    }
                    break;
                case Calendar.FRIDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mFridayFrom), Utils.parseTime(mFridayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mFridayFromConvert), Utils.parseTime(mFridayToConvert), shopTime);
                    }
                    break;
                case Calendar.SATURDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mSaturdayFrom), Utils.parseTime(mSaturdayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mSaturdayFromConvert), Utils.parseTime(mSaturdayToConvert), shopTime);
                    }
                    break;
                case Calendar.SUNDAY:
                    if (!converted) {
                        calculatorStatus(Utils.parseTime(mSundayFrom), Utils.parseTime(mSundayTo), shopTime);
                    } else {
                        calculatorStatus(Utils.parseTime(mSundayFromConvert), Utils.parseTime(mSundayToConvert), shopTime);
                    }
                    break;
            }
            return mStatus;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NA;
    }

    /**
     * Formats the present instant as wall-clock text in the given zone, to minute precision.
     */
    private String formatTimeZoneWithTime(TimeZone tz) {

        Date date = new Date();
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
        formatter.setTimeZone(tz);
        return formatter.format(date);
    }

    public Date getCurrentShopDate() {

        if (mCurrentShopDate == null) {

            // The text from formatTimeZoneWithTime is parsed back with a formatter in the device's
            // default zone. The resulting Date therefore shows the shop's local wall-clock time
            // when read in the default zone. Example: device at GMT+0 showing 13:45 and mTimeZone
            // 7 gives "…20:45", which is parsed as 20:45 local. Seconds are dropped.
            DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
            // Positive offsets get an explicit "+", negative ones carry their own "-", and zero
            // gets no sign. Examples: 7 gives "GMT+7", -5 gives "GMT-5", 0 gives "GMT0".
            TimeZone tz = TimeZone.getTimeZone("GMT" + ((mTimeZone > 0) ? "+" : "") + mTimeZone);
            try {
                mCurrentShopDate = formatter.parse(formatTimeZoneWithTime(tz));

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Runs only while no status has been stored yet, so a status set earlier by
        // getStatus(Calendar, boolean) is kept. It always uses the raw hours, never the _convert
        // ones.
        if (mStatus == NULL) {

            Calendar shopTime = Calendar.getInstance();
            shopTime.setTime(mCurrentShopDate);
            int dayOfWeek = shopTime.get(Calendar.DAY_OF_WEEK);
            try {
                switch (dayOfWeek) {
                    case Calendar.MONDAY:
                        calculatorStatus(Utils.parseTime(mMondayFrom), Utils.parseTime(mMondayTo), shopTime);
                        break;
                    case Calendar.TUESDAY:
                        calculatorStatus(Utils.parseTime(mTuesdayFrom), Utils.parseTime(mTuesdayTo), shopTime);
                        break;
                    case Calendar.WEDNESDAY:
                        calculatorStatus(Utils.parseTime(mWednesdayFrom), Utils.parseTime(mWednesdayTo), shopTime);
                        break;
                    case Calendar.THURSDAY:
                        calculatorStatus(Utils.parseTime(mThursdayFrom), Utils.parseTime(mThursdayTo), shopTime);
                        break;
                    case Calendar.FRIDAY:
                        calculatorStatus(Utils.parseTime(mFridayFrom), Utils.parseTime(mFridayTo), shopTime);
                        break;
                    case Calendar.SATURDAY:
                        calculatorStatus(Utils.parseTime(mSaturdayFrom), Utils.parseTime(mSaturdayTo), shopTime);
                        break;
                    case Calendar.SUNDAY:
                        calculatorStatus(Utils.parseTime(mSundayFrom), Utils.parseTime(mSundayTo), shopTime);
                        break;
                    default:
                        mStatus = NA;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mStatus = NA;
            }
        }
        return mCurrentShopDate;
    }

    /**
     * Sets mStatus from a day's from/to times and the shop's current time, in this order. A day
     * with both times equal to 0 once the colons are removed is CLOSED. Otherwise the status
     * starts as CLOSED and stays that way on a public holiday. Two empty times give NA. Any other
     * pair is compared as HHmm integers.
     */
    private void calculatorStatus(String from, String to, Calendar shopTime) {

        // Removing the colons turns "00:00" into "0000", which parses to 0. A day from "00:00" to
        // "00:00" therefore means closed all day, not open around the clock.
        if (!from.isEmpty() && !to.isEmpty() && Integer.parseInt(from.replace(":", "")) == 0 && Integer.parseInt(to.replace(":", "")) == 0) {

            mStatus = CLOSED;
        } else {

            // Default before the holiday test, so a holiday leaves the status CLOSED.
            mStatus = CLOSED;
            boolean holidays = isHoliday(Utils.formatDateString(shopTime.getTime(), "yyyy-MM-dd"));
            if (!holidays) {
                if (from.isEmpty() && to.isEmpty()) {
                    mStatus = NA;
                } else {
                    // Builds the time as hour followed by two-digit minutes. 9:05 gives "905",
                    // which is 905. The hour is not padded, but a leading zero would not change
                    // the integer, so it compares correctly with fromTime "09:00", which gives
                    // 900.
                    int currentTime = Integer.parseInt(shopTime.get(Calendar.HOUR_OF_DAY) + "" + String.format(Locale.US, "%02d", shopTime.get(Calendar.MINUTE)));
                    // Only the first two pieces of the split are used. "09:00" gives "0900", which
                    // is 900, and "17:30" gives 1730.
                    int fromTime = Integer.parseInt(from.split(":")[0] + "" + from.split(":")[1]);
                    int toTime = Integer.parseInt(to.split(":")[0] + "" + to.split(":")[1]);
                    // When fromTime equals toTime and is not zero, this else branch applies. No
                    // time can be both below and above the same value, so the shop always reports
                    // OPEN.
                    if (fromTime < toTime) {
                        // The exact opening minute counts as open and the exact closing minute
                        // as closed. Example: from "09:00" (900), to "17:30" (1730), now 17:30
                        // gives 1730, which is not below 1730, so the status is CLOSED.
                        if (currentTime >= fromTime && currentTime < toTime) {
                            mStatus = OPEN;
                        } else {
                            mStatus = CLOSED;
                        }
                    } else {
                        // Opening hours wrap past midnight
                        if (currentTime < fromTime && currentTime > toTime) {
                            // Example: from "22:00" (2200) to "02:00" (200). At 23:00 (2300) the
                            // time is not below 2200, so the shop is OPEN. At 03:00 (300) the time
                            // is below 2200 and above 200, so it is CLOSED. At exactly 02:00 (200)
                            // it is not above 200, so it is still OPEN.
                            mStatus = CLOSED;
                        } else {
                            mStatus = OPEN;
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats each side on its own. A null or empty side leaves its half blank, so a missing from
     * time gives something like "-17:00". The empty string is returned only when both halves are
     * blank or both format to "00:00".
     */
    private String getWorkingTime(String from, String to, String delimiter, boolean shopTime) {

        String workingTime = "";
        String workingTime2 = "";

        if (from != null && !from.isEmpty()) {
            if (shopTime) {
                workingTime += Utils.formatGMTTime(from, mTimeZone);
            } else {
                workingTime += Utils.convertGMTTime(from, mTimeZone);
            }
        }

        if (to != null && !to.isEmpty()) {
            if (shopTime) {
                workingTime2 += Utils.formatGMTTime(to, mTimeZone);
            } else {
                workingTime2 += Utils.convertGMTTime(to, mTimeZone);
            }
        }

        // A day with both times at midnight, or with no times at all, shows as an empty string
        // here, whereas getWorkingTime(int, boolean) shows "closed".
        if ((workingTime.isEmpty() && workingTime2.isEmpty()) || (workingTime.equalsIgnoreCase("00:00") && workingTime2.equalsIgnoreCase("00:00"))) {
            return "";
        }
        return workingTime + delimiter + workingTime2;
    }

    /**
     * Linear scan over the holidays. It stops at the first date that matches case-insensitively
     * and returns false for an empty or missing list.
     */
    private boolean isHoliday(String currentShoDate) {
        boolean isPHDay = false;
        // getPublicHolidays never returns null, so the loop needs no null check.
        for (Holiday holiday : getPublicHolidays()) {
            if (holiday.getDate().equalsIgnoreCase(currentShoDate)) {
                isPHDay = true;
                break;
            }
        }
        return isPHDay;
    }

    /**
     * Returns the cached value only and computes nothing. It stays NULL until getStatus(Calendar,
     * boolean) or getCurrentShopDate has run.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * Maps the cached status to translated text using the keys "closed", "opening" and "na". NULL
     * and any unknown code fall through to "na".
     */
    public String getDisplayStatus() {
        switch (mStatus) {
            case CLOSED:
                return NailSpaApplication.getInstance().getStringTranslated("closed");
            case OPEN:
                return NailSpaApplication.getInstance().getStringTranslated("opening");
            case NULL:
            case NA:
            default:
                return NailSpaApplication.getInstance().getStringTranslated("na");
        }
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getModified() {
        return mModified;
    }

    public void setModified(String modified) {
        mModified = modified;
    }

    public String getCreated() {
        return mCreated;
    }

    public void setCreated(String created) {
        mCreated = created;
    }

    /**
     * Returns null, and caches nothing, while either coordinate is null or empty, so the next call
     * checks again. Once both are present the point is built and kept. A non-numeric coordinate
     * makes Double.parseDouble throw NumberFormatException.
     */
    public LatLng getLatLng() {
        if (mLatLng == null) {

            if (mLatitude == null || mLatitude.isEmpty() || mLongitude == null || mLongitude.isEmpty()) {
                return null;
            }

            mLatLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
            return mLatLng;
        }
        return mLatLng;
    }

    public float getDistance() {
        return mDistance;
    }

    public void setDistance(float distance) {
        mDistance = distance;
    }

    /**
     * The distance is treated as metres, with a 1000 threshold. Below it the value is truncated to
     * whole metres: 999.9 gives "999m". From 1000 up it is shown in kilometres with one decimal:
     * 1530 gives "1.5km". With isShowDistance the text is prefixed by the translated "distance"
     * label. Without it the value is wrapped in parentheses, and an unknown distance gives "".
     */
    public String getDistanceString(boolean isShowDistance) {
        String distance = "";

        if (isShowDistance) {
            if (mDistance == -1) {
                distance = NailSpaApplication.getInstance().getStringTranslated("distance") + ": " + NailSpaApplication.getInstance().getStringTranslated("na");
            } else if (mDistance < 1000) {
                distance = String.format(Locale.US, "%s: %d%s", NailSpaApplication.getInstance().getStringTranslated("distance"), (int) mDistance, NailSpaApplication.getInstance().getStringTranslated("m"));
            } else {
                // Float division, widened to double for the "%.1f" format.
                double dis = mDistance / 1000f;
                distance = String.format(Locale.US, "%s: %.1f%s", NailSpaApplication.getInstance().getStringTranslated("distance"), dis,
                        NailSpaApplication.getInstance().getStringTranslated("km"));
            }
        } else {
            if (mDistance == -1) {
                distance = "";
            } else if (mDistance < 1000) {
                distance = String.format(Locale.US, "(%d%s)", (int) mDistance, NailSpaApplication.getInstance().getStringTranslated("m"));
            } else {
                double dis = mDistance / 1000f;
                distance = String.format(Locale.US, "(%.1f%s)", dis, NailSpaApplication.getInstance().getStringTranslated("km"));
            }
        }
        return distance;
    }

    /**
     * A missing list gives a fresh empty list that is not stored, so adding to the returned list
     * in that case is lost.
     */
    public ArrayList<Holiday> getPublicHolidays() {
        return mPublicHolidays == null ? new ArrayList<Holiday>() : mPublicHolidays;
    }

    public ArrayList<Coupon> getCoupons() {
        return mCoupons;
    }

    public void setCoupons(ArrayList<Coupon> coupons) {
        mCoupons = coupons;
    }

    public boolean isGoodDistance() {
        return isGoodDistance;
    }

    public void setGoodDistance(boolean goodDistance) {
        isGoodDistance = goodDistance;
    }

    /**
     * Reads the weekday of the date in the device's default Calendar, then returns that day's
     * hours in shop time joined by "-". A null date gives "".
     */
    public String getWorkingHourByDate(Date date) {
        String workingHour = "";

        if (date == null) {
            return workingHour;
        }

        Calendar shopTime = Calendar.getInstance();
        shopTime.setTime(date);
        switch (shopTime.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                workingHour = getSundayTime("-", true);
                break;
            case Calendar.MONDAY:
                workingHour = getMondayTime("-", true);
                break;
            case Calendar.TUESDAY:
                workingHour = getTuesdayTime("-", true);
                break;
            case Calendar.WEDNESDAY:
                workingHour = getWednesdayTime("-", true);
                break;
            case Calendar.THURSDAY:
                workingHour = getThursdayTime("-", true);
                break;
            case Calendar.FRIDAY:
                workingHour = getFridayTime("-", true);
                break;
            case Calendar.SATURDAY:
                workingHour = getSaturdayTime("-", true);
                break;
        }
        return workingHour;
    }

    /**
     * dayOfWeek is expected to be a Calendar weekday constant. Any other value keeps the "00:00"
     * defaults and so returns the translated "closed". The chosen times are reformatted from the
     * "HH:mm" pattern to "hh:mm aa". Any exception returns the literal "N/A", which, unlike the
     * other status text, is not translated.
     */
    public String getWorkingTime(int dayOfWeek, boolean converted) {
        try {
            String from = "00:00";
            String to = "00:00";

            switch (dayOfWeek) {
                case Calendar.MONDAY:
                    if (!converted) {
                        from = Utils.parseTime(mMondayFrom);
                        to = Utils.parseTime(mMondayTo);
                    } else {
                        from = Utils.parseTime(mMondayFromConvert);
                        to = Utils.parseTime(mMondayToConvert);
                    }
                    break;
                case Calendar.TUESDAY:
                    if (!converted) {
                        from = Utils.parseTime(mTuesdayFrom);
                        to = Utils.parseTime(mTuesdayTo);
                    } else {
                        from = Utils.parseTime(mTuesdayFromConvert);
                        to = Utils.parseTime(mTuesdayToConvert);
                    }
                    break;
                case Calendar.WEDNESDAY:
                    if (!converted) {
                        from = Utils.parseTime(mWednesdayFrom);
                        to = Utils.parseTime(mWednesdayTo);
                    } else {
                        from = Utils.parseTime(mWednesdayFromConvert);
                        to = Utils.parseTime(mWednesdayToConvert);
                    }
                    break;
                case Calendar.THURSDAY:
                    if (!converted) {
                        from = Utils.parseTime(mThursdayFrom);
                        to = Utils.parseTime(mThursdayTo);
                    } else {
                        from = Utils.parseTime(mThursdayFromConvert);
                        to = Utils.parseTime(mThursdayToConvert);
                    }
                    break;
                case Calendar.FRIDAY:
                    if (!converted) {
                        from = Utils.parseTime(mFridayFrom);
                        to = Utils.parseTime(mFridayTo);
                    } else {
                        from = Utils.parseTime(mFridayFromConvert);
                        to = Utils.parseTime(mFridayToConvert);
                    }
                    break;
                case Calendar.SATURDAY:
                    if (!converted) {
                        from = Utils.parseTime(mSaturdayFrom);
                        to = Utils.parseTime(mSaturdayTo);
                    } else {
                        from = Utils.parseTime(mSaturdayFromConvert);
                        to = Utils.parseTime(mSaturdayToConvert);
                    }
                    break;
                case Calendar.SUNDAY:
                    if (!converted) {
                        from = Utils.parseTime(mSundayFrom);
                        to = Utils.parseTime(mSundayTo);
                    } else {
                        from = Utils.parseTime(mSundayFromConvert);
                        to = Utils.parseTime(mSundayToConvert);
                    }
                    break;
            }

            // Both times at midnight mark the day as closed, the same rule calculatorStatus
            // applies.
            if (from.equalsIgnoreCase("00:00") && to.equalsIgnoreCase("00:00")) {
                return NailSpaApplication.getInstance().getStringTranslated("closed");
            }
            return String.format(Locale.US, "%s - %s", Utils.formatDateString(from, "HH:mm", "hh:mm aa"), Utils.formatDateString(to, "HH:mm", "hh:mm aa"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }
}
