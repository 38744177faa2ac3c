/*
 * Builds a banner ad view whose layout is driven by a JSON config from the VideoAdView loader.
 * inflateContent creates an inner FrameLayout holding three overlapping children (descriptionView,
 * ctaButton, mediaView) plus a detached LinearLayout, and stores an AdContainer.Builder in the
 * inherited pendingCallback field. hasContent then reads two card rectangles and one content
 * rectangle from the config, sizes this view to the box that encloses all three, and places each
 * child relative to that box. drawBackground and addContentView fill descriptionView with an image
 * or a video, so they rely on inflateContent having run first.
 */
package app.ui.banner;

import android.content.Context;
import android.graphics.Bitmap;
import app.cache.wrap.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yh.gdahc.vivo.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import game.core.common.ui.util.Logger2;
import app.banner.view.BannerAdView;
import app.ui.widget.videoad.AdContainer;
import app.ui.widget.videoad.VideoAdView;
import app.util.text.codec.strings.StringDecoder;
import app.util.text.codec.strings.StringDecoder2;

public class StringDecoder3 extends BannerAdView {

    public FrameLayout descriptionView;
    public View ctaButton;
    public TextView mediaView;
    public FrameLayout isExpired;
    public LinearLayout closeButton;

    /**
     * The loader is kept by the superclass and later read as adLoader in hasContent; here it is
     * only appended to a log message.
     */
    public StringDecoder3(Context context, VideoAdView adLoader) {
        super(context, adLoader);
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 0) + adLoader);
    }

    @Override
    public void inflateContent() {
        // Every child is recreated on each call, so references held from an earlier inflation no
        // longer point at the attached views.
        descriptionView = new FrameLayout(getContext());
        ctaButton = new View(getContext());
        mediaView = new TextView(getContext());
        isExpired = new FrameLayout(getContext());
        closeButton = new LinearLayout(getContext());
        closeButton.setOrientation(LinearLayout.HORIZONTAL);

        // closeButton is left without a parent here; hasContent attaches it inside
        // descriptionView.
        isExpired.addView(descriptionView);
        isExpired.addView(ctaButton);
        isExpired.addView(mediaView);
        addView(isExpired, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // The ids are set before the builder below is given R.id.gi, R.id.bif and R.id.cqq, which
        // match mediaView, descriptionView and closeButton.
        descriptionView.setId(R.id.bif);
        ctaButton.setId(R.id.ffw);
        mediaView.setId(R.id.gi);
        // Both overlays start transparent and keep that unless the config supplies a color that
        // passes the check in hasContent.
        ctaButton.setBackgroundColor(Color.TRANSPARENT);
        mediaView.setBackgroundColor(Color.TRANSPARENT);

        closeButton.setId(R.id.cqq);

        AdContainer.Builder containerBuilder = new AdContainer.Builder(isExpired);
        containerBuilder.setPaddingTop(R.id.gi);
        containerBuilder.setHeight(R.id.bif);
        containerBuilder.setMarginTop(R.id.cqq);
        // The builder goes into the inherited pendingCallback field for later use by code outside
        // this class.
        pendingCallback = containerBuilder;

    }

    @Override
    public boolean hasContent() {
        try {
            // new JSONObject throws JSONException on text that is not a JSON object; the catch
            // below then skips all positioning, but the method still finishes.
            String config = adLoader.getConfig(StringDecoder.decode(new byte[]{}, 54));
            JSONObject jsonObject = new JSONObject(config);
            Logger2.logInfo(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 14) + config);
            JSONObject contentObj = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 124));
            JSONArray cards = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 116));
            // Positioning needs a content object and at least one card; if either is missing, the
            // children keep the default layout params from inflateContent.
            if (cards != null && cards.length() > 0 && contentObj != null) {
                JSONObject cardObj = cards.optJSONObject(0);
                JSONObject cardObj1 = null;
                // The second card is optional, and mediaView gets its color only when the string
                // is non-empty and contains the decoded marker.
                if (cards.length() > 1) {
                    cardObj1 = cards.optJSONObject(1);
                    if (cardObj1 != null) {
                        String color = cardObj1.optString(StringDecoder.decode(new byte[]{}, 91));
                        if (!TextUtils.isEmpty(color) && color.contains(StringDecoder.decode(new byte[]{}, 143))) {
                            mediaView.setBackgroundColor(Color.parseColor(color));
                        }
                    }
                }
                // The first card colors ctaButton under the same non-empty and marker test.
                String color = cardObj.optString(StringDecoder.decode(new byte[]{}, 45));
                if (!TextUtils.isEmpty(color) && color.contains(StringDecoder.decode(new byte[]{}, 38))) {
                    ctaButton.setBackgroundColor(Color.parseColor(color));
                }
                // 计算所有区域的绝对位置和尺寸
                // 1. 解析数据
                int cardX1 = cardObj.optInt(StringDecoder.decode(new byte[]{}, 40));
                int cardY1 = cardObj.optInt(StringDecoder.decode(new byte[]{}, 58));
                int cardW1 = cardObj.optInt(StringDecoder2.decode(new byte[]{}, 187));
                int cardH1 = cardObj.optInt(StringDecoder2.decode(new byte[]{}, 167));

                int cardX2, cardY2, cardW2, cardH2;

                if (cardObj1 != null) {
                    cardX2 = cardObj1.optInt(StringDecoder.decode(new byte[]{}, 76));
                    cardY2 = cardObj1.optInt(StringDecoder2.decode(new byte[]{}, 34));
                    cardW2 = cardObj1.optInt(StringDecoder2.decode(new byte[]{}, 10));
                    cardH2 = cardObj1.optInt(StringDecoder2.decode(new byte[]{}, 35));
                } else {
                    // With no second card, mediaView takes the first card's rectangle and lies
                    // exactly over ctaButton.
                    cardX2 = cardX1;
                    cardY2 = cardY1;
                    cardW2 = cardW1;
                    cardH2 = cardH1;
                }

                int contentX = contentObj.optInt(StringDecoder2.decode(new byte[]{}, 72));
                int contentY = contentObj.optInt(StringDecoder2.decode(new byte[]{}, 156));
                int contentW = contentObj.optInt(StringDecoder.decode(new byte[]{}, 138));
                int contentH = contentObj.optInt(StringDecoder2.decode(new byte[]{}, 29));

                int cardRight1 = cardX1 + cardW1;
                int cardBottom1 = cardY1 + cardH1;

                int cardRight2 = cardX2 + cardW2;
                int cardBottom2 = cardY2 + cardH2;

                int contentRight = contentX + contentW;
                int contentBottom = contentY + contentH;

                // 2. 计算最小的左上角坐标 (globalLeft, globalTop)
                int globalLeft = Math.min(Math.min(cardX1, cardX2), contentX);
                int globalTop = Math.min(Math.min(cardY1, cardY2), contentY);

                // 3. 计算最大的右下角坐标 (globalRight, globalBottom)
                int globalRight = Math.max(Math.max(cardRight1, cardRight2), contentRight);
                int globalBottom = Math.max(Math.max(cardBottom1, cardBottom2), contentBottom);

                // 4. 计算外层容器的总宽度和总高度
                int totalWidth = globalRight - globalLeft;
                int totalHeight = globalBottom - globalTop;

                // --- 步骤 2: 设置外层容器的布局参数 ---

                // 外层容器视图指向自身
                FrameLayout.LayoutParams outLayoutParams = new FrameLayout.LayoutParams(
                        totalWidth,
                        totalHeight
                );
                // 设置外层容器在屏幕或父布局中的位置
                outLayoutParams.topMargin = globalTop;
                // The config coordinates are absolute, so this view is offset by the box's
                // top-left corner and the children below are offset by the remainder.
                outLayoutParams.leftMargin = globalLeft;
                // 应用外层容器的布局
                setLayoutParams(outLayoutParams);

                // --- 步骤 3: 计算并设置内部视图相对于新容器的边距 ---
                // 卡片的相对边距
                int cardRelTop1 = cardY1 - globalTop;
                // In the example, ctaButton gets top margin 20-0=20 and left margin 10-0=10 inside
                // the 200x100 view.
                int cardRelLeft1 = cardX1 - globalLeft;

                FrameLayout.LayoutParams ctaButtonLayoutLayoutParams = new FrameLayout.LayoutParams(
                        cardW1,
                        cardH1
                );
                ctaButtonLayoutLayoutParams.topMargin = cardRelTop1;
                ctaButtonLayoutLayoutParams.leftMargin = cardRelLeft1;
                ctaButton.setLayoutParams(ctaButtonLayoutLayoutParams);
                int cardRelTop2 = cardY2 - globalTop;
                int cardRelLeft2 = cardX2 - globalLeft;

                FrameLayout.LayoutParams mediaViewLayoutParams = new FrameLayout.LayoutParams(
                        cardW2,
                        cardH2
                );

                mediaViewLayoutParams.topMargin = cardRelTop2;
                mediaViewLayoutParams.leftMargin = cardRelLeft2;
                // mediaView is added after ctaButton, so where their rectangles overlap,
                // FrameLayout draws mediaView above it.
                mediaView.setLayoutParams(mediaViewLayoutParams);

                int contentRelTop = contentY - globalTop;
                int contentRelLeft = contentX - globalLeft;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        contentW,
                        contentH
                );
                layoutParams.topMargin = contentRelTop;
                layoutParams.leftMargin = contentRelLeft;
                // descriptionView, added first, is drawn beneath both cards wherever they overlap
                // it.
                descriptionView.setLayoutParams(layoutParams);

            }
        } catch (JSONException e) {
            // A parse failure is only printed; the close button, child registration and the true
            // result below still happen.
            e.printStackTrace();
        }
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        closeParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // closeButton sits in the bottom-right corner of descriptionView; Android's addView
        // rejects a child that already has a parent, so this runs once per set of views made by
        // inflateContent.
        descriptionView.addView(closeButton, closeParams);
        addBannerContent(closeButton);
        // The three positioned children are appended to the inherited childViews list in this
        // order on every call.
        childViews.add(ctaButton);
        childViews.add(descriptionView);
        childViews.add(mediaView);
        // The result is true whatever the config held, including when parsing failed.
        return true;
    }

    @Override
    public void drawBackground(Bitmap cachedBitmap) {
        ImageView imageView = new ImageView(this.getContext());
        // FIT_CENTER scales the bitmap to fit inside descriptionView while keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.v1g);
        imageView.setImageBitmap(cachedBitmap);
        // -1 is MATCH_PARENT, so the image spans descriptionView, whose size comes from the
        // content rectangle in hasContent.
        FrameLayout.LayoutParams lp =   new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        descriptionView.addView(imageView,lp);
    }

    @Override
    public void addContentView(View videoView) {
        // The video view also fills descriptionView and is added on top of any children already
        // there.
        FrameLayout.LayoutParams lp =   new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        descriptionView.addView(videoView,lp);
    }

    @Override
    public String getTitle() {
        // The title is a constant decoded string and does not depend on the config.
        return StringDecoder.decode(new byte[]{}, 227);
    }
}
