// Stand-in for the OkGo library (com.lzy.okgo 3.x): only the members this app calls.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;

/** A GET of one URL: the body is converted on the worker thread, the result posted to the main thread. */
public class GetRequest<T> {

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    public void execute(final Callback<T> callback) {
        Request request = new Request.Builder().url(url).get().build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Any non-2xx status counts as an error here, whereas the library reports only
                    // 404 and 5xx that way.
                    if (!response.isSuccessful()) {
                        deliverError(callback);
                        return;
                    }
                    final T body = callback.convertResponse(response);
                    OkGo.getInstance().getDelivery().post(() -> {
                        callback.onSuccess(new Response<>(body));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    deliverError(callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback) {
        OkGo.getInstance().getDelivery().post(() -> {
            callback.onError(new Response<>(null));
            callback.onFinish();
        });
    }
}
