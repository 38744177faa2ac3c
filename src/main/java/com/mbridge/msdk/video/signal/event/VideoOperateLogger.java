/*
 * Stands in for a VideoOperateSignal, so video controls can be driven without a real player. Each
 * void command logs its arguments through Logger2, with labels produced at runtime by
 * StringCipher.dbHelper or CipherUtil.timer. Most queries return fixed defaults: isH5Canvas
 * reports false and the border getters report zero. getCurrentProgress is the one query that also
 * logs. No fields are kept, so commands never affect what the queries return.
 */
package com.mbridge.msdk.video.signal.event;

import game.core.common.ui.util.Logger2;
import com.mbridge.msdk.video.signal.VideoOperateSignal;

import obfuscator.runtime.strings.cipher.impl.CipherUtil;
import obfuscator.runtime.strings.cipher.impl.StringCipher;

/** Implementation of {@link VideoOperateSignal} that only logs the calls and returns defaults. */
public class VideoOperateLogger implements VideoOperateSignal {
   @Override
   public void videoOperate(int type) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 80), StringCipher.dbHelper(new byte[0], 85) + type);
   }

   @Override
   public void closeVideoOperate(int closeAlertBtn, int closeBtn) {
      // Labels sit between the two int values so that both button states can be read from a single
      // line.
      Logger2.log(CipherUtil.timer(new byte[0], 164), CipherUtil.timer(new byte[0], 178) + closeAlertBtn + CipherUtil.timer(new byte[0], 122) + closeBtn);
   }

   @Override
   public void soundOperate(int muteStatus, int soundStatus) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 233), CipherUtil.timer(new byte[0], 155) + muteStatus + StringCipher.dbHelper(new byte[0], 50) + soundStatus);
   }

   @Override
   public void showAlertView() {
      Logger2.log(StringCipher.dbHelper(new byte[0], 109), StringCipher.dbHelper(new byte[0], 131));
   }

   @Override
   public void showVideoLocation(int x, int y, int width, int height, int videoWidth, int videoHeight, int borderViewWidth, int borderViewHeight, int borderViewRadius) {
      // Builds one message by interleaving runtime label strings with the position, size and
      // border values, in the order each value is concatenated below.
      Logger2.log(
         StringCipher.dbHelper(new byte[0], 55),
         CipherUtil.timer(new byte[0], 180)
            + x
            + CipherUtil.timer(new byte[0], 252)
            + y
            + CipherUtil.timer(new byte[0], 165)
            + width
            + StringCipher.dbHelper(new byte[0], 248)
            + height
            + StringCipher.dbHelper(new byte[0], 111)
            + videoWidth
            + StringCipher.dbHelper(new byte[0], 118)
            + videoHeight
            + CipherUtil.timer(new byte[0], 254)
            + videoHeight
            + CipherUtil.timer(new byte[0], 9)
            + borderViewWidth
            + CipherUtil.timer(new byte[0], 143)
            + borderViewHeight
            + CipherUtil.timer(new byte[0], 80)
            + borderViewRadius
      );
   }

   @Override
   public boolean isH5Canvas() {
      // A caller that branches on canvas type always takes the non-H5 path with this
      // implementation.
      return false;
   }

   @Override
   public void progressOperate(int type, int progressTime) {
      // The type and the progress time are joined into one message, so both show on a single log
      // line.
      Logger2.log(StringCipher.dbHelper(new byte[0], 111), StringCipher.dbHelper(new byte[0], 4) + type + CipherUtil.timer(new byte[0], 214) + progressTime);
   }

   @Override
   public void setScaleFitXY(int state) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 98), CipherUtil.timer(new byte[0], 187) + state);
   }

   @Override
   public void soundOperate(int muteStatus, int soundStatus, String url) {
      // This overload adds the url after the two status values. A null url is concatenated as
      // "null" instead of throwing.
      Logger2.log(
         StringCipher.dbHelper(new byte[0], 70),
         CipherUtil.timer(new byte[0], 160) + muteStatus + StringCipher.dbHelper(new byte[0], 236) + soundStatus + CipherUtil.timer(new byte[0], 215) + url
      );
   }

   @Override
   public void setCover(boolean isCover) {
      Logger2.log(CipherUtil.timer(new byte[0], 152), StringCipher.dbHelper(new byte[0], 66) + isCover);
   }

   @Override
   public void setVisible(int visible) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 103), StringCipher.dbHelper(new byte[0], 183) + visible);
   }

   @Override
   public void setMiniEndCardState(boolean state) {
      Logger2.log(CipherUtil.timer(new byte[0], 86), CipherUtil.timer(new byte[0], 106) + state);
   }

   @Override
   public void showIVRewardAlertView(String ivRewardInfo) {
      // ivRewardInfo is not included, so the log shows only that the alert was requested.
      Logger2.log(StringCipher.dbHelper(new byte[0], 22), StringCipher.dbHelper(new byte[0], 152));
   }

   @Override
   public void hideAlertView(int removeAlertReward) {
      // The removeAlertReward argument is dropped, and the message is the same for every value.
      Logger2.log(CipherUtil.timer(new byte[0], 147), CipherUtil.timer(new byte[0], 235));
   }

   @Override
   public void dismissAllAlert() {
      Logger2.log(CipherUtil.timer(new byte[0], 139), CipherUtil.timer(new byte[0], 30));
   }

   @Override
   public int getBorderViewTop() {
      // Each border getter returns 0, so any layout built from them places a zero-sized border at
      // the origin.
      return 0;
   }

   @Override
   public int getBorderViewLeft() {
      return 0;
   }

   @Override
   public int getBorderViewRadius() {
      return 0;
   }

   @Override
   public int getBorderViewWidth() {
      return 0;
   }

   @Override
   public int getBorderViewHeight() {
      return 0;
   }

   @Override
   public void alertWebViewShowed() {
      Logger2.log(CipherUtil.timer(new byte[0], 227), StringCipher.dbHelper(new byte[0], 2));
   }

   @Override
   public String getCurrentProgress() {
      // The call is logged before returning, so each poll for progress leaves a trace.
      Logger2.log(CipherUtil.timer(new byte[0], 239), CipherUtil.timer(new byte[0], 6));
      // The progress text comes from a fixed runtime-produced string, so it does not change with
      // playback.
      return CipherUtil.timer(new byte[0], 139);
   }

   @Override
   public void progressBarOperate(int duration) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 251), CipherUtil.timer(new byte[0], 122) + duration);
   }

   @Override
   public void notifyCloseBtn(int duration) {
      // The int is appended under its own label, separate from the close-button logging in
      // SignalTagLogger.
      Logger2.log(StringCipher.dbHelper(new byte[0], 85), CipherUtil.timer(new byte[0], 213) + duration);
   }
}
