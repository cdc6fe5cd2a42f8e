/*
 * Exposes the angel and wake-up group endpoints of AngelService as calls that return nothing: each
 * method takes a sign string and a ready-built RequestBody and passes both unchanged to the
 * service method of the same name. The reply then goes through RxUtil's scheduler transformer,
 * then HttpResponseFunc as the error fallback, then a request-specific subscriber that is paired
 * with a matching callback object over the same LiveData. Every subscription is handed to
 * addSubscribe from BaseRepository instead of being returned, so callers never hold a Disposable
 * for a request. Callers reach the shared object through the lazily built instance in the
 * companion object.
 */
package co.alvinor.www.moudle.angel

import androidx.lifecycle.MutableLiveData

import co.alvinor.www.moudle.angel.data.AngelDetail
import co.alvinor.www.moudle.angel.data.AngelTypeVO
import co.alvinor.www.moudle.angel.data.AngelVO
import co.alvinor.www.moudle.angel.data.AngelWakeRecordVO
import co.alvinor.www.moudle.angel.data.AreRunningVO
import co.alvinor.www.moudle.angel.data.CallWakeLogVO
import co.alvinor.www.moudle.angel.data.CallWakeUpVO
import co.alvinor.www.moudle.angel.data.DawnDetailGroupVO
import co.alvinor.www.moudle.angel.data.ExtendedLifeDetailVO
import co.alvinor.www.moudle.angel.data.ExtendedLifeVO
import co.alvinor.www.moudle.angel.data.GroupIdVO
import co.alvinor.www.moudle.angel.data.HasWakeGroupVO
import co.alvinor.www.moudle.angel.data.MoveWakeUpGroupVO
import co.alvinor.www.moudle.angel.data.WakeGroupDetailVO
import co.alvinor.www.moudle.angel.data.WakeTimeVO
import co.alvinor.www.moudle.angel.data.WakeUpGroupVO
import co.alvinor.www.moudle.angel.data.WakeUpThankVO
import co.alvinor.www.net.BaseRepository
import co.alvinor.www.net.HttpResponseFunc

import com.syvara.core.app.net.base.BaseResponse
import com.syvara.core.app.net.base.TotalResponse
import com.syvara.core.utils.RxUtil

import okhttp3.RequestBody

/**
 * Every method here wraps one AngelService call in the same pattern. The request goes through the
 * RxUtil scheduler step, HttpResponseFunc maps any error to an ApiException, and the call's own
 * *Subscriber / network callback pair posts the result (null on an error, a refused code or no
 * network) to a MutableLiveData that the caller owns. No method returns anything, so callers read results
 * only through the LiveData they pass in.
 */
class AngelRepository : BaseRepository() {
    /**
     * Obtained once per repository through BaseRepository.create, and every method below calls
     * into this same AngelService object, so all requests share whatever setup that factory
     * applies.
     */
    private val mService = create(AngelService::class.java)

    companion object {
        // by lazy defaults to synchronized initialization, so the first read from any thread
        // builds the AngelRepository and every later read returns that same object.
        val instance: AngelRepository by lazy { AngelRepository() }
    }

    /**
     * Yields an AngelTypeVO, the same payload type as applyWake, though the two use different
     * service methods and different subscriber classes.
     */
    fun applyAngel(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<AngelTypeVO>>) {
        // Order matters: compose applies the scheduler transformer first, and onErrorResumeNext
        // comes after it, so an error from the service call or from the transformer is replaced by
        // the stream HttpResponseFunc builds from the Throwable before the subscriber sees it.
        val disposable = mService.applyAngel(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<AngelTypeVO>>())
            .subscribeWith(ApplyAngelSubscriber(resultLiveData as MutableLiveData<Any?>, ApplyAngelCallback(resultLiveData as MutableLiveData<Any?>)))
        // subscribeWith returns the subscriber it was given, so disposable is the
        // ApplyAngelSubscriber itself. Passing it to addSubscribe is the only place the
        // subscription is kept, because nothing is returned to the caller.
        addSubscribe(disposable)
    }

    /**
     * The payload type here is AngelDetail rather than a VO class; otherwise the chain is
     * identical to applyAngel.
     */
    fun angelDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<AngelDetail>>) {
        // The casts to MutableLiveData<Any?> are unchecked because generics are erased at runtime.
        // The subscriber and the callback therefore get the caller's own LiveData object, and a
        // payload of the wrong type would fail only where the caller reads it.
        val disposable = mService.angelDetail(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<AngelDetail>>())
            .subscribeWith(AngelDetailSubscriber(resultLiveData as MutableLiveData<Any?>, AngelDetailCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * The list arrives wrapped in a TotalResponse inside the BaseResponse, so readers unwrap two
     * layers before reaching the AngelVO items.
     */
    fun angelList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<AngelVO>>>>) {
        val disposable = mService.angelList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<AngelVO>>>>())
            .subscribeWith(AngelListSubscriber(resultLiveData as MutableLiveData<Any?>, AngelListCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * Shares the AngelTypeVO payload with applyAngel, so one observer type can serve both. The
     * caller's LiveData still tells the two replies apart only if separate instances are passed.
     */
    fun applyWake(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<AngelTypeVO>>) {
        val disposable = mService.applyWake(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<AngelTypeVO>>())
            .subscribeWith(ApplyWakeSubscriber(resultLiveData as MutableLiveData<Any?>, ApplyWakeCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * The payload is typed Any, so callers can only rely on the BaseResponse wrapper, not on the
     * shape of the data.
     */
    fun editAngel(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        // Here the cast keeps the BaseResponse type and adds nullability instead of widening to
        // Any?. At runtime this behaves the same as the other casts, because neither the type
        // argument nor its nullability is checked.
        val disposable = mService.editAngel(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(EditAngelSubscriber(resultLiveData as MutableLiveData<BaseResponse<Any>?>, EditAngelNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<Any>?>)))
        addSubscribe(disposable)
    }

    /**
     * Casts to the non-null MutableLiveData<Any>. Erasure means this is not enforced, so the
     * declared nullability of the cast says nothing about what the subscriber may post.
     */
    fun wakeUpGroupList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>>) {
        val disposable = mService.wakeUpGroupList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<WakeUpGroupVO>>>>())
            .subscribeWith(WakeUpGroupListSubscriber(resultLiveData as MutableLiveData<Any>, WakeUpGroupListNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Same TotalResponse-wrapped list shape as angelList, with AreRunningVO items.
     */
    fun areRunningList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<AreRunningVO>>>>) {
        val disposable = mService.areRunningList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<AreRunningVO>>>>())
            .subscribeWith(AreRunningListSubscriber(resultLiveData as MutableLiveData<Any?>, AreRunningListCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * Forms a pair with deletePhoneWakeUpList. Both yield BaseResponse<Any>, so a caller refreshes
     * a displayed list through a separate list request, such as callWakeUpList, rather than from
     * these replies.
     */
    fun addPhoneWakeUpList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.addPhoneWakeUpList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(AddPhoneWakeUpListSubscriber(resultLiveData as MutableLiveData<Any?>, AddPhoneWakeUpListCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * If the same LiveData is reused for add and delete calls that are both in flight, nothing
     * here orders their replies, so whichever subscriber posts last decides the value the observer
     * finally sees.
     */
    fun deletePhoneWakeUpList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.deletePhoneWakeUpList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(DeletePhoneWakeUpListSubscriber(resultLiveData as MutableLiveData<BaseResponse<Any>?>, DeletePhoneWakeUpListNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<Any>?>)))
        addSubscribe(disposable)
    }

    /**
     * Unlike angelList, the reply carries a plain List with no TotalResponse layer.
     */
    fun callWakeUpList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<CallWakeUpVO>>>) {
        val disposable = mService.callWakeUpList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<CallWakeUpVO>>>())
            .subscribeWith(CallWakeUpListSubscriber(resultLiveData as MutableLiveData<Any?>, CallWakeUpListCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * Also a plain List without the TotalResponse layer, with CallWakeLogVO items.
     */
    fun callWakeLogList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<CallWakeLogVO>>>) {
        val disposable = mService.callWakeLogList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<CallWakeLogVO>>>())
            .subscribeWith(CallWakeLogListSubscriber(resultLiveData as MutableLiveData<Any?>, CallWakeLogListCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * Returns the MoveWakeUpGroupVO list used for a transfer. The transfer itself goes through
     * transferWakeUpGroup, which yields only Any.
     */
    fun transferWakeUpList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<List<MoveWakeUpGroupVO>>>) {
        val disposable = mService.transferWakeUpList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<List<MoveWakeUpGroupVO>>>())
            .subscribeWith(TransferWakeUpListSubscriber(resultLiveData as MutableLiveData<Any>, TransferWakeUpListNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Acknowledgement-style call: the BaseResponse<Any> carries no typed payload.
     */
    fun agreeToApplyFor(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.agreeToApplyFor(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(AgreeToApplyForSubscriber(resultLiveData as MutableLiveData<Any?>, AgreeToApplyForCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }
    /**
     * Paged-style shape: a TotalResponse around a List of AngelWakeRecordVO.
     */
    fun angelWakeRecord(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<AngelWakeRecordVO>>>>) {
        val disposable = mService.angelWakeRecord(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<AngelWakeRecordVO>>>>())
            .subscribeWith(AngelWakeRecordSubscriber(resultLiveData as MutableLiveData<Any?>, AngelWakeRecordCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }
    /**
     * Lists WakeUpThankVO entries in a TotalResponse. thankWakeUp below sends a thank and returns
     * only Any.
     */
    fun thankList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<WakeUpThankVO>>>>) {
        val disposable = mService.thankList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<WakeUpThankVO>>>>())
            .subscribeWith(ThankListSubscriber(resultLiveData as MutableLiveData<Any>, ThankListNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }
    /**
     * The casts keep the full BaseResponse<TotalResponse<List<ExtendedLifeVO>>>? type, so the
     * subscriber and callback are typed to this payload rather than to Any.
     */
    fun extendedLifeList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>>) {
        val disposable = mService.extendedLifeList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>>())
            .subscribeWith(ExtendedLifeListSubscriber(resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>?>, ExtendedLifeListNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeVO>>>?>)))
        addSubscribe(disposable)
    }
    /**
     * Mirrors extendedLifeList with ExtendedLifeDetailVO items and its own subscriber/callback
     * pair.
     */
    fun extendedLifeDetailList(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>>) {
        val disposable = mService.extendedLifeDetailList(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>>())
            .subscribeWith(ExtendedLifeDetailListSubscriber(resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>?>, ExtendedLifeDetailListNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<TotalResponse<List<ExtendedLifeDetailVO>>>?>)))
        addSubscribe(disposable)
    }
    /**
     * Yields a GroupIdVO, the only reply in this class typed to a group identifier. A caller that
     * needs the new group's id reads it from this LiveData before issuing group-specific calls.
     */
    fun createWakeUp(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<GroupIdVO>>) {
        val disposable = mService.createWakeUp(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<GroupIdVO>>())
            .subscribeWith(CreateWakeUpSubscriber(resultLiveData as MutableLiveData<BaseResponse<GroupIdVO>?>, CreateWakeUpNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<GroupIdVO>?>)))
        addSubscribe(disposable)
    }

    /**
     * Sends a thank and yields BaseResponse<Any>, so updated thank entries come only from a later
     * thankList call.
     */
    fun thankWakeUp(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.thankWakeUp(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(ThankWakeUpSubscriber(resultLiveData as MutableLiveData<Any>, ThankWakeUpNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * The transfer request itself; candidates for the move come from transferWakeUpList.
     */
    fun transferWakeUpGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.transferWakeUpGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(TransferWakeUpGroupSubscriber(resultLiveData as MutableLiveData<Any>, TransferWakeUpGroupNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Acknowledgement-only reply typed BaseResponse<Any>, cast to Any? for its subscriber and
     * callback.
     */
    fun callWakeUpGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.callWakeUpGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(CallWakeUpGroupSubscriber(resultLiveData as MutableLiveData<Any?>, CallWakeUpGroupCallback(resultLiveData as MutableLiveData<Any?>)))
        addSubscribe(disposable)
    }

    /**
     * Acknowledgement-only reply; the cast keeps BaseResponse<Any>? as editAngel does.
     */
    fun examineWakeUpGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.examineWakeUpGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(ExamineWakeUpGroupSubscriber(resultLiveData as MutableLiveData<BaseResponse<Any>?>, ExamineWakeUpGroupNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<Any>?>)))
        addSubscribe(disposable)
    }

    /**
     * Reads the wake time as a WakeTimeVO. replaceWakeUpTime yields only Any, so a caller that
     * shows the new time after replacing it calls this again.
     */
    fun wakeUpTime(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<WakeTimeVO>>) {
        val disposable = mService.wakeUpTime(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<WakeTimeVO>>())
            .subscribeWith(WakeUpTimeSubscriber(resultLiveData as MutableLiveData<Any>, WakeUpTimeNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Write counterpart to wakeUpTime; its BaseResponse<Any> reply does not echo the stored time.
     */
    fun replaceWakeUpTime(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.replaceWakeUpTime(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(ReplaceWakeUpTimeSubscriber(resultLiveData as MutableLiveData<Any>, ReplaceWakeUpTimeNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Acknowledgement-only reply, cast to BaseResponse<Any>? like the other edit calls.
     */
    fun editProWakeUp(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.editProWakeUp(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(EditProWakeUpSubscriber(resultLiveData as MutableLiveData<BaseResponse<Any>?>, EditProWakeUpNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<Any>?>)))
        addSubscribe(disposable)
    }

    /**
     * Acknowledgement-only reply cast to the non-null MutableLiveData<Any>, which erasure leaves
     * unchecked.
     */
    fun suspendedWakeUp(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.suspendedWakeUp(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(SuspendedWakeUpSubscriber(resultLiveData as MutableLiveData<Any>, SuspendedWakeUpNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Yields a WakeGroupDetailVO; editWakeGroup and quitWakeGroup below return no detail, so the
     * detail is fetched again here after changes.
     */
    fun wakeGroupDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<WakeGroupDetailVO>>) {
        val disposable = mService.wakeGroupDetail(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<WakeGroupDetailVO>>())
            .subscribeWith(WakeGroupDetailSubscriber(resultLiveData as MutableLiveData<Any>, WakeGroupDetailNoNetworkCallback(resultLiveData as MutableLiveData<Any>)))
        addSubscribe(disposable)
    }

    /**
     * Edit counterpart to wakeGroupDetail, typed BaseResponse<Any>.
     */
    fun editWakeGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.editWakeGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(EditWakeGroupSubscriber(resultLiveData as MutableLiveData<BaseResponse<Any>?>, EditWakeGroupNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<Any>?>)))
        addSubscribe(disposable)
    }

    /**
     * Acknowledgement-only reply; the same chain and cast style as editWakeGroup.
     */
    fun quitWakeGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<Any>>) {
        val disposable = mService.quitWakeGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<Any>>())
            .subscribeWith(QuitWakeGroupSubscriber(resultLiveData as MutableLiveData<BaseResponse<Any>?>, QuitWakeGroupNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<Any>?>)))
        addSubscribe(disposable)
    }

    /**
     * Yields a HasWakeGroupVO. As everywhere in this class, a null value means the request failed,
     * not that the answer was negative.
     */
    fun hasWakeGroup(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<HasWakeGroupVO>>) {
        // The cast keeps the HasWakeGroupVO type with nullability, matching the typed subscriber
        // and callback for this request.
        val disposable = mService.hasWakeGroup(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<HasWakeGroupVO>>())
            .subscribeWith(HasWakeGroupSubscriber(resultLiveData as MutableLiveData<BaseResponse<HasWakeGroupVO>?>, HasWakeGroupNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<HasWakeGroupVO>?>)))
        addSubscribe(disposable)
    }
    /**
     * Yields a DawnDetailGroupVO through its own DawnDetailSubscriber and
     * DawnDetailNoNetworkCallback pair over the caller's LiveData.
     */
    fun dawnDetail(sign: String, body: RequestBody, resultLiveData: MutableLiveData<BaseResponse<DawnDetailGroupVO>>) {
        val disposable = mService.dawnDetail(sign, body)
            .compose(RxUtil.rxSchedulerHelper())
            .onErrorResumeNext(HttpResponseFunc<BaseResponse<DawnDetailGroupVO>>())
            .subscribeWith(DawnDetailSubscriber(resultLiveData as MutableLiveData<BaseResponse<DawnDetailGroupVO>?>, DawnDetailNoNetworkCallback(resultLiveData as MutableLiveData<BaseResponse<DawnDetailGroupVO>?>)))
        // As in every method, the subscriber returned by subscribeWith is registered here and
        // nothing is returned to the caller.
        addSubscribe(disposable)
    }


}
