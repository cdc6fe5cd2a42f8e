package co.alvinor.www.common;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import co.alvinor.www.date.CountriesVO;
import co.alvinor.www.date.QiNiuTokenVO;
import co.alvinor.www.moudle.interfaces.UpFileCallBackInterface;
import co.alvinor.www.moudle.social.date.WebUniteWeChat;
import co.alvinor.www.moudle.user.date.GroupDetailVO;
import co.alvinor.www.net.BaseViewModel;
import co.alvinor.www.net.RetrofitUtil;
import co.alvinor.www.net.SealTalkUrl;
import co.alvinor.www.utils.EncryptUtil;
import co.alvinor.www.utils.MD5Util;
import co.alvinor.www.utils.rsasign.ZASignUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvara.core.app.net.base.BaseResponse;
import com.syvara.core.utils.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The view model every SkinBaseActivity holds as {@code commonViewModel}: calls that many screens
 * share (upload token and file upload, region tree, message clear, pay, group detail, share
 * reports), over MainRepository.
 * <p>
 * Requests are built like in the other view models: the parameters (with a timestamp) as JSON,
 * signed into the {@code auth} header and Base64-encoded into {"data": ...}.
 * <p>
 * The repository is a shared singleton, so it is not handed to BaseViewModel: clearing one
 * screen's view model must not dispose the requests of the others.
 */
public class MainMyViewModel extends BaseViewModel<MainRepository> {

    //请求参数签名私钥
    private static final String SIGN_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

    /**
     * Where files go with an upload token (the token comes from /api/v1/unite/uploads/token).
     * Multipart form: "token" and "file"; the answer is JSON whose "key" is the uploaded file's
     * URL.
     */
    private static final String UPLOAD_URL = SealTalkUrl.DOMAIN + "qiniu/upload";

    private final MainRepository mainRepository;
    private final OkHttpClient uploadClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final MutableLiveData<BaseResponse<String>> uploadResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<Object>> messageClearResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<List<CountriesVO>>> districtsJsonResult = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<GroupDetailVO>> groupDetailResult = new MutableLiveData<>();

    public MainMyViewModel(MainRepository mainRepository) {
        super();
        this.mainRepository = mainRepository;
    }

    /**
     * 获取七牛上传token
     */
    public void qiNiuToken(MutableLiveData<BaseResponse<QiNiuTokenVO>> resultLiveData) {
        HashMap<String, Object> params = params();
        mainRepository.qiNiuToken(sign(params), body(params), resultLiveData);
    }

    /**
     * Uploads the file at {@code path} with an upload token. The callback runs on the main thread:
     * success with the file's URL, or failure.
     */
    public void quNiuFileUpLoad(String path, String token, final UpFileCallBackInterface callBack) {
        File file = new File(path);
        RequestBody form = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(form).build();
        uploadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(callBack::failure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String key = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                        JsonElement element = json.get("key");
                        key = element == null || element.isJsonNull() ? null : element.getAsString();
                    }
                } catch (RuntimeException | IOException e) {
                    key = null;
                } finally {
                    response.close();
                }
                final String url = key;
                mainHandler.post(() -> {
                    if (url != null) {
                        callBack.success(url);
                    } else {
                        callBack.failure();
                    }
                });
            }
        });
    }

    public MutableLiveData<BaseResponse<String>> getUploadResult() {
        return uploadResult;
    }

    /**
     * 清空后台消息
     */
    public void messageClear() {
        HashMap<String, Object> params = params();
        mainRepository.messageClear(sign(params), body(params), messageClearResult);
    }

    public MutableLiveData<BaseResponse<Object>> getMessageClearResult() {
        return messageClearResult;
    }

    /**
     * 省市区
     */
    public void districtsJson() {
        HashMap<String, Object> params = params();
        mainRepository.districtsJson(sign(params), body(params), districtsJsonResult);
    }

    public MutableLiveData<BaseResponse<List<CountriesVO>>> getDistrictsJsonResult() {
        return districtsJsonResult;
    }

    /**
     * 订单支付 (WeChat)
     */
    public void unitePay(String totalFee, String orderNum, MutableLiveData<BaseResponse<WebUniteWeChat>> resultLiveData) {
        HashMap<String, Object> params = params();
        params.put("total_fee", totalFee);
        params.put("order_num", orderNum);
        mainRepository.unitePay(sign(params), body(params), resultLiveData);
    }

    /**
     * 群组详情
     */
    public void getGroupDetail(String groupId) {
        HashMap<String, Object> params = params();
        params.put("group_id", groupId);
        mainRepository.getGroupDetail(sign(params), body(params), groupDetailResult);
    }

    public MutableLiveData<BaseResponse<GroupDetailVO>> getGroupDetailResult() {
        return groupDetailResult;
    }

    /**
     * 分享图片动态 (reports the share of dynamic {@code id})
     */
    public void shareImageDynamic(String id, MutableLiveData<BaseResponse<Object>> resultLiveData) {
        HashMap<String, Object> params = params();
        params.put("id", id);
        mainRepository.shareImageDynamic(sign(params), body(params), resultLiveData);
    }

    /**
     * 分享视频动态
     */
    public void shareVideoDynamic(String id, MutableLiveData<BaseResponse<Object>> resultLiveData) {
        HashMap<String, Object> params = params();
        params.put("id", id);
        mainRepository.shareVideoDynamic(sign(params), body(params), resultLiveData);
    }

    /**
     * 分享专题
     */
    public void shareTopic(String id, MutableLiveData<BaseResponse<Object>> resultLiveData) {
        HashMap<String, Object> params = params();
        params.put("id", id);
        mainRepository.shareTopic(sign(params), body(params), resultLiveData);
    }

    private static HashMap<String, Object> params() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    private static String sign(HashMap<String, Object> params) {
        try {
            return ZASignUtil.paramSign(SIGN_PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static RequestBody body(HashMap<String, Object> params) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", EncryptUtil.encrypt(JsonUtils.parseBeanToString(params)));
        return RetrofitUtil.createJsonRequest(map);
    }
}
