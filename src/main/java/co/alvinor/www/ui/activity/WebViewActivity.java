/*
 * Shows a web page in a WebView and exposes a JavaScript bridge named "jsAppUtil" to it. Through
 * the bridge the page can open app screens, show the title bar, pick and upload a photo, start a
 * WeChat payment, share a report, or read the saved cookie and address. Bridge calls that touch
 * views or dialogs are posted to ViewHandler on the main thread, while calls that only open
 * screens call startActivity directly. Results go back to the page by loading javascript: URLs:
 * photoResult gets the uploaded image path, and getPayResult runs when a successful WXPayResult
 * event arrives on RxBus. pageUrl is shared between the chrome client, which writes it as pages
 * load, and the bridge, which reads it to decide whether to hand out the cookie.
 */
package co.alvinor.www.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import co.alvinor.www.date.QiNiuTokenVO;
import co.alvinor.www.date.UnitePayVo;
import co.alvinor.www.model.UserCacheInfo;
import co.alvinor.www.moudle.base.SkinBaseActivity;
import co.alvinor.www.moudle.interfaces.ShareBackInterface;
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface;
import co.alvinor.www.moudle.running.activity.BottomSheetActivity;
import co.alvinor.www.moudle.social.activity.SocialReportActivity;
import co.alvinor.www.moudle.social.date.WebUniteWeChat;
import co.alvinor.www.moudle.user.activity.UserDetailsActivity;
import co.alvinor.www.moudle.utils.BitmapUtils;
import co.alvinor.www.moudle.utils.DialogUtil;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;
import co.alvinor.www.moudle.web.CommonWebViewClient;
import co.alvinor.www.net.SealTalkUrl;
import co.alvinor.www.utils.ToastUtils;
import co.alvinor.www.widget.SelectPhotoOnlyPop;

import com.syvara.core.app.bus.RxBus;
import com.syvara.core.app.bus.event.Event;
import com.syvara.core.app.net.base.BaseResponse;
import com.syvara.core.photo.photopicker.OnPhotoPickListener;
import com.syvara.core.utils.GLog;
import com.syvara.core.utils.JsonUtils;
import com.syvara.core.utils.SPUtils;
import com.fennolia.homanager.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class WebViewActivity extends SkinBaseActivity {
    private WebView webview;
    /**
     * Intent extra key holding the URL to load, read in initView and again in onNewIntent.
     */
    public static final String PARAMS_URL = "url";
    public static final String PARAMS_TITLE = "title";
    /**
     * Message codes for ViewHandler: each bridge method that needs the main thread posts one of
     * VIEW_REFRESH, SHOW_PHOTO, WXPAY or OPEN_BROWSER, and the last two carry a string in obj.
     */
    public static final int VIEW_REFRESH = 300;
    //选择照片
    public static final int SHOW_PHOTO = 301;
    //微信支付
    public static final int WXPAY = 888;
    private SelectPhotoOnlyPop photoPop;
    /**
     * Built while the activity is constructed on the main thread, so the handler binds to the main
     * Looper and handleMessage runs where views and popups may be touched.
     */
    private Handler viewHandler = new ViewHandler();
    /**
     * Crop destination, set by cropImg before UCrop starts and read in onActivityResult; the
     * uploaded file path comes from this field, not from the returned Intent.
     */
    private Uri outputUri;
    //打开浏览器
    public static final int OPEN_BROWSER = 302;
    /**
     * 标题
     */
    private RelativeLayout rlTitle;
    private ImageView imgBack;
    private TextView tvTitle;
    private View vTitle;
    /** The page shown now; the bridge's calls can't ask the WebView from their own thread. */
    private volatile String pageUrl;


    @Override
    protected int getLayoutId() {
        return co.alvinor.www.R.layout.activity_webview;
    }


    @SuppressLint({"SetJavaScriptEnabled", "SourceLockedOrientationActivity"})
    @Override
    protected void initView(Bundle savedInstanceState) {
        //记录页面加载时间
        Log.e("time", String.valueOf(System.currentTimeMillis() / 1000));
        String url = getIntent().getStringExtra(PARAMS_URL);
        // Seeded with the starting URL so getCookie can check it before the first progress
        // callback updates it.
        pageUrl = url;
        GLog.i("LMJB", "获取webview接口数据 url ：" + url);
        webview = (WebView) findViewById(R.id.webview);
        rlTitle = (RelativeLayout)findViewById(R.id.rl_title);
        imgBack = (ImageView)findViewById(R.id.img_back);
        tvTitle = (TextView)findViewById(R.id.tv_title);
        vTitle = findViewById(R.id.v_title);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only on a miss, so an edited page may keep showing its old version.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The back arrow walks the WebView history first and closes the screen only when
               // there is no earlier page.
               if(webview.canGoBack()){
                   webview.goBack();
               }else{
                   finish();
               }
            }
        });
        WebSettings webSettings = webview.getSettings();

        //设置此属性，会像常规web页面一样，viewport的 meta 标签才能生效
        webSettings.setUseWideViewPort(true);
        // 设置此属性，内容缩放至屏幕宽度
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        //设置此属性，使网页可以被缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        String userAgent=webview.getSettings().getUserAgentString();
        // Appends ";AndroidLmjb" to the default user agent, so requests from this screen carry
        // that marker after the stock string.
        webview.getSettings().setUserAgentString(userAgent + ";" + "AndroidLmjb");
        CommonWebViewClient commonWebViewClient = new CommonWebViewClient(this, true);
        // The client's page-finished and URL-override handlers run once by hand with the starting
        // URL before the client is installed; what they do is defined in CommonWebViewClient.
        commonWebViewClient.onPageFinished(webview, url);
        commonWebViewClient.shouldOverrideUrlLoading(webview, url);
        webview.setWebViewClient(commonWebViewClient);
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        webview.setWebChromeClient(myWebViewClient);
        // 禁用文件访问
        webview.getSettings().setAllowFileAccess(false);
        // The WebView calls these methods on its own background thread. That is why view work is
        // posted to viewHandler and why getCookie reads the volatile pageUrl instead of asking the
        // WebView.
        webview.addJavascriptInterface(new Object() {
            /**
             * 用浏览器打开链接
             */
            @JavascriptInterface
            public void openBrowser(String url) {
                Message message = new Message();
                message.what = OPEN_BROWSER;
                // The page-supplied URL travels in obj; ViewHandler opens it through a browser
                // chooser.
                message.obj = url;
                viewHandler.sendMessage(message);
            }

            /**
             * 打开活动报告页面
             */
            @JavascriptInterface
            public void activityReport(String url) {
                Intent intent = new Intent(WebViewActivity.this, SocialReportActivity.class);
                // Passes the page-supplied value as the "id" extra with regType "3", the same pair
                // that confirm in shareCurrentRunReport sends.
                intent.putExtra("id", url);
                intent.putExtra("regType", "3");
                startActivity(intent);
            }

            /**
             * 点击返回键返回
             */
            @JavascriptInterface
            public void clickBack() {
                finish();
            }

            /**
             * 显示标题栏
             */
            @JavascriptInterface
            public void showTitle() {
                // Only posts a message, since showing rlTitle from this background thread is not
                // allowed.
                viewHandler.sendEmptyMessage(VIEW_REFRESH);
            }

            /**
             * 选择照片
             */
            @JavascriptInterface
            public void showPhoto() {
                viewHandler.sendEmptyMessage(SHOW_PHOTO);
            }

            /**
             * 查看用户详情
             */
            @JavascriptInterface
            public void toUserDetail(String userId) {
                Intent intent = new Intent(WebViewActivity.this, UserDetailsActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }

            /**
             * 调用微信支付
             */
            @JavascriptInterface
            public void unitePay(String json) {
                Message message = new Message();
                message.what = WXPAY;
                message.obj = json;
                viewHandler.sendMessage(message);
            }

            /**
             * 给h5传cookie: only to pages of the server that the cookie came from
             */
            @JavascriptInterface
            public String getCookie() {
               // A null pageUrl is parsed as an empty string, whose URI has no scheme, so the
               // check below fails and "" is returned.
               Uri page = Uri.parse(pageUrl == null ? "" : pageUrl), server = Uri.parse(SealTalkUrl.DOMAIN);
               // Both the scheme and the authority (host plus port) must equal those of
               // SealTalkUrl.DOMAIN. A page on the same host over http when the domain is https,
               // or on another port, gets "".
               if (!server.getScheme().equals(page.getScheme()) || !server.getAuthority().equals(page.getAuthority())) return "";
               // Returns the value saved under "myCookie", or "" if nothing is stored.
               return  SPUtils.getInstance().getString("myCookie", "");
            }

            /**
             * 跑步完成的数据
             */
            @JavascriptInterface
            public void runFinish(String runId) {
                Intent intent = new Intent(WebViewActivity.this, BottomSheetActivity.class);
                intent.putExtra("id", runId);
                startActivity(intent);
                // Closes this page after starting the result screen, so going back from that
                // screen skips the finished run page.
                finish();
            }


            /**
             * 在新页面中打开链接
             */
            @JavascriptInterface
            public void activityAction(String url) {
                Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                intent.putExtra(WebViewActivity.PARAMS_URL, url);
                startActivity(intent);
                // Replaces this screen with a fresh WebViewActivity for url instead of stacking
                // another page on top of it.
                finish();
            }

            /**
             * 获取定位地址
             */
            @JavascriptInterface
            public String getAddress() {
                UserCacheInfo userCacheInfo = SharedInfo.getInstance().getEntity(UserCacheInfo.class);
                // All three names must be non-empty. For example, "A", "B", "C" gives "A,B,C",
                // while a missing city gives "" rather than a partial string.
                if(userCacheInfo.getProvinceName()!=null && !TextUtils.isEmpty(userCacheInfo.getProvinceName()) && userCacheInfo.getCityName()!=null && !TextUtils.isEmpty(userCacheInfo.getCityName())
                 && userCacheInfo.getAreaName()!=null && !TextUtils.isEmpty(userCacheInfo.getAreaName())){
                    return userCacheInfo.getProvinceName()+","+userCacheInfo.getCityName()+","+userCacheInfo.getAreaName();
                }else{
                    return "";
                }
            }


            @JavascriptInterface
            public void shareCurrentRunReport(String url) {
                // Title and description are the same text, and the cover image is a fixed URL; url
                // is the link being shared.
                DialogUtil.showShareUrl(
                        WebViewActivity.this,
                        "晨光跑团",
                        "晨光跑团",
                        url,
                        "https://img.sample.example/share/cover.jpg",
                        new ShareBackInterface() {
                            @Override
                            public void share() {
                            }

                            @Override
                            public void confirm() {
                                try {
                                    // getQueryParameter throws on an opaque, non-hierarchical URI,
                                    // and the catch then drops the tap silently. A URL without an
                                    // id query puts a null "id" extra.
                                    Uri uri = Uri.parse(url);
                                    if (uri == null) {
                                        return;
                                    }
                                    Intent intent = new Intent(WebViewActivity.this, SocialReportActivity.class);
                                    intent.putExtra("id", uri.getQueryParameter("id"));
                                    intent.putExtra("regType", "3");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    return;
                                }
                            }
                        }
                );
            }

        }, "jsAppUtil");
        webview.loadUrl(url);
        initRxBus();
    }



    /**
     * 监听微信支付结果
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        // Reacts only to events named "WXPayResult" with code 0 by calling the page's
        // getPayResult(); any other name or code is ignored.
        subscription(RxBus.getDefault().toObservable(Event.class).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                String name = event.getName();
                boolean b = name.equals("WXPayResult");
                // The non-short-circuit & still gives the usual AND here, because both operands
                // are plain booleans that are already computed.
                if(event.getCode()==0 & b){
                    webview.loadUrl("javascript:getPayResult()");
                }
            }
        }));
    }

    /**
     * 显示标题栏
     */
    private void showTitle() {
        rlTitle.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra(PARAMS_URL);
        // pageUrl is not set here; it catches up through onProgressChanged as the new page loads.
        webview.loadUrl(url);
    }

    /**
     * A WebChromeClient despite its name: it supplies the page title and keeps pageUrl current.
     */
    class MyWebViewClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Each page's HTML title replaces the text in the title bar, including after goBack.
            tvTitle.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Runs on the main thread, where view.getUrl() is allowed, and publishes the URL for
            // the bridge thread.
            pageUrl = view.getUrl();
        }
    }

    /**
     * 显示选择图片弹窗
     */
    private void showSelPicPop(){
        // The popup is created once and reused; its options are reset on every show.
        if (photoPop == null)
            photoPop = new SelectPhotoOnlyPop(WebViewActivity.this, new MyPhotoPickListener());
        photoPop.isShowCamera(false);
        photoPop.isShowPhotos(true);
        // Gallery only, no camera, one photo at most, so onPhotoPick receives at most one path to
        // crop.
        photoPop.setTotalPhoto(1);
        photoPop.showAtLocation(vTitle);

       }

    /**
     * 图片裁剪
     */
    private void cropImg(String path){
       // Turns the picked file path into a content Uri for UCrop's input.
       Uri uri = BitmapUtils.getImageContentUri(WebViewActivity.this,new File(path));
        // A timestamp in the name gives each crop its own cache file, such as lmjbArticleBg
        // followed by the milliseconds and ".jpg".
        outputUri = Uri.fromFile(new File(getCacheDir(), "lmjbArticleBg" + System.currentTimeMillis() + ".jpg"));
        // Fixes a 355:160 aspect and caps the output at 355x160 pixels, so larger picks are scaled
        // down to that banner size.
        UCrop.of(uri, outputUri)
                .withAspectRatio(355, 160)
                .withMaxResultSize(355, 160)
                .start(WebViewActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop does nothing. RESULT_ERROR shows a toast whatever the requestCode.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                //上传文件
                upImage(outputUri.getPath());
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showToast("裁剪失败");
        }
    }

    /**
     * 上传图片
     */
    private  void upImage(String path){
        MutableLiveData<BaseResponse<QiNiuTokenVO>> qiNiuTokenVOMutableLiveData = new MutableLiveData<>();
        // The observer is bound to this activity's lifecycle, so a token that arrives after the
        // screen is destroyed is not acted on.
        qiNiuTokenVOMutableLiveData.observe(this, new Observer<BaseResponse<QiNiuTokenVO>>() {
            @Override
            public void onChanged(BaseResponse<QiNiuTokenVO> qiNiuTokenVOBaseResponse) {
                hideLoading();
                if(qiNiuTokenVOBaseResponse != null && qiNiuTokenVOBaseResponse.getData() != null){
                    showLoading("请稍等...");
                    // Upload needs the fetched token; with no response or no data, a server-error
                    // toast is shown and nothing is uploaded.
                    commonViewModel.quNiuFileUpLoad(path, qiNiuTokenVOBaseResponse.getData().getToken(), new UpFileCallBackInterface() {
                        @Override
                        public void success(String backPath) {
                            hideLoading();
                            // The returned path is placed between single quotes in the script,
                            // e.g. photoResult('p') for path p, handing the page its image.
                            webview.loadUrl("javascript:photoResult('"+backPath+"')");
                        }

                        @Override
                        public void failure() {
                            hideLoading();
                            ToastUtils.showToast("图片上传失败");
                        }
                    });

                }else{
                    ToastUtils.showToast("服务器异常");
                }
            }
        });
        // Starts the token request; the result arrives in the observer above.
        commonViewModel.qiNiuToken(qiNiuTokenVOMutableLiveData);
    }

    /**
     * 获取相册图片回调
     */
    private class MyPhotoPickListener implements OnPhotoPickListener {

        @Override
        public void onPhotoCapture(String path) {

        }

        @Override
        public void onPhotoPick(boolean capture, List<String> photos) {
            // Paths from capture are ignored; only the first picked photo is cropped.
            if (!capture && photos.size() > 0) {
                cropImg(photos.get(0));
            }
        }
    }

    /**
     * 调用微信支付
     */
    private void unitePay(UnitePayVo unitePayVo){
        MutableLiveData<BaseResponse<WebUniteWeChat>> weChatMutableLiveData = new MutableLiveData<>();
        weChatMutableLiveData.observe(WebViewActivity.this, new Observer<BaseResponse<WebUniteWeChat>>() {
            @Override
            public void onChanged(BaseResponse<WebUniteWeChat> weChatBaseResponse) {
                hideLoading();
                if(weChatBaseResponse!=null){
                    // Only code 200 opens WeChat. Any other code, or a null response, just clears
                    // the loading dialog.
                    if(weChatBaseResponse.getCode() == 200){
                        wechatPay(weChatBaseResponse.getData());
                    }
                }
            }
        });
        showLoading("支付中...");
        // Only the total fee and order number from the page's JSON are sent to the server, which
        // answers with the signed request fields.
        commonViewModel.unitePay(unitePayVo.getTotalFee(),unitePayVo.getOrderNum(),weChatMutableLiveData);
    }

    /**
     * 微信支付
     */
    private void wechatPay(WebUniteWeChat bigData){
        IWXAPI api = WXAPIFactory.createWXAPI(WebViewActivity.this,"YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(),null);
        PayReq payReq=new PayReq();
        payReq.appId = bigData.getAppid();
        payReq.partnerId= bigData.getPartnerid();
        payReq.prepayId= bigData.getPrepayid();
        payReq.nonceStr= bigData.getNoncestr();
        payReq.timeStamp= bigData.getTimestamp();
        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app payments; every
        // other field comes from the server response.
        payReq.packageValue = "Sign=WXPay";
        payReq.sign= bigData.getSign();
        // sendReq hands the request to the WeChat app. The outcome is acted on here only through
        // the WXPayResult event handled in initRxBus.
        api.sendReq(payReq);
    }

    @SuppressLint("HandlerLeak")
    class ViewHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
           // Dispatches on the codes posted by the bridge; unknown codes are ignored.
           if(msg.what == VIEW_REFRESH){
               showTitle();
           }else if(msg.what == SHOW_PHOTO){
               showSelPicPop();
           }else if(msg.what == WXPAY){
               try {
                   // Malformed JSON or a wrong cast ends in the catch, which shows a toast instead
                   // of starting payment.
                   UnitePayVo unitePayVo =  JsonUtils.parseObject((String)msg.obj,UnitePayVo.class);
                   unitePay(unitePayVo);
               }catch (Exception e){
                   ToastUtils.showToast("支付信息异常");
               }
           }else if(msg.what == OPEN_BROWSER){
               Intent intent = new Intent();
               intent.setAction("android.intent.action.VIEW");
               Uri content_url = Uri.parse((String) msg.obj);
               intent.setData(content_url);
               // If no installed app can show the URL, for example an unknown scheme, a toast
               // appears instead of an empty chooser.
               if (intent.resolveActivity(WebViewActivity.this.getPackageManager()) != null) { // 验证是否有系统浏览器
                   intent.resolveActivity(WebViewActivity.this.getPackageManager());
                   WebViewActivity.this.startActivity(Intent.createChooser(intent, "请选择浏览器"));
               } else {
                   ToastUtils.showToast("链接错误或无浏览器");
               }
           }

        }
    }
}
