/*
 * Lists the current user's service applications in a pull-to-refresh list, loaded page by page
 * through ServiceRequests.fetchServiceLists. A refresh asks for page 1 and replaces the rows.
 * Load-more asks for currentPage+1 and appends. The response handler changes the applies list in
 * place, which the adapter reads, stores the page number the server reports, and enables pull-up
 * only while pages remain. Page 1 loads when the fragment resumes with no rows.
 */
package com.solvinia.boji.park.service.ui;

import android.view.View;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.service.request.ServiceRequests;
import com.solvinia.boji.park.service.ui.apply.MyApplyAdapter;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.PhpServices;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyApplyListFragment extends BaseFragment2 implements PullRefreshListener {

	private PullListView listView;
	private MyApplyAdapter adapter;
	/**
	 * Shared with the adapter, so it is changed in place and followed by notifyDataSetChanged.
	 */
	private List<PhpServices.Services.Lists> applies = new ArrayList<PhpServices.Services.Lists>();
	/**
	 * Stays 0 until the first response, then follows the server's current page.
	 */
	private int currentPage = 0;
	
	@Override
	protected int getInflateLayout() {
		return R.layout.park_frag_myapply;
	}

	@Override
	protected void setUpView(View rootView) {
		listView = (PullListView) rootView.findViewById(R.id.my_apply_list);
		setBackButton(rootView.findViewById(R.id.id_back));
		((TextView) rootView.findViewById(R.id.id_title)).setText("基础服务申请");
		adapter = new MyApplyAdapter(applies, getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshLoadListener(this);
		// Pull-up stays off until a response reports further pages.
		listView.setPullUpEnabled(false);

	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Loads only when there are no rows, so returning to the screen keeps the loaded pages. An
		// empty result refetches page 1 on every resume.
		if (ListUtils.isEmpty(applies)) {
			loadFirstPage();
		}
	}
	
	@Override
	public void onRefresh() {
		loadFirstPage();
	}

	@Override
	public void onLoadMore() {
		loadNextPage();
	}
	
	private void loadFirstPage() {
		ServiceRequests.fetchServiceLists(1, new ApplyListResponseHandler(MyApplyListFragment.this, HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH));
	}
	
	private void loadNextPage() {
		ServiceRequests.fetchServiceLists(currentPage+1, new ApplyListResponseHandler(MyApplyListFragment.this, HttpResponseHandlerFragment.LOAD_ACTION.LOADERMORE));
	}
	
	private class ApplyListResponseHandler extends HttpResponseHandlerFragment<MyApplyListFragment> {

		private HttpResponseHandlerFragment.LOAD_ACTION loadAction;
		
		public ApplyListResponseHandler(MyApplyListFragment target, HttpResponseHandlerFragment.LOAD_ACTION loadAction) {
			super(target);
			this.loadAction = loadAction;
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			Phpframe.PBPHPFrame pbphpFrame = FrameHelper.parseFrame(arg2);
			if (pbphpFrame != null) {
				Logger.debug("ZLOVE", "frame.getDetail()--" + pbphpFrame.getDetail());
			} else {
				Logger.debug("ZLOVE", "frame is null");
			}
			PhpServices.PBFetchServiceListsResp resp = FrameHelper.parseExtensionFrame(arg2, PhpServices.PBFetchServiceListsResp.class);
			if(resp != null) {
				// A refresh clears the old rows only once a response has parsed, so a failed
				// refresh keeps what was shown.
				if(loadAction == HttpResponseHandlerFragment.LOAD_ACTION.ONREFRESH) {
					applies.clear();
				}
				if(!ListUtils.isEmpty(resp.getService().getListsList())) {
					applies.addAll(resp.getService().getListsList());
				}
				adapter.notifyDataSetChanged();
				
				// After page 1 of 3, currentPage is 1 and pull-up is on. Load-more then asks for
				// page 2. After page 3, 3 > 3 is false and pull-up turns off.
				currentPage = (int) resp.getService().getCurrentPage();
				if(resp.getService().getTotalPage() > currentPage) {
					listView.setPullUpEnabled(true);
				} else {
					listView.setPullUpEnabled(false);
				}
				
			}
		}

		/**
		 * A failure leaves the rows untouched, and onFinish still ends the loading indicators.
		 */
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure. It shows the empty text when there are no rows and
			// ends both the refresh and load-more indicators, whichever action started the
			// request.
			if (adapter.getCount() <= 0) {
				listView.setNoDataText("暂无申请");
			} else {
				listView.hideNoData();
			}
			listView.finishLoadMore();
			listView.onRefreshComplete();
		}
		
	}

}
