/*
 * Drives page loading inside a WebView for a given Activity. While a page loads the WebView is
 * disabled and, unless turned off in the constructor, a progress dialog is shown; when loading
 * ends the dialog is dismissed and the view re-enabled. Phone links are handed to the system, and
 * every other URL is loaded in the same WebView.
 */
package co.alvinor.www.moudle.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * @description WebViewClient
 */
public class CommonWebViewClient extends WebViewClient {

    private Activity activity;
    private boolean showDialog = true;
    private boolean videoFlag = false;
    public CommonWebViewClient(Activity activity){
        this.activity = activity;
    }

    public CommonWebViewClient(Activity activity,boolean showDialog){
        this.activity = activity;
        this.showDialog = showDialog;
    }
    /**
     * Created lazily in onPageStarted and set back to null once dismissed, so each page load gets
     * a fresh dialog.
     */
    ProgressDialog progressDialog;
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (showDialog) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setOwnerActivity(activity);
                progressDialog.setMessage("请稍等...");
                webView.setEnabled(false);// 加载网页时禁用网页
            }

            // Showing a dialog over a finishing Activity can throw, so the owner is checked before
            // show.
            Activity ownerActivity = progressDialog.getOwnerActivity();
            if (ownerActivity != null && !ownerActivity.isFinishing()) {
                progressDialog.show();
            }
        }else {
            webView.setEnabled(false);
        }
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        if (showDialog){
            if (progressDialog != null && progressDialog.isShowing()) {
                Activity activity = progressDialog.getOwnerActivity();
                if (activity != null && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                // Clearing the field means the next onPageStarted builds a new dialog and disables
                // the view again; this reset and the re-enable only run when the dialog was
                // showing.
                progressDialog = null;
                webView.setEnabled(true);// 关闭dialog时重新启用网页
            }
        }else {
            webView.setEnabled(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView mWebView, String url) {
        // A URL such as tel:123 is opened through ACTION_VIEW by the system, and returning true
        // keeps the WebView from trying to load it itself.
        if (url.startsWith("tel:")){
            Intent intent= new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app can handle the link; stay on the current page.
            }
            return true;
        }
        // Loading the URL here and returning true keeps every navigation inside this WebView
        // instead of an external browser.
        mWebView.loadUrl(url);
        return true;
    }
}
