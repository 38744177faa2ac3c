package com.mbridge.msdk.mbbanner.common.manager;

import com.mbridge.msdk.foundation.entity.CampaignEx;

/* Stand-in for the Mintegral SDK's banner loader (not in the tree): the download result BannerDownloadCallback reports to it. */
public interface BannerLoader {
    void onDownloadResult(String unitId, int type, String url, boolean success, CampaignEx campaign);
}
