// Stand-in for the Alipay SDK (com.alipay.sdk): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing stand-in: no payment can be made here, so every order ends as the SDK reports an order
 * the user left unpaid: resultStatus "6001" (cancelled by the user) with an empty result.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Called on a worker thread, like the SDK's. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
