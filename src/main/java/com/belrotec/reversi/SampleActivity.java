package com.belrotec.reversi;

import android.app.Activity;
import android.os.Bundle;

/**
 *
 * サンプルクラスです。
 *
 */
public class SampleActivity extends Activity {
	SampleView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = new SampleView(this);
		setContentView(view);
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.stopSound();
	}
}
