/*
 * Builds an ad view for a request and records its cover image's width and height in the host
 * request's parameters. When the view has tags, the first tag is loaded asynchronously through the
 * shared image loader, and the cover is set and measured in the callback. Otherwise a cover
 * already on the view is measured at once. Failure to create the view, an image load error, or a
 * view with no cover, description or inner view (subject to a subtitle check) is reported on the
 * request.
 */
package app.core.util.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import app.image.cache.ImageLoader;
import app.image.cache.ImageLoader.BitmapLoadListener;
import ads.base.agent.AdManager;
import ads.base.agent.AdRequest;
import game.core.common.ui.util.Logger2;
import app.ui.widget.videoad.AdViewBase;
import app.common.codec.text.decode.StringDecoder;
import app.common.codec.text.decode.StringDecoder2;

public class ImageLoadHelper {
	/**
	 * A null request does nothing; the callbacks below keep the request, so it must stay usable
	 * until the image load ends.
	 */
	public static void setCampaign(final AdRequest request) {
		if(request != null) {
			final AdViewBase view = AdManager.getInstance().createView(request);
			if (view == null) {
				request.reportError(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 48), "", "");
				return;
			}
			// Only the first tag is used; any further tags are ignored.
			if (view.getTags() != null && view.getTags().size() > 0) {
				// Load the first tag as the cover image and record its size on the host request
				final String url = view.getTags().get(0);
				ImageLoader.getInstance().load(AdManager.getInstance().getApplication(), url, new BitmapLoadListener() {
					@Override
					public void onLoaded(String tag, Bitmap bitmap) {
						// The cover check keeps a cover set earlier from being replaced, so the
						// size parameters are written only on the first set.
						if(bitmap != null && view.getCover() == null) {
							view.setCover(bitmap);
							AdRequest info = view.getHost();
							if (info != null) {
								HashMap<String, String> params = info.getParams();
								if (params != null) {
									String widthStr = String.valueOf(bitmap.getWidth());
									params.put(StringDecoder2.decode(new byte[]{}, 31), widthStr);
									String heightStr = String.valueOf(bitmap.getHeight());
									params.put(StringDecoder.decode(new byte[]{}, 74), heightStr);
									String results = StringDecoder2.decode(new byte[]{}, 25) +request.getType()+StringDecoder2.decode(new byte[]{}, 240)+request.getSource();
									Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 54), results);
									String resultss = StringDecoder.decode(new byte[]{}, 141) + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 221)+bitmap.getHeight();
									Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 237), resultss);
								}
							}
						}
					}

					@Override
					public void onError(String tag, String message) {
						// A load failure sends the tag and message as an event, and the cover
						// stays unset.
						request.reportEvent(StringDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 119) + tag + StringDecoder.decode(new byte[]{}, 85) + message, "", "");
					}
				});
			} else  if(view.getCover() != null){
				// This does the same size recording synchronously; a 320x240 cover stores "320"
				// and "240" as strings.
				AdRequest info = view.getHost();
				if (info != null) {
					HashMap<String, String> params = info.getParams();
					if (params != null) {
						String widthStr = String.valueOf(view.getCover().getWidth());
						params.put(StringDecoder.decode(new byte[]{}, 99), widthStr);
						String heightStr = String.valueOf(view.getCover().getHeight());
						params.put(StringDecoder.decode(new byte[]{}, 224), heightStr);
					}
				}
			} else {
				// Reached only when the view has no tags and no cover.
				if (TextUtils.isEmpty(view.getDescription()) && view.getView() == null && !TextUtils.equals(view.getSubtitle(), StringDecoder.decode(new byte[]{}, 205))) {
					request.reportEvent(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 153), "", "");
				}
			}
		}
	}

}
