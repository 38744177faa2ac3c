/*
 * Holds one ad's settings as public fields with accessors, and converts them to and from a flat
 * String-to-String map. The map constructor walks each entry and compares its key with keys
 * produced by the text decoder classes. It parses numeric values, passes them to the matching
 * setter, and stores any unmatched key in mediaView. toMap goes the other way: it writes each
 * fixed field as text under its own decoded key, then copies the mediaView entries into the same
 * map. setErrorCode also writes the opted-out text for some codes, so those two fields share
 * state.
 */
package ads.app.service.core;

import com.ads.core.AdBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad entity that can be built from a flat string map and turned back into one.
 * Keys that are not recognised are kept in mediaView.
 */
public class BannerView 
{
    /**
     * The defaults below stay in place when a map lacks the matching key; for example, a map
     * holding only unknown keys yields campaign 1, unload -1 and isExpired 1.0.
     */
    public int setCampaign = 1;
    public int setUserSegment = 0;
    /**
     * No branch in the map constructor sets unload, so it changes only through applyBase or direct
     * field access.
     */
    public int unload = -1;
    public int pauseMedia = -1;
    public int release = 0;
    public String enableLogging = "";
    public String resetPlayer = "";
    /**
     * The default -4 matches none of the cases in setErrorCode, so a new object keeps its empty
     * opted-out text.
     */
    public int getErrorCode = -4;
    public String flush = "";
    public String isOptedOut = "";
    public String setConsentString = "";
    public int isLoaded = 0;
    public float clearState = 0f;
    public float isExpired = 1f;
    public String descriptionView = "";
    public String ctaButton = "";
    /**
     * Collects every entry whose key matched no fixed field; toMap writes these back out after the
     * fixed fields.
     */
    public HashMap<String,String> mediaView = new HashMap<String,String>();

    /**
     * Leaves every field at its declared default.
     */
    public BannerView() 
    {

    }

    // raw key/value map to entity
    public BannerView(HashMap<String,String> campaignDetailMap) 
    {
        // Entries are visited in HashMap order, which is unspecified, and setErrorCode can
        // overwrite isOptedOut. So a map holding both the opted-out key and an error code of -1,
        // -2 or -3 ends with whichever of the two the loop reaches last.
        for (Map.Entry<String, String> entry : campaignDetailMap.entrySet()) 
        {
            String key = entry.getKey();
            String value = entry.getValue();
            // Null keys or values are dropped here, so they never reach parsing or mediaView.
            if (key == null || value == null)
                continue;
            // Each key is compared with a decoded constant and the first match wins. Numeric
            // fields go through Integer.parseInt or Float.parseFloat, which throw
            // NumberFormatException on text such as "abc" and abort construction.
            if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},194)))
                setCampaign(Integer.parseInt(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},39)))
                setUserSegment(Integer.parseInt(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},238)))
                setLoaded(Integer.parseInt(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},106)))
                setPauseMedia(Integer.parseInt(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},77)))
                setRelease(Integer.parseInt(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},248)))
                setDescriptionView(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},188)))
                setCtaButton(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},193)))
                setFlush(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},226)))
                setEnableLogging(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},255)))
                setClearValue(Float.parseFloat(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},187)))
                setOptedOut(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},241)))
                setExpired(Float.parseFloat(value));
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},83)))
                setResetPlayer(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder.decode(new byte[]{},219)))
                setConsentString(value);
            else if (key.equals(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},103)))
                setErrorCode(Integer.parseInt(value));
            else
                putMedia(key, value);
        }
    }

    // entity to raw key/value map
    public static HashMap<String,String> toMap(BannerView campaignDetail)
    {

        // Builds the map as an anonymous HashMap subclass whose instance initializer writes each
        // fixed field as text; for example, a campaign of 3 is stored as "3" and an expired value
        // of 1.0f as "1.0".
        HashMap<String, String> campaignDetailMap = new HashMap<String, String>()
        {
            {
                String campaign = String.valueOf(campaignDetail.getCampaign());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},31), campaign);
                String userSegment = String.valueOf(campaignDetail.getUserSegment());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},253), userSegment);
                String unloadValue = String.valueOf(campaignDetail.getUnload());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},120), unloadValue);
                String pauseMediaValue = String.valueOf(campaignDetail.getPauseMedia());
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},129), pauseMediaValue);
                String releaseValue = String.valueOf(campaignDetail.getRelease());
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},26), releaseValue);
                String enableLoggingValue = String.valueOf(campaignDetail.getEnableLogging());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},10), enableLoggingValue);
                String resetPlayerValue = campaignDetail.getResetPlayer();
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},142), resetPlayerValue);
                String errorCode = String.valueOf(campaignDetail.getErrorCodeValue());
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},45), errorCode);
                String flushValue = campaignDetail.getFlush();
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},157), flushValue);
                String optedOut = String.valueOf(campaignDetail.getOptedOut());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},51), optedOut);
                String consentString = campaignDetail.getConsentString();
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},172), consentString);
                String loaded = String.valueOf(campaignDetail.getLoaded());
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},10), loaded);
                String clearValue = String.valueOf(campaignDetail.getClearValue());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},202), clearValue);
                String expiredValue = String.valueOf(campaignDetail.getExpiredValue());
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},128), expiredValue);
                String descriptionViewValue = campaignDetail.getDescriptionView();
                put(ads.common.core.text.text.StringDecoder.decode(new byte[]{},171), descriptionViewValue);
                String ctaButtonValue = campaignDetail.getCtaButton();
                put(ads.common.core.text.text.StringDecoder2.decode(new byte[]{},250), ctaButtonValue);
            }
        };
        // mediaView entries are added after the fixed fields, so an entry whose key equals one of
        // the fixed keys replaces that field's text in the result.
        HashMap<String,String> mediaViewHashMap = campaignDetail.getMediaView();
        for (Map.Entry<String, String> entry : mediaViewHashMap.entrySet()) {
            String mediaViewKey = entry.getKey();
            String mediaViewValue = entry.getValue();
            // Unlike the constructor, this loop also skips an empty key, so an empty-string entry
            // in mediaView is not written out.
            if (mediaViewKey == null || mediaViewKey.equals("") || mediaViewValue == null)
                continue;
            campaignDetailMap.put(mediaViewKey, mediaViewValue);
        }
        return campaignDetailMap;
    }


    /**
     * Overwrites the user segment with the base priority and unload with the ad type, replacing
     * whatever the map or the setters set; call it after the map constructor if the base values
     * should take precedence.
     */
    public void applyBase(AdBase adBase) 
    {
        setUserSegment = adBase.getPriority();
        unload = adBase.getAdType();
    }

    public void setEnableLogging(String value) {
        enableLogging = value;
    }

    public void setDescriptionView(String value) {
        descriptionView = value;
    }

    public void setCampaign(int value) {
        setCampaign = value;
    }

    public String getEnableLogging() {
        return enableLogging;
    }

    /**
     * Null becomes an empty string here, as in setConsentString and setOptedOut; the other String
     * setters store null as given.
     */
    public void setFlush(String value) {
        flush = (value != null) ? value : "";
    }

    public int getCampaign() 
    {
        return setCampaign;
    }

    public String getResetPlayer() {
        return resetPlayer;
    }

    public String getDescriptionView() {
        return descriptionView;
    }

    public float getExpiredValue() {
        return isExpired;
    }

    public void setClearValue(float value) {
        clearState = value;
    }

    public float getClearValue() {
        return clearState;
    }

    /**
     * Stores the code and, for -1, -2 and -3, also replaces isOptedOut with a decoded constant;
     * any other code, including 0 or the default -4, leaves isOptedOut unchanged.
     */
    public void setErrorCode(int errorCode) 
    {
        getErrorCode = errorCode;
        switch (errorCode) 
        {
            case -1:
                isOptedOut = ads.common.core.text.text.StringDecoder.decode(new byte[]{},46);
                break;
            case -2:
                isOptedOut = ads.common.core.text.text.StringDecoder2.decode(new byte[]{},49);
                break;
            case -3:
                isOptedOut = ads.common.core.text.text.StringDecoder2.decode(new byte[]{},128);
                break;
        }
    }

    public void setCtaButton(String value) {
        ctaButton = value;
    }

    public String getConsentString() {
        return setConsentString;
    }

    public String getOptedOut() {
        return isOptedOut;
    }

    /**
     * Returns the live map rather than a copy, so entries a caller adds or removes show up in a
     * later toMap call.
     */
    public HashMap<String,String> getMediaView() {
        return mediaView;
    }

    public void setLoaded(int value) {
        isLoaded = value;
    }

    public String getCtaButton() {
        return ctaButton;
    }

    public void setPauseMedia(int d)
    {
        pauseMedia = d;
    }

    public void setExpired(float value) {
        isExpired = value;
    }

    public void setUserSegment(int d) {
        setUserSegment = d;
    }

    public void setRelease(int value) {
        release = value;
    }

    public int getPauseMedia() {
        return pauseMedia;
    }

    public void setResetPlayer(String value) {
        resetPlayer = value;
    }

    public int getUnload() {
        return unload;
    }

    /**
     * Accepts any key, including an empty one, which toMap later skips; an existing key has its
     * value replaced.
     */
    public void putMedia(String key, String value) {
        mediaView.put(key, value);
    }

    public void setConsentString(String string) {
        setConsentString = (string != null) ? string : "";
    }

    public int getUserSegment() 
    {
        return setUserSegment;
    }

    /**
     * Reads the field named getErrorCode; toMap uses this value for the error code entry.
     */
    public int getErrorCodeValue() {
        return getErrorCode;
    }

    /**
     * A later setErrorCode with -1, -2 or -3 replaces the value stored here.
     */
    public void setOptedOut(String value) {
        isOptedOut = (value != null) ? value : "";
    }

    public String getFlush() {
        return flush;
    }

    public int getLoaded() {
        return isLoaded;
    }

    public int getRelease() {
        return release;
    }
}
