package com.pi.analytics;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.message.cache.holder.StatsCore;

/**
 * The module in RequestHub's statsCore slot: it hands each report (a crash log from
 * app.analytics.AnalyticsReporter.reportLog) to the analytics hub as a crash upload, which
 * reaches each sink.
 */
@ServiceImpl
public class StatsModule implements StatsCore {

    @Override
    public void send(String name, HashMap<String, Object> params) {
        AnalyticsHub.getInstance().crashUpload(name, params);
    }
}
