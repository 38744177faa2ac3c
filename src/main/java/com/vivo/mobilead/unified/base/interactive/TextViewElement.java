/*
 * Backs a virtual-view text element with a NativeTextView and fills it from template attributes
 * and ad data. While a template is parsed, the setAttribute and setRPAttribute overloads record
 * values in fields, or defer values that Utils.isEL accepts to mViewCache, each trying the base
 * class first. onParseValueFinished then turns those fields into paint flags, gravity, sizes and
 * radii on the native view. bindModel later picks one of the stored text variants by the ad's text
 * type and sets the background from an image URL or a color. It renders the text through
 * setRealText, which applies the HTML and line-height settings.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;

import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdItem;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdCheckUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

import guard.runtime.strings.codec.decode.StringDecoder2;
import guard.runtime.strings.codec.decode.StringDecoder3;

public class TextViewElement extends NativeViewBase {
   private NativeTextView nativeText;
   /**
    * Text last chosen by bindModel or given as a literal attribute; onParseValueFinished renders
    * it again, or renders an empty string when it is null or empty.
    */
   private String realText;
   /**
    * Created by setRealText the first time a line height is in effect, then reused for each later
    * text.
    */
   public NativeText.VVLineHeightSpannableStringBuilder spannableText;
   /**
    * Zero means unset; bindModel then substitutes a decoded default color.
    */
   private int bgColor;
   private String bgImageUrl;
   private int textColor;
   /**
    * primaryText, secondaryText, fallbackText and errorText are the variants bindModel chooses
    * from: type 1 uses primary, type 2 secondary, type 3 the CTA text with fallback, and type 4
    * error.
    */
   private String primaryText;
   private String secondaryText;
   private String fallbackText;
   private String errorText;
   private int textStyle;
   private boolean htmlEnabled;
   private float lineSpacingMultiplier;
   private float lineSpacingExtra;
   /**
    * NaN means no fixed line height, so setRealText sets the text directly without the spannable
    * builder.
    */
   private float lineHeight;
   /**
    * Integer.MAX_VALUE in maxWidth and maxHeight means unset; both are applied only while maxEms
    * stays at -1.
    */
   private int maxWidth;
   private int maxHeight;
   private int maxEms;
   public int scaleType;
   /**
    * Index into TextUtils.TruncateAt.values(); it starts at 0 and only negative values skip it, so
    * the constant at index 0 is applied unless a template sets another index.
    */
   private int ellipsize;
   private int maxLines;
   private int borderWidth;
   /**
    * These ids come from the StringLoader in the constructor and are matched as attribute keys
    * alongside the fixed numeric keys.
    */
   private int bgColorId;
   private int fontSizeId;
   private int bgImageUrlId;
   private int eventAttrId;
   private int primaryTextId;
   private int secondaryTextId;
   private int fallbackTextId;
   private int errorTextId;

   public TextViewElement(VafContext context, ViewCache viewCache) {
      super(context, viewCache);
      // 0xFF000000, opaque black, is the text color until a template sets one.
      this.textColor = -16777216;
      this.htmlEnabled = false;
      this.lineSpacingMultiplier = 1.0F;
      this.lineSpacingExtra = 0.0F;
      this.lineHeight = Float.NaN;
      this.maxWidth = Integer.MAX_VALUE;
      this.maxHeight = Integer.MAX_VALUE;
      this.maxEms = -1;
      // Index into ImageBase.IMAGE_SCALE_TYPE, read in onParseValueFinished.
      this.scaleType = 1;
      this.nativeText = new NativeTextView(context.forViewConstruction());
      this.__mNative = this.nativeText;
      // Each id below is looked up once through the context's StringLoader, so setAttribute can
      // match keys that are not fixed numbers.
      StringLoader stringLoader = context.getStringLoader();
      this.bgImageUrlId = stringLoader.getStringId(StringDecoder3.decode(new byte[0], 153), false);
      this.eventAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[0], 248), false);
      this.bgColorId = stringLoader.getStringId(StringDecoder3.decode(new byte[0], 103), false);
      this.fontSizeId = stringLoader.getStringId(StringDecoder3.decode(new byte[0], 128), false);
      this.primaryTextId = stringLoader.getStringId(StringDecoder2.decode(new byte[0], 250), false);
      this.secondaryTextId = stringLoader.getStringId(StringDecoder2.decode(new byte[0], 30), false);
      this.fallbackTextId = stringLoader.getStringId(StringDecoder2.decode(new byte[0], 148), false);
      this.errorTextId = stringLoader.getStringId(StringDecoder2.decode(new byte[0], 195), false);
   }

   /**
    * Static accessor that the anonymous image callback in bindModel uses to reach nativeText.
    */
   public static NativeTextView getNativeText(TextViewElement view) {
      return view.nativeText;
   }

   /**
    * Runs after all attributes are parsed and turns the recorded fields into native-view settings,
    * scaling pixel sizes by mScaleFactor. It renders realText last so the current HTML flag and
    * line height apply.
    */
   public void onParseValueFinished(float density) {
      super.onParseValueFinished(density);
      // Under RTL the gravity is mirrored first, so the mapping below works on the resolved bits.
      if (this.isRtl()) {
         this.mGravity = RtlHelper.resolveRtlGravity(this.mGravity);
      }

      this.nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(this.scaleType));
      // maxEms wins over the pixel limits: with maxEms 10 set, maxWidth and maxHeight are skipped
      // even when given.
      if (this.maxEms != -1) {
         this.nativeText.setMaxEms(this.maxEms);
      } else {
         if (this.maxWidth != Integer.MAX_VALUE) {
            // With maxWidth 200 and mScaleFactor 1.5 this calls setMaxWidth(300); the int cast
            // drops any fraction.
            this.nativeText.setMaxWidth((int)((float)this.maxWidth * this.mScaleFactor));
         }

         if (this.maxHeight != Integer.MAX_VALUE) {
            this.nativeText.setMaxHeight((int)((float)this.maxHeight * this.mScaleFactor));
         }
      }

      // The border width and corner radii are scaled the same way, and applySize receives the
      // width as a float.
      this.nativeText.applySize(0, (float)this.borderWidth * this.mScaleFactor);
      this.nativeText.setBorderTopLeftRadius((int)((float)this.mBorderTopLeftRadius * this.mScaleFactor));
      this.nativeText.setBorderTopRightRadius((int)((float)this.mBorderTopRightRadius * this.mScaleFactor));
      this.nativeText.setBorderBottomLeftRadius((int)((float)this.mBorderBottomLeftRadius * this.mScaleFactor));
      this.nativeText.setBorderBottomRightRadius((int)((float)this.mBorderBottomRightRadius * this.mScaleFactor));
      this.nativeText.setTextColor(this.textColor);
      // Style bits: 1 -> fake bold, 8 -> strike-through, 4 -> underline
      int paintFlags = 1;
      // Paint flag 1 (anti-alias) is always on; bold replaces it with 33 by adding 32, so
      // textStyle 9 gives 33 | 16 = 49.
      if ((this.textStyle & 1) != 0) {
         paintFlags = 33;
      }

      if ((this.textStyle & 8) != 0) {
         paintFlags |= 16;
      }

      if ((this.textStyle & 4) != 0) {
         paintFlags |= 8;
      }

      this.nativeText.setPaintFlags(paintFlags);
      // Bit 2 applies typeface style 3, Android's bold-italic, with a null typeface.
      if ((this.textStyle & 2) != 0) {
         this.nativeText.applyTypeface(null, 3);
      }

      // Zero or negative maxLines leaves the line count alone; a positive value fixes it through
      // setLines.
      if (this.maxLines > 0) {
         this.nativeText.setLines(this.maxLines);
      }

      if (this.ellipsize >= 0) {
         // An index past the end of the enum's values throws ArrayIndexOutOfBoundsException.
         this.nativeText.setEllipsize(TextUtils.TruncateAt.values()[this.ellipsize]);
      }

      // Map virtual-view gravity bits to Android Gravity values
      int nativeGravity = 0;
      // Horizontal bits are checked in the order 1, 2, 4 and only the first match counts, giving
      // LEFT 3, RIGHT 5 or CENTER_HORIZONTAL 1; vertical bits 8, 16, 32 then add TOP 48, BOTTOM 80
      // or CENTER_VERTICAL 16. For example, mGravity 4 | 32 yields 1 | 16 = 17, Gravity.CENTER.
      if ((this.mGravity & 1) != 0) {
         nativeGravity = 3;
      } else if ((this.mGravity & 2) != 0) {
         nativeGravity = 5;
      } else if ((this.mGravity & 4) != 0) {
         nativeGravity = 1;
      }

      if ((this.mGravity & 8) != 0) {
         nativeGravity |= 48;
      } else if ((this.mGravity & 16) != 0) {
         nativeGravity |= 80;
      } else if ((this.mGravity & 32) != 0) {
         nativeGravity |= 16;
      }

      this.nativeText.setGravity(nativeGravity);
      this.nativeText.applyLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier);
      // Null and empty both become an empty string, so setRealText never receives null from here.
      if (!TextUtils.isEmpty(this.realText)) {
         this.setRealText(this.realText);
      } else {
         this.setRealText("");
      }

   }

   /**
    * Each overload lets the base class handle the key first and checks its own keys only when that
    * fails. Here some keys go to mViewCache with a type code, while text and URL keys keep literal
    * values in fields and defer values that Utils.isEL accepts to mViewCache with code 2.
    */
   public boolean setAttribute(int key, String value) {
      boolean success = super.setAttribute(key, value);
      if (!success) {
         if (3556653 == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, 3556653, value, 2);
            } else {
               this.realText = value;
            }

            success = true;
         } else if (-675792745 == key) {
            success = true;
         } else if (-1003668786 == key) {
            this.mViewCache.put(this, -1003668786, value, 1);
            success = true;
         } else if (-1063571914 == key) {
            this.mViewCache.put(this, -1063571914, value, 3);
            success = true;
         } else if (-1048634236 == key) {
            this.mViewCache.put(this, -1048634236, value, 8);
            success = true;
         } else if (-515807685 == key) {
            this.mViewCache.put(this, -515807685, value, 1);
            success = true;
         } else if (this.bgImageUrlId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.bgImageUrl = value;
            }

            success = true;
         } else if (this.eventAttrId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            }

            success = true;
         } else if (this.bgColorId == key) {
            this.mViewCache.put(this, key, value, 3);
            success = true;
         } else if (this.fontSizeId == key) {
            this.mViewCache.put(this, key, value, 3);
            success = true;
         } else if (this.primaryTextId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.primaryText = value;
            }

            success = true;
         } else if (this.secondaryTextId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.secondaryText = value;
            }

            success = true;
         } else if (this.fallbackTextId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.fallbackText = value;
            }

            success = true;
         } else if (this.errorTextId == key) {
            if (Utils.isEL(value)) {
               this.mViewCache.put(this, key, value, 2);
            } else {
               this.errorText = value;
            }

            success = true;
         }
      }

      return success;
   }

   /**
    * Lengths in dp are converted to pixels with Utils.dp2px here, and onParseValueFinished scales
    * them again by mScaleFactor.
    */
   public boolean setAttribute(int key, int value) {
      boolean success = super.setAttribute(key, value);
      if (!success) {
         if (-1003668786 == key) {
            this.borderWidth = Utils.dp2px(value);
            success = true;
         } else if (-1063571914 == key) {
            this.textColor = value;
            success = true;
         } else if (-1048634236 == key) {
            this.textStyle = value;
            success = true;
         } else if (102977279 == key) {
            this.maxLines = value;
            success = true;
         } else if (1554823821 == key) {
            this.ellipsize = value;
            success = true;
         } else if (506010071 == key) {
            // Any positive value enables HTML; zero or a negative value disables it.
            this.htmlEnabled = value > 0;
            success = true;
         } else if (-667362093 == key) {
            this.lineSpacingMultiplier = (float)value;
            success = true;
         } else if (-1118334530 == key) {
            this.lineSpacingExtra = (float)value;
            success = true;
         } else if (390232059 == key) {
            // Unlike maxLines, this key is applied to the native view at once rather than in
            // onParseValueFinished.
            this.nativeText.setMaxLines(value);
            success = true;
         } else if (-515807685 == key) {
            this.lineHeight = (float)Utils.dp2px(value);
            success = true;
         } else if (400381634 == key) {
            this.maxWidth = Utils.dp2px(value);
            success = true;
         } else if (-906066005 == key) {
            this.maxHeight = Utils.dp2px(value);
            success = true;
         } else if (-1081163577 == key) {
            this.maxEms = value;
            success = true;
         } else if (-1877911644 == key) {
            this.scaleType = value;
            // These string-id keys are the same as in the string overload; the font-size key is
            // accepted without storing its value.
            success = true;
         } else if (this.bgColorId == key) {
            this.bgColor = value;
            success = true;
         } else if (this.fontSizeId == key) {
            success = true;
         }
      }

      return success;
   }

   /**
    * Handles float forms of the spacing, line-height, border-width and HTML keys; any other key
    * returns false directly and skips the success assignment.
    */
   public boolean setAttribute(int key, float value) {
      boolean success = super.setAttribute(key, value);
      if (!success) {
         switch(key) {
         case -1118334530:
            this.lineSpacingExtra = value;
            break;
         case -667362093:
            this.lineSpacingMultiplier = value;
            break;
         case -515807685:
            this.lineHeight = (float)Utils.dp2px(value);
            break;
         case -1003668786:
            // The border width is rounded to a whole dp before conversion, so 1.6 becomes 2.
            this.borderWidth = Utils.dp2px(Math.round(value));
            break;
         case 506010071:
            this.htmlEnabled = value > 0.0F;
            break;
         default:
            return false;
         }

         success = true;
      }

      return success;
   }

   /**
    * With HTML enabled the text first goes through Html.fromHtml. When lineHeight is a number, the
    * result is wrapped in the shared spannableText with the line height times mScaleFactor, so 40
    * with a factor of 1.5 gives 60.
    */
   public void setRealText(String text) {
      CharSequence realText = text;
      if (this.htmlEnabled) {
         realText = Html.fromHtml(text);
      }

      if (!Float.isNaN(this.lineHeight)) {
         if (this.spannableText == null) {
            this.spannableText = new NativeText.VVLineHeightSpannableStringBuilder();
         }

         this.spannableText.setContent(realText, this.lineHeight * this.mScaleFactor);
         this.nativeText.setText(this.spannableText);
      } else {
         this.nativeText.setText(realText);
      }

   }

   /**
    * Border width, line height, max width and max height are converted with rp2px instead of
    * dp2px; other keys remain unhandled.
    */
   public boolean setRPAttribute(int key, int st) {
      boolean success = super.setRPAttribute(key, st);
      if (!success) {
         if (-1003668786 == key) {
            this.borderWidth = this.rp2px(st);
            success = true;
         } else if (-515807685 == key) {
            this.lineHeight = (float)this.rp2px(st);
            success = true;
         } else if (400381634 == key) {
            this.maxWidth = this.rp2px(st);
            success = true;
         } else {
            if (-906066005 == key) {
               this.maxHeight = this.rp2px(st);
               success = true;
            }

         }
      }

      return success;
   }

   /**
    * Only border width and line height accept float values in this overload.
    */
   public boolean setRPAttribute(int key, float st) {
      boolean success = super.setRPAttribute(key, st);
      if (!success) {
         if (-1003668786 == key) {
            this.borderWidth = this.rp2px(st);
            success = true;
         } else if (-515807685 == key) {
            this.lineHeight = this.rp2px(st);
            success = true;
         }
      }

      return success;
   }

   /**
    * Does nothing unless adModel, mContext and its construction context are all non-null.
    */
   public void bindModel(AdItem adModel) {
      if (adModel != null) {
         if (this.mContext != null) {
            Context context = this.mContext.forViewConstruction();
            if (context != null) {
               // Pick the text template that matches the ad's current state
               int type = AdCheckUtil.getTextType(context, adModel);
               // A type other than 1 to 4 leaves the text empty, and a variant that was never set
               // leaves it null.
               String text = "";
               if (type == 1) {
                  text = this.primaryText;
               } else if (type == 2) {
                  text = this.secondaryText;
               } else if (type == 3) {
                  AdConfig adConfig = adModel.getAdConfig();
                  // For type 3 the config's CTA text is used when AdCheckUtil.isAvailable accepts
                  // the config and the text is non-empty; otherwise fallbackText is used.
                  if (AdCheckUtil.isAvailable(adConfig) && adConfig != null) {
                     String cta = adConfig.getCtaText();
                     if (!TextUtils.isEmpty(cta)) {
                        text = cta;
                     }
                  }

                  if (com.vivo.advv.TextUtils.isEmpty(text)) {
                     text = this.fallbackText;
                  }
               } else if (type == 4) {
                  text = this.errorText;
               }

               // Stored so that a later onParseValueFinished renders the same chosen text again.
               this.realText = text;
               String bgImgUrl = this.bgImageUrl;
               int bgColor = this.bgColor;
               // Zero, the unset field value, is replaced by a decoded default color.
               if (bgColor == 0) {
                  bgColor = ColorUtil.parseColor(StringDecoder2.decode(new byte[0], 42));
               }

               // Without an image URL the color is applied at once. With a URL the image loads
               // through the callback: on success the color background is cleared to 0 and the
               // bitmap or raw data is shown, and on failure the color chosen here is applied.
               if (com.vivo.advv.TextUtils.isEmpty(bgImgUrl)) {
                  this.nativeText.setTvBg(bgColor);
               } else {
                  // Copied into an effectively final local so that the anonymous callback can
                  // capture it.
                  int finalBgColor = bgColor;
                  ImageLoader.getInstance().load(bgImgUrl, new ImageLoadCallback() {
                     @Override
                     public void onBitmapLoaded(String url, Bitmap bitmap) {
                        super.onBitmapLoaded(url, bitmap);
                        TextViewElement.getNativeText(TextViewElement.this).setTvBg(0);
                        TextViewElement.getNativeText(TextViewElement.this).setPicBg(bitmap);
                     }

                     @Override
                     public void onDataLoaded(String url, byte[] bytes, File f) {
                        super.onDataLoaded(url, bytes, f);
                        TextViewElement.getNativeText(TextViewElement.this).setTvBg(0);
                        TextViewElement.getNativeText(TextViewElement.this).setPicBgData(bytes, f);
                     }

                     @Override
                     public void onFailed(VivoAdError error) {
                        TextViewElement.getNativeText(TextViewElement.this).setTvBg(finalBgColor);
                     }
                  });
               }

               // The text is set right away, whether or not the background image has loaded.
               this.setRealText(text);
            }
         }
      }
   }

   /**
    * Factory through which IBuilder users create TextViewElement instances.
    */
   public static class TextViewBuilder implements IBuilder {
      public TextViewBuilder() {
      }

      public ViewBase build(VafContext context, ViewCache cache) {
         return new TextViewElement(context, cache);
      }
   }
}
