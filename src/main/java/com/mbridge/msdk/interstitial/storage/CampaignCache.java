/*
 * Process-wide singleton around CampaignDatabase that saves, reads back, marks as reported and
 * deletes campaigns per unit or placement. The database is bound once in the constructor from the
 * SDK's app context. If that context is null, the field stays null, and the same happens if setup
 * throws. The data methods catch and print exceptions, so failures show up as no-ops or a null
 * result rather than propagating.
 */
package com.mbridge.msdk.interstitial.storage;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.CampaignDatabase;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.tools.Logger2;

import java.util.ArrayList;
import java.util.List;

import protect.strings.runtime.codec.decoder.StringDecoder2;

public class CampaignCache {

    private CampaignDatabase database;

    private static final String TAG = StringDecoder2.decode(new byte[]{}, 65);

    private static CampaignCache instance;

    private CampaignCache() {
        // A missing context leaves database null. Later calls either check for that or throw a
        // NullPointerException that their own catch swallows.
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            if (context != null) {
                this.database = CampaignDatabase.getInstance(DatabaseHelper.getInstance(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static CampaignCache getInstance() {
        CampaignCache current;
        synchronized(CampaignCache.class) {
            if(instance == null) {
                instance = new CampaignCache();
            }

            current = instance;
        }

        return current;
    }

    /**
     * Returns null when placementId is empty, when storage returns null, or on any exception,
     * including a null database. Otherwise it returns a new list holding the stored campaigns.
     */
    public final List<CampaignEx> queryCampaigns(String placementId, int campaignType) {
        List<CampaignEx> campaigns = null;

        try {
            if (!TextUtils.isEmpty(placementId)) {
                List<CampaignEx> stored = this.database.queryCampaigns(placementId, campaignType, 0, 1);
                if (stored != null) {
                    // Copying into a fresh ArrayList gives the caller a list object separate from
                    // the one the database returned.
                    campaigns = new ArrayList<>();
                    for (CampaignEx campaign : stored) {
                        campaigns.add(campaign);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return campaigns;
    }

    public final void deleteByTime(long currentTime, String unitId) {
        // Locking on this serializes concurrent deletions through this method only. The other
        // methods do not take this lock.
        synchronized(this) {    // 同步块
            try {
                // A currentTime of 0 is treated as absent, and the deletion is skipped.
                if (this.database != null && currentTime != 0L && !TextUtils.isEmpty(unitId)) {
                    this.database.deleteByTime(currentTime, unitId);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.d(TAG, e.getMessage());
            }

        }
    }

    public final void markCampaignReported(CampaignEx campaignEx, String unitId) {
        try {
            if (campaignEx != null && !TextUtils.isEmpty(unitId)) {
                // There is no null check on database here. A null database throws, and the catch
                // below absorbs it.
                database.markReported(campaignEx.getId(), unitId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void markCampaignsReported(List<CampaignEx> campaigns, String unitId) {
        if (campaigns != null && campaigns.size() > 0 && !TextUtils.isEmpty(unitId)) {
            // Each element is validated individually by markCampaignReported, so null entries are
            // skipped without stopping the loop.
            for (CampaignEx ce : campaigns) {
                markCampaignReported(ce, unitId);
            }
        }
    }

    public final void saveCampaign(CampaignEx campaignEx, String unitId) {
        try {
            if (database != null && campaignEx != null && !TextUtils.isEmpty(unitId)) {
                database.saveCampaign(campaignEx, unitId, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
