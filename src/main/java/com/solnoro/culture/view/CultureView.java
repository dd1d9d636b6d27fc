/*
 * Shows catid 6 content as a paged pull-to-refresh list. Pull-down asks for page 1 and pull-up for
 * the next page, with the current page number kept in the list view's tag. Asyn fetches the page
 * off the main thread, and onResult either replaces the adapter for page 1 or appends to it.
 * Tapping a row opens ContentActivity with that row's bean and the catid.
 */
package com.solnoro.culture.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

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
import com.solnoro.culture.util.CatId;
import com.solnoro.culture.util.StringUtils;

public class CultureView extends BaseView {

	private PullToRefreshListView culture_listView;

	public boolean isScrollable = true;
	private ResultAdapter mAdapter;

	public CultureView(BaseApplication application, Context context,
			Activity activity) {
		super(application, context, activity);
		View view = LayoutInflater.from(context).inflate(R.layout.culture_layout, null);
		setContentView(view);

		SetTopTitle(context.getResources().getString(R.string.right_title02));

		initTopListener();
	}

	@Override
	public boolean isDataEmpty() {
		// Reports only whether init has found the list view, not whether rows were loaded.
		if (culture_listView != null) {
			return false;
		}
		return true;
	}

	@Override
	public void init() {

		culture_listView = (PullToRefreshListView) findViewById(R.id.culture_listView);
		culture_listView.setMode(PullToRefreshBase.Mode.BOTH);
		culture_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase arg0) {
				culture_listView.setTag("1");
				new Asyn().execute(CatId.Id_6, "1");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// The tag is the String "1" after a pull-down and an Integer afterwards; both go
				// through StringUtils.toInt, so later pull-ups ask for pages 2, 3 and so on.
				int index = StringUtils.toInt(culture_listView.getTag()) + 1;
				culture_listView.setTag(index);

				new Asyn().execute(CatId.Id_6, String.valueOf(index));
			}

		});
		culture_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item positions count the list's header row, so position - 1 is the adapter
				// index.
				startActivity(new Intent(mContext,
						ContentActivity.class).putExtra("bean",
						mAdapter.getItem(position - 1)).putExtra("catid",
								CatId.Id_6));

			}
		});
		// After 500 ms the list enters its refreshing state, which starts the first page-1 load
		// without a user gesture.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				culture_listView.setRefreshing();
			}
		}, 500);

	}

	@Override
	public View getView() {
		culture_listView.scrollTo(0, 0);
		return super.getView();
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			// params arrive as {catid, page number}, e.g. {"6", "3"} for the third page.
			return BaseApplication.mApplication.task.CommonGetList(params,ResultBean.class.getSimpleName());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);

			Result<ResultBean> re = (Result<ResultBean>) result;
			// A message of "0" means no rows came back: a toast says there is no more data, the
			// spinner stops and the adapter keeps its rows.
			if (re.getMsg().equals("0")) {
				showText("暂无更多数据");
				culture_listView.onRefreshComplete();
				return;
			}

			int index = StringUtils.toInt(culture_listView.getTag());
			// On page 1, or while no page has given an adapter yet, a fresh adapter replaces the
			// old one. The old one is cleared first.
			if (index == 1 || mAdapter == null) {
				if (mAdapter != null) {
					mAdapter.clear();
				}

				mAdapter = new ResultAdapter(mContext, re.list);
				culture_listView.setAdapter(mAdapter);

				mAdapter.notifyDataSetChanged();

			} else {
				// Empty pages are not appended, but the spinner still stops below.
				if (re.list.size() > 0)
					mAdapter.addAll(re.list);
				mAdapter.notifyDataSetChanged();
			}
			culture_listView.onRefreshComplete();
		}
	}

}
