/*
 * Shows a pull-to-refresh list of entries for the category CatId.Id_7, loaded page by page through
 * a background task. Pulling down asks for page 1. Pulling up asks for the page after the one
 * stored in the list view's tag. Both start Asyn, whose onResult either builds a new adapter or
 * appends rows to the existing one. Tapping a row opens ContentActivity with that row's item and
 * the category id. init must run before getView, since both use the list view that init looks up.
 */
package com.solnoro.culture.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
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

public class PolicyView extends BaseView {
	private ResultAdapter mAdapter;
	private PullToRefreshListView policy_listView;
	public boolean isScrollable = true;

	public PolicyView(BaseApplication baseApplication, Context mContext,
			Activity mActivity) {
		super(baseApplication, mContext, mActivity);
		this.setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.policy_layout, null));
		SetTopTitle(mContext.getResources().getString(R.string.right_title03));

		this.initTopListener();
	}

	@Override
	public boolean isDataEmpty() {
		// Stays true until init has looked up the list view, however many rows have loaded since.
		return policy_listView == null;
	}

	@Override
	public void init() {
		policy_listView = (PullToRefreshListView) findViewById(R.id.policy_listView);
		policy_listView.setMode(Mode.BOTH);
		policy_listView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// The tag holds the current page number; resetting it to "1" makes
						// onResult rebuild the adapter instead of appending.
						policy_listView.setTag("1");
						new Asyn().execute(CatId.Id_7, "1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						// Reads the last page from the tag and asks for the next one: a tag of "1"
						// gives page 2, which is stored back as an Integer and sent as the string
						// "2".
						int page = StringUtils
								.toInt(policy_listView.getTag()) + 1;
						policy_listView.setTag(page);
						new Asyn().execute(CatId.Id_7, page + "");
					}

				});

		policy_listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position counts one leading row before the first adapter item, so it
				// is shifted down by one to index the adapter.
				startActivity(new Intent(mContext,
						ContentActivity.class).putExtra("bean",
						mAdapter.getItem(position - 1)).putExtra("catid",
						CatId.Id_7));

			}
		});
		// Half a second after setup, the list is put into its refreshing state without the user
		// having to pull.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				policy_listView.setRefreshing();
			}
		}, 500);
	}

	@Override
	public View getView() {
		// Each time the page is handed out again, the list is brought back to its top.
		policy_listView.scrollTo(0, 0);
		return super.getView();
	}

	class Asyn extends
			com.solnoro.culture.net.AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int action, String... params)
				throws AppException {

			// params carries the category id and the page number, in the order they were passed to
			// execute.
			return BaseApplication.mApplication.task.CommonGetList(params,
					ResultBean.class.getSimpleName());
		}

		@Override
		protected void onResult(int action, Object returnResult) {

			super.onResult(action, returnResult);

			Result<ResultBean> beans = (Result<ResultBean>) returnResult;

			// A message of "0" means no rows came back, so only the refresh indicator is stopped
			// and the adapter is left as it is.
			if (beans.getMsg().equals("0")) {
				showText("暂无更多数据");
				policy_listView.onRefreshComplete();
			} else {

				if (StringUtils.toInt(policy_listView.getTag()) == 1 || mAdapter == null) {
					// A new adapter is built for page 1, or for the first page with rows, so the old
					// one is emptied first.
					if (mAdapter != null)
						mAdapter.clear();
					mAdapter = new ResultAdapter(mContext, beans.list);
					policy_listView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
				} else {
					// Later pages are appended to the rows already shown, and an empty page adds
					// nothing.
					if (beans.list.size() > 0) {
						mAdapter.addAll(beans.list);
					}
					mAdapter.notifyDataSetChanged();
				}
				policy_listView.onRefreshComplete();
			}
		}

	}
}
