/*
 * Passes each listener callback on to a CampaignCallback and puts the stored key in front of the
 * arguments, so one receiver can tell which source fired. Every override follows the same steps:
 * check the delegate, write a log entry, then forward. When the delegate is null, every callback
 * does nothing. No state changes after construction.
 */
package com.mbridge.msdk.video.bt.module.report;

import com.mbridge.msdk.foundation.tools.Logger2;

import ads.obfuscation.runtime.strings.decoder.StringDecoder2;
import ads.obfuscation.runtime.strings.decoder.StringDecoder3;
import com.mbridge.msdk.video.bt.module.callback.CampaignCallback;
import com.mbridge.msdk.videocommon.config.CacheEntry;

public final class ForwardingListener extends BaseListener {
   /**
    * Receives every forwarded call; when it is null, the overrides below neither log nor forward.
    */
   private CampaignCallback delegate;
   /**
    * Sent as the first argument of every forwarded call so the delegate can match the callback to
    * its source.
    */
   private String key;

   public ForwardingListener(CampaignCallback delegate, String key) {
      this.delegate = delegate;
      this.key = key;
   }

   @Override
   public final void onReady() {
      if (this.delegate != null) {
         // Logging happens before forwarding, so the entry is written even if the delegate's
         // handler throws.
         Logger2.log(StringDecoder2.timer(new byte[]{}, 235), StringDecoder2.timer(new byte[]{}, 141));
         this.delegate.onReady(this.key);
      }

   }

   @Override
   public final void onError(int code, String msg, String extraMsg) {
      if (this.delegate != null) {
         Logger2.log(StringDecoder2.timer(new byte[]{}, 77), StringDecoder2.timer(new byte[]{}, 254));
         // The code and both messages are passed through unchanged after the key.
         this.delegate.onError(this.key, code, msg, extraMsg);
      }

   }

   @Override
   public final void onStart(String id) {
      if (this.delegate != null) {
         Logger2.log(StringDecoder2.timer(new byte[]{}, 30), StringDecoder2.timer(new byte[]{}, 39));
         this.delegate.onStart(this.key, id);
      }

   }

   @Override
   public final void onEvent(String type, String content) {
      if (this.delegate != null) {
         Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 255), StringDecoder3.dbHelper(new byte[]{}, 88));
         this.delegate.onEvent(this.key, type, content);
      }

   }

   @Override
   public final void onResult(boolean result, CacheEntry data) {
      if (this.delegate != null) {
         Logger2.log(StringDecoder2.timer(new byte[]{}, 49), StringDecoder3.dbHelper(new byte[]{}, 21));
         this.delegate.onResult(this.key, result, data);
      }

   }

   @Override
   public final void onStateChanged(boolean newState, String unitId, String errorMsg) {
      if (this.delegate != null) {
         Logger2.log(StringDecoder2.timer(new byte[]{}, 93), StringDecoder3.dbHelper(new byte[]{}, 74));
         this.delegate.onStateChanged(this.key, unitId, errorMsg);
      }

   }

   @Override
   public final void onProgress(String unitId, String time) {
      if (this.delegate != null) {
         Logger2.log(StringDecoder3.dbHelper(new byte[]{}, 213), StringDecoder2.timer(new byte[]{}, 57));
         this.delegate.onProgress(this.key, unitId, time);
      }

   }
}
