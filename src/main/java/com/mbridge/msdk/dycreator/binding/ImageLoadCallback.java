/*
 * Receives the result of an asynchronous bitmap load for one splash image view. It decides, from
 * the image's shape and the configured or current screen orientation, whether to show, hide or
 * rescale that view. SplashBinder creates one of these per ImageView whose bound value is a
 * String, passing the ad holder whose effect data supplies the orientation. A failed load, or a
 * null or recycled bitmap, leaves the view with a gray background instead of an image.
 */
package com.mbridge.msdk.dycreator.binding;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.mbridge.msdk.dycreator.attribute.ViewBindHelper;
import com.mbridge.msdk.dycreator.baseview.MBSplashImageBgView;
import com.mbridge.msdk.dycreator.baseview.MBSplashPortView;
import com.mbridge.msdk.dycreator.baseview.inter.InterBase;
import com.mbridge.msdk.dycreator.model.ad.AdInfoHolder;
import com.mbridge.msdk.foundation.same.cache2.LoadCallback;
import com.mbridge.msdk.foundation.tools.BitmapUtils;
import com.mbridge.msdk.foundation.tools.LogUtils;

import ads.guard.strings.codec.impl.StringDecoder;

public final class ImageLoadCallback implements LoadCallback {

	/**
	 * Only its effect data is read here, for the orientation setting; a null effect data ends in
	 * the logged exception below.
	 */
	public final AdInfoHolder holder;
	public final View targetView;
	public final SplashBinder binder;

	public ImageLoadCallback(SplashBinder binder, AdInfoHolder holder, View targetView) {
		this.binder = binder;
		this.holder = holder;
		this.targetView = targetView;
	}

	@Override
	public void onFailedLoad(String msg, String id) {
		// The cast relies on SplashBinder creating this callback only for ImageView targets.
		if(targetView != null) {
			((ImageView)targetView).setBackgroundColor(Color.GRAY);
		}
	}

	@Override
	public void onSuccessLoad(Bitmap bitmap, String id) {
		try {
			if (bitmap != null && !bitmap.isRecycled()) {
				// An image counts as landscape only when strictly wider than tall, so a 500x500
				// image takes the portrait paths.
				boolean isLandScape = bitmap.getWidth() > bitmap.getHeight();
				// 配置为 1 时按当前屏幕方向处理
				int orientCfg = holder.getEffectData().getOrientation();
				// Configured value 1 defers to the device's current orientation, which is then
				// compared against ORIENTATION_PORTRAIT (also 1). A config of 1 on a device in
				// landscape (2) therefore goes to the non-portrait branch, as does any other
				// configured value such as 0 or 2.
				if (orientCfg == 1) {
					orientCfg = targetView.getResources().getConfiguration().orientation;
				}
				if (orientCfg == Configuration.ORIENTATION_PORTRAIT) {
					if (isLandScape) {
						// Nothing is set on the view itself here; its whole container is hidden
						// instead.
						if (targetView instanceof MBSplashPortView) {
							//竖屏类型布局，但是横屏素材：隐藏父布局
							if(targetView.getParent() != null) {
								((ViewGroup)targetView.getParent()).setVisibility(View.GONE);
							}
							return;
						} else if (targetView instanceof MBSplashImageBgView) {
							targetView.setVisibility(View.VISIBLE);
							// The background view shows a scaled copy cropped to fill, while the
							// portrait view hides its container for the same image.
							Bitmap bitmapScale = BitmapUtils.scale(bitmap);														
																													((MBSplashImageBgView)targetView).setScaleType(ScaleType.CENTER_CROP);
																													((MBSplashImageBgView)targetView).setImageBitmap(bitmapScale);
																													return;
						}
					} else {
						// A portrait image in a portrait layout is shown whole, centered, in the
						// portrait view, and the background view is hidden.
						if (targetView instanceof MBSplashPortView) {
							targetView.setVisibility(View.VISIBLE);
																												((MBSplashPortView)targetView).setScaleType(ScaleType.FIT_CENTER);
																												((MBSplashPortView)targetView).setImageBitmap(bitmap);
																												return;
						} else if (targetView instanceof MBSplashImageBgView) {
							targetView.setVisibility(View.GONE);
							return;
						}else {
							// Any other view type applies its effect descriptor's visibility rule
							// to its parent and then falls through to receive the unscaled bitmap.
							if(targetView instanceof InterBase) {
								String logoGetValue = ((InterBase) targetView).getEffectDes();
								ViewGroup viewGroup = (ViewGroup) targetView.getParent();
								if(viewGroup != null) {
									ViewBindHelper.applyVisibility(logoGetValue, viewGroup, true);
								}
							}
						}
					}
				} else {
					if (isLandScape) {
						// A landscape image in a non-portrait layout is stretched to the portrait
						// view's full bounds.
						if (targetView instanceof MBSplashPortView) {
							targetView.setVisibility(View.VISIBLE);
							((MBSplashPortView)targetView).setScaleType(ScaleType.FIT_XY);
							((ImageView)targetView).setImageBitmap(bitmap);
							return;
						} else if (targetView instanceof MBSplashImageBgView) {
							// The background view is hidden but still receives the scaled bitmap.
							targetView.setVisibility(View.GONE);
							Bitmap bitmapScale = BitmapUtils.scale(bitmap);
							((MBSplashImageBgView)targetView).setImageBitmap(bitmapScale);
							return;
						}else {
							if(targetView instanceof InterBase) {
								String logoGetValue = ((InterBase) targetView).getEffectDes();
								ViewGroup viewGroup = (ViewGroup) targetView.getParent();
								if(viewGroup != null) {
									ViewBindHelper.applyVisibility(logoGetValue, viewGroup, true);
								}
							}
						}
					} else {
						// A portrait image in a non-portrait layout keeps the portrait view's
						// current scale type, while the background view shows a cropped, scaled
						// copy.
						if (targetView instanceof MBSplashPortView) {
							targetView.setVisibility(View.VISIBLE);
																												((MBSplashPortView)targetView).setImageBitmap(bitmap);
																												return;
						} else if (targetView instanceof MBSplashImageBgView) {
							targetView.setVisibility(View.VISIBLE);
							Bitmap bitmapScale = BitmapUtils.scale(bitmap);
							((MBSplashImageBgView)targetView).setScaleType(ScaleType.CENTER_CROP);
							((MBSplashImageBgView)targetView).setImageBitmap(bitmapScale);
							
							return;
						}else {
							if(targetView instanceof InterBase) {
								String logoGetValue = ((InterBase) targetView).getEffectDes();
								ViewGroup viewGroup = (ViewGroup) targetView.getParent();
								if(viewGroup != null) {
									ViewBindHelper.applyVisibility(logoGetValue, viewGroup, true);
								}
							}
						}
					}
				}
				((ImageView) targetView).setImageBitmap(bitmap);
			} else {
				((ImageView) targetView).setBackgroundColor(Color.GRAY);
			}
		} catch (Exception e) {
			// Any exception here, such as a failed cast or missing effect data, is only logged, so
			// the view keeps whatever state it had before.
			LogUtils.d(StringDecoder.decodeStrings(new byte[]{}, 124), e.getMessage());
		}
	}
}
