package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.UmengRecord;

/**
 * Stand-in for Umeng's game analytics agent, which no registry serves. It keeps each call it is
 * given in UmengRecord, so a run can show the events. Only the members that the app calls.
 */
public class UMGameAgent {

    /**
     * The context is neither kept nor used here, unlike Umeng's agent, which sets itself up with
     * it, and no other method here checks that this call came first.
     */
    public static void init(Context context) {
        UmengRecord.add("UMGameAgent.init()");
    }

    public static void setPlayerLevel(int level) {
        UmengRecord.add("UMGameAgent.setPlayerLevel(" + level + ")");
    }

    public static void startLevel(String level) {
        UmengRecord.add("UMGameAgent.startLevel(" + level + ")");
    }

    public static void finishLevel(String level) {
        UmengRecord.add("UMGameAgent.finishLevel(" + level + ")");
    }

    public static void failLevel(String level) {
        UmengRecord.add("UMGameAgent.failLevel(" + level + ")");
    }

    public static void use(String item, int number, double price) {
        UmengRecord.add("UMGameAgent.use(" + item + ", " + number + ", " + price + ")");
    }

    public static void buy(String item, int number, double price) {
        UmengRecord.add("UMGameAgent.buy(" + item + ", " + number + ", " + price + ")");
    }

    public static void bonus(double coin, int trigger) {
        UmengRecord.add("UMGameAgent.bonus(" + coin + ", " + trigger + ")");
    }

    public static void bonus(String item, int number, double price, int trigger) {
        UmengRecord.add("UMGameAgent.bonus(" + item + ", " + number + ", " + price + ", " + trigger + ")");
    }

    public static void pay(double cash, double coin, int source) {
        UmengRecord.add("UMGameAgent.pay(" + cash + ", " + coin + ", " + source + ")");
    }

    public static void pay(double cash, String item, int number, double price, int source) {
        UmengRecord.add("UMGameAgent.pay(" + cash + ", " + item + ", " + number + ", " + price + ", " + source + ")");
    }
}
