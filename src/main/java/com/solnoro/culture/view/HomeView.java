/*
 * Builds a home screen with a rotating image banner at the top and eight sections of short lists
 * and grids below it, each with a header button that opens a longer list. The constructor inflates
 * the layout and creates the handler. init() must run initView before initData, because the
 * background results write into the views that initView looks up. Each Asyn request carries a what
 * code that picks both the fetch call in doInBackground and the section that onResult fills.
 * currentItem is shared by the banner timer thread and the UI callbacks under a lock on
 * mViewPager, and onDestroy stops that timer.
 */
package com.solnoro.culture.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnoro.culture.R;
import com.solnoro.culture.adapter.TextAdapter;
import com.solnoro.culture.adapter.TextAndImgAdapter;
import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.flipper.BaseView;
import com.solnoro.culture.net.AsyncTask;
import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MoreActivity;
import com.solnoro.culture.util.CatId;
import com.solnoro.culture.util.StringUtils;
import com.solnoro.culture.widget.MyGridView;
import com.solnoro.culture.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeView extends BaseView implements View.OnClickListener{
	public boolean isScrollable=true;
	//首页图片轮播
	private ViewPager mViewPager;
	private Handler handler;
	private Timer timer1;
	private TextView txt_title01;
	/**
	 * Parallel lists filled from the banner result, so index i in each belongs to banner page i;
	 * showPoint reads txtList by page index.
	 */
	List<String> imageList = new ArrayList<String>();
	List<String> txtList = new ArrayList<String>();
	List<String> listId = new ArrayList<String>();
	private LinearLayout bottom_focus;
	private RelativeLayout loading_layout;
	
	private RelativeLayout layout_pic,layout_all;
	private LinearLayout layout01,layout02,layout03,layout04,layout05,layout06,layout07,layout08;
	/**
	 * Banner page the timer moves on from; written under the mViewPager lock by both the timer
	 * thread and showPoint.
	 */
	private int currentItem = 1;
	private RelativeLayout btn_layout01,btn_layout02,btn_layout03,btn_layout04,btn_layout05,btn_layout06,btn_layout07,btn_layout08;
	//列表
	private MyListView listview01,listview02,listview03;
	private MyGridView gridview01,gridview02,gridview03,gridview04,gridview05;
	/**
	 * Message code the timer posts to the handler so the page change runs on the handler's thread
	 * instead of the timer thread.
	 */
	protected static final int INIT_LIST = 0;
	private TextAdapter mTextAdapter01,mTextAdapter02,mTextAdapter03;
	private TextAndImgAdapter mTextAndImgAdapter01,mTextAndImgAdapter02,mTextAndImgAdapter03,mTextAndImgAdapter04,mTextAndImgAdapter05;
	private int displayHeight;

	/**
	 * Request codes passed as the first argument to Asyn.execute; the same code routes the fetch
	 * in doInBackground and the result in onResult.
	 */
	public static final int GetAdvList = 0;
	public static final int GetData01 = 1;
	public static final int GetData02 = 2;
	public static final int GetData03 = 3;
	public static final int GetData04 = 4;
	public static final int GetData05 = 5;
	public static final int GetData06 = 6;
	public static final int GetData07 = 7;
	public static final int GetData08 = 8;

	@SuppressLint("HandlerLeak")
	public HomeView(BaseApplication mApplication, final Context mContext,
			final Activity mActivity) {
		super(mApplication, mContext, mActivity);
		// A no-argument Handler binds to the looper of the thread running this constructor, so
		// setCurrentItem is called there rather than on the timer thread.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case INIT_LIST:
					mViewPager.setCurrentItem(currentItem);// 切换当前显示的图片
					break;
				}
			};
		};
		setContentView(LayoutInflater.from(mContext).inflate(R.layout.home_layout, null));
		displayHeight = StringUtils.getScreenHeight(mContext);
		SetTopTitle(mContext.getResources().getString(R.string.right_title01));
		this.initTopListener();
	}

	@Override
	public boolean isDataEmpty() {
		// layout_all is only assigned in initView, so this reports empty until init() has run.
		return layout_all == null;
	}

	@Override
	public void init() {
		initView();
		initData();
	}

	@Override
	public void onDestroy() {
		// The banner's timer thread runs until it is cancelled.
		if (timer1 != null) {
			timer1.cancel();
		}
	}

	@Override
	public View getView() {
		// Dereferences layout_all, so this must only be called after init(); it resets the scroll
		// so the screen shows its top each time the view is fetched.
		layout_all.scrollTo(0, 0);
		return super.getView();
	}

	private void initView() {
		layout_pic=(RelativeLayout)findViewById(R.id.layout_pic);
		mViewPager=(ViewPager)findViewById(R.id.home_focus_vp);
		txt_title01=(TextView)findViewById(R.id.txt_title01);
		bottom_focus=(LinearLayout)findViewById(R.id.home_bottom_focus);
		// The banner is a quarter of the screen height; for example, a 1920 px screen gives a 480
		// px banner.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, displayHeight/4);
		layout_pic.setLayoutParams(lp);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops a scrolling parent from taking horizontal swipes away from the pager;
				// returning false still lets the pager handle the touch itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	
		//二级列表
		layout_all=(RelativeLayout)findViewById(R.id.layout_all);
		layout01=(LinearLayout)findViewById(R.id.layout01);
		layout02=(LinearLayout)findViewById(R.id.layout02);
		layout03=(LinearLayout)findViewById(R.id.layout03);
		layout04=(LinearLayout)findViewById(R.id.layout04);
		layout05=(LinearLayout)findViewById(R.id.layout05);
		layout06=(LinearLayout)findViewById(R.id.layout06);
		layout07=(LinearLayout)findViewById(R.id.layout07);
		layout08=(LinearLayout)findViewById(R.id.layout08);

		btn_layout01=(RelativeLayout)findViewById(R.id.btn_layout01);
		btn_layout02=(RelativeLayout)findViewById(R.id.btn_layout02);
		btn_layout03=(RelativeLayout)findViewById(R.id.btn_layout03);
		btn_layout04=(RelativeLayout)findViewById(R.id.btn_layout04);
		btn_layout05=(RelativeLayout)findViewById(R.id.btn_layout05);
		btn_layout06=(RelativeLayout)findViewById(R.id.btn_layout06);
		btn_layout07=(RelativeLayout)findViewById(R.id.btn_layout07);
		btn_layout08=(RelativeLayout)findViewById(R.id.btn_layout08);

		listview01=(MyListView)findViewById(R.id.listview01);
		listview02=(MyListView)findViewById(R.id.listview02);
		listview03=(MyListView)findViewById(R.id.listview03);
		// Each list or grid item click opens ContentActivity with the clicked bean from that
		// section's adapter and the section's category id. The adapter fields are set only in
		// onResult, so they stay null until that section's data arrives.
		listview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAdapter01.getItem(position)).putExtra("catid", CatId.Id_6));
			}
		});
		listview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAdapter02.getItem(position)).putExtra("catid", CatId.Id_7));
			}
		});
		listview03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAdapter03.getItem(position)).putExtra("catid", CatId.Id_25));
			}
		});
		gridview01=(MyGridView)findViewById(R.id.gridview01); 
		gridview02=(MyGridView)findViewById(R.id.gridview02);
		gridview03=(MyGridView)findViewById(R.id.gridview03);
		gridview04=(MyGridView)findViewById(R.id.gridview04);
		gridview05=(MyGridView)findViewById(R.id.gridview05);
		gridview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAndImgAdapter01.getItem(position)).putExtra("catid", CatId.Id_6));
			}
		});
		gridview02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAndImgAdapter02.getItem(position)).putExtra("catid", CatId.Id_17));
			}
		});
		gridview03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAndImgAdapter03.getItem(position)).putExtra("catid", CatId.Id_6));
			}
		});
		gridview04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAndImgAdapter04.getItem(position)).putExtra("catid", CatId.Id_11));
			}
		});
		gridview05.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				startActivity(new Intent(mContext,ContentActivity.class).putExtra("bean", mTextAndImgAdapter05.getItem(position)).putExtra("catid", CatId.Id_24));
			}
		});
		
		
		loading_layout=(RelativeLayout)findViewById(R.id.loading_layout);
		// All eight header buttons share the onClick below, which tells them apart by view id.
		btn_layout01.setOnClickListener(this);
		btn_layout02.setOnClickListener(this);
		btn_layout03.setOnClickListener(this);
		btn_layout04.setOnClickListener(this);
		btn_layout05.setOnClickListener(this);
		btn_layout06.setOnClickListener(this);
		btn_layout07.setOnClickListener(this);
		btn_layout08.setOnClickListener(this);
	}
	private void initData() {
		// Starts nine independent requests, and their results may arrive in any order; each one
		// touches only its own section. The banner and GetData04, 06 and 07 pass a single string,
		// which is the form CommonGetList01 receives. The others pass a category id plus a string,
		// which is the form CommonGetList receives.
		new Asyn().execute(GetAdvList,"1");
		new Asyn().execute(GetData01,CatId.Id_6,"1");
		new Asyn().execute(GetData02,CatId.Id_7,"1");
		new Asyn().execute(GetData03,CatId.Id_25,"1");
		new Asyn().execute(GetData04,"2");
		new Asyn().execute(GetData05,CatId.Id_17,"1");
		new Asyn().execute(GetData06,"3");
		new Asyn().execute(GetData07,"4");
		new Asyn().execute(GetData08,CatId.Id_24,"1");
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each header opens MoreActivity with a section title and category id as extras;
		// btn_layout04 and btn_layout06 send the same title and id as btn_layout01.
		switch (v.getId()) {
		case R.id.btn_layout01:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "文化动态");
			intent.putExtra("catid",CatId.Id_6);
			startActivity(intent);
		break;
		case R.id.btn_layout02:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "政策法规");
			intent.putExtra("catid",CatId.Id_7);
			startActivity(intent);
			break;
		case R.id.btn_layout03:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "文化热点");
			intent.putExtra("catid",CatId.Id_25);
			startActivity(intent);
			break;
		case R.id.btn_layout04:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "文化动态");
			intent.putExtra("catid",CatId.Id_6);
			startActivity(intent);
		break;
		case R.id.btn_layout05:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "文娱快讯");
			intent.putExtra("catid",CatId.Id_17);
			startActivity(intent);
			break;
		case R.id.btn_layout06:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "文化动态");
			intent.putExtra("catid",CatId.Id_6);
			startActivity(intent);
			break;
		case R.id.btn_layout07:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "文化志愿者");
			intent.putExtra("catid",CatId.Id_11);
			startActivity(intent);
		break;
		case R.id.btn_layout08:
			intent = new Intent(mContext, MoreActivity.class);
			intent.putExtra("title", "城市文脉");
			intent.putExtra("catid",CatId.Id_24);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * 取前指定数目的条目
	 * @param list
	 * @param size
	 * @return
	 */
	public List<ResultBean> GetTopNumItem(List<ResultBean> list,int size){
		// Results for inputs of size 5, 3, 2 and 0 with size 3: the first three items, all three,
		// the original list of two unchanged, and null.
		List<ResultBean> result_list=new ArrayList<ResultBean>();
		if(list.size()<=0){
			list=null;
		}else if(list.size()<=0||list.size()>=size){
			for(int i=0;i<size;i++){
				result_list.add(list.get(i));
			}
			list=result_list;
		}
		return list;
	}
	
	//首页图片
	
	private void showPoint(int which) {
		// Locked so the timer's next tick carries on from the page the user swiped to, not from a
		// stale value.
		synchronized (mViewPager) {
			currentItem = which;
		}
		for (int i = 0; i < bottom_focus.getChildCount(); i++) {
			ImageView view = (ImageView) bottom_focus.getChildAt(i);
			if (i == which) {
				view.setImageResource(R.drawable.ico_point_enter);
			} else {
				view.setImageResource(R.drawable.ico_point_default);
			}
		}
		// Requires txtList to hold an entry at this index, which holds because the dots and the
		// pages both come from the same banner result.
		txt_title01.setText(txtList.get(which));
	}
	
	private void createPointView() {
		// Clears any old dots, then adds one per banner image, all unselected; showPoint(0) then
		// marks the first dot and sets the first title.
		bottom_focus.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(5, 5, 5, 5);
		for (int i = 0; i < imageList.size(); i++) {
			ImageView view = new ImageView(mContext);
			view.setImageResource(R.drawable.ico_point_default);
			bottom_focus.addView(view, params);
		}
		showPoint(0);
	}


	@SuppressLint("ClickableViewAccessibility") 
	class Asyn extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			super.onPreExecute(what);
			// Each task shows the shared loading overlay when it starts and hides it again in
			// onPreResult once its own result comes back.
			loading_layout.setVisibility(View.VISIBLE);
			
		}
		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			Object obj = null;
			// Only the banner and GetData04, 06 and 07 use CommonGetList01; every other code uses
			// CommonGetList. An unknown code returns null.
			switch (what) {
			case GetAdvList:
				obj = BaseApplication.mApplication.task.CommonGetList01(params,ResultBean.class.getSimpleName());
				break;
			case GetData01:
				obj = BaseApplication.mApplication.task.CommonGetList(params,ResultBean.class.getSimpleName());
				break;
			case GetData02:
				obj = BaseApplication.mApplication.task.CommonGetList(params,ResultBean.class.getSimpleName());
				break;
			case GetData03:
				obj = BaseApplication.mApplication.task.CommonGetList(params,ResultBean.class.getSimpleName());
				break;
			case GetData04:
				obj = BaseApplication.mApplication.task.CommonGetList01(params,ResultBean.class.getSimpleName());
				break;
			case GetData05:
				obj = BaseApplication.mApplication.task.CommonGetList(params,ResultBean.class.getSimpleName());
				break;
			case GetData06:
				obj = BaseApplication.mApplication.task.CommonGetList01(params,ResultBean.class.getSimpleName());
				break;
			case GetData07:
				obj = BaseApplication.mApplication.task.CommonGetList01(params,ResultBean.class.getSimpleName());
				break;
			case GetData08:
				obj = BaseApplication.mApplication.task.CommonGetList(params,ResultBean.class.getSimpleName());
				break;
			}
			return obj;
		}
		@Override
		protected void onPreResult(boolean success,int what) {
			super.onPreResult(success,what);
			loading_layout.setVisibility(View.GONE);
			
		}
		
		@SuppressWarnings({ "unchecked", "deprecation" })
		@Override
		protected void onResult(int what, Object t) {
			super.onResult(what, t);
			// The cast in each case assumes doInBackground returned a Result of ResultBean for
			// that code.
			switch (what) {
			case GetAdvList:
				com.solnoro.culture.net.Result<ResultBean> re01=(com.solnoro.culture.net.Result<ResultBean>)t;
				// A message of "0", or an empty list, hides the whole block. Otherwise the list
				// is used.
				if(re01.getMsg().equals("0") || re01.list.isEmpty()){
					mViewPager.setVisibility(View.GONE);
				}else{
					// Copies thumb, title and id into the parallel lists in result order, so page
					// i, dot i and title i line up.
					for (int i = 0; i < re01.list.size(); i++) {
						imageList.add(re01.list.get(i).getThumb());
						txtList.add(re01.list.get(i).getTitle());
						listId.add(re01.list.get(i).getId());
					}
				
					
					ViewPageAdapter mViewPageAdapter = new ViewPageAdapter(mContext,re01.list);
					mViewPager.setAdapter(mViewPageAdapter);
					// 启动一个定时器，每隔四秒自动切换下一张图片
					timer1 = new Timer();
					// Fires at once and then every 4000 ms. Each tick advances currentItem and
					// wraps past the last image; with three images the pages go 0, 1, 2, 0. The
					// message then has the handler show that page.
					timer1.schedule(new TimerTask() {
						@Override
						public void run() {
								synchronized (mViewPager) {
								Message msg = handler.obtainMessage();
								msg.what = INIT_LIST;
								currentItem++;
								if (currentItem > imageList.size() - 1) {
									currentItem = 0;
								}
								msg.sendToTarget();
							}
						}
					}, 0, 4000);
					mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
							@Override
							public void onPageSelected(int position) {
								// Keeps the dots, the title and currentItem in step with swipes as
								// well as timer moves.
								showPoint(position);
							}
							@Override
							public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								// Repeats the disallow-intercept request for the whole drag, since
								// the parent could otherwise take the gesture partway through.
								mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
							}
							@Override
							public void onPageScrollStateChanged(int position) {
							}
						});
					createPointView();
				}
				break;
			case GetData01:
				com.solnoro.culture.net.Result<ResultBean> re02=(com.solnoro.culture.net.Result<ResultBean>)t;
				// A message of "0" hides this section. Otherwise the first three items at most are
				// shown, and an empty list reaches the adapter as null through GetTopNumItem. The
				// later cases follow the same pattern for their own layout, adapter and view.
				if(re02.getMsg().equals("0")){
					layout01.setVisibility(View.GONE);
				}else{
					List<ResultBean> list01=GetTopNumItem(re02.list,3);
					mTextAdapter01=new TextAdapter(mContext, list01);
					listview01.setAdapter(mTextAdapter01);
					mTextAdapter01.notifyDataSetChanged();
				}
				break;
			case GetData02:
				com.solnoro.culture.net.Result<ResultBean> re03=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re03.getMsg().equals("0")){
					layout02.setVisibility(View.GONE);
				}else{
					List<ResultBean> list02=GetTopNumItem(re03.list,3);
					mTextAdapter02=new TextAdapter(mContext, list02);
					listview02.setAdapter(mTextAdapter02);
					mTextAdapter02.notifyDataSetChanged();
				}
				break;
			case GetData03:
				com.solnoro.culture.net.Result<ResultBean> re04=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re04.getMsg().equals("0")){
					layout03.setVisibility(View.GONE);
				}else{
					List<ResultBean> list03=GetTopNumItem(re04.list,3);
					mTextAdapter03=new TextAdapter(mContext, list03);
					listview03.setAdapter(mTextAdapter03);
					mTextAdapter03.notifyDataSetChanged();
				}
				break;
			case GetData04:
				com.solnoro.culture.net.Result<ResultBean> re05=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re05.getMsg().equals("0")){
					layout04.setVisibility(View.GONE);
				}else{
					// From this case on, each section is a grid with image and text items instead
					// of a text list, still cut to three items.
					List<ResultBean> list04=GetTopNumItem(re05.list,3);
					mTextAndImgAdapter01=new TextAndImgAdapter(mContext, list04);
					gridview01.setAdapter(mTextAndImgAdapter01);
					mTextAndImgAdapter01.notifyDataSetChanged();
				}
				break;
			case GetData05:
				com.solnoro.culture.net.Result<ResultBean> re06=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re06.getMsg().equals("0")){
					layout05.setVisibility(View.GONE);
				}else{
					List<ResultBean> list05=GetTopNumItem(re06.list,3);
					mTextAndImgAdapter02=new TextAndImgAdapter(mContext, list05);
					gridview02.setAdapter(mTextAndImgAdapter02);
					mTextAndImgAdapter02.notifyDataSetChanged();
				}
				break;
			case GetData06:
				com.solnoro.culture.net.Result<ResultBean> re07=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re07.getMsg().equals("0")){
					layout06.setVisibility(View.GONE);
				}else{
					List<ResultBean> list06=GetTopNumItem(re07.list,3);
					mTextAndImgAdapter03=new TextAndImgAdapter(mContext, list06);
					gridview03.setAdapter(mTextAndImgAdapter03);
					mTextAndImgAdapter03.notifyDataSetChanged();
				}
				break;
			case GetData07:
				com.solnoro.culture.net.Result<ResultBean> re08=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re08.getMsg().equals("0")){
					layout07.setVisibility(View.GONE);
				}else{
					List<ResultBean> list07=GetTopNumItem(re08.list,3);
					mTextAndImgAdapter04=new TextAndImgAdapter(mContext, list07);
					gridview04.setAdapter(mTextAndImgAdapter04);
					mTextAndImgAdapter04.notifyDataSetChanged();
				}
				break;
			case GetData08:
				com.solnoro.culture.net.Result<ResultBean> re09=(com.solnoro.culture.net.Result<ResultBean>)t;
				if(re09.getMsg().equals("0")){
					layout08.setVisibility(View.GONE);
				}else{
					List<ResultBean> list08=GetTopNumItem(re09.list,3);
					mTextAndImgAdapter05=new TextAndImgAdapter(mContext, list08);
					gridview05.setAdapter(mTextAndImgAdapter05);
					mTextAndImgAdapter05.notifyDataSetChanged();
				}
				break;
			}
		}
	
	}
	
	/**
	 * 首页广告页面图片的适配器
     * 
     */
    public class ViewPageAdapter extends PagerAdapter {
        
        /**
         * The pager's items come from the list it was given, which is the same list the banner
         * result filled the parallel lists from.
         */
        private final Context context;
		List<ResultBean> list;
 
        public ViewPageAdapter(Context context,List<ResultBean> list) {
        	this.context = context;
            this.list=list;
        }
 
        @Override 
        public int getCount() {
            return list.size();
        }
 
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == object;
        }
 
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
       	 	// Builds a new ImageView for each page, cropped to fill, and hands its thumb URL to
       	 	// the shared image loader. A click on it opens ContentActivity with that page's bean
       	 	// and an empty catid.
       	 	ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			BaseApplication.mApplication.imageLoader.displayImage(list.get(position).getThumb(), view);
            container.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					context.startActivity(new Intent(context,ContentActivity.class).putExtra("bean", list.get(position)).putExtra("catid", ""));
				}
			});
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added, so the container only keeps the pages
            // the pager holds.
            container.removeView((ImageView)object);
        }
 
    }

}
