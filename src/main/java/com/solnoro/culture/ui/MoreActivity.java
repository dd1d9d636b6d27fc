/*
 * Lists all items of one catid page by page, with the current page number kept in the list view's
 * tag. A pull from the top sets the tag to "1" and reloads, and a pull from the bottom raises it
 * and fetches that page. Asyn either replaces the adapter for page 1 or appends to it, and a tap
 * opens ContentActivity with the item.
 */
package com.solnoro.culture.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.culture.R;
import com.solnoro.culture.adapter.ResultAdapter;
import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.AppManager;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.net.AsyncTask;
import com.solnoro.culture.net.Result;
import com.solnoro.culture.util.StringUtils;

/**
 * "更多"列表: 首页某栏目的全部内容, 下拉刷新第一页, 上拉加载下一页; 页码存在列表的 tag 中
 */
public class MoreActivity extends Activity {

	private PullToRefreshListView more_listView;
	private ResultAdapter mAdapter;
	private String catid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_layout);
		AppManager.getAppManager().addActivity(this);
		// catid selects the items and the title fills the header; both come from the Intent.
		catid = getIntent().getStringExtra("catid");
		((TextView) findViewById(R.id.txt_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		more_listView = (PullToRefreshListView) findViewById(R.id.more_listView);
		more_listView.setMode(PullToRefreshBase.Mode.BOTH);
		more_listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Resetting the tag makes onResult replace the adapter rather than append to it.
				more_listView.setTag("1");
				new Asyn().execute(catid, "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The tag is raised before the answer comes, so it stays raised after a "0"
				// answer: tag 2 becomes 3, and a later pull-up asks for page 4.
				int index = StringUtils.toInt(more_listView.getTag()) + 1;
				more_listView.setTag(index);
				new Asyn().execute(catid, String.valueOf(index));
			}
		});
		more_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1: 第 0 行是刷新头
				startActivity(new Intent(MoreActivity.this, ContentActivity.class)
						.putExtra("bean", mAdapter.getItem(position - 1)).putExtra("catid", catid));
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Shows the refreshing header 500 ms after creation; the library reports this as a
				// pull from the top, which loads page 1.
				more_listView.setRefreshing();
			}
		}, 500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			return BaseApplication.mApplication.task.CommonGetList(params, ResultBean.class.getSimpleName());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			Result<ResultBean> re = (Result<ResultBean>) result;
			if (re.getMsg().equals("0")) {
				Toast.makeText(MoreActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
			} else if (StringUtils.toInt(more_listView.getTag()) == 1 || mAdapter == null) {
				mAdapter = new ResultAdapter(MoreActivity.this, re.list);
				more_listView.setAdapter(mAdapter);
			} else {
				mAdapter.addAll(re.list);
				mAdapter.notifyDataSetChanged();
			}
			// Runs on every branch, so the header or footer is hidden even when nothing was added.
			more_listView.onRefreshComplete();
		}
	}
}
