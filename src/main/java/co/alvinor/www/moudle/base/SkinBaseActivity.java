package co.alvinor.www.moudle.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import co.alvinor.www.common.MainMyViewModel;
import co.alvinor.www.common.MainViewModelFactory;
import co.alvinor.www.model.UserCacheInfo;
import co.alvinor.www.moudle.utils.encryption.SharedInfo;
import co.alvinor.www.sp.UserCache;
import co.alvinor.www.utils.ToastUtils;

import com.syvara.core.R;
import com.syvara.core.app.dialog.LoadingDialog;
import com.syvara.core.app.transitionmode.TransitionMode;
import com.syvara.core.utils.DialogUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens.
 * <p>
 * onCreate: window set-up from the hooks ({@link #setLightMode()}, {@link #setAdjustResize()},
 * {@link #setDormancy()}), {@link #commonViewModel}, the layout from {@link #getLayoutId()}, then
 * {@link #initView(Bundle)} and {@link #initData()}. Subscriptions handed to
 * {@link #subscription(Disposable)} are disposed in onDestroy.
 */
public abstract class SkinBaseActivity extends AppCompatActivity {

    /** Shared calls (upload, region tree, pay, group detail, ...), one per screen. */
    public MainMyViewModel commonViewModel;

    protected Context mContext;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LoadingDialog loadingDialog;
    private TransitionMode transitionMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initWindow();
        commonViewModel = new ViewModelProvider(this, new MainViewModelFactory()).get(MainMyViewModel.class);
        if (isInitUserInfo()) {
            initUserInfo();
        }
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initData();
        if (transitionMode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (transitionMode == TransitionMode.BOTTOM) {
            overridePendingTransition(R.anim.core_transition_bottom_in, android.R.anim.fade_out);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /** Runs right after initView. */
    protected void initData() {
    }

    /** true (default): dark status-bar icons for a light status bar. */
    protected boolean setLightMode() {
        return true;
    }

    /** true: the window resizes for the soft keyboard. */
    protected boolean setAdjustResize() {
        return false;
    }

    /** true: the screen stays on while this screen is shown. */
    protected boolean setDormancy() {
        return false;
    }

    /**
     * true (default): a screen of a signed-in session, which keeps {@link UserCache} in step with the
     * cached profile (edits made on other screens). The log-in screens answer false.
     */
    protected boolean isInitUserInfo() {
        return true;
    }

    /**
     * Window animation of this screen when it opens (if set in initView) and when it finishes.
     */
    public void setOverridePendingTransitionMode(TransitionMode mode) {
        transitionMode = mode;
    }

    @Override
    public void finish() {
        super.finish();
        if (transitionMode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (transitionMode == TransitionMode.BOTTOM) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.core_transition_bottom_out);
        }
    }

    /** Keeps the subscription until the screen is destroyed. */
    public void subscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /** Shows this screen's loading dialog with the message (replacing one already shown). */
    public void showLoading(String message) {
        hideLoading();
        loadingDialog = new LoadingDialog.Builder(this)
                .setMessage(message)
                .setCancelable(true)
                .setCancelOutside(false)
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /** The app-wide loading dialog (DialogUtils). */
    public void showLoadingDialog(String message) {
        DialogUtils.showLoadingDialog(this, message);
    }

    public void dismissLoadingDialog() {
        DialogUtils.hideLoadingDialog();
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public void showInputKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** The field's text without surrounding blanks. */
    public String textTrim(EditText editText) {
        return editText.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        compositeDisposable.clear();
        super.onDestroy();
    }

    private void initWindow() {
        if (setLightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        if (setAdjustResize()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        if (setDormancy()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void initUserInfo() {
        UserCacheInfo user = SharedInfo.getInstance().getEntity(UserCacheInfo.class);
        if (user != null) {
            new UserCache(this).saveUserCache(user);
        }
    }
}
