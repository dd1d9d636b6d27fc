package com.solnoro.culture.flipper;

import android.view.View;

import com.solnoro.culture.widget.FlipperLayout;

/**
 * BaseView gives onResume, onPause, onStop and onDestroy empty bodies; pages supply init and
 * isDataEmpty.
 */
public interface ViewContext {
	View getView();

	void init();

	boolean isDataEmpty();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener);
}
