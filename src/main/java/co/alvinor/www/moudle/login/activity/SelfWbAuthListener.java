/*
 * Implements the Weibo SDK's WbAuthListener with empty bodies for success, cancel and failure. As
 * a result, the received token and any error message are discarded and no action follows.
 */
package co.alvinor.www.moudle.login.activity;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SelfWbAuthListener implements WbAuthListener {

    //这里实现微博授权登录的回调方法,微博登录成功后，回调onSuccess(Oauth2AccessToken token)
    @Override
    public void onSuccess(Oauth2AccessToken token) {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void onFailure(WbConnectErrorMessage errorMessage) {
    }


}
