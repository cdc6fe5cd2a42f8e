/*
 * A factory function object: each invoke returns a new empty MutableLiveData to hold a dynamic
 * detail response.
 */
package co.alvinor.www.moudle.social.activity

import androidx.lifecycle.MutableLiveData
import co.alvinor.www.moudle.social.date.DynamicDetailVO
import com.syvara.core.app.net.base.BaseResponse

internal object DynamicDetailResultInitializer : () -> MutableLiveData<BaseResponse<DynamicDetailVO>> {
    override fun invoke(): MutableLiveData<BaseResponse<DynamicDetailVO>> {
        return MutableLiveData()
    }
}
