/*
 * Plays one video whose URL comes from the intent, in either a portrait or a landscape
 * CustomVideoView chosen by a boolean extra. The chosen view is given the URI, starts once
 * prepared, restarts on completion so the video loops, and stops when tapped or when the activity
 * is destroyed. Every callback branches on isVertical, so it must not change after initView.
 * Closing uses a fade animation.
 */
package com.syvara.core.app.videoplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.syvara.core.R;
import com.syvara.core.app.base.BaseActivity;
import com.syvara.core.app.transitionmode.TransitionMode;

/**
 * 播放视频Activity
 */
public class SimpleVideoPlayerActivity extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener {
	/**
	 * 视频地址
	 */
	public static final String EXTRA_URL = "video_url";
	// 是否为竖屏视频
	public static final String IS_VERTICAL = "isVertical";

	private CustomVideoView mVideoView; // 竖屏播放器
	private CustomVideoView mVideoViewW; // 横屏播放器

	/**
	 * Defaults to portrait; only initView sets it.
	 */
	private boolean isVertical = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_video_player;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		try {
			// A missing extra also yields true, and any exception while reading it falls back to
			// portrait.
			isVertical = getIntent().getBooleanExtra(IS_VERTICAL, true);
		} catch (Exception e) {
			isVertical = true;
		}

		mTransitionMode = TransitionMode.FADE;

		// 视频地址
		String url = getIntent().getStringExtra(EXTRA_URL);

		// 关闭
		findViewById(R.id.img_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// With a null or empty URL neither view is looked up, so both fields stay null and nothing
		// plays.
		if (!TextUtils.isEmpty(url)) {
			mVideoView = (CustomVideoView) findViewById(R.id.video_view);
			mVideoViewW = (CustomVideoView) findViewById(R.id.video_view_w);
			if (isVertical) { // 竖屏
				mVideoView.setVisibility(View.VISIBLE);
				mVideoViewW.setVisibility(View.GONE);

				mVideoView.setVideoURI(Uri.parse(url));
				mVideoView.setOnPreparedListener(new MyVideoPreparedListener());
				mVideoView.setOnClickListener(this);
				mVideoView.setOnCompletionListener(this);
			} else { // 横屏
				mVideoView.setVisibility(View.GONE);
				mVideoViewW.setVisibility(View.VISIBLE);

				mVideoViewW.setVideoURI(Uri.parse(url));
				mVideoViewW.setOnPreparedListener(new MyVideoPreparedListener());
				mVideoViewW.setOnClickListener(this);
				mVideoViewW.setOnCompletionListener(this);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 点击停止
		if (isVertical) {
			mVideoView.stop();
		} else {
			mVideoViewW.stop();
		}
	}

	/**
	 * Restarting the same view from its completion callback makes playback loop until the user
	 * taps or leaves.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// 循环播放
		if (isVertical) {
			mVideoView.start();
		} else {
			mVideoViewW.start();
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish so the fade pair replaces the default exit animation.
		overridePendingTransition(R.anim.image_fade_in, R.anim.image_fade_out);
	}

	/**
	 * 准备完毕
	 */
	private class MyVideoPreparedListener implements MediaPlayer.OnPreparedListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			if (isVertical) {
				mVideoView.start();
			} else {
				mVideoViewW.start();
			}
		}

	}

	@Override
	protected void onDestroy() {
		// 关闭界面停止视频（无视频地址时播放器未初始化）
		if (mVideoView != null && mVideoViewW != null) {
			if (isVertical) {
				mVideoView.stop();
			} else {
				mVideoViewW.stop();
			}
		}
		super.onDestroy();
	}

}
