/*
 * Binds named elements of a virtual-view tree to typed fields and then drives them for a
 * rewarded-video layout. bindViews looks up each element by name. setData stores the ad and its
 * reporting values and may start a blur of the cover image. The show and hide methods move the
 * banner, background and player between visibility values. The blur finishes in a callback that
 * writes blurBitmap, which showCover prefers over a cached or bundled bitmap when painting the
 * background. Player and view calls check their field for null, but showCover reads adModel
 * unchecked, so setData must come first.
 */
package com.vivo.mobilead.unified.base.view.h5overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdExtraInfo;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdMaterialInfo;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache3.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.interactive.StarRatingView;
import com.vivo.mobilead.unified.base.interactive.TextViewElement;
import com.vivo.mobilead.unified.base.interactive.widget.VideoPlayerElement;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.util.AdLogger;
import com.vivo.mobilead.util.BlurUtil;
import com.vivo.mobilead.util.ImageUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.image.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import ads.guard.strings.codec.runtime.AuxStringDecoder;
import ads.guard.strings.codec.runtime.StringDecoder;

public class AdViewController {

    private Context context;
    private AdItem adModel;
    /**
     * Stored by setData together with the next two fields and passed unchanged to the player's
     * start call in startPlayback.
     */
    private String sourceText;
    private int sourceType;
    private int sourceId;
    private BackUrlInfo backUrlInfo;
    private ViewBase bannerView;
    private ViewBase backgroundView;
    private NativeImage coverImage;
    /**
     * Written only from the blur callback and read by showCover; it stays null until a blur
     * succeeds, and showCover then falls back to other sources.
     */
    private Bitmap blurBitmap;
    private VideoPlayerElement playerView;
    public NativeText clickText;
    private NativeText titleText;
    private TextViewElement actionView;
    private StarRatingView starView;
    private NativeText ratingText;
    private NativeText developerText;
    private NativeImage logoImage;
    private ViewBase infoView;

    public AdViewController(Context context) {
        this.context = context;
    }

    /**
     * A non-null bitmap is shown in the cover image; a null one sets the cover to visibility 2.
     * The title changes only for a non-empty string, so null or "" keeps the current text.
     */
    public void setCover(String str, Bitmap bitmap) {
        if (bitmap != null) {
            if (this.coverImage != null) {
                this.coverImage.setBitmap(bitmap);
            }
        } else {
            if (this.coverImage != null) {
                this.coverImage.setVisibility(2);
            }
        }
        if (this.titleText != null) {
            if (!TextUtils.isEmpty(str)) {
                this.titleText.setText(str);
            }
        }
    }

    public void setPlayerListener(RewardPageListener rewardPageListener) {
        if (this.playerView != null) {
            this.playerView.setListener(rewardPageListener);
        }
    }

    public void performAction() {
        if (this.actionView != null) {
            this.actionView.performAction(this.adModel);
        }
    }

    private void loadBlurImage(AdItem adItem) {
        // Blurring is considered only for ad styles 2, 8 and 12 and only when extra info exists;
        // otherwise nothing happens.
        int videoType = adItem.getAdStyle();
        AdExtraInfo adExtraInfo = adItem.getExtraInfo();
        if (adExtraInfo == null) {
            return;
        }
        String type = adExtraInfo.getCoverUrl();
        if (videoType == 2 || videoType == 8 || videoType == 12) {
            // Asynchronous items get their bitmap from the image loader's callback. Others read
            // the image cache directly, which may return null; blurImage ignores a null bitmap.
            if (adItem.isAsyncImageLoad()) {
                // 异步下载
                ImageLoader.getInstance()
                        .load(type, new ImageLoadCallback() {
                            @Override
                            public void onLoaded(String url, Bitmap bitmap) {
                                blurImage(bitmap);
                            }
                        });
            } else {
                blurImage(ImageCache.getInstance().getBitmap(type));// 同步获取
            }
        }
    }

    /**
     * 模糊背景
     */
    private void blurImage(final Bitmap bitmap) {
        // Returns early for a null or recycled bitmap, missing material info, or a background-blur
        // flag of 0.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        if (this.adModel.getMaterialInfo() == null) {
            return;
        }
        if (this.adModel.getMaterialInfo().getBackgroundBlur() == 0) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean isWifi = NetUtils.isWifi(context);
        // Blurs only when the bitmap's shape matches the network. On Wi-Fi it must be no wider
        // than tall, elsewhere no taller than wide. For example, 720x1280 is blurred only on
        // Wi-Fi, 1280x720 only off Wi-Fi, and a square bitmap in both cases.
        boolean handleBlur =
                (isWifi && width <= height) || (!isWifi && width >= height);
        if (!handleBlur) {
            return;
        }
        // The result arrives later in a callback, so a showCover call made before it completes
        // uses the fallback image instead.
        BlurUtil.blur(bitmap, 1f, 20, new BlurUtil.BlurCallback() {

            @Override
            public void onSuccess(Bitmap bitmap) {
                // A result that arrives while the hosting Activity is finishing is dropped and
                // never stored.
                if (isActivityFinishing(context)) {
                    return;
                }
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
                blurBitmap = bitmap;
            }

            @Override
            public void onFailed() {
                // Failure only logs, and blurBitmap keeps whatever value it had.
                AdLogger.error(StringDecoder.decode(new byte[]{}, 207),
                        StringDecoder.decode(new byte[]{}, 43));
            }
        });
    }


    public void setPlayerMute(boolean isMute) {
        if (playerView != null) {
            playerView.setMute(isMute);
        }
    }

    public void hideContent() {
        if (this.bannerView != null) {
            this.bannerView.setVisibility(2);
        }

    }

    /**
     * True only when clickText is bound and its visibility equals 1, the value set by
     * showClickView and showClickText.
     */
    public boolean isClickTextVisible() {
        return clickText != null && clickText.getVisibility() == 1;
    }


    public boolean isContentVisible() {

        // Visibility 1 is what showCover and showPlayer set and what hideContent replaces with 2.
        return bannerView != null && bannerView.getVisibility() == 1;

    }

    public void setPlayerLoop(boolean loop) {
        if (this.playerView != null) {
            this.playerView.setLoop(loop);
        }
    }

    public void setPlayerSound(boolean isSilence) {
        if (this.playerView != null) {
            this.playerView.setSilent(isSilence);
        }
    }

    /**
     * 播放暂停
     */
    public void pausePlayer() {
        if (this.playerView != null) {
            this.playerView.pause();
        }
    }

    public void setData(AdItem adModel, String reportUrl, BackUrlInfo backUrl,
                        int type, int id) {
        // Must be non-null, because loadCoverImage and later showCover and bindRatingInfo read it.
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrl;
        this.sourceText = reportUrl;
        this.adModel.getAdType();
        this.sourceType = type;
        this.sourceId = id;
        // Runs at once, so a blur may already be in flight when setData returns.
        loadCoverImage();
    }

    private void loadCoverImage() {
        // A background URL takes priority. The blurred cover is prepared only when that URL is
        // null or empty.
        if (TextUtils.isEmpty(adModel.getBackgroundUrl())) {
            loadBlurImage(adModel);
        }

    }

    public void startPlayback() {
        if (playerView != null) {
            // Uses the values stored by setData; without that call it passes null and 0.
            playerView.start(adModel, sourceText, backUrlInfo, sourceType, sourceId);
        }
    }

    /**
     * 播放
     */
    public void resumePlayer() {
        if (this.playerView != null) {
            this.playerView.resume();
        }
    }


    public void seekPlayer(int msec) {
        if (this.playerView != null) {
            this.playerView.seekTo(msec);
        }
    }

    public void destroyPlayer() {
        if (this.playerView != null) {
            playerView.destroy();
        }
    }

    private boolean isActivityFinishing(Context context) {
        // Contexts that are not an Activity are treated as never finishing.
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    public void showClickView() {
        if (this.clickText != null) {
            this.clickText.setVisibility(1);
        }
    }

    public void showCover() {
        // Shows the banner and background and sets the player to visibility 2, the reverse of
        // showPlayer for the last two.
        if (this.bannerView != null) {
            this.bannerView.setVisibility(1);
        }
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(1);
        }
        if (this.playerView != null) {
            playerView.setVisibility(2);
        }
        AdExtraInfo extraInfo = this.adModel.getExtraInfo();
        // Missing extra info gives an empty URL, which skips the cache lookup below.
        String type = extraInfo == null ? "" : extraInfo.getCoverUrl();
        Bitmap bitmap;
        // Picks the first available bitmap: the blurred cover, then the cached bitmap for the
        // cover URL, then a bundled asset.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            bitmap = blurBitmap;
        } else {
            Bitmap bmp = null;
            if (!TextUtils.isEmpty(type)) {
                bmp = ImageCache.getInstance().getBitmap(type);
            }
            if (bmp == null) {
                bmp = ImageUtil.loadAssetBitmap(context,
                        StringDecoder.decode(new byte[]{}, 7));
            }
            bitmap = bmp;
        }
        // If all three sources gave null, the background is left as it was.
        if (bitmap != null) {
            Paint paint = null;
            // Uses the same shape-versus-network rule as blurImage. A match tiles the bitmap with
            // a repeating shader; a mismatch sets it as a plain background image. For example,
            // 720x1280 on Wi-Fi gets the shader, while the same bitmap off Wi-Fi gets
            // setBackgroundImg.
            if (NetUtils.isWifi(context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader bitmapShader =
                            new BitmapShader(bitmap,
                                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(bitmapShader);
                }
            } else {
                if (bitmap.getHeight() <= bitmap.getWidth()) {
                    paint = new Paint();
                    BitmapShader bitmapShader =
                            new BitmapShader(bitmap,
                                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint.setShader(bitmapShader);
                }
            }
            if (this.backgroundView != null) {
                if (paint != null) {
                    this.backgroundView.setShaderPaint(paint);
                } else {
                    this.backgroundView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Each element is kept only if it has the expected type, so a missing or differently typed
     * element leaves its field null and the matching methods do nothing. A null root leaves every
     * field unchanged.
     */
    public void bindViews(final RewardVideoAdView adView, ViewBase rootView) {
        if (rootView == null) {
            return;
        }
        this.bannerView =
                rootView.findViewBaseByName(AuxStringDecoder.decode(new byte[]{}, 167));
        this.backgroundView =
                rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 235));
        // Both start at visibility 0 until showCover or showPlayer switches them.
        if (this.bannerView != null) {
            this.bannerView.setVisibility(0);
        }
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(0);
        }
        ViewBase player =
                rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 162));
        if (player instanceof VideoPlayerElement) {
            this.playerView = (VideoPlayerElement) player;
        }
        ViewBase adInfoContentVB = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 38));
        // Title, cover and the element set to visibility 2 are searched only inside this
        // container, not the whole tree.
        if (adInfoContentVB != null) {
            ViewBase title = adInfoContentVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 153));
            if (title instanceof NativeText) {
                titleText = (NativeText) title;
            }

            ViewBase cover = adInfoContentVB.findViewBaseByName(AuxStringDecoder.decode(new byte[]{}, 181));
            if (cover instanceof NativeImage) {
                coverImage = (NativeImage) cover;
            }
            ViewBase skip = adInfoContentVB.findViewBaseByName(StringDecoder.decode(new byte[]{}, 240));
            if (skip != null) {
                skip.setVisibility(2);
            }
        }
        ViewBase descText =
                rootView.findViewBaseByName(AuxStringDecoder.decode(new byte[]{}, 47));
        if (descText instanceof NativeText) {
            final NativeText descNativeText = (NativeText) descText;
            clickText = descNativeText;
            View textView = descNativeText.getNativeView();
            if (textView != null) {
                // Consumes touches only when the text is clickable by either flag. DOWN is claimed
                // so that the matching UP is delivered, and UP calls the ad view's close handler.
                // For text that is not clickable it returns false, and events pass on.
                textView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        boolean clickAble =
                                descNativeText.isClickable() || descNativeText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickAble) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickAble) {
                                if (adView != null) {
                                    adView.onCloseClicked();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
            // A default text is filled in only when the layout left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(descNativeText.getText())) {
                descNativeText.setText(AuxStringDecoder.decode(new byte[]{}, 239));
            }
        }
        ViewBase button = rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 216));
        if (button instanceof TextViewElement) {
            actionView = (TextViewElement) button;
        }
        ViewBase starRating =
                rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 85));
        if (starRating instanceof StarRatingView) {
            starView = (StarRatingView) starRating;
        }
        ViewBase score =
                rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 37));
        if (score instanceof NativeText) {
            this.ratingText = (NativeText) score;
        }
        ViewBase developerName =
                rootView.findViewBaseByName(AuxStringDecoder.decode(new byte[]{}, 47));
        if (developerName instanceof NativeText) {
            this.developerText = (NativeText) developerName;
        }
        ViewBase logo =
                rootView.findViewBaseByName(StringDecoder.decode(new byte[]{}, 218));
        if (logo instanceof NativeImage) {
            this.logoImage = (NativeImage) logo;
        }
        // Kept without a type check, since only its visibility is changed, in bindRatingInfo.
        ViewBase infoVb =
                rootView.findViewBaseByName(AuxStringDecoder.decode(new byte[]{}, 77));
        this.infoView = infoVb;
    }


    /**
     * Needs setData first and returns if no ad is set. With no material info, the rating, info,
     * developer and logo elements are set to visibility 2.
     */
    public void bindRatingInfo(Context context) {
        if (adModel == null) {
            return;
        }
        AdMaterialInfo materialInfo = this.adModel.getMaterialInfo();
        if (materialInfo != null) {
            // Clamps the score to 4.0 through 5.0: 3.2 becomes 4.0, 5.6 becomes 5.0, and 4.5
            // stays.
            float score = 5.0f;
            if (materialInfo != null) {
                score = materialInfo.getScore();
                // 小于4分为4分，大于5分为5分
                if (score < 4.0f) {
                    score = 4.0f;
                }
                if (score > 5.0f) {
                    score = 5.0f;
                }
            } else {
                score = 4.0f;
            }
            // 星级评分
            if (this.starView != null) {
                this.starView.setRating(score);
            }
            // 评分数值
            if (this.ratingText != null) {
                if (com.vivo.advv.TextUtils.isEmpty(this.ratingText.getText())) {
                    // Fills only empty text, so a value from the layout wins. Float concatenation
                    // prints the clamped score, e.g. 4.0 as "4.0".
                    this.ratingText.setText(score + "");
                }
            }
            // 应用信息
            if (this.developerText != null) {
                if (com.vivo.advv.TextUtils.isEmpty(this.developerText.getText())) {
                    // A fixed suffix is appended to the name; an empty name leaves the field
                    // blank.
                    String name = materialInfo.getName();
                    if (!com.vivo.advv.TextUtils.isEmpty(name)) {
                        this.developerText.setText(name + StringDecoder.decode(new byte[]{}, 42));
                    }
                }
            }
            // 应用图标
            if (logoImage != null) {
                // The bundled logo loads only when the image has no source yet. It uses the
                // context parameter, not the stored field.
                if (com.vivo.advv.TextUtils.isEmpty(logoImage.getSrc())) {
                    Drawable logo =
                            ImageUtil.loadAssetDrawable(context,
                                    AuxStringDecoder.decode(new byte[]{}, 28));
                    logoImage.setImageDrawable(logo, true);
                }
            }
        } else {
            if (starView != null) {
                starView.setVisibility(2);
            }
            if (ratingText != null) {
                ratingText.setVisibility(2);
            }
            if (infoView != null) {
                infoView.setVisibility(2);
            }
            if (developerText != null) {
                developerText.setVisibility(2);
            }
            if (logoImage != null) {
                logoImage.setVisibility(2);
            }
        }
    }

    public void showPlayer() {
        // Banner goes to 1, background to 2 and player to 1. The player is reset to progress 0 and
        // prepared, but playback begins only with startPlayback.
        if (this.bannerView != null) {
            this.bannerView.setVisibility(1);
        }
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(2);
        }
        if (this.playerView != null) {
            this.playerView.setVisibility(1);
            this.playerView.setProgress(0);
            this.playerView.prepare();
        }
    }


    public void showClickText() {
        // Same effect as showClickView.
        if (this.clickText != null) {
            this.clickText.setVisibility(1);
        }
    }
}
