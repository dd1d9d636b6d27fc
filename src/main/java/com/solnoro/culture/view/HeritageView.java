/*
 * Shows three pull-to-refresh lists, for catids 8, 9 and 10, as screens of an InScrollLayout
 * chosen by the buttons of a RadioGroup. Each button's tag, each screen index and the request code
 * passed to Asyn share one numbering, 0 to 2. One number therefore picks the screen, the list to
 * load and the adapter that receives the result. The first list loads on its own shortly after
 * init; the other two load the first time their button is checked. Checking a button other than
 * the first locks scrolling in MainActivity, and the first button unlocks it.
 */
package com.solnoro.culture.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.culture.R;
import com.solnoro.culture.adapter.ResultAdapter;
import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.flipper.BaseView;
import com.solnoro.culture.net.AsyncTask;
import com.solnoro.culture.net.Result;
import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;
import com.solnoro.culture.util.CatId;
import com.solnoro.culture.util.StringUtils;
import com.solnoro.culture.widget.InScrollLayout;

public class HeritageView extends BaseView {
	private RadioGroup mRadioGroup01;
	/**
	 * Holds the three lists as screens 0, 1 and 2. It and the radio group keep each other in step
	 * through the listeners set in initListener.
	 */
	private InScrollLayout mInScroll01;
	private PullToRefreshListView culture_listView01;
	private PullToRefreshListView culture_listView02;
	private PullToRefreshListView culture_listView03;

	/**
	 * Each adapter stays null until its list gets a first result whose message is not "0".
	 * initListener takes null to mean that tab has not loaded yet.
	 */
	private ResultAdapter mAdapter01;
	private ResultAdapter mAdapter02;
	private ResultAdapter mAdapter03;

	/**
	 * Mirrors the lock last set on MainActivity: false while tab 1 or 2 is shown.
	 */
	public boolean isScrollable = true;

	/**
	 * Each value must match a radio button's tag, an InScrollLayout screen number and a what code
	 * of Asyn at once; changing one means changing all three.
	 */
	public static final int GetAll = 0;
	public static final int GetCulture01 = 1;
	public static final int GetCulture02 = 2;

	public HeritageView(BaseApplication application, Context context,
			Activity activity) {
		super(application, context, activity);
		View view = LayoutInflater.from(context).inflate(R.layout.heritage_layout, null);
		setContentView(view);

		SetTopTitle(context.getResources().getString(R.string.right_title04));

		initTopListener();
	}

	@Override
	public boolean isDataEmpty() {
		// Reports only whether init has run, since init is what sets the layout field.
		if (mInScroll01 != null) {
			return false;
		}
		return true;
	}

	@Override
	public void init() {

		// initView must come first, because the other two steps use the views it looks up.
		initView();
		initData();
		initListener();
		mInScroll01.setScrollable(false);
	}

	private void initListener() {
		for (int i = 0; i < mRadioGroup01.getChildCount(); i++) {
			View v = mRadioGroup01.getChildAt(i);
			// Only RadioButton children get a listener; any other child of the group is skipped.
			if (v instanceof RadioButton) {
				((RadioButton) v)
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// The tag is parsed as the tab index. Only the newly checked
								// button, where isChecked is true, acts.
								int index = StringUtils.toInt(buttonView.getTag());
								if (isChecked) {
									switch (index) {
									case GetAll:
										// The first time tag 1 is checked, mAdapter02 is null, so
										// listView02 enters refreshing 500 ms later and page 1 of
										// catid 9 is requested. Later checks skip this because the
										// adapter exists. If that load returned "0", the adapter
										// stays null and the next check tries again.
										if (mAdapter01 == null) {
											new Handler().postDelayed(
													new Runnable() {

														@Override
														public void run() {
															culture_listView01
																	.setRefreshing();
														}
													}, 500);
										}
										break;
									case GetCulture01:
										if (mAdapter02 == null) {
											new Handler().postDelayed(
													new Runnable() {

														@Override
														public void run() {
															culture_listView02
																	.setRefreshing();
														}
													}, 500);
										}
										break;
									case GetCulture02:
										if (mAdapter03 == null) {
											new Handler().postDelayed(
													new Runnable() {

														@Override
														public void run() {
															culture_listView03
																	.setRefreshing();
														}
													}, 500);
										}
										break;
									default:
										break;
									}

									// Tabs 1 and 2 lock MainActivity's scrolling and tab 0 unlocks
									// it; isScrollable takes the same value.
									if (index != GetAll) {
										// 滚动锁定
										((MainActivity) mActivity)
												.setScrollable(false);
										isScrollable = false;
									} else {
										// 滚动解锁
										((MainActivity) mActivity)
												.setScrollable(true);
										isScrollable = true;
									}
									// The tag doubles as the screen number, so tag 2 moves to the
									// third list.
									mInScroll01.snapToScreen(index);
								}
							}
						});
			}
		}

		mInScroll01.setOnViewChangeListener(new InScrollLayout.OnViewChangeListener() {

			@Override
			public void OnViewChange(int screen) {
				// 根据当前屏选中对应的单选按钮
				for (int i = 0; i < mRadioGroup01.getChildCount(); i++) {
					View v = mRadioGroup01.getChildAt(i);
					if (v instanceof RadioButton) {
						int index = StringUtils.toInt(v.getTag());
						// A screen change that came from snapToScreen finds its button already
						// checked, so setChecked fires nothing and nothing loops. Otherwise
						// checking here runs the listener above, loading and locking as for a tap.
						if (screen == index) {
							((RadioButton) v).setChecked(true);
						}
					}
				}
			}
		});

	}

	private void initView() {

		mRadioGroup01 = (RadioGroup) findViewById(R.id.mRadioGroup01);
		mInScroll01 = (InScrollLayout) findViewById(R.id.mInScroll01);

		culture_listView01 = (PullToRefreshListView) findViewById(R.id.culture_listView01);
		culture_listView02 = (PullToRefreshListView) findViewById(R.id.culture_listView02);
		culture_listView03 = (PullToRefreshListView) findViewById(R.id.culture_listView03);

		// Both modes are on: pull-down reloads page 1 and pull-up fetches the next page.
		culture_listView01.setMode(PullToRefreshBase.Mode.BOTH);
		culture_listView02.setMode(PullToRefreshBase.Mode.BOTH);
		culture_listView03.setMode(PullToRefreshBase.Mode.BOTH);

		// The three refresh listeners differ only in list, what code and catid. Each list keeps
		// its own page number in its own tag, so paging one tab leaves the others alone. E.g. the
		// tag is "1" after a pull-down and Integer 2 after the first pull-up, which asks for page
		// 2 of catid 8.
		culture_listView01.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase arg0) {
				culture_listView01.setTag("1");
				new Asyn().execute(GetAll, CatId.Id_8, "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				int index = StringUtils.toInt(culture_listView01.getTag()) + 1;
				culture_listView01.setTag(index);

				new Asyn().execute(GetAll, CatId.Id_8, String.valueOf(index));

			}
		});
		culture_listView02
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase arg0) {
						culture_listView02.setTag("1");
						new Asyn().execute(GetCulture01,
								CatId.Id_9, "1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						int index = StringUtils.toInt(
								culture_listView02.getTag()) + 1;
						culture_listView02.setTag(index);

						new Asyn().execute(GetCulture01,
								CatId.Id_9,
								String.valueOf(index));

					}
				});

		culture_listView03
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase arg0) {
						culture_listView03.setTag("1");
						new Asyn().execute(GetCulture02,
								CatId.Id_10, "1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						int index = StringUtils.toInt(
								culture_listView03.getTag()) + 1;
						culture_listView03.setTag(index);

						new Asyn().execute(GetCulture02,
								CatId.Id_10,
								String.valueOf(index));

					}
				});

		// position - 1 skips the list's header row, and the catid sent matches the one this list
		// loads.
		culture_listView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(mContext,
						ContentActivity.class).putExtra("bean",
						mAdapter01.getItem(position - 1)).putExtra("catid",
						CatId.Id_8));
			}
		});

		culture_listView02.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(mContext,
						ContentActivity.class).putExtra("bean",
						mAdapter02.getItem(position - 1)).putExtra("catid",
						CatId.Id_9));
			}
		});

		culture_listView03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				startActivity(new Intent(mContext,
						ContentActivity.class).putExtra("bean",
						mAdapter03.getItem(position - 1)).putExtra("catid",
								CatId.Id_10));
			}
		});

	}

	private void initData() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				culture_listView01.setRefreshing();
			}
		}, 500);

	}

	@Override
	public View getView() {
		// Moves the layout back to screen 0 each time the view is shown; the checked button and
		// the scroll lock are not touched.
		mInScroll01.scrollTo(0, 0);
		return super.getView();
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			// All three codes make the same call; the tab differs only by the catid in params,
			// e.g. {"9", "1"} for the first page of tab 1. Any other code returns null.
			switch (what) {
			case GetAll:

				obj = BaseApplication.mApplication.task.CommonGetList(params,
						ResultBean.class.getSimpleName());

				break;
			case GetCulture01:

				obj = BaseApplication.mApplication.task
						.CommonGetList(params,
								ResultBean.class.getSimpleName());

				break;
			case GetCulture02:

				obj = BaseApplication.mApplication.task.CommonGetList(params,
						ResultBean.class.getSimpleName());

				break;
			default:
				break;
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			// The what code picks which list, tag and adapter the result goes to; the three
			// branches are otherwise the same.
			switch (what) {
			case GetAll:
				Result<ResultBean> re = (Result<ResultBean>) result;
				// "0" means no rows: the toast shows, the spinner stops and the adapter is left as
				// it was, possibly still null.
				if (re.getMsg().equals("0")) {
					showText("暂无更多数据");
					culture_listView01.onRefreshComplete();
					return;
				}

				int index = StringUtils.toInt(culture_listView01.getTag());
				if (index == 1 || mAdapter01 == null) {
					// Page 1, or the first page with rows, builds a new adapter. The old one is
					// cleared first.
					if (mAdapter01 != null) {
						mAdapter01.clear();
					}

					mAdapter01 = new ResultAdapter(mContext,
							re.list);
					culture_listView01.setAdapter(mAdapter01);

					mAdapter01.notifyDataSetChanged();

				} else {
					// An empty page is not appended, but notifyDataSetChanged and the spinner stop
					// still run.
					if (re.list.size() > 0)
						mAdapter01.addAll(re.list);
					mAdapter01.notifyDataSetChanged();
				}
				culture_listView01.onRefreshComplete();

				break;
			case GetCulture01:
				Result<ResultBean> re1 = (Result<ResultBean>) result;
				if (re1.getMsg().equals("0")) {
					showText("暂无更多数据");
					culture_listView02.onRefreshComplete();
					return;
				}

				int index1 = StringUtils.toInt(culture_listView02.getTag());
				if (index1 == 1 || mAdapter02 == null) {
					if (mAdapter02 != null) {
						mAdapter02.clear();
					}

					mAdapter02 = new ResultAdapter(mContext,
							re1.list);
					culture_listView02.setAdapter(mAdapter02);

					mAdapter02.notifyDataSetChanged();

				} else {
					if (re1.list.size() > 0)
						mAdapter02.addAll(re1.list);
					mAdapter02.notifyDataSetChanged();
				}
				culture_listView02.onRefreshComplete();

				break;
			case GetCulture02:
				Result<ResultBean> re2 = (Result<ResultBean>) result;
				if (re2.getMsg().equals("0")) {
					showText("暂无更多数据");
					culture_listView03.onRefreshComplete();
					return;
				}

				int index2 = StringUtils.toInt(culture_listView03.getTag());
				if (index2 == 1 || mAdapter03 == null) {
					if (mAdapter03 != null) {
						mAdapter03.clear();
					}

					mAdapter03 = new ResultAdapter(mContext,
							re2.list);
					culture_listView03.setAdapter(mAdapter03);

					mAdapter03.notifyDataSetChanged();

				} else {
					if (re2.list.size() > 0)
						mAdapter03.addAll(re2.list);
					mAdapter03.notifyDataSetChanged();
				}
				culture_listView03.onRefreshComplete();

				break;

			default:
				break;
			}
		}
	}
}
