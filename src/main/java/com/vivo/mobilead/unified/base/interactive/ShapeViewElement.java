/*
 * Wraps a NativeShapeView as a virtual-view element that draws a colored shape. The constructor
 * builds the native view and sets a default color, and setAttribute(int, int) takes over a color
 * key when the base class rejects it. onParseValueFinished then pushes the stored color to the
 * native view once parsing completes, and ShapeViewBuilder creates instances through IBuilder.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import guard.runtime.strings.codec.decode.StringDecoder3;

public class ShapeViewElement extends NativeViewBase {
   private int backgroundColor;
   private NativeShapeView nativeView;

   public ShapeViewElement(VafContext context, ViewCache viewCache) {
      super(context, viewCache);
      this.backgroundColor = Color.parseColor(StringDecoder3.decode(new byte[0], 203));
      this.nativeView = new NativeShapeView(context.forViewConstruction());
      // Pointing __mNative at the native view lets the base class treat it as this element's real
      // Android view.
      this.__mNative = this.nativeView;
   }

   public void setAlpha(float alpha) {
      this.nativeView.setShapeAlpha(alpha);
   }

   public void onParseValueFinished(float density) {
      super.onParseValueFinished(density);
      this.nativeView.setShapeColor(this.backgroundColor);
   }

   public void reset() {
      super.reset();
   }

   public boolean setAttribute(int key, int value) {
      boolean success = super.setAttribute(key, value);
      if (!success) {
         if (94842723 == key) {
            // The color is kept in the field as well, so that onParseValueFinished applies it
            // again after parsing.
            this.backgroundColor = value;
            this.nativeView.setShapeColor(value);
            success = true;
         }

      }
      return success;
   }

   public static class ShapeViewBuilder implements IBuilder {
      public ShapeViewBuilder() {
      }

      public ViewBase build(VafContext context, ViewCache cache) {
         return new ShapeViewElement(context, cache);
      }
   }
}
