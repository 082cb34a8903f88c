/*
 * Shows the user's joint items in three swipeable tabs, each a pull-to-refresh list fragment.
 * AppJoint hosts a ViewPager whose adapter creates one JointListFragment per tab. Each fragment
 * loads a first page on resume when its list is empty and loads later pages keyed by the last
 * row's id. Tapping a row fetches that item's details through JointApi and then opens a detail
 * screen. Results from screens started here come back to the activity, which forwards them to the
 * fragment on the visible page; that fragment then reloads or removes rows. Tabs 0 and 1 share the
 * opinjoint list and adapter, and tab 2 uses the opoutjoint ones.
 */
package com.solvinia.oa.joint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.common.adapter.FragmentPagesAdapter;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.constants.ActResultAction;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.PagerSlidingTabStrip;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.oa.common.OfficeSession;
import com.solvinia.oa.joint.adapter.InJointAdapter;
import com.solvinia.oa.joint.adapter.OutJointAdapter;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.joint.bean.opRinjoint;
import com.solvinia.oa.joint.bean.opRjointdetails;
import com.solvinia.oa.joint.bean.opRoutjoint;
import com.solvinia.oa.joint.bean.opinjoint;
import com.solvinia.oa.joint.bean.opoutjoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class AppJoint extends ActSolviniaFragmentBase {

	/**
	 * One entry per tab. The entries are handed to the adapter, and each page title becomes that
	 * fragment's title. A non-null title is what makes getListType return 1 or 2 rather than 0.
	 */
	private static final String[] tabTitles = new String[] { "", "", "" };
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private ImageView plusButton;
	private TabPagerAdapter pagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OfficeSession.enter(this);
		// The theme is set before setContentView so that the inflated views pick up the styled
		// indicators.
		this.setTheme(R.style.StyledIndicators);
		setContentView(R.layout.oa_act_joint);

		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("");

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		plusButton = (ImageView)findViewById(R.id.id_plus);

		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);
		viewPager.setAdapter(pagerAdapter);
		// The strip is bound only after the pager has its adapter, because the strip builds its
		// tabs from the pager.
		tabStrip.setViewPager(viewPager);
		
		plusButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AppJoint.this, AddNewJointActivity.class);
				// JointListFragment.onActivityResult checks for request code 3333 and reloads its
				// list when a new item has been added.
				startActivityForResult(intent, 3333);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Any other result code is dropped without reaching the
		// fragment or super.
		if (resultCode == RESULT_OK) {
			// 结果交给当前页的列表处理
			JointListFragment fragment = (JointListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public class TabPagerAdapter extends FragmentPagesAdapter {

		public TabPagerAdapter(FragmentManager fm, String[] items) {
			super(fm, items);
		}

		@Override
		public Fragment createFragment(int position) {
			// The position is passed as the tab index, because the titles alone cannot tell the
			// tabs apart.
			return JointListFragment.newInstance((String) getPageTitle(position), position);
		}
	}

	/**
	 * One tab's list. It keeps its adapter and rows in fields, requests pages through JointApi,
	 * and routes each response to ListResponseHandler or DetailResponseHandler.
	 */
	public static class JointListFragment extends Fragment implements PullRefreshListener {
		private String title;
		/** The tab's position: 0 received, 1 tracked, 2 sent (the titles alone do not tell the tabs apart). */
		private int tab;

		private View rootView;
		private PullListView listView;
		private InJointAdapter inAdapter;
		private OutJointAdapter outAdapter;
		private ArrayList<opinjoint> inItems;
		private ArrayList<opoutjoint> outItems;
		private Dialog loadingDialog;
		/**
		 * Number of rows requested per page. It is also the threshold for whether more pages
		 * exist: a shorter page switches pull-up off.
		 */
		private int pageSize = 10;

		/**
		 * Title and tab travel in the fragment arguments, so they are available again when the
		 * framework recreates the fragment.
		 */
		public static Fragment newInstance(String listTitle, int tab) {
			Fragment f = new JointListFragment();
			Bundle args = new Bundle();
			args.putString("title", listTitle);
			args.putInt("tab", tab);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// Title and tab are read here, before any call to getListType below, which depends on
			// both.
			title = getArguments().getString("title");
			tab = getArguments().getInt("tab");
			rootView = inflater.inflate(R.layout.oa_frag_joint_refreshable_list, null);
			listView = (PullListView) rootView.findViewById(R.id.pull_listview);
			listView.setHeaderDividersEnabled(false);
			// Pull-up starts off. It is turned on only after a full page arrives, through
			// setHasMore in ListResponseHandler.
			listView.setPullUpEnabled(false);
			listView.setPullDownEnabled(true);
			listView.setOnRefreshLoadListener(this);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The tapped row is cast to the bean type that matches this list's adapter.
					// The type passed to the handler (1 or 2) tells it which cast to use later.
					if (getListType() == 2) {
						opoutjoint item = (opoutjoint) parent.getItemAtPosition(position);
						JointApi.getJointDetail(getActivity(), new DetailResponseHandler<opoutjoint>(
									JointListFragment.this, item, 2),
							String.valueOf(item.cot_id),
							String.valueOf(AppSession.corp.getCorpId()),
							String.valueOf(AppSession.userId));
					}else{
						opinjoint item = (opinjoint) parent.getItemAtPosition(position);
						JointApi.getJointDetail(getActivity(), new DetailResponseHandler<opinjoint>(
									JointListFragment.this, item, 1),
							String.valueOf(item.cot_id),
							String.valueOf(AppSession.corp.getCorpId()),
							String.valueOf(AppSession.userId));
					}


				}
			});

			// The adapter and its list are created only when missing. When the view is rebuilt for
			// this page, the rows already loaded are reused instead of starting empty.
			if (getListType() == 2) {
				if (outAdapter == null || outItems == null) {
					outItems = new ArrayList<opoutjoint>();
					outAdapter = new OutJointAdapter(outItems, getActivity());
				}
				listView.setAdapter(outAdapter);
			}else{
				if (inAdapter == null || inItems == null) {
					inItems = new ArrayList<opinjoint>();
					inAdapter = new InJointAdapter(inItems, getActivity());
				}
				listView.setAdapter(inAdapter);
			}

			return rootView;
		}

		@Override
		public void onResume() {
			super.onResume();

			// A load starts only when the list is empty, so switching back to a tab does not fetch
			// again. List type 0 loads nothing.
			if (getListType() == 2) {
				if (ListUtils.isEmpty(outItems)) {
					loadData();
				} else {
					// When rows already exist, pull-up stays off here. Only a later full first
					// page turns it back on.
					listView.setPullUpEnabled(false);
				}
			} else if (getListType() == 1) {
				if (ListUtils.isEmpty(inItems)) {
					loadData();
				} else {
					listView.setPullUpEnabled(false);
				}
			}

		}

		/**
		 * Requests the first page for this tab in mode 0 (replace rows), with 0 as the start id.
		 * Nothing is sent while AppSession.corp is null.
		 */
		private void loadData() {
			if(AppSession.corp!=null){
				if (tab == 0) {
					JointApi.getReceivedJoints(
							getActivity(),
							new ListResponseHandler(this, 0),
							0,
							0,
							pageSize,
							String.valueOf(AppSession.corp.getCorpId()),
							String.valueOf(AppSession.userId));
				} else if (tab == 1) {
					JointApi.getTrackedJoints(
							getActivity(),
							new ListResponseHandler(this, 0),
							0,
							0,
							pageSize,
							String.valueOf(AppSession.corp.getCorpId()),
							String.valueOf(AppSession.userId));
				} else if (tab == 2) {
					JointApi.getSentJoints(
							getActivity(),
							new ListResponseHandler(this, 0),
							0,
							0,
							pageSize,
							String.valueOf(AppSession.corp.getCorpId()),
							String.valueOf(AppSession.userId));
				}
			}

		}

		/**
		 * Requests the page after the last row shown, in mode 1 (append). Tabs 0 and 1 key on the
		 * last row's task_id and tab 2 on its cot_id, parsed to int; a last task_id of "57" sends
		 * 57 as the start id. This runs through pull-up, which setHasMore enables only after a
		 * full page of rows has been shown.
		 */
		private void loadMore() {

			if (tab == 0) {

				List<opinjoint> listTmp = (List) inAdapter.getItems();
				int id = Integer.valueOf(listTmp.get(listTmp.size() - 1).task_id);

				JointApi.getReceivedJoints(
						getActivity(),
						new ListResponseHandler(this, 1),
						id,
						0,
						pageSize,
						String.valueOf(AppSession.corp.getCorpId()),
						String.valueOf(AppSession.userId));
			} else if (tab == 1) {
				List<opinjoint> listTmp = (List) inAdapter.getItems();
				int id = Integer.valueOf(listTmp.get(listTmp.size() - 1).task_id);

				JointApi.getTrackedJoints(
						getActivity(),
						new ListResponseHandler(this, 1),
						id,
						0,
						pageSize,
						String.valueOf(AppSession.corp.getCorpId()),
						String.valueOf(AppSession.userId));
			} else if (tab == 2) {
				List<opoutjoint> listTmp = (List) outAdapter.getItems();
				int id = Integer.valueOf(listTmp.get(listTmp.size() - 1).cot_id);

				JointApi.getSentJoints(
						getActivity(),
						new ListResponseHandler(this, 1),
						id,
						0,
						pageSize,
						String.valueOf(AppSession.corp.getCorpId()),
						String.valueOf(AppSession.userId));
			}

		}

		@Override
		public void onRefresh() {
			loadData();
		}

		@Override
		public void onLoadMore() {
			loadMore();
		}

		/**
		 * 0,其他；1，opinjoint 列表；2，opoutjoint 列表
		 */
		public int getListType() {
			// Any non-null title counts, so tabs 0 and 1 both map to type 1. Type 0 occurs only
			// before onCreateView has read the arguments.
			if (title == null)
				return 0;
			else if (tab == 2) {
				return 2;
			} else
				return 1;
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == Activity.RESULT_OK) {
				// Request 3333 comes from the add screen. A new item means the first page is
				// fetched again.
				if(requestCode == 3333){
					loadData();
				}

				// A returning screen can send action remove with an item string. The string is
				// parsed to an Integer and passed to removeItem ("42" gives 42), and only for the
				// opinjoint list.
				if (data != null && data.hasExtra("action") && data.hasExtra("item")) {
					ActResultAction action = (ActResultAction) data.getSerializableExtra("action");
					String item = data.getStringExtra("item");
					if (!TextUtils.isEmpty(item) && action == ActResultAction.remove
							&& getListType() == 1) {
						inAdapter.removeItem(Integer.valueOf(item));
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

		/**
		 * Parses one list page and feeds it to the fragment's adapter. Mode 0 replaces the rows
		 * and mode 1 appends them, and pull-up is switched on or off depending on whether a full
		 * page came back.
		 */
		private static class ListResponseHandler extends
				HttpResponseHandlerFragment<JointListFragment> {

			int mode;

			public ListResponseHandler(JointListFragment f, int mode) {
				super(f);
				this.mode = mode;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String body = new String(responseBody);
				// parseBody picks the bean class from the list type. A null result leaves the list
				// untouched.
				Object result = parseBody(body);
				if (result != null) {
					handleResult(result);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Both the refresh and the load-more indicators are stopped, whichever mode
				// started the request.
				getFragment().listView.onRefreshComplete();
				getFragment().listView.finishLoadMore();

			}

			private void handleResult(Object result) {
				if (getFragment().getListType() == 1) {
					ArrayList<opinjoint> items = (ArrayList) ((opRinjoint) result).ext;
					// A null ext only disables pull-up and keeps the current rows.
					if (items == null) {
						setHasMore(false);
						return;
					} else if (items.size() == 0) {
						setHasMore(false);
						if (mode == 0) {// 刷新
							getFragment().inAdapter.setItems(items);
						}
						return;
					} else {
						// With pageSize 10, a page of 7 rows turns pull-up off and a page of 10
						// turns it on. If the next page then comes back empty, it lands in the
						// empty-page branch above.
						if (items.size() < getFragment().pageSize)
							setHasMore(false);
						else
							setHasMore(true);

						if (mode == 0) {// 刷新
							getFragment().inAdapter.setItems(items);
						} else if (mode == 1) {
							getFragment().inAdapter.addItems(items);
						}

					}
				} else if (getFragment().getListType() == 2) {
					// Same handling as above, for the opoutjoint list of tab 2.
					ArrayList<opoutjoint> items = (ArrayList) ((opRoutjoint) result).ext;
					if (items == null) {
						setHasMore(false);
						return;
					} else if (items.size() == 0) {
						setHasMore(false);
						if (mode == 0) {// 刷新
							getFragment().outAdapter.setItems(items);
						}
						return;
					} else {
						if (items.size() < getFragment().pageSize)
							setHasMore(false);
						else
							setHasMore(true);
						if (mode == 0) {// 刷新
							getFragment().outAdapter.setItems(items);
						} else if (mode == 1) {
							getFragment().outAdapter.addItems(items);
						}

					}
				}
			}

			private Object parseBody(String body) {
				if (getFragment().getListType() == 1) {
					return JsonUtil.fromJson(body, opRinjoint.class);
				} else if (getFragment().getListType() == 2) {
					return JsonUtil.fromJson(body, opRoutjoint.class);
				} else
					return null;
			}

			private void setHasMore(boolean hasMore) {
				getFragment().listView.setPullUpEnabled(hasMore);
			}
		}

	
	
	
		
		/**
		 * Fetches one tapped row's details behind a loading dialog, then opens JointMainContainer
		 * with the row and its details. T is the row's bean type, and type (1 or 2) says which
		 * cast applies.
		 */
		static class DetailResponseHandler<T> extends HttpResponseHandlerFragment<JointListFragment>{
			
			T item;
			int type;// 1: opinjoint; 2: opoutjoint
			
			public DetailResponseHandler(JointListFragment f, T item,int type) {
				super(f);
				this.item =item;
				this.type = type;
				
			}

			@Override
			public void onStart() {
				super.onStart();
				// The dialog is stored on the fragment so that onFinish can dismiss it.
				getFragment().loadingDialog = LoadingDialogFactory.create(
						getFragment().getActivity(), "");
				getFragment().loadingDialog.show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				if (getFragment().loadingDialog != null
						&& getFragment().loadingDialog.isShowing()) {
					getFragment().loadingDialog.dismiss();
				}

			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String body = new String(responseBody);
				opRjointdetails result = JsonUtil.fromJson(body, opRjointdetails.class);
				if(result!=null){
					// When ext is null, a toast is shown and nothing opens. The isAdded check
					// shows it only while the fragment is attached.
					if(result.ext==null){
						if(getFragment()!=null && getFragment().isAdded()){
							Toast.makeText(getFragment().getActivity(), "", Toast.LENGTH_SHORT).show();
						}
					}else{
						if(type ==1){
							opinjoint in =(opinjoint) item;
							markAsRead(in);
							Intent intent =new Intent(getFragment().getActivity(), JointMainContainer.class);
							intent.putExtra("item", in);
							intent.putExtra("detail", result.ext);
							intent.putExtra("type", 1);
							// Started from the activity with request 0, so the result returns to
							// AppJoint.onActivityResult, which forwards it to the visible page's
							// fragment.
							getFragment().getActivity().startActivityForResult(intent, 0);
						}else if(type == 2 ){
							opoutjoint out =(opoutjoint) item;
							Intent intent =new Intent(getFragment().getActivity(), JointMainContainer.class);
							intent.putExtra("item", out);
							intent.putExtra("detail", result.ext);
							intent.putExtra("type", 2);
							getFragment().getActivity().startActivityForResult(intent, 0);
							
						}
					}
				}
			}
			
			/**
			 * Marks a row read in the adapter only on tab 0, and only when cot_need_reply is not
			 * 1. Rows needing a reply keep their state.
			 */
			private void markAsRead(opinjoint item){
				if(item.cot_need_reply!=1){
					if(getFragment().tab == 0 ){
						if(getFragment().inAdapter!=null){
							getFragment().inAdapter.markItemRead(item);
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// On failure a toast is shown, but only while the fragment is still attached.
				if(getFragment()!=null && getFragment().isAdded()){
					Toast.makeText(getFragment().getActivity(), "", Toast.LENGTH_SHORT).show();
				}

			}


			
		}
	
	
	}

}
