/*
 * Reports a cutout only when the package manager declares one particular system feature, after
 * rejecting a null context; other CutoutProvider behaviour is inherited.
 */
package app.assets.xml.config;

import android.content.Context;

import ReportCore.util.ads.ArgChecksKt;
import ads.common.util.text.codec.StringDecoder2;

public final class AdRenderCallback extends CutoutProvider {
    @Override
    public boolean hasCutout(Context context) {
        ArgChecksKt.checkParameterIsNotNull(context, StringDecoder2.setCampaign(new byte[]{}, 103));
        return context.getPackageManager().hasSystemFeature(StringDecoder2.setCampaign(new byte[]{}, 164));
    }
}
