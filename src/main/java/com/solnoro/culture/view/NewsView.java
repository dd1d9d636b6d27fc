/*
 * Shows a strip of channel tabs above a ViewPager whose pages are pull-to-refresh lists, one per
 * category id, and fills each list page by page. Call init() after construction: initView finds
 * the strip and pager, initData pairs the news_list titles with mListCatId, and
 * initTopAndContentView builds one tab and one list for each pair. Tab clicks, page swipes and
 * refreshes share index_position and catid as the current channel. Each list keeps its last
 * requested page number in its tag. Asyn fetches a page off the main thread and then replaces or
 * extends that tab's ResultAdapter.
 */
package com.solnoro.culture.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnoro.culture.R;
import com.solnoro.culture.adapter.MyPagerAdapter;
import com.solnoro.culture.adapter.ResultAdapter;
import com.solnoro.culture.app.AppException;
import com.solnoro.culture.app.BaseApplication;
import com.solnoro.culture.entity.ResultBean;
import com.solnoro.culture.entity.TitleBean;
import com.solnoro.culture.flipper.BaseView;
import com.solnoro.culture.net.AsyncTask;
import com.solnoro.culture.net.Result;
import com.solnoro.culture.ui.ContentActivity;
import com.solnoro.culture.ui.MainActivity;
import com.solnoro.culture.util.CatId;
import com.solnoro.culture.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsView extends BaseView {
	
	public NewsView(BaseApplication application, Context context, Activity activity) {
		super(application, context, activity);
		setContentView(LayoutInflater.from(context).inflate(R.layout.news_layout, null));
		
		screenWidth = StringUtils.getScreenWidth(context);
		screenHeight = StringUtils.getScreenHeight(context);
		
		SetTopTitle(context.getResources().getString(R.string.right_title06));
		
		initTopListener();
	}

	@Override
	public boolean isDataEmpty() {
		// Reports empty until init() has run initView, because only that assigns mViewPager.
		return mViewPager==null;
	}

	protected static final int GetItemList=0;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout mHorizontalTitleLayout;
	private ViewPager mViewPager;
	private MyPagerAdapter mPageAdapter;
	/**
	 * One adapter per tab, indexed like mListViewList; a null slot means that tab has no rows yet,
	 * which ModifyTextColor and Asyn.onResult both test.
	 */
	private ResultAdapter[] mResultAdapter;
	private int screenWidth;
	private int screenHeight;
	public boolean isScrollable = true;
	
	/**
	 * Entry i is the tab for pager page i, and its tag holds the category id that ModifyTextColor
	 * copies into catid.
	 */
	@SuppressWarnings("rawtypes")
	private List<TextView> mTextViewList = new ArrayList<TextView>();
	private List<PullToRefreshListView> mListViewList = new ArrayList<PullToRefreshListView>();
	
	private int index_position = 0;//定义当前选中频道
	private String catid = CatId.Id_17;

	/**
	 * Entry i is the category id for tab i; news_list must not have more entries than this array,
	 * or initData indexes past its end.
	 */
	String[] mListCatId={
			CatId.Id_17,
			CatId.Id_18,
			CatId.Id_19,
			CatId.Id_20,
			CatId.Id_21,
			CatId.Id_22,
			CatId.Id_23
	};
	
	public void init(){
		initView();
		initData();
		
		// Tapping a row opens ContentActivity with the current tab's item and category id; the
		// list position runs one ahead of the adapter index, so tapping position 3 passes item 2.
		for (int i = 0; i < mListViewList.size(); i++) {
			mListViewList.get(i).setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3)
				{
					startActivity(new Intent(mContext,ContentActivity.class)
					.putExtra("bean", mResultAdapter[index_position].getItem(position-1))
					.putExtra("catid", mListCatId[index_position]));
				}
			});
		}
		
	}
	

	/**
	 * Must run before initData, which adds tabs to mHorizontalTitleLayout and gives mViewPager its
	 * adapter.
	 */
	private void initView(){
		horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hscrollview);
		mHorizontalTitleLayout = (LinearLayout) findViewById(R.id.title_bar);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
	}
	
	/**
	 * Serves both tab clicks and page swipes: ModifyTextColor highlights the tab and updates
	 * catid, then the pager moves to the same index; after a swipe the pager is already there.
	 */
	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ModifyTextColor(v);
			index_position = mTextViewList.indexOf(v);//得到当前点击频道的position
			mViewPager.setCurrentItem(index_position);
		}
	};
	
	private void initData() {  
		String[] mListItemName = mContext.getResources().getStringArray(R.array.news_list);
		List<TitleBean> list=new ArrayList<TitleBean>();
		
		for (int i = 0; i < mListItemName.length; i++) {
			list.add(new TitleBean(mListCatId[i],mListItemName[i]));
		}
		initTopAndContentView(list);
		
		// Half a second later the first list enters its refreshing state, so its refresh listener
		// fetches page 1 for the starting catid.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mListViewList.get(0).setRefreshing();
			}
		}, 500);
	}

	public void initTopAndContentView(List<TitleBean> list){
		// Adds one tab and one list per TitleBean, leaving mResultAdapter with list.size() null
		// slots; addTitleTextView appends, so a second call would add further tabs.
		for (int i = 0; i < list.size(); i++) {
			if(list!=null){
				addTitleTextView(list.get(i).getName(),list.get(i).getCatid());
				mResultAdapter=new ResultAdapter[list.size()];
			}
		}
		
		// Tag "1" records page 1 as the last one requested; Mode.BOTH allows pull-down to reload
		// and pull-up to fetch the next page.
		for (int i = 0; i < mListViewList.size(); i++) {
			mListViewList.get(i).setTag("1");
			mListViewList.get(i).setMode(Mode.BOTH);
		}
		
		List<TextView> textViewList = mTextViewList;
		List<PullToRefreshListView> listViewList=mListViewList;
		mPageAdapter = new MyPagerAdapter(listViewList, 0);
	
		for(int i = 0; i < textViewList.size(); i++) {
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			textViewList.get(i).setLayoutParams(ll);
			textViewList.get(i).setOnClickListener(mOnClickListener);
			// Both callbacks act on index_position and catid rather than on the list they belong
			// to, so they rely on the pulled list being the selected one.
			listViewList.get(i).setOnRefreshListener(new OnRefreshListener2() {
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					mListViewList.get(index_position).setTag("1");
					new Asyn().execute(GetItemList,new String[]{catid,"1"});
				}

				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					// The tag is either the String "1" or an Integer stored here, and toString
					// lets both parse; after page 2, a pull-up requests page 3 and stores 3.
					int page=Integer.parseInt(mListViewList.get(index_position).getTag().toString())+1;
					mListViewList.get(index_position).setTag(page);
					new Asyn().execute(GetItemList,new String[]{catid,String.valueOf(page)});
				}
			});
			
			mHorizontalTitleLayout.addView(textViewList.get(i));
		}
		
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
        	public void onPageSelected(int position) {
				// Skipped when a tab click caused the change, since onClick already set
				// index_position before moving the pager.
				if(index_position != position){
					index_position = position;
					mOnClickListener.onClick(mTextViewList.get(position));
					for (int i = 0; i < mHorizontalTitleLayout.getChildCount(); i++) {
			            View checkView = mHorizontalTitleLayout.getChildAt(index_position);
			            int width = checkView.getMeasuredWidth();
			            int left = checkView.getLeft();
			            // Centres the selected tab in the strip: with left 400, width 120 and a
			            // 720-pixel screen, scrollX = 400 + 60 - 360 = 100.
			            int scrollX = left + width / 2 - screenWidth / 2;
			            horizontalScrollView.smoothScrollTo(scrollX, 0);
			        }
				}
				// MainActivity may scroll only while the first page shows; isScrollable mirrors
				// the same flag.
				if(position != 0) {
					MainActivity activity = (MainActivity)mActivity;
					isScrollable = false;
					activity.setScrollable(false);
				} else {
					MainActivity activity = (MainActivity)mActivity;
					isScrollable = true;
					activity.setScrollable(true);
				}
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	public void addTitleTextView(String Typename,String id) {
		mTextViewList.add(getTextView(Typename,id));
		mListViewList.add((PullToRefreshListView) LayoutInflater.from(mContext).inflate(R.layout.layout_pulltorefreshlistview, null));
    }
    
    @SuppressWarnings("rawtypes")
	private TextView getTextView(String title,String id) {  
        TextView tv = (TextView)LayoutInflater.from(mContext).inflate(R.layout.musician_part_textview, null);  
        tv.setText(title);  
        tv.setTag(id);
        // A tab with this exact title starts highlighted, and the other tabs keep the inflated
        // look until ModifyTextColor restyles them.
        if(title.equals("全部")) {
        	tv.setTextColor(tv.getResources().getColor(R.color.color_blue));
        	tv.setBackgroundResource(R.drawable.bg_title_enter01);
        }
        return tv;  
    }
    
    @SuppressWarnings("rawtypes")
	private void ModifyTextColor(View v) {
    	List<TextView> textViewList = mTextViewList;
    	for(int i = 0; i < textViewList.size(); i++) {
    		if(v == textViewList.get(i)) {
    			textViewList.get(i).setTextColor(textViewList.get(i).getResources().getColor(R.color.color_blue));
    			textViewList.get(i).setBackgroundResource(R.drawable.bg_title_enter01);
    			catid=textViewList.get(i).getTag().toString();
    			index_position =  i;
    			if(mResultAdapter[index_position]==null){
    				new Handler().postDelayed(new Runnable() {
    					@Override
    					public void run() {
    						mListViewList.get(index_position).setRefreshing();
    					}
    				}, 500);
    			}
    		} else {
    			textViewList.get(i).setTextColor(v.getResources().getColor(R.color.color_item_title));
    			textViewList.get(i).setBackgroundResource(R.drawable.bg_title_default01);
    		}
    	}
    }
    
    public View getView() {
    	mViewPager.scrollTo(0, 0);
    	return super.getView();
	}
    
    class Asyn extends AsyncTask<String, Object> {
    	// The reply belongs to the tab that was selected when it was asked for.
    	private final int position = index_position;

		/**
		 * For GetItemList, params are catid and the page number as strings; any other what returns
		 * null.
		 */
		@Override
		protected Object doInBackground(int what,String... params)
				throws AppException {
			Object obj = null;
			switch (what) {
			case GetItemList:
				obj = BaseApplication.mApplication.task.CommonGetList(params, ResultBean.class.getSimpleName());
				break;
			default:
				break;
			}
			return obj;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onResult(int what,Object result) {
			super.onResult(what, result);
			switch (what) {
			case GetItemList:
				Result<ResultBean> re1=(Result<ResultBean>) result;
				// A message of "0" ends the refresh with a notice and leaves the adapter and the
				// page tag as they are.
				if(re1.getMsg().equals("0")){
					showText("暂无更多数据");
					mListViewList.get(position).onRefreshComplete();
					return;
				}
				// Page 1, or the first page with rows, replaces the adapter, and any later page
				// appends to the existing one.
				if(Integer.parseInt(mListViewList.get(position).getTag().toString())==1 || mResultAdapter[position]==null){
					// The previous adapter is emptied before it is replaced by one built from
					// re1.list.
					if(mResultAdapter[position]!=null)
						mResultAdapter[position].clear();
					mResultAdapter[position] = new ResultAdapter(mContext, re1.list);
					mListViewList.get(position).setAdapter(mResultAdapter[position]);
					mResultAdapter[position].notifyDataSetChanged();
				}else{
					// Adds the next page's rows to the current adapter; an empty list only
					// triggers a redraw.
					if(re1.list.size()>0)
						mResultAdapter[position].addAll(re1.list);
					mResultAdapter[position].notifyDataSetChanged();
				}
				// Stops the pull animation on the list the request was made for, even if the user
				// has since moved to another tab.
				mListViewList.get(position).onRefreshComplete();
				break;
			}
		}
	}
}
