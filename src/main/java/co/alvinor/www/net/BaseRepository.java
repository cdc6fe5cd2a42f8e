/*
 * Builds a Retrofit instance against SealTalkUrl.DOMAIN and tracks the Rx subscriptions its calls
 * create. The constructor configures Retrofit with an OkHttp client that adds an os header and a
 * stored cookie to each request, saves session cookies from responses, logs full bodies in debug
 * builds and uses 30 second timeouts. Cookies travel through SPUtils under the key myCookie:
 * ReceivedCookiesInterceptor writes it and AddHeaderInterceptor reads it. Callers add disposables
 * with addSubscribe and release them with unSubscribe, which BaseViewModel calls when cleared.
 */
package co.alvinor.www.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import co.alvinor.www.SealApp;
import co.alvinor.www.utils.BOMUtils;

import com.syvara.core.app.LibraryConfig;
import com.syvara.core.utils.GLog;
import com.syvara.core.utils.SPUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @description 网络请求
 */
public class BaseRepository {

    /**
     * Created on the first addSubscribe and stays null if nothing was ever added, which is why
     * unSubscribe checks it.
     */
    private CompositeDisposable mCompositeDisposable;
    private Retrofit mRetrofit;

    public BaseRepository() {
        initRetrofit();
    }

    /**
     * 添加订阅
     *
     * @param disposable disposable对象
     */
    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * 取消订阅
     */
    public void unSubscribe() {
        // Per RxJava, a disposed composite cancels every held subscription and immediately
        // disposes anything added to it later.
        if (null != mCompositeDisposable) {
            mCompositeDisposable.dispose();
        }
    }

    /**
     * @description 初始化 配置 retrofit
     */
    protected Retrofit initRetrofits(){
        // Same setup as initRetrofit but also returns the instance; each call replaces mRetrofit,
        // so services created earlier keep the previous client.
        mRetrofit = new Retrofit.Builder()
                .client(getUnsafeOkHttpClient())
                .baseUrl(SealTalkUrl.DOMAIN)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }
    /**
     * init retrofit
     * 采用RXJava2.0 + Gson的方式 转化为实体对象
     */
    protected void initRetrofit() {
        // Runs from the constructor, so create works as soon as the object exists; Gson turns JSON
        // into entities and the RxJava2 adapter lets service methods return Rx types.
        mRetrofit = new Retrofit.Builder()
                .client(getUnsafeOkHttpClient())
                .baseUrl(SealTalkUrl.DOMAIN)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * create使用的泛型
     *
     * @param service service
     * @param <T>     T
     * @return T
     */
    public <T> T create(Class<T> service) {
        return mRetrofit.create(service);
    }

    /**
     * 使用系统默认的证书校验创建 OkHttpClient
     * @return OkHttpClient
     */
    private OkHttpClient getUnsafeOkHttpClient() {
        try {
            // null trust managers: the platform default trust managers are used
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, null, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Added as a network interceptor below, so it logs the request after the header
            // interceptor has added os and Cookie.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
            //响应日志
            if (LibraryConfig.getInstance().isDebug()) {
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }

            ConcurrentHashMap<String, String> cookieMap = new ConcurrentHashMap<>();
            // Application interceptors see the request in the order added and the response in
            // reverse, so the cookie interceptor stores a new cookie before the header interceptor
            // finishes; that cookie is sent from the next request on.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(new AddHeaderInterceptor(SealApp.getApplication()))
                    .addInterceptor(new ReceivedCookiesInterceptor(SealApp.getApplication()))
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS);
            // A null KeyStore makes the factory load the platform's default trusted certificates;
            // OkHttp needs this X509TrustManager alongside the socket factory.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                    TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp takes exactly one X509TrustManager, so any other result aborts building the
            // client.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            X509TrustManager x509TrustManager = (X509TrustManager) trustManagers[0];
            builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            return builder.build();
        } catch (Exception e) {
            // Checked failures, such as an unsupported SSL protocol name, are rethrown unchecked
            // and surface from the constructor.
            throw new RuntimeException(e);
        }
    }

    /**
     * Subclass for responses whose JSON field success is false or missing: it rebuilds the body
     * with an empty data array turned into an object, so "data":[] becomes "data":{}, passed
     * through BOMUtils.formatString. Bodies that are not JSON or report success come back
     * unchanged.
     */
    public class HandleErrorInterceptor extends ResponseBodyInterceptor {
        @Override
        Response intercept(@NotNull Response response, String url, String string) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(string);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && !jsonObject.optBoolean("success")) {
                //接口返回失败的情况
                Log.w("hao","返回失败=============");
                if (response.body() != null) {
                    try {
                        String rep = response.body().string();
                        rep = rep.replace("\"data\":[]","\"data\":{}");
                        ResponseBody body = ResponseBody.create(response.body().contentType(),
                                BOMUtils.formatString(rep));
                        return response.newBuilder().body(body).build();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return response;
        }
    }

    /**
     * Adds an os header of android and a Cookie header taken from SPUtils key myCookie to every
     * request before passing it down the chain.
     */
    public static class AddHeaderInterceptor implements Interceptor {

        private Context mContext;

        AddHeaderInterceptor(Context context) {
            this.mContext = context;
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = original.newBuilder()
                    .addHeader("os", "android");
            // Holds whatever ReceivedCookiesInterceptor last stored.
            final String cookie = SPUtils.getInstance().getString("myCookie", "");

            if (cookie != null) {
                requestBuilder.addHeader("Cookie", cookie);
            }

            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Base for interceptors that inspect a response body; its chain method forwards the request
     * unchanged, and subclasses implement the three-argument intercept.
     */
    public abstract class ResponseBodyInterceptor implements Interceptor {

        @NotNull
        @Override
        public Response intercept(@NotNull Chain chain) throws IOException {
            Request copyRequest = chain.request();
            copyRequest.url().toString();
            return chain.proceed(copyRequest);
        }

        abstract Response intercept(@NotNull Response response, String url, String string);
    }

    /**
     * Reads the Set-Cookie headers of each response and keeps one whose text contains laravel in
     * SPUtils under myCookie.
     */
    public static class ReceivedCookiesInterceptor implements Interceptor {

        private Context mContext;

        ReceivedCookiesInterceptor(Context context) {
            mContext = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {

            Response originalResponse = chain.proceed(chain.request());
            GLog.i("LMJB","获取header拦截器里面的数据：" + originalResponse.headers().names());

            //这里获取请求返回的cookie
            if (!originalResponse.headers("Set-Cookie").isEmpty()) {
                // The HashSet drops duplicate header values; if several match, each overwrites the
                // last, so the one stored depends on the set's iteration order.
                for (String s : new HashSet<>(originalResponse.headers("Set-Cookie"))) {
                    if (s != null && s.contains("laravel")) {
                        SPUtils.getInstance().putString("myCookie", s);
                    }
                }
            }
            return originalResponse;
        }
    }
}
