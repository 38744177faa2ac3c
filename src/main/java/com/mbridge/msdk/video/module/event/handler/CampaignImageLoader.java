/*
 * Receives the result of an image load as a LoadCallback. A successful bitmap is shown in the held
 * ImageView and made visible, while a failure is written to the SDK database as a record. The
 * failure record is built and inserted inside a Runnable. That Runnable goes to the main thread
 * pool once SDK init is enabled, and otherwise runs on the calling thread. The three-argument
 * constructor supplies the campaign and request tag the record needs; with the one-argument
 * constructor campaign stays null, so failures are only logged.
 */
package com.mbridge.msdk.video.module.event.handler;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.foundation.controller.SdkInitController;
import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.DatabaseManager;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.RecordFormatter;
import com.mbridge.msdk.foundation.same.cache2.LoadCallback;
import com.mbridge.msdk.foundation.same.task.ThreadPools;
import com.mbridge.msdk.foundation.tools.DeviceUtils2;
import com.mbridge.msdk.foundation.tools.Logger2;

import obfuscation.strings.runtime.decode.impl.StringDecoder2;
import obfuscation.strings.runtime.decode.impl.StringDecoder3;

public class CampaignImageLoader implements LoadCallback {
    /**
     * 广告图片
     */
    public ImageView imageView;
    /**
     * 广告信息
     */
    private CampaignEx campaign;
    /**
     * 标识
     */
    private String requestTag;


    //广告图的错误记录
    public CampaignImageLoader(ImageView imageView, CampaignEx campaign, String requestTag) {
        this.imageView = imageView;
        this.campaign = campaign;
        this.requestTag = requestTag;
    }

    /**
     * Leaves campaign and requestTag null, so onFailedLoad logs a warning and writes no record.
     */
    public CampaignImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onFailedLoad(final String message, String url) {
        Runnable r1 = new Runnable() {
            @Override
            public final void run() {
                try {
                    DatabaseManager manager = DatabaseManager.getInstance(DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext()));
                    // A null campaign ends the task after a warning, so no record is inserted.
                    if (campaign == null) {
                        Logger2.warn(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 23));
                        return;
                    }
                    RecordFormatter recordNew = new RecordFormatter();
                    recordNew.setType(StringDecoder2.decode(new byte[]{}, 50));
                    recordNew.setData(DeviceUtils2.getNetworkType(SdkEnvironment.getInstance().getAppContext()));
                    recordNew.setCampaignId(campaign.getId());
                    recordNew.setData(campaign.getImageUrl());
                    recordNew.setRequestId(campaign.getRequestId());
                    recordNew.setRequestIdNotice(campaign.getRequestIdNotice());
                    recordNew.setRequestTag(requestTag);
                    recordNew.setReason(message);
                    manager.insert(recordNew);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // When init is not enabled, the insert runs synchronously on the caller's thread before
        // this method returns.
        if (SdkInitController.getInstance().isEnabled()) {
            ThreadPools.getMainPool().execute(r1);
        } else {
            r1.run();
        }

        // This log is written right after dispatch, so on the pool path it may appear before the
        // record is inserted.
        Logger2.d(StringDecoder2.decode(new byte[]{}, 165), StringDecoder3.decode(new byte[]{}, 26) + message);
    }

    @Override
    public void onSuccessLoad(Bitmap bitmap, String message) {
        try {
            // A null bitmap is logged and leaves the view untouched.
            if (bitmap == null) {
                Logger2.d(StringDecoder2.decode(new byte[]{}, 99), StringDecoder3.decode(new byte[]{}, 43));
                return;
            }

            // imageView is a public field and may be null; a recycled bitmap is skipped because it
            // can no longer be drawn.
            if (imageView != null && !bitmap.isRecycled()) {
                imageView.setImageBitmap(bitmap);
                imageView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            if (MBridgeConstans.DEBUG) {
                e.printStackTrace();
            }
        }


    }


}
