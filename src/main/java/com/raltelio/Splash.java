/*
 * Shows a full-screen splash: an asset logo filling a yellow-green layout, with a rotating loading
 * image sized and placed according to screen orientation. A one-shot Timer then starts the Unity
 * proxy activity after 2500 ms and finishes this activity. onCreate also checks the app's signing
 * signatures and ends the process if any of them lacks an expected hex substring.
 */
package com.raltelio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayerProxyActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class Splash extends Activity {

	/**
	 * Created in onCreate and cancelled in onDestroy, so it holds the only pending hand-off task.
	 */
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的状态栏
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView further down, because Android rejects window feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 新建一个相对布局作为总布局
		RelativeLayout layout = new RelativeLayout(this);
		// 设置其背景颜色
		layout.setBackgroundColor(Color.parseColor("#e6fb01"));

		// 获取游有logo图片并设置其布局参数,这张图作为一个单独图片，设置其显示全屏，避免加拉伸
		ImageView raltelioLogo = GetAssetsImage("7yw.bin");
		// The logo is added first, so the loading image added later draws on top of it.
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		raltelioLogo.setLayoutParams(logoParams);

		// 获取加载中图片
		ImageView LoadingImage = GetAssetsImage("7yw_loading.bin");

		// 获取设备的宽度和高度
		int DeviceWidth = this.getWindowManager().getDefaultDisplay()
				.getWidth();
		int DeviceHeight = this.getWindowManager().getDefaultDisplay()
				.getHeight();
		RelativeLayout.LayoutParams params;
		// 如果是竖屏，保证美感，宽度和高度都设为DeviceWidth/7
		if (DeviceWidth < DeviceHeight) {
			// Portrait example with a 1080x1920 screen: the icon is 154 px square, left margin
			// 540-77=463 centres it, and the top margin is 1440.
			params = new RelativeLayout.LayoutParams(DeviceWidth / 7,
					DeviceWidth / 7);
			int MarginsLeft = DeviceWidth / 2 - DeviceWidth / 14;
			int MarginsTop = (int) (DeviceHeight * 0.75);
			params.setMargins(MarginsLeft, MarginsTop, 0, 0);
			LoadingImage.setLayoutParams(params);
		} else { // 如果横屏，高度上可能小了，今宽度和高度都设为DeviceHeight/8

			// Landscape example with a 1920x1080 screen: the icon is 135 px square, left margin
			// 960-67=893, and the top margin is 864.
			params = new RelativeLayout.LayoutParams(DeviceHeight / 8,
					DeviceHeight / 8);
			int MarginsLeft = DeviceWidth / 2 - DeviceHeight / 16;
			int MarginsTop = (int) (DeviceHeight * 0.8);
			params.setMargins(MarginsLeft, MarginsTop, 0, 0);
			LoadingImage.setLayoutParams(params);
		}

		// 将图片加入layout
		layout.addView(raltelioLogo);
		// 将加载中图片加入到layout
		layout.addView(LoadingImage);
		// 显示layout
		this.setContentView(layout);
		// 设置参数
		LoadingImage.setLayoutParams(params);
		// 旋转图片
		RotateAnimation RAnim = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 设置旋转速度
		RAnim.setDuration(3500);
		// 让图片开始旋转
		LoadingImage.startAnimation(RAnim);

		// The anonymous TimerTask captures this intent, so it has to stay effectively final.
		Intent intent = new Intent(this, UnityPlayerProxyActivity.class);
		// 获取TimerTask类
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				startActivity(intent);
				finish();
			}
		};
		// 延时2500
		timer = new Timer();
		// Fires once, on the timer's background thread, before the 3500 ms rotation has finished.
		timer.schedule(task, 2500);

		// Runs after the timer is scheduled, so a mismatch ends the process before the hand-off
		// happens.
		verifySignature();
	}

	@Override
	protected void onDestroy() {
		// A splash that is left or recreated before the hand-off must not start the player.
		timer.cancel();
		super.onDestroy();
	}

	private void verifySignature() {
		String signtureMd5 = "3082034930820231a00302010202045153e98c300d06092a864886f70d01010b05003054310c300a060355040613034348";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			for (Signature sign : signs) {
				// Matching is a substring test on each signature's hex character form, and a
				// single non-matching signer is enough to end the process.
				if (!sign.toCharsString().contains(signtureMd5)) {
					Process.killProcess(Process.myPid());
					break;
				}
			}
		} catch (Throwable e) {
			// Any failure here, such as a missing package lookup, is only logged, and the splash
			// continues.
			e.printStackTrace();
		}
	}

	// 加载图片
	private ImageView GetAssetsImage(String ImagePath) {
		ImageView ImageItem = new ImageView(this);
		// try-with-resources closes the asset stream whether or not decoding succeeds.
		try (InputStream in = getAssets().open(ImagePath)) {
			ImageItem.setImageDrawable(Drawable.createFromStream(in, null));
		} catch (IOException e) {
			// The method returns null when the asset cannot be opened.
			ImageItem = null;
		}
		return ImageItem;
	}
}
