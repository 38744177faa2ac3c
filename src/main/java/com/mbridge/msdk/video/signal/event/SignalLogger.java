/*
 * Stands in for a VideoEventSignal listener by writing each event to Logger2 instead of acting on
 * it. Each logging callback passes a tag and a message, and both come from strings that
 * StringCipher.dbHelper or CipherUtil.timer produce at runtime. Most messages also append the
 * callback's argument. The class holds no state, so calls may come in any order, and onProgress
 * writes nothing.
 */
package com.mbridge.msdk.video.signal.event;

import game.core.common.ui.util.Logger2;
import com.mbridge.msdk.video.module.MBridgeVideoView;
import com.mbridge.msdk.video.signal.VideoEventSignal;

import obfuscator.runtime.strings.cipher.impl.CipherUtil;
import obfuscator.runtime.strings.cipher.impl.StringCipher;

/** Implementation of {@link VideoEventSignal} that only logs the calls. */
public class SignalLogger implements VideoEventSignal {
   @Override
   public void onSignalCode(int code) {
      Logger2.log(StringCipher.dbHelper(new byte[0], 184), CipherUtil.timer(new byte[0], 187) + code);
   }

   @Override
   public void onSignalRect(int width, int height, int w, int h) {
      // None of the four size arguments reaches the message, so every rectangle produces the same
      // log line.
      Logger2.log(StringCipher.dbHelper(new byte[0], 249), CipherUtil.timer(new byte[0], 201));
   }

   @Override
   public void onSignalError(int code, String message) {
      Logger2.log(CipherUtil.timer(new byte[0], 245), CipherUtil.timer(new byte[0], 158) + code + StringCipher.dbHelper(new byte[0], 182) + message);
   }

   @Override
   public void onStateChanged(MBridgeVideoView.StateInfo message) {
      // The message is dereferenced through toString(), so a null StateInfo throws
      // NullPointerException here rather than logging.
      Logger2.log(StringCipher.dbHelper(new byte[0], 155), CipherUtil.timer(new byte[0], 239) + message.toString());
   }

   @Override
   public void onSignalObject(Object code) {
      // String concatenation turns a null code into the text "null", so a null payload still logs.
      Logger2.log(CipherUtil.timer(new byte[0], 177), CipherUtil.timer(new byte[0], 88) + code);
   }

   /**
    * Progress updates are ignored, so frequent ticks add nothing to the log.
    */
   @Override
   public void onProgress(MBridgeVideoView.ProgressData data) {
   }
}
