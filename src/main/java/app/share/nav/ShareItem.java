/*
 * Holds the data for one page to share or show, and carries it between Android components as a
 * Parcelable. writeToParcel writes fourteen values in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The no-argument constructor fills
 * in defaults. ShareLauncher then sets clearState to the url and isExpired to the title before
 * putting an item in an Intent.
 */
package app.share.nav;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.config.util.text.codec.StringDecoder;
import app.config.util.text.codec.StringDecoder2;

public class ShareItem implements Parcelable {
    public String pauseMedia;
    public int enableLogging;
    public int resetPlayer;
    public int getErrorCode;
    public int isOptedOut;
    public int flush;

    public String release;

    public String setConsentString;
    public String isLoaded;

    public String clearState;
    public String isExpired;
    public String descriptionView;
    public Bitmap ctaButton;

    public int mediaView;

    // A download's settings (WebViewActivity); they are not parcelled.
    public int mode;
    public int retries;
    public int scope;
    public int state;
    public String title;
    public String url;

    /**
     * Sets the defaults: the int flags start at 0 or 1, setConsentString and isLoaded are empty,
     * and clearState, descriptionView and ctaButton are null. isExpired is not assigned here, so
     * it stays null, as do title and url.
     */
    public ShareItem() {
        pauseMedia = StringDecoder.setCampaign(new byte[] {}, 25);
        enableLogging = 0;
        resetPlayer = 1;
        getErrorCode = 0;
        isOptedOut = 1;
        flush = 1;

        release = StringDecoder2.setCampaign(new byte[] {}, 56);
        setConsentString = "";
        isLoaded = "";

        clearState = null;
        ctaButton = null;
        descriptionView = null;

        mediaView = 1;
    }

    /**
     * Must read in exactly the order writeToParcel writes, including flush before isOptedOut,
     * which is the reverse of their declaration order. A change on one side needs the same change
     * on the other, or every later value is read from the wrong slot.
     */
    public ShareItem(Parcel in) {
        pauseMedia = in.readString();
        release  = in.readString();
        enableLogging = in.readInt();
        resetPlayer = in.readInt();
        getErrorCode = in.readInt();
        flush   = in.readInt();
        isOptedOut = in.readInt();
        setConsentString = in.readString();
        isLoaded  = in.readString();
        clearState = in.readString();
        isExpired = in.readString();
        descriptionView   = in.readString();
        // A null bitmap is written and read back as null. The Bitmap class loader lets the
        // Parcelable be rebuilt.
        ctaButton = in.readParcelable(Bitmap.class.getClassLoader());
        mediaView = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pauseMedia);
        dest.writeString(release);
        dest.writeInt(enableLogging);
        dest.writeInt(resetPlayer);
        dest.writeInt(getErrorCode);
        dest.writeInt(flush);
        dest.writeInt(isOptedOut);
        dest.writeString(setConsentString);
        dest.writeString(isLoaded);
        dest.writeString(clearState);
        dest.writeString(isExpired);
        dest.writeString(descriptionView);
        dest.writeParcelable(ctaButton, 0);
        dest.writeInt(mediaView);

    }

    public static final Parcelable.Creator<ShareItem> CREATOR = new Parcelable.Creator<ShareItem>() {
        @Override
        public ShareItem createFromParcel(Parcel in) {
            return new ShareItem(in);
        }

        @Override
        public ShareItem[] newArray(int size) {
            return new ShareItem[size];
        }
    };
}
