/*
 * Builds a full-screen splash ad on top of BannerAdView. inflateContent picks one of two layouts
 * by the activity target, fills the ad texts and the host app's name, version and icon, and
 * prepares a four-second countdown. requestAd starts that countdown, and either its end or a tap
 * on the countdown text calls close, which cancels the timer first. The ad media arrives as a
 * bitmap in drawBackground or as a view in addContentView; both put it into mediaView, pin the
 * shared horizontal container to its bottom-right corner and pass that container to
 * addBannerContent.
 */
package app.ui.banner;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import app.cache.wrap.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adbutton.AdButtonView;
import com.dradavex.AspectFrameLayout;
import com.yh.gdahc.vivo.R;

import ads.base.agent.AdContainer;
import ads.base.agent.AdRequest;
import app.ui.widget.videoad.VideoAdView;
import app.banner.view.BannerAdView;
import game.core.common.ui.util.Logger2;
import app.image.cache.ImageLoader;
import app.config.xml.ActivityTargetProvider;
import app.util.codec.text.decoder.StringDecoder;
import app.util.codec.text.decoder.StringDecoder2;

public class SplashAdView2 extends BannerAdView {


    /**
     * Layout inflated by inflateContent; fillAppInfo and the view lookups depend on it, so nothing
     * may read it before inflation.
     */
    public ViewGroup rootView;


    /**
     * Aspect-ratio frame that hosts the ad image or content view, with the container laid over its
     * bottom-right corner.
     */
    public AspectFrameLayout mediaView;

    public TextView countdownText;

    /**
     * Created in inflateContent and attached to mediaView by drawBackground or addContentView;
     * Android rejects adding a view that already has a parent, so it can only be attached once per
     * instance.
     */
    public LinearLayout container;

    /**
     * Exists only after inflateContent has run, which is why close and requestAd check it for
     * null.
     */
    public CountDownTimer timer;

    public SplashAdView2(Context context, VideoAdView videoAdView) {
        super(context,videoAdView);

    }

    /**
     * Static accessors let the anonymous timer and loader callbacks reach these fields through the
     * outer instance.
     */
    public static AdRequest getAdLoader(SplashAdView2 view) {
        return view.adLoader;
    }

    public static TextView getCountdownText(SplashAdView2 view) {
        return view.countdownText;
    }

    /**
     * @Description 设置所有点击事件
     */
    public final void setupClickListeners(AdButtonView buttonView) {
        // An empty listener still makes the whole view clickable, so taps on the splash are
        // consumed here instead of reaching views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Tapping the countdown text skips the ad early; close also cancels the timer, so onFinish
        // will not close a second time.
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        bindTextView(buttonView.getView());
    }


    /** 加载广告大图 → 创建广告图片视图 → 加载图片 → 设置图片 → 添加到容器 */
    public final void addImageToContainer(AspectFrameLayout container, Bitmap bitmap) {
        // A ready bitmap is shown at once; otherwise the first non-empty text is treated as an
        // image URL and loaded asynchronously.
        if (bitmap != null){
            ImageView imageView = createImageView(getContext(), bitmap);
            container.addView(imageView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            // Added after the image, so FrameLayout draws this stretched drawable on top of the ad
            // picture.
            ImageView imageView1 = new ImageView(getContext());
            imageView1.setScaleType(ImageView.ScaleType.FIT_XY);  // 拉伸填充整个广告容器
            imageView1.setImageResource(R.drawable.n3s);
            container.addView(imageView1, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        }else{
            // With no bitmap and an empty URL nothing is added, and only the final trace is
            // logged.
            String imageUrl = firstNonEmptyText();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Added empty first so the overlay order is fixed; the loader later fills this
                // same view.
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);  // 拉伸填充整个广告容器
                imageView2.setImageResource(R.drawable.n3s);
                container.addView(imageView2, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                ));
                // The callback may arrive after the ad was cleared, so it checks adLoader before
                // touching the view.
                loadImage(imageUrl, new ImageLoader.BitmapLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        // 检查adLoader引用是否已被clear
                        if (getAdLoader(SplashAdView2.this) == null) {
                            Logger2.logInfo(StringDecoder.decode(new byte[]{}, 71), StringDecoder2.decode(new byte[]{}, 154));
                            return;
                        }

                        if (bitmap == null) {
                            Logger2.logTrace(StringDecoder.decode(new byte[]{}, 112), StringDecoder2.decode(new byte[]{}, 21));
                            return;
                        }

                        Logger2.logTrace(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 164));
                        // Targets the lower image view, leaving the overlay above it untouched.
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String tag, String error) {
                        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 62) + error);
                    }
                });
            }
        }
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 30));
    }


    /**
     * Reads this app's own package info and shows its label, version name and icon in the three
     * views found in rootView.
     */
    public final void fillAppInfo() {
        TextView tv_app_name = rootView.findViewById(R.id.e2_);
        TextView tv_app_version = rootView.findViewById(R.id.srb);
        ImageView iv_icon = rootView.findViewById(R.id.f3d);
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        try {
            packageManager = getContext().getPackageManager();
            PackageInfo packageInfo;
            int resId;
            //获取包括应用的版本号、应用信息等
            packageInfo = packageManager.getPackageInfo(getContext().getPackageName(),0);
            applicationInfo = packageInfo.applicationInfo;
            resId = applicationInfo.labelRes;
            // The label is resolved from its resource id, not from a literal label string.
            CharSequence charSequence = getContext().getResources().getText(resId);
            String str = charSequence.toString();
            tv_app_name.setText(str);
            String versionName = packageInfo.versionName;
            tv_app_version.setText(versionName);
            Drawable icon = applicationInfo.loadIcon(packageManager);
            iv_icon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void inflateContent() {
        // Target 0 selects layout dpc with aspect mode 0; any other value selects pzd with aspect
        // mode 1.
        int target = ActivityTargetProvider.getInstance().getTarget();
        if (target == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dpc, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.pzd, null);
        }
        TextView titleView = rootView.findViewById(R.id.title_text);


        countdownText = rootView.findViewById(R.id.u39);


        mediaView = rootView.findViewById(R.id.bif);


        TextView ctaContent = rootView.findViewById(R.id.gj1);

        AdButtonView buttonView = rootView.findViewById(R.id.p4k);

        // The button's text view gets id gi before the builder below is given that id, so lookups
        // by gi reach this text view.
        buttonView.getView().setId(R.id.gi);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setId(R.id.cqq);


        // The builder is only configured here with view ids from rootView; it is kept in
        // pendingCallback for the base class.
        app.ui.widget.videoad.AdContainer.Builder builder = new app.ui.widget.videoad.AdContainer.Builder(rootView);
        builder.setPaddingTop(R.id.gi);
        builder.setPaddingLeft(R.id.title_text);
        builder.setWidth(R.id.gj1);
        builder.setHeight(R.id.bif);
        builder.setMarginTop(R.id.cqq);
        pendingCallback = builder;
        if (target == 0) {
            mediaView.setAspectMode(0);
        } else {
            mediaView.setAspectMode(1);
        }
        // Four seconds total, ticking every 100 ms so the shown number updates soon after each
        // whole second passes.
        timer = new CountDownTimer(4 * 1000,100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 3250 ms left gives 3 and shows 4; 850 ms gives 0 and shows 1. A tick at
                // exactly 4000 ms gives 4 and is skipped.
                long i = millisUntilFinished / 1000;
                if (getCountdownText(SplashAdView2.this) != null && i < 4) {
                    getCountdownText(SplashAdView2.this).setVisibility(VISIBLE);
                    String text = StringDecoder2.decode(new byte[]{}, 176) + (i + 1) + StringDecoder2.decode(new byte[]{}, 128);
                    getCountdownText(SplashAdView2.this).setText(text);
                }
            }

            @Override
            public void onFinish() {
                // 倒计时结束时释放
                close();
            }
        };
        // This view is whitened, cleared of padding and margins, and registered in childViews even
        // when no request is present.
        View view = rootView.findViewById(R.id.ffw);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(0, 0, 0, 0); // 清除 padding

        // 确保 margin 也为 0
        FrameLayout.LayoutParams mp = (FrameLayout.LayoutParams) view.getLayoutParams();
        mp.setMargins(0, 0, 0, 0);
        view.setLayoutParams(mp);
        childViews.add(view);
        // Without a current request the method returns here, so texts, app info, listeners and the
        // attaching of rootView are all skipped.
        if (currentRequest == null) {
            return;
        }
        // 设置按钮文字颜色和背景色
        if (buttonView != null) {
            buttonView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 49)));
            buttonView.setButtonBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 231)));
        }
        // Title defaults to empty, while description and button text fall back to decoded defaults
        // when the request leaves them empty.
        String title = "";
        if (!TextUtils.isEmpty(currentRequest.getTitle())) {
            title = currentRequest.getTitle();
        }
        String content = StringDecoder.decode(new byte[]{}, 13);
        if (!TextUtils.isEmpty(currentRequest.getSubtitle())) {
            content = currentRequest.getSubtitle();
        }
        String ctaText = StringDecoder2.decode(new byte[]{}, 69);
        if (!TextUtils.isEmpty(currentRequest.getLabel())) {
            ctaText = currentRequest.getLabel();
        }
        // The title view shows the description, not the title.
        if (titleView != null){
            if (!TextUtils.isEmpty(content)){
                titleView.setText(content);
            }

        }
        // The second text view prefers the title and falls back to the description; for example an
        // empty title with subtitle "X" shows "X" in both views.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)) {
            String displayTitle = TextUtils.isEmpty(title) ? content : title;
            ctaContent.setVisibility(VISIBLE);
            ctaContent.setText(displayTitle);
        }
        // These views join childViews together with the whitened view added above.
        childViews.add(mediaView);
        childViews.add(buttonView);
        TextView tvCtaText = buttonView.getView();
        tvCtaText.setText(ctaText);
        fillAppInfo();

        // Listeners are set only after the texts are filled, as bindTextView receives the button's
        // text view.
        setupClickListeners(buttonView);
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 74));
        // Passing -1 for both sizes makes rootView fill this view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        addView(rootView, params);
    }

    @Override
    public boolean hasContent() {
        // Always reports content and, as a side effect, makes this view fill its parent, centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度充满
                ViewGroup.LayoutParams.MATCH_PARENT   // 高度充满
        );
        // 设置为居中对齐
        params.gravity = Gravity.CENTER;
        // 应用布局参数
        setLayoutParams(params);
        return true;
    }

    @Override
    public void close() {
        // Copied into a local before the null check, then the base close runs after the countdown
        // stops.
        CountDownTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        super.close();
    }

    @Override
    public void drawBackground(Bitmap background) {
        // A missing bitmap is reported as a load failure and marks the ad not loaded; the channel
        // depends on whether the loader status is -1.
        if (background == null) {
            Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 109));
            //上报加载失败
            if (adLoader.getStatus() != -1) {
                adLoader.reportEvent(StringDecoder2.decode(new byte[]{}, 78), "");
            } else {
                String unitId = adLoader.getUnitId(StringDecoder.decode(new byte[]{}, 49));
                AdRequest.report(unitId, AdRequest.AdType.SPLASH, adLoader.getSessionId());
            }
            // Cleared so callers see the ad as not loaded after the failure report.
            this.isLoaded = false;
            return;
        }
        ImageView iv_banner = new ImageView(getContext());
        iv_banner.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv_banner.setImageBitmap(background);
        // The id lets other code find the banner image view inside mediaView.
        iv_banner.setId(R.id.v1g);
        // 记录原始尺寸
        int originalWidth = background.getWidth();
        int originalHeight = background.getHeight();
        // 创建布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;

        // 小于 150 的图片使用原始尺寸
        if (originalWidth < 150 || originalHeight < 150) {
            params.width = originalWidth;
            params.height = originalHeight;
        }

        // Only landscape images change the frame ratio; for example 1200x600 sets 2.0, while
        // portrait or square images keep the current ratio.
        if (originalWidth > originalHeight){
            mediaView.setAspectRatio(1.0f * originalWidth / originalHeight);
        }
        mediaView.addView(iv_banner, params);
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        l.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Added after the image so the container sits on top of it, anchored bottom-right.
        mediaView.addView(container,l);
        addBannerContent(container);
    }
    @Override
    public void requestAd(AdContainer adContainer, String instanceId) {
        // The countdown begins only once the request has been handed to the base class, and only
        // if inflateContent created the timer.
        super.requestAd(adContainer, instanceId);
        if (timer != null){
            timer.start();
        }
    }

    @Override
    public String getTitle() {
        // Returns a fixed decoded title, independent of the current request.
        return StringDecoder2.decode(new byte[]{}, 60);
    }

    @Override
    public void addContentView(View contentView) {
        // 创建 FrameLayout 布局参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, // 宽度充满容器
                ViewGroup.LayoutParams.WRAP_CONTENT  // 根据内容自适应高度
        );

        // 设置居中对齐
        params.gravity = Gravity.CENTER;

        // Forces a 4:3 frame, then the ad image and overlay are pre-added, so the content view
        // added next is drawn above them.
        mediaView.setAspectRatio(1.3333334f);
        // 调试：显示 FrameLayout 的宽高比
        Logger2.logTrace(StringDecoder2.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 28) + 1.3333334f);
        // 预添加广告图片
        addImageToContainer(mediaView, null);
        // 添加内容视图
        mediaView.addView(contentView, params);
        // As in drawBackground, the container is added last so it stays above the content, in the
        // bottom-right corner.
        FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        l.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(container,l);
        addBannerContent(container);
    }
}
