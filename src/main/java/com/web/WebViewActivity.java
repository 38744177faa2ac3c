/*
 * Shows one web page whose address comes from the launching Intent, and passes what the page
 * reports back to the caller as an activity result. onCreate configures the WebView and loads the
 * address, or shows a toast and finishes when the address is missing. It then attaches four
 * helpers: a client that tracks page starts and main-frame errors, a chrome client for progress,
 * alerts, titles and file picking, a download listener that queues confirmed downloads in
 * TaskManager, and a JavaScript bridge. Error display is shared through errorState and
 * errorLayout: an error sets the state to 1, and onPageFinished keeps the layout visible until the
 * retry button resets the state to 0 and reloads.
 */
package com.web;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yh.gdahc.vivo.R;

import java.math.BigDecimal;

import game.core.common.ui.util.Logger2;
import app.core.text.codec.strings.StringDecoder2;
import app.core.text.codec.strings.StringDecoder;
import app.account.model.TaskManager;
import app.share.nav.ShareItem;

public class WebViewActivity extends Activity {
    /**
     * Shown while a page loads and hidden when it finishes or fails; every use checks it for null.
     */
    public View loadingView = null;
    public WebView webView = null;
    /**
     * Latest load percentage from onProgressChanged, 0 to 100.
     */
    public int progress;
    /**
     * WebView callback waiting for a picked file; onActivityResult answers it and then clears it,
     * so each callback is answered at most once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Request code sent with the chooser so onActivityResult can tell its result apart from
     * others.
     */
    private static final int RESULT_CODE_FILE_CHOOSER = 0x9001;
    public RelativeLayout errorLayout;
    /**
     * 0 means no main-frame error, 1 means one was seen; onReceivedError sets it, retry clears it,
     * onPageFinished reads it.
     */
    public int errorState = 0;
    public TextView retryView;
    /** The page on screen: the bridge answers only a page of the opened address's scheme and host. */
    private volatile String pageUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPackageName();

        setContentView(R.layout.im5);

        loadingView = (View) findViewById(R.id.hi0);
        errorLayout = (RelativeLayout) this.findViewById(R.id.yqc);
        retryView = (TextView) this.findViewById(R.id.exa);
        // The error view starts hidden and appears only after a failed load.
        errorLayout.setVisibility(View.GONE);

        final TextView nb = (TextView) findViewById(R.id.wki);
        if (nb != null) {
            String language = getResources().getConfiguration().locale.getLanguage();
            // The label keeps its layout text only when the device language equals the decoded
            // code; any other language gets the decoded replacement.
            if (!language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 94))) {
                nb.setText(StringDecoder.decode(new byte[]{}, 137));
            }
        }

        webView = (WebView) findViewById(R.id.ghr);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Pages loaded from file URLs cannot read other file URLs, even though file access itself
        // is on.
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);
        int sdkInt = android.os.Build.VERSION.SDK_INT;

        // setMixedContentMode exists only from API 21 and setSafeBrowsingEnabled only from API 26,
        // hence the version checks.
        if(sdkInt >= 21){
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if(sdkInt >= 26){
            webSettings.setSafeBrowsingEnabled(true);
        }

        Intent intent = getIntent();
        // JsBridge.fromOpenedSite reads this same extra again, so the bridge compares against the
        // address first opened, not against pageUrl.
        final String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 9));
        final String ext = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 198));
        final String title = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 100));
        // Seeded here so the bridge has a page address before the first onPageStarted runs.
        pageUrl = url;

        // Built-in zoom is on only when the title equals one of two decoded values; a null or
        // empty title turns it off.
        if (!TextUtils.isEmpty(title) && (title.equals(StringDecoder2.decode(new byte[]{}, 45)) || title.equals(StringDecoder.decode(new byte[]{}, 54)))){
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!TextUtils.isEmpty(title) && title.equals(StringDecoder.decode(new byte[]{}, 153))){
                // Scale text by the screen width against an 860px reference, capped at 230%
                int width = getResources().getDisplayMetrics().widthPixels;
                // Worked example: a 720px wide screen gives 720/860 = 0.837, rounded half-up to
                // 0.84, so textZoom is (int)(230*0.84) = 193. A 1080px screen gives 1.26, which is
                // capped at 1, so textZoom is 230.
                double scale = new BigDecimal(width / (float) 860).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                webSettings.setTextZoom((int) (230*Math.min(scale, (double) 1)));
            }
        }

        // finish() does not return from onCreate, so when the address is missing the remaining
        // setup below still runs before the activity closes.
        if (url != null) {
            webView.loadUrl(url);
        } else {
            String language = getResources().getConfiguration().locale.getLanguage();
            String msg;
            if (language.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 29))) {
                msg = StringDecoder.decode(new byte[]{}, 237);
            } else {
                msg = StringDecoder2.decode(new byte[]{}, 132);
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            finish();
        }
        // The address is concatenated as is, so a missing address is logged as "null".
        String debuginfo = StringDecoder2.decode(new byte[]{}, 249) + url;
        Logger2.logInfo(StringDecoder.decode(new byte[]{}, 74), debuginfo);

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A 300 ms fade-in on the tapped view gives feedback before the reload.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                objectAnimator.setDuration(300);
                objectAnimator.start();
                if (getWebView()!=null){
                    getErrorLayout().setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
                        // The state is reset before loading so that onPageFinished for the retried
                        // page does not show the error layout again; the retry always reloads the
                        // launch address, not the page that failed.
                        setErrorState(0);
                        getWebView().loadUrl(url);
                    }
                }
            }
        });

        WebViewClientImpl webViewClient = new WebViewClientImpl();
        webView.setWebViewClient(webViewClient);

        WebChromeClientImpl webClient = new WebChromeClientImpl();
        webView.setWebChromeClient(webClient);

        DownloadHandler handler = new DownloadHandler();
        webView.setDownloadListener(handler);

        JsBridge jsBridge = new JsBridge();
        // WebView calls @JavascriptInterface methods on its own thread while onPageStarted writes
        // pageUrl on the UI thread, which is why pageUrl is volatile.
        webView.addJavascriptInterface(jsBridge, StringDecoder2.decode(new byte[]{}, 203));

        // Fixes the header title from the Intent; onReceivedTitle only overwrites the header when
        // its own title extra is empty.
        if (title != null) {
            TextView tv = (TextView) findViewById(R.id.izx);
            tv.setText(title);
        }
        // With the ext extra present, the button is removed and the WebView is stretched to
        // MATCH_PARENT (-1) in both directions, placed below view ey5 with no margins.
        if (null != ext) {
            ImageButton vb = (ImageButton) findViewById(R.id.qgy);
            if (null != vb) {
                ViewGroup parent = (ViewGroup) vb.getParent();
                if (null != parent) parent.removeView(vb);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                params.addRule(RelativeLayout.BELOW, R.id.ey5);
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * Methods exposed to page script. giveReward and jumpTo act only when fromOpenedSite passes
     * and record their argument as the activity result; goback closes the activity.
     */
    public final class JsBridge {
        /**
         * Compares scheme and authority (host plus any port and user info), so any path on the
         * same site passes, while the same host under another scheme or port fails. String.valueOf
         * turns a null address into the text "null" before parsing.
         */
        private boolean fromOpenedSite() {
            Uri page = Uri.parse(String.valueOf(pageUrl));
            Uri opened = Uri.parse(String.valueOf(getIntent().getStringExtra(StringDecoder2.decode(new byte[]{}, 9))));
            return TextUtils.equals(page.getScheme(), opened.getScheme()) && TextUtils.equals(page.getAuthority(), opened.getAuthority());
        }

        @JavascriptInterface
        public void giveReward(String data) {
            if (!fromOpenedSite()) return;
            Intent intent = new Intent();
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 170), data);
            // RESULT_FIRST_USER + 1 is 2 and jumpTo uses 3. The result is only recorded here: the
            // caller receives it when the activity later finishes, and a later call replaces an
            // earlier one.
            WebViewActivity.this.setResult(Activity.RESULT_FIRST_USER + 1, intent);
        }

        @JavascriptInterface
        public void jumpTo(String data) {
            if (!fromOpenedSite()) return;
            Intent intent = new Intent();
            intent.putExtra(StringDecoder.decode(new byte[]{}, 129), data);
            WebViewActivity.this.setResult(Activity.RESULT_FIRST_USER + 2, intent);
        }

        @JavascriptInterface
        public void goback() {
            // Closes the activity the same way the back key does.
            WebViewActivity.this.onBackPressed();
        }
    }

    public class WebViewClientImpl extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(StringDecoder2.decode(new byte[]{}, 145), StringDecoder2.decode(new byte[]{}, 11));
            getErrorLayout().setVisibility(View.GONE);
            if (!(url.startsWith(StringDecoder.decode(new byte[]{}, 216)) || url.startsWith(StringDecoder.decode(new byte[]{}, 192)))) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 19), uri);
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Keeps the bridge's origin check pointed at the page now loading.
            pageUrl = url;
            Log.d(StringDecoder2.decode(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 178));
            getErrorLayout().setVisibility(View.GONE);
            if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failed subresources such as images are ignored; only a failed main page triggers the
            // error view.
            if (!request.isForMainFrame()) return;
            String debuginfo = StringDecoder2.decode(new byte[]{}, 234) + error;
            Log.d(StringDecoder.decode(new byte[]{}, 212), debuginfo);
            setErrorState(1);
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (view != null) {
                // The failed page is replaced with decoded addresses. Their onPageStarted hides
                // the error layout, and errorState 1 makes onPageFinished show it again.
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 210));
                getWebView().loadUrl(StringDecoder.decode(new byte[]{}, 60) + StringDecoder2.decode(new byte[]{}, 36));
            }
            if (getErrorLayout() != null) getErrorLayout().setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String debuginfo = StringDecoder.decode(new byte[]{}, 171) + description;
            Log.d(StringDecoder2.decode(new byte[]{}, 61), debuginfo);
            setErrorState(1);
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            if (view != null) {
                view.loadUrl(StringDecoder2.decode(new byte[]{}, 108));
                getWebView().loadUrl(StringDecoder2.decode(new byte[]{}, 253) + StringDecoder2.decode(new byte[]{}, 63));
            }
            if (getErrorLayout() != null) getErrorLayout().setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(StringDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 87));
            if (loadingView != null) loadingView.setVisibility(View.GONE);
            // Shows the layout again after a replacement page finishes loading over a failed one.
            if (getErrorState() == 1) {
                if (getErrorLayout() != null)
                    getErrorLayout().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The download flow is onDownloadStart, then a confirmation dialog, then downloadFile, which
     * submits a task to TaskManager.
     */
    public class DownloadHandler implements DownloadListener {
        public String url;
        public Dialog dialog;
        private void confirmDownload(String url){
            downloadFile(url);
        }
        public final void showDownloadDialog(String url){
            // The address is stored even while a dialog is already open, so confirming that dialog
            // downloads the most recent address.
            this.url = url;
            // A dialog cancelled with the back key is no longer showing, so the next download
            // still opens a new dialog.
            if (dialog == null || !dialog.isShowing()){
                String language = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage();
                String text, content, text2, text3;
                if (language.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 194))) {
                    text = StringDecoder2.decode(new byte[]{}, 6);
                    content = StringDecoder2.decode(new byte[]{}, 176);
                    text2 = StringDecoder.decode(new byte[]{}, 209);
                    text3 = StringDecoder2.decode(new byte[]{}, 177);
                } else {
                    text = StringDecoder2.decode(new byte[]{}, 12);
                    content = StringDecoder.decode(new byte[]{}, 126);
                    text2 = StringDecoder.decode(new byte[]{}, 159);
                    text3 = StringDecoder2.decode(new byte[]{}, 25);
                }
                dialog = new AlertDialog.Builder(WebViewActivity.this)
                        .setTitle(text)
                        .setMessage(content)
                        .setPositiveButton(text2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDownload(DownloadHandler.this.url);
                                // Clearing the field lets the next download open a new dialog.
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .setNegativeButton(text3, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DownloadHandler.this.dialog = null;
                            }
                        })
                        .show();
                // Touching outside the dialog does not dismiss it, so the user has to choose a
                // button.
                dialog.setCanceledOnTouchOutside(false);
            }
        }
        @Override
        public void onDownloadStart(final String url, String s1, String s2, String s3, long l) {
            showDownloadDialog(url);
        }

        public final void downloadFile(String url){
            // Of the item's fields, only title and url are passed on to the task.
            ShareItem item = new ShareItem();
            item.mode = 0;
            item.retries = 0;
            item.scope = 1;
            String language = WebViewActivity.this.getResources().getConfiguration().locale.getLanguage();
            String title;
            if (!language.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 190))) {
                title = StringDecoder.decode(new byte[]{}, 153);
            } else {
                title = StringDecoder2.decode(new byte[]{}, 81);
            }

            item.title = title;
            item.url = url;
            item.state = 0;

            TaskManager manager = TaskManager.getInstance(WebViewActivity.this);
            TaskManager.TaskInfo task = new TaskManager.TaskInfo(item.url);
            task.setTitle(item.title);
            // The id is a decoded prefix followed by the current time in milliseconds.
            String id = StringDecoder2.decode(new byte[]{}, 159) + System.currentTimeMillis();
            task.setId(id);
            manager.submit(task);
        }
    }

    public class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(StringDecoder2.decode(new byte[]{}, 89), StringDecoder.decode(new byte[]{}, 98) + newProgress);
            progress = newProgress;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            String debuginfo = StringDecoder.decode(new byte[]{}, 98) + message;
            Log.d(StringDecoder2.decode(new byte[]{}, 82), debuginfo);

            // The title and button default to one set of decoded texts and switch to a second set
            // when the device language differs from the decoded code.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            String title = StringDecoder2.decode(new byte[]{}, 121);
            String positiveButton = StringDecoder2.decode(new byte[]{}, 23);

            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 50))) {
                title = StringDecoder2.decode(new byte[]{}, 223);
                positiveButton = StringDecoder2.decode(new byte[]{}, 117);
            }

            builder.setTitle(title).setMessage(message).setPositiveButton(positiveButton, null);

            // Returning true consumes every key, including back. Together with
            // setCancelable(false), only the positive button closes the alert.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    String debuginfo = StringDecoder.decode(new byte[]{}, 208) + i + StringDecoder2.decode(new byte[]{}, 221) + keyEvent;
                    Log.v(StringDecoder.decode(new byte[]{}, 177), debuginfo);
                    return true;
                }
            });
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
            // The alert is confirmed as soon as it is shown, so page script continues without
            // waiting for the user to press the button.
            result.confirm();
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.d(StringDecoder2.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 46) + title);
            Intent intent = getIntent();
            // The extra is read again on every title change instead of being kept from onCreate.
            String titleSet = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 112));
            TextView tv = (TextView) findViewById(R.id.izx);
            if (titleSet == null || titleSet.length() == 0) { // 如果没有设置title，优先用webview中的标题
                tv.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            Log.d(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 146));
            // The callback is stored before the chooser starts so onActivityResult can answer it.
            // Returning true tells the WebView that this code will call the callback.
            setFilePathCallback(filePathCallback);
            startFileChooser();
            return true;
        }

    }

    public final void openFileChooser() {
        // The action, category and MIME type are decoded values, and the intent is wrapped in a
        // system chooser with a decoded heading.
        Intent i = new Intent (StringDecoder2.decode(new byte[]{}, 247));
        i.addCategory(StringDecoder.decode(new byte[]{}, 176));
        i.setType(StringDecoder.decode(new byte[]{}, 115));
        startActivityForResult(Intent.createChooser(i,StringDecoder2.decode(new byte[]{}, 153)), RESULT_CODE_FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String tips = StringDecoder.decode(new byte[]{}, 160) + requestCode + StringDecoder2.decode(new byte[]{}, 57);
        Log.d(StringDecoder2.decode(new byte[]{}, 12), tips);
        // On success with the chooser's request code, the page gets a one-element array holding
        // the returned Uri, which is null when no data came back. On cancel, whatever the request
        // code, the page gets null, which WebView treats as no selection.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CODE_FILE_CHOOSER && filePathCallback != null) {
                Uri uri = intent == null ? null : intent.getData();
                filePathCallback.onReceiveValue(new Uri[]{uri});
                filePathCallback = null;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (filePathCallback == null) return;
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent events) {
        // Back closes the activity through onBackPressed instead of stepping back through the
        // WebView's history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }else {
            return super.onKeyDown(keyCode, events);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing delivers any result the bridge recorded; if none was recorded the caller gets
        // RESULT_CANCELED.
        finish();
    }

    /**
     * Closes like the back key and sets no result of its own.
     */
    public void onCloseButtonClick(View view) {
        onBackPressed();
    }

    public void onFreegetButtonClick(View view) {
        // Returns the same code as giveReward (2) but without a data Intent.
        setResult(RESULT_FIRST_USER + 1);
        finish();
    }

    public WebView getWebView(){
        return webView;
    }

    public void setErrorState(int errorState){
        this.errorState = errorState;
    }

    public int getErrorState() {
        return errorState;
    }

    public RelativeLayout getErrorLayout() {
        return errorLayout;
    }

    /**
     * Replaces any callback already stored here.
     */
    public void setFilePathCallback(ValueCallback<Uri[]>  filePathCallback){
        this.filePathCallback = filePathCallback;
    }

    public void startFileChooser(){
        openFileChooser();
    }
}
