package co.alvinor.www.moudle.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import co.alvinor.www.utils.ToastUtils;

import com.syvara.core.app.dialog.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments: inflates {@link #getLayoutId()} and calls
 * {@link #initView(View, Bundle)} once the view exists (onViewCreated), so view lookups work there.
 * Subscriptions handed to {@link #subscription(Disposable)} are disposed when the view goes.
 * Subclasses answer {@link Handler.Callback#handleMessage} for the messages they post.
 */
public abstract class SkinBaseFragment extends Fragment implements Handler.Callback {

    protected Context mContext;
    protected AppCompatActivity mActivity;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (AppCompatActivity) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view, Bundle savedInstanceState);

    /** Keeps the subscription until the fragment's view is destroyed. */
    public void subscription(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /** Shows a loading dialog with the message (replacing one already shown). */
    public void showLoading(String message) {
        hideLoading();
        loadingDialog = new LoadingDialog.Builder(mActivity)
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

    @Override
    public void onDestroyView() {
        hideLoading();
        compositeDisposable.clear();
        super.onDestroyView();
    }
}
