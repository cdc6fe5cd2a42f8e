package com.syvara.core.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.syvara.core.R;
import com.syvara.core.app.transitionmode.TransitionMode;

/**
 * Base activity: sets the layout from {@link #getLayoutId()}, then calls {@link #initView(Bundle)}.
 * A subclass that sets {@link #mTransitionMode} (in initView at the latest) opens and closes with
 * that window animation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Window animation for opening and closing; null keeps the system default. */
    protected TransitionMode mTransitionMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
        if (mTransitionMode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (mTransitionMode == TransitionMode.BOTTOM) {
            overridePendingTransition(R.anim.core_transition_bottom_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mTransitionMode == TransitionMode.FADE) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (mTransitionMode == TransitionMode.BOTTOM) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.core_transition_bottom_out);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);
}
