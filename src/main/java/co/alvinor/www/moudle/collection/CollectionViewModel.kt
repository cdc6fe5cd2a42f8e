package co.alvinor.www.moudle.collection

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.collection.data.UserCollectionInfo
import co.alvinor.www.net.BaseViewModel
import co.alvinor.www.net.RetrofitUtil
import co.alvinor.www.utils.EncryptUtil
import co.alvinor.www.utils.MD5Util
import co.alvinor.www.utils.rsasign.ZASignUtil

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.JsonUtils

// RSA private key used to sign the request parameters
private const val PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY"

class CollectionViewModel(private val collectionRepository: CollectionRepository) : BaseViewModel<CollectionRepository>() {

    //我的收藏列表
    fun collectionListData(page: Int, collectionListResult: MutableLiveData<BaseResponse<TotalResponse<List<UserCollectionInfo>>>>) {
        val request: MutableMap<String, Any> = HashMap()
        val params: MutableMap<String, Any?> = HashMap()
        params["page"] = "$page"
        params["timestamp"] = System.currentTimeMillis().toString()
        var sign: String? = null
        try {
            sign = ZASignUtil.paramSign(PRIVATE_KEY, MD5Util.md5(JsonUtils.parseBeanToString(params)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val encrypted = EncryptUtil.encrypt(JsonUtils.parseBeanToString(params))
        request["data"] = encrypted
        val body = RetrofitUtil.createJsonRequest(request)
        collectionRepository.collectionListData(sign!!, body, collectionListResult)
    }
}
