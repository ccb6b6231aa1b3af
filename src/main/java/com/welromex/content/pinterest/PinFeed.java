/*
 * One RSS item from a pin feed, filled field by field by PinFeedXMLHandler. The image URL and the
 * plain-text description are derived lazily from the HTML description and cached. The parcel
 * carries these cached values too, so a restored copy need not derive them again.
 */
package com.welromex.content.pinterest;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.welromex.content.Utilities.Utils;

public class PinFeed implements Parcelable {

    public static final Creator<PinFeed> CREATOR = new Creator<PinFeed>() {
        @Override
        public PinFeed createFromParcel(Parcel in) {
            return new PinFeed(in);
        }

        @Override
        public PinFeed[] newArray(int size) {
            return new PinFeed[size];
        }
    };
    public String title;
    public String link;
    public String description;
    public String pubDate;
    public String guid;
    private String image;
    private String descriptionText;

    public PinFeed() {
    }

    /**
     * Order must match writeToParcel exactly.
     */
    protected PinFeed(Parcel in) {
        title = in.readString();
        link = in.readString();
        description = in.readString();
        pubDate = in.readString();
        guid = in.readString();
        image = in.readString();
        descriptionText = in.readString();
    }

    /**
     * The first call extracts an image reference from the description HTML through Utils and
     * caches it. A null result is not cached, so it is computed again on the next call.
     */
    public String getImage() {
        if (image == null)
            image = Utils.getImgTagFromString(description);
        return image;
    }

    public String getDescriptionText() {
        // Derived once and cached. Both branches trim the result and strip trailing blank lines.
        if (descriptionText == null) {
            // The SDK check selects the non-deprecated Html.fromHtml overload. On both the
            // object-replacement character left by images is replaced with a space.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                descriptionText = Utils.noTrailingWhiteLines(Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY)).toString().replace('\uFFFC', ' ').trim();
            else
                descriptionText = Utils.noTrailingWhiteLines(Html.fromHtml(description).toString().replace('\uFFFC', ' ')).toString().trim();
        }
        return descriptionText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * image and descriptionText may still be null if never requested; writeString accepts null,
     * and the getters derive them later.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeString(pubDate);
        dest.writeString(guid);
        dest.writeString(image);
        dest.writeString(descriptionText);
    }
}
