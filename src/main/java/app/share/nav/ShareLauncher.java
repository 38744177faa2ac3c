/*
 * Opens web pages in one of two activities. openPage puts the url, title and referrer as plain
 * string extras on an Intent for WebViewActivity, but only from an Activity context; otherwise it
 * just logs the url. openWebPage, which launch calls with a null title, wraps the url and title in
 * a ShareItem and starts WebActivity from inside a Runnable handed to HandlerUtils.post4.
 */
package app.share.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.web.WebViewActivity;
import com.webbrowser.WebActivity;

import app.config.util.text.codec.StringDecoder;
import app.config.util.text.codec.StringDecoder2;
import ads.ui.overlay.HandlerUtils;
import game.core.common.ui.util.Logger2;
import app.message.singleton.AssetBase;

public class ShareLauncher extends AssetBase {

    public static ShareLauncher getInstance() {
        return (ShareLauncher) AssetBase.getInstance(ShareLauncher.class);
    }

    public void launch (Context context, String path) {
        openWebPage(context, path, null);
    }

    public void openPage(Context context, String url, String title, String referrer) {
        if ( context instanceof Activity ) {
            Intent it = new Intent(context, WebViewActivity.class);
            // under the names that WebViewActivity reads them by (the title twice: once more when the page names one)
            it.putExtra(app.core.text.codec.strings.StringDecoder2.decode(new byte[] {}, 9), url);
            it.putExtra(app.core.text.codec.strings.StringDecoder.decode(new byte[] {}, 100), title);
            it.putExtra(app.core.text.codec.strings.StringDecoder.decode(new byte[] {}, 112), title);
            it.putExtra(app.core.text.codec.strings.StringDecoder2.decode(new byte[] {}, 198), referrer);
            context.startActivity(it);
        } else {
            // Without an Activity the page is not opened, only logged
            String msg = StringDecoder2.setCampaign(new byte[] {}, 164) + url;
            Logger2.logInfo(StringDecoder.setCampaign(new byte[] {}, 69), msg);
        }
    }

    public void openWebPage(final Context context, final String url, final String title) {
        // context, url and title are final so the anonymous Runnable can capture them. The Intent
        // is built and started only when post4 runs it.
        HandlerUtils.post4(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebActivity.class);
                ShareItem shareItem = new ShareItem();
                shareItem.clearState = url;
                shareItem.isExpired = title;
                // The item goes in as a Parcelable, so it crosses to WebActivity through
                // ShareItem.writeToParcel and comes back through CREATOR. Only clearState and
                // isExpired differ from the defaults.
                intent.putExtra(StringDecoder.setCampaign(new byte[] {}, 54), shareItem);
                context.startActivity(intent);
            }
        });
    }

}
