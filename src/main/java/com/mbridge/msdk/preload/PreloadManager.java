/*
 * Preloads reward and interstitial ads by walking two in-memory queues of records, also persisted
 * through a DAO so start can reload them. start schedules message 1, a periodic tick that resets
 * both positions and posts message 2 once neither queue is part-way through. Each message 2 loads
 * one record, reward queue first. The next message 2 is posted at once when a record is skipped,
 * or when the ad adapter reports a video load success or a failure, so records load one after
 * another. All handler work runs while holding the manager's lock.
 */
package com.mbridge.msdk.preload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mbridge.msdk.foundation.controller.SdkEnvironment;
import com.mbridge.msdk.foundation.db.CampaignDatabase;
import com.mbridge.msdk.foundation.db.DatabaseHelper;
import com.mbridge.msdk.foundation.db.PreloadRecordDao;
import com.mbridge.msdk.foundation.entity.CampaignEx;
import com.mbridge.msdk.foundation.entity.PreloadRecord;
import com.mbridge.msdk.foundation.tools.Logger2;
import com.mbridge.msdk.reward.adapter.AdapterLoadListener;
import com.mbridge.msdk.reward.adapter.RewardVideoAdapter;
import com.mbridge.msdk.videocommon.cache.CacheConfig;
import com.mbridge.msdk.videocommon.cache.UnitCacheManager;

import java.util.LinkedList;
import java.util.List;

import protection.strings.runtime.cipher.impl.CipherUtil;
import protection.strings.runtime.cipher.impl.StringDecoder;

/**
 * 执行激励、插屏广告的预加载
 */

public final class PreloadManager {

    private PreloadManager() {
    }

    public static final class SingletonHolder {
        public static PreloadManager INSTANCE = new PreloadManager();
    }


    /**
     * Null until start. While it is null, checkItem skips the cache check and loads every record
     * that has a request id.
     */
    private CampaignDatabase dbHelper;
    private PreloadRecordDao dao;
    private DatabaseHelper dbManager;
    /**
     * Period of the tick in milliseconds, as given to start.
     */
    private long delayMillis;
    private CacheConfig videoUnit;
    /**
     * When true, the next tick returns without rescheduling itself, which ends the periodic loop.
     */
    private boolean stopped = false;

    private LinkedList<PreloadRecord> rewardQueue = new LinkedList<>();
    private LinkedList<PreloadRecord> interstitialQueue = new LinkedList<>();
    /**
     * Position of the next record to load in each queue; finishIfDone resets both to 0.
     */
    private int rewardIndex = 0;
    private int interstitialIndex = 0;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that first touches the
     * singleton holder, so that thread must have one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (PreloadManager.this) {
                switch (msg.what) {
                    case 1:
                        if (stopped) {
                            return;
                        }
                        finishIfDone(delayMillis);
                        // The tick re-posts itself after every run, so it keeps firing every
                        // delayMillis until stopped.
                        sendMessageDelayed(obtainMessage(1), delayMillis);
                        break;

                    case 2:
                        loadNext();
                        break;
                }
            }
        }
    };

    //队列全部处理完后重置下标，重新开始加载
    private void finishIfDone(long delayMillis) {
        // Example: a reward queue of 3 with rewardIndex 2 is mid-walk, so the tick returns and
        // waits. With rewardIndex 3 or 0, the reward side counts as finished or not started.
        if (rewardQueue != null && rewardQueue.size() > 0 && rewardIndex != 0 && rewardQueue.size() > rewardIndex) {
            return;
        }
        if (interstitialQueue != null && interstitialQueue.size() > 0 && interstitialIndex != 0
                && interstitialQueue.size() != interstitialIndex) {
            return;
        }
        // Both sides are idle or done, so the walk restarts from the first records and one message
        // 2 starts the chain.
        interstitialIndex = 0;
        rewardIndex = 0;
        handler.sendMessage(handler.obtainMessage(2));
    }

    private void loadNext() {
        try {
            // The reward queue is drained before any interstitial record is tried.
            if (rewardQueue != null && rewardQueue.size() > 0 && rewardIndex < rewardQueue.size()) {
                PreloadRecord campaign = rewardQueue.get(rewardIndex);
                // The index moves before the check, so a skipped or failed record is not retried
                // until the next round.
                rewardIndex += 1;
                if (checkItem(campaign)) {
                    requestPreload(campaign.getUnitId(), campaign.getRequestId(), false);
                }
                // Returns after one reward record whether or not it loads; a skipped record has
                // already posted the next message 2 from checkItem.
                return;
            }
            if (interstitialQueue != null && interstitialQueue.size() > 0 && interstitialIndex < interstitialQueue.size()) {
                PreloadRecord campaign = interstitialQueue.get(interstitialIndex);
                interstitialIndex += 1;
                if (checkItem(campaign)) {
                    requestPreload(campaign.getUnitId(), campaign.getRequestId(), true);
                }
            }
        } catch (Throwable e) {
            Logger2.logThrowable(CipherUtil.decrypt(new byte[]{}, 152),
                    e.getMessage(), e);
        }
    }

    /**
     * True means load the record now. A null record or empty request id returns false without
     * posting message 2, so the chain waits for the next tick.
     */
    private boolean checkItem(PreloadRecord campaign) {
        try {
            if (campaign == null || TextUtils.isEmpty(campaign.getRequestId())) {
                return false;
            }
            String id = campaign.getRequestId();
            if (dbHelper == null) {
                return true;
            }
            // With no cache settings, the timeout passed is 0.
            long timeoutMillis = videoUnit != null ? videoUnit.getTimeoutMillis() : 0;
            int checkCampaignWithCacheAndCacheTime = dbHelper.checkCacheState(id, timeoutMillis);
            // A result of -1 drops the record from whichever queue holds it and from the DAO. A
            // result of 1 loads it, and any other value skips it this round. Both non-load cases
            // fall through to post the next message 2.
            if (checkCampaignWithCacheAndCacheTime == -1) {
                if (!TextUtils.isEmpty(id)) {
                    if (rewardQueue != null && find(rewardQueue, id) != null) {
                        rewardQueue.remove(find(rewardQueue, id));
                    } else if (interstitialQueue != null && find(interstitialQueue, id) != null) {
                        interstitialQueue.remove(find(interstitialQueue, id));
                    }
                    if (dao != null) {
                        dao.delete(id);
                    }
                }
            } else if (checkCampaignWithCacheAndCacheTime == 1) {
                return true;
            }
        } catch (Throwable e) {
            Logger2.logThrowable(StringDecoder.decode(new byte[]{}, 3),
                    e.getMessage(), e);
            // A failed check still loads the record rather than dropping it.
            return true;
        }
        // 当前项不加载时直接处理下一项
        try {
            handler.sendMessage(handler.obtainMessage(2));
        } catch (Throwable e) {
            Logger2.logThrowable(StringDecoder.decode(new byte[]{}, 3),
                    e.getMessage(), e);
        }
        return false;
    }

    private void requestPreload(String unitId, String requestId, boolean isIV) {
        try {
            Context context = SdkEnvironment.getInstance().getAppContext();
            // Without an app context nothing loads and no message 2 is posted, so the chain
            // resumes only on a later tick.
            if (context == null) {
                return;
            }
            RewardVideoAdapter rewardAdapter = new RewardVideoAdapter(context, unitId, requestId);
            rewardAdapter.setInterstitial(isIV);
            rewardAdapter.setLoadListener(new AdapterLoadListener() {
                @Override
                public void onCampaignLoadSuccess(List<CampaignEx> list) {

                }

                @Override
                public void onVideoLoadSuccess(List<CampaignEx> list, String loadId) {
                    handler.sendMessage(handler.obtainMessage(2));
                    // Clearing the listener after the first result leaves the adapter holding no
                    // reference back to this chain.
                    rewardAdapter.setLoadListener(null);
                }

                @Override
                public void onLoadFailed(String msg) {
                    handler.sendMessage(handler.obtainMessage(2));
                    rewardAdapter.setLoadListener(null);

                }
            });
            rewardAdapter.load(1, 8000, false);
        } catch (Exception e) {
            Logger2.logThrowable(CipherUtil.decrypt(new byte[]{}, 213),
                    e.getMessage(), e);
        }
    }

    /**
     * Until this runs, dao is null and the add methods keep records only in memory. Records saved
     * under type 287 (interstitial) and 94 (reward) are reloaded. The DB helpers and cache
     * settings are fetched once, and the first tick is scheduled after delay milliseconds.
     */
    public final void start(long delay) {
        if (dbManager == null) {
            dbManager = DatabaseHelper.getInstance(SdkEnvironment.getInstance().getAppContext());
        }
        if (dao == null) {
            dao = PreloadRecordDao.getInstance(dbManager);
        }

        List<PreloadRecord> interstitals = dao.queryByType(287);
        if (interstitals != null) {
            interstitialQueue.addAll(interstitals);
            for (PreloadRecord tmp : interstitals) {
                addInterstitialCampaign(tmp.getUnitId(), tmp.getRequestId());
            }
        }
        List<PreloadRecord> rewards = dao.queryByType(94);
        if (rewards != null) {
            rewardQueue.addAll(rewards);
            for (PreloadRecord tmp : rewards) {
                addRewardCampaign(tmp.getUnitId(), tmp.getRequestId());
            }
        }
        if (dbHelper == null) {
            dbHelper = CampaignDatabase.getInstance(dbManager);
        }
        if (videoUnit == null) {
            videoUnit = UnitCacheManager.getInstance().getSettings();
        }
        delayMillis = delay;
        stopped = false;
        handler.sendMessageDelayed(handler.obtainMessage(1), delayMillis);
    }

    /** The queued record of the request id, or null. */
    private static PreloadRecord find(List<PreloadRecord> queue, String requestId) {
        // A linear scan. TextUtils.equals also matches two nulls, so a null request id finds the
        // first record whose id is null.
        for (PreloadRecord record : queue) {
            if (TextUtils.equals(record.getRequestId(), requestId)) {
                return record;
            }
        }
        return null;
    }

    public final void addRewardCampaign(String unitId, String requestId) {
        // A duplicate request id is ignored within this queue, but the same id may also sit in the
        // interstitial queue.
        if (find(rewardQueue, requestId) == null) {
            rewardQueue.add(new PreloadRecord(unitId, requestId, 94));
            if (dao != null) {
                dao.insert(unitId, requestId, 94);
            }
        }
    }

    public final void addInterstitialCampaign(String unitId, String requestId) {
        if (find(interstitialQueue, requestId) == null) {
            interstitialQueue.add(new PreloadRecord(unitId, requestId, 287));
            if (dao != null) {
                dao.insert(unitId, requestId, 287);
            }
        }
    }

}
