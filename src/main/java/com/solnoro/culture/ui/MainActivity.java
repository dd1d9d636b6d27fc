/*
 * Builds the main screen from a FlipperLayout that holds the Desktop menu and one page at a time.
 * Picking a menu entry calls onChangeView, which creates each page once, caches it in mViews by
 * index, loads its data only while it is empty, and copies its drag lock into the layout.
 * Lifecycle calls go to the current page only, except onDestroy, which reaches every page created.
 */
package com.solnoro.culture.ui;

import android.app.Activity;
import android.os.Bundle;

import com.solnoro.culture.app.AppManager;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.flipper.Desktop;
import com.solnoro.culture.flipper.ViewContext;
import com.solnoro.culture.util.StringUtils;
import com.solnoro.culture.view.CultureView;
import com.solnoro.culture.view.HeritageView;
import com.solnoro.culture.view.HomeView;
import com.solnoro.culture.view.NewsView;
import com.solnoro.culture.view.PeopleView;
import com.solnoro.culture.view.PolicyView;
import com.solnoro.culture.view.SettingView;
import com.solnoro.culture.widget.FlipperLayout;

/**
 * 主界面: 左侧菜单 (Desktop) 在下, 当前页面在上; 菜单按 首页、文化、政策、遗产、人物、资讯、设置 切换页面
 */
public class MainActivity extends Activity implements Desktop.onChangeViewListener, FlipperLayout.OnOpenListener {

	private FlipperLayout mRoot;
	/**
	 * One slot per menu entry, index 0 to 6; a slot stays null until its entry is first picked.
	 */
	private ViewContext[] mViews = new ViewContext[7];
	private ViewContext mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// 菜单宽度为屏幕宽度减去 mWidth, 须在 Desktop 之前设好
		FlipperLayout.mWidth = StringUtils.getScreenWidth(this) / 5;
		Desktop desktop = new Desktop(BaseApplication.mApplication, this);
		desktop.setOnChangeViewListener(this);
		mRoot = new FlipperLayout(this, desktop.getView());
		setContentView(mRoot);
		// 从首页开始, 菜单也高亮首页
		onChangeView(Desktop.position_index = 0);
	}

	@Override
	public void onChangeView(int index) {
		// Reopening an entry reuses its page, so data loaded before is kept and init is skipped.
		if (mViews[index] == null) {
			mViews[index] = createView(index);
		}
		mCurrent = mViews[index];
		if (mCurrent.isDataEmpty()) {
			mCurrent.init();
		}
		mCurrent.setOnOpenListener(this);
		mRoot.setContentView(mCurrent.getView());
		try {
			// 每个页面的 isScrollable 记着它是否锁住了拖动 (离开第一个标签时)
			setScrollable(mCurrent.getClass().getField("isScrollable").getBoolean(mCurrent));
		} catch (ReflectiveOperationException e) {
			setScrollable(true);
		}
	}

	private ViewContext createView(int index) {
		BaseApplication app = BaseApplication.mApplication;
		switch (index) {
		case 1:
			return new CultureView(app, this, this);
		case 2:
			return new PolicyView(app, this, this);
		case 3:
			return new HeritageView(app, this, this);
		case 4:
			return new PeopleView(app, this, this);
		case 5:
			return new NewsView(app, this, this);
		case 6:
			return new SettingView(app, this, this);
		// Index 0 reaches the home page through default.
		default:
			return new HomeView(app, this, this);
		}
	}

	/**
	 * 页面顶部菜单按钮: 打开或关闭菜单
	 */
	@Override
	public void open() {
		mRoot.open();
	}

	/**
	 * 是否允许拖动页面打开菜单 (页面离开第一个标签时关闭)
	 */
	public void setScrollable(boolean scrollable) {
		mRoot.setScrollable(scrollable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mCurrent is set by the first onChangeView in onCreate, so it is not null here.
		mCurrent.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mCurrent.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mCurrent.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
		for (ViewContext view : mViews) {
			if (view != null) {
				view.onDestroy();
			}
		}
	}
}
