/*
 * Listens to a RewardAdapter load on behalf of one RewardController and reacts to partial and
 * finished loads. Both callbacks read and write boolean flags on the controller, and these flags
 * act as once-only guards. isRewardGiven keeps the template task from being posted twice, and
 * isReportSent limits the result report and the listener notification to one delivery. The
 * constructor captures the campaign, the campaign list, the adapter params, the flag and the load
 * type as they were when the load started.
 */
package com.mbridge.msdk.reward.campaign;

import com.mbridge.msdk.foundation.entity.AdRequestInfo;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.reward.adapter.RewardAdapter;
import com.mbridge.msdk.reward.adapter.RewardAdapterParams;
import com.mbridge.msdk.reward.report.RewardReporter;

import java.util.concurrent.CopyOnWriteArrayList;

import ads.security.strings.codec.runtime.StringCipher;

public final class RewardLoadCallback implements RewardAdapter.LoadListener {
    public final RewardController rewardController;

    public final CampaignEx campaign;

    public final CopyOnWriteArrayList campaignExes;

    public final RewardAdapterParams adapterParams;

    public final boolean loadFlag;

    public final int loadType;

    public RewardLoadCallback(RewardController rewardController, CampaignEx campaign, CopyOnWriteArrayList campaignExes, RewardAdapterParams adapterParams, boolean loadFlag, int loadType) {
        this.rewardController = rewardController;
        this.campaign = campaign;
        this.campaignExes = campaignExes;
        this.adapterParams = adapterParams;
        this.loadFlag = loadFlag;
        this.loadType = loadType;
    }

    @Override // com.mbridge.msdk.reward.adapter.RewardAdapter.LoadListener
    public final void onPartialLoad(String placementId, String unitId, String message, String extra) {
        // The flag is set before the endcard check, so it records the partial load even when
        // nothing is posted; onLoadFinished sets it back to false.
        this.rewardController.isVideoCompleted = true;
        if (!this.rewardController.isEndcardShown) {
            return;
        }
        // The guard flag is set only when a main handler exists, so with a null handler it stays
        // false and a later partial load can still post.
        if (!this.rewardController.isRewardGiven) {
            if (RewardController.getMainHandler(this.rewardController) != null) {
                this.rewardController.isRewardGiven = true;
                // RewardTemplateTask runs on the main handler's thread, not on the thread that
                // called this listener.
                RewardController.getMainHandler(this.rewardController).post(new RewardTemplateTask(this, message, placementId, unitId));
            }
        }
    }

    @Override // com.mbridge.msdk.reward.adapter.RewardAdapter.LoadListener
    public final void onLoadFinished(String placementId, String unitId, String message, String extra, AdRequestInfo adRequestInfo) {
        // Backup campaigns are saved for unitId before any guard check, so this runs on every
        // finish, even after the report has been sent.
        RewardController.saveCampaignsToDb(this.rewardController, unitId, RewardController.getBackupCampaigns(this.rewardController));
        this.rewardController.isVideoCompleted = false;
        if (RewardController.getCallbackHolder(this.rewardController) != null && !this.rewardController.isReportSent) {
            this.rewardController.isReportSent = true;
            // The report needs the first campaign in the list, so a null or empty list skips the
            // report while the listener below is still notified.
            if (RewardController.getCampaignList(this.rewardController) != null && RewardController.getCampaignList(this.rewardController).size() > 0) {
                adRequestInfo.setExtra(StringCipher.decrypt(new byte[]{}, 216));
                RewardReporter.reportRewardResult((CampaignEx) RewardController.getCampaignList(this.rewardController).get(0), RewardController.getContext(this.rewardController), adRequestInfo, RewardController.getPlacement(this.rewardController), RewardController.isHybrid(this.rewardController), message, this.campaign.getRequestIdNotice());
            }
            // The notification sits inside the isReportSent guard, so a second onLoadFinished
            // neither reports nor notifies.
            RewardController.ListenerNotifier.notifyLoadResult(RewardController.getCallbackHolder(this.rewardController), adRequestInfo.getMessage());
        }
    }
}
