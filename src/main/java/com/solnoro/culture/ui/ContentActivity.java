/*
 * Shows one article: the title and date come from the ResultBean passed in the Intent, and the
 * HTML body is fetched by the article's id and loaded into the WebView. The activity joins
 * AppManager's stack on create and leaves it on destroy.
 */
package com.solnoro.culture.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.AppManager;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.net.AsyncTask;
import com.solnoro.culture.net.Result;
import com.solnoro.culture.util.ShareUtil;
import com.solnoro.culture.util.StringUtils;

/**
 * 文章页: 标题与时间, 正文 (HTML) 从服务器读取; 可分享
 */
public class ContentActivity extends Activity implements View.OnClickListener {

	private ResultBean bean;
	private String catid;
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_layout);
		AppManager.getAppManager().addActivity(this);
		// Both extras are required: bean is dereferenced at once, and catid is passed on to
		// sharing; MoreActivity sets both.
		bean = (ResultBean) getIntent().getSerializableExtra("bean");
		catid = getIntent().getStringExtra("catid");

		((TextView) findViewById(R.id.txt_title)).setText(bean.getTitle());
		((TextView) findViewById(R.id.txt_time)).setText(StringUtils.convertToTime(bean.getUpdatetime()));
		webview = (WebView) findViewById(R.id.webview);
		findViewById(R.id.btn_return).setOnClickListener(this);
		findViewById(R.id.btn_share).setOnClickListener(this);

		new Asyn().execute(bean.getId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		case R.id.btn_share:
			ShareUtil.ShareNews(this, bean.getTitle(), catid, bean);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	class Asyn extends AsyncTask<String, Object> {

		@Override
		protected Object doInBackground(int what, String... params) throws AppException {
			// Passes the article id and the simple name of ResultBean to the shared Task.
			return BaseApplication.mApplication.task.CommonGetContent(params, ResultBean.class.getSimpleName());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what, Object result) {
			Result<ResultBean> re = (Result<ResultBean>) result;
			// "0": 服务器没有这篇文章
			if (!re.getMsg().equals("0")) {
				// With a null base URL, relative links in the body have no server to resolve
				// against.
				webview.loadDataWithBaseURL(null, re.getT().getContent(), "text/html", "utf-8", null);
			}
		}
	}
}
