/*
 * Stands in for a VideoInfoSignal by sending each call to Logger2 with a tag and text produced at
 * runtime by StringCipher.dbHelper or CipherUtil.timer. The void methods append their argument to
 * the text, so null strings show as "null". getTag is the only method that returns a value. No
 * state is kept, so the methods are independent of each other and of call order.
 */
package com.mbridge.msdk.video.signal.event;

import game.core.common.ui.util.Logger2;
import com.mbridge.msdk.video.signal.VideoInfoSignal;

import obfuscator.runtime.strings.cipher.impl.CipherUtil;
import obfuscator.runtime.strings.cipher.impl.StringCipher;

/** Implementation of {@link VideoInfoSignal} that only logs the calls. */
public class SignalTagLogger implements VideoInfoSignal {
   @Override
   public String getTag() {
      // The query is logged before the tag is returned, so every getTag call adds a log entry.
      Logger2.log(CipherUtil.timer(new byte[0], 76), CipherUtil.timer(new byte[0], 139));
      return StringCipher.dbHelper(new byte[0], 67);
   }

   @Override
   public void logSdkInfo(String sdkInfo) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 101), CipherUtil.timer(new byte[0], 48) + sdkInfo);
   }

   @Override
   public void logPlayUrl(String playUrl) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 19), StringCipher.dbHelper(new byte[0], 6) + playUrl);
   }

   @Override
   public void logErrorMessage(String errorMessage) {
      Logger2.log(CipherUtil.timer(new byte[0], 207), CipherUtil.timer(new byte[0], 192) + errorMessage);
   }

   @Override
   public void notifyCloseBtn(int loadState) {
      // The int load state is appended by string concatenation. For example, a state of 2 ends the
      // message with "2".
      Logger2.log(StringCipher.dbHelper(new byte[0], 65), StringCipher.dbHelper(new byte[0], 111) + loadState);
   }

   @Override
   public void toggleCloseBtn(int state) {
      Logger2.log(CipherUtil.timer(new byte[0], 3), StringCipher.dbHelper(new byte[0], 41) + state);
   }
}
