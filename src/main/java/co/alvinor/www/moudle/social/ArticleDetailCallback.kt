/*
 * Callback for the article-detail request that carries DynamicDetailVO. When the no-network hook
 * fires it posts null, so observers must handle a null BaseResponse rather than an empty one.
 */
package co.alvinor.www.moudle.social

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.social.date.DynamicDetailVO
import co.alvinor.www.net.CommonSubscriber

import com.syvara.core.app.net.base.BaseResponse

/**
 * <p>Title: ArticleDetailCallback</p>
 */
internal class ArticleDetailCallback(private val resultLiveData:MutableLiveData<BaseResponse<DynamicDetailVO>>):
    CommonSubscriber.NetworkInterfaceCallback {
    override fun noNetworkConnected() {
        resultLiveData.postValue(null)
    }
}
