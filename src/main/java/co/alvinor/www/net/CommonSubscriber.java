/*
 * Base Rx subscriber for network calls that checks connectivity before a request starts and, after
 * each successful item, uploads patrol points cached in SPUtils. Subclasses implement onSuccess;
 * onError only logs and onComplete does nothing, so subclasses override them to do more.
 */
package co.alvinor.www.net;

import co.alvinor.www.save.SaveModel;

import com.syvara.core.app.LibraryConfig;
import com.syvara.core.save.SaveScan;
import com.syvara.core.utils.GLog;
import com.syvara.core.utils.JsonUtils;
import com.syvara.core.utils.NetWorkUtils;
import com.syvara.core.utils.SPUtils;
import com.syvara.core.utils.ToastUtils;

import io.reactivex.subscribers.ResourceSubscriber;

import java.util.List;

/**
 * @description 网络请求 增加判断网络处理
 */
public abstract class CommonSubscriber<T> extends ResourceSubscriber<T> {

    public static boolean IS_CACHE_PATROL = false;
    private String TAG = "common_subscriber";
    private String mErrorMsg;

    public CommonSubscriber() {
    }

    public CommonSubscriber(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    private NetworkInterfaceCallback networkCallback;
    public CommonSubscriber(NetworkInterfaceCallback networkCallback) {
        this.networkCallback = networkCallback;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no connection the subscription is disposed before any item arrives, the optional
        // callback is told, and onError runs with a bare Throwable so error handling still
        // happens.
        if (!NetWorkUtils.isNetworkConnected()) {
            ToastUtils.showToast(LibraryConfig.getInstance().getAppContext(),"当前网络不可用，请检查网络！");
            if (!this.isDisposed()) {
                dispose();
            }
            if (networkCallback != null){
                networkCallback.noNetworkConnected();
            }
            onError(new Throwable());
        }
    }

    /**
     * 抽象方法
     *
     * @param t t
     */
    protected abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        // The subclass sees the result first; the cached-upload step runs after it, on every item.
        onSuccess(t);
        // 提交缓存的巡检点
        String string = SPUtils.getInstance().getString("patrolPoint", "");
        // Key patrolPoint holds a JSON list of SaveScan; it is emptied right after submitSave is
        // handed the list, so later items do not send the same points again.
        if (!string.isEmpty()){
            List<SaveScan> subVehicleList = JsonUtils.parseList(string, SaveScan.class);
            SaveModel saveModel = new SaveModel();
            saveModel.submitSave(subVehicleList);
            SPUtils.getInstance().putString("patrolPoint","");
        }
    }

    @Override
    public void onError(Throwable t) {
        GLog.e("onError : " + t.toString());
    }

    @Override
    public void onComplete() {
    }

    public interface NetworkInterfaceCallback{
        void noNetworkConnected();
    }

}
