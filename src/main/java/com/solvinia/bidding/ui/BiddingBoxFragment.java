/*
 * Shows a user's prize boxes for one bidding: the count of unopened boxes, an open button, and a
 * list of opened prizes. onResume fetches the count and the items each time the screen resumes, so
 * coming back from the accept screen refreshes both. Opening a box calls BiddingApi.openBox; its
 * response updates boxCount and appends the won item to the list locally. Tapping a prize opens
 * the order detail if it is already accepted; otherwise it launches the accept screen with the
 * prize's data, and an order id sent back opens the order detail.
 */
package com.solvinia.bidding.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.ListUtils;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.WinUserAdapter;
import com.solvinia.common.http.HttpResponseHandlerFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

public class BiddingBoxFragment extends BaseFragment2 implements View.OnClickListener, WinUserAdapter.PrizeClickListener {

	/**
	 * Last count from the server; greater than 0 makes the open button clickable.
	 */
	private int boxCount = 0;
	private long biddingId = 0;

	private ListView listView;
	private WinUserAdapter adapter;
	private View headerView;
	private ImageView boxImage;
	private TextView openBoxView;
	private TextView boxCountView;
	private View noPrizeContainer;
	private View footerView;

	/**
	 * Item won by the latest openBox call, or null when that response carried none.
	 */
	private Bidding.PBWinUser lastWinUser;

	/**
	 * Row list handed to WinUserAdapter; the handlers change it and then call
	 * notifyDataSetChanged.
	 */
	private List<Bidding.PBWinUser> winUsers = new ArrayList<Bidding.PBWinUser>();

	private String servicePhone = "";

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_bidding_box;
	}

	@Override
	protected void setUpView(View rootView) {
		Intent i = getActivity().getIntent();
		if (i != null) {
			if (i.hasExtra(BiddingAcceptPrizeFragment.EXTRA_BIDDING_ID)) {
				biddingId = i.getLongExtra(BiddingAcceptPrizeFragment.EXTRA_BIDDING_ID, 0);
			}
			if (i.hasExtra("_bidding_service_phone")) {
				servicePhone = i.getStringExtra("_bidding_service_phone");
			}

		}
		listView = (ListView) rootView.findViewById(R.id.id_listview);
		adapter = new WinUserAdapter(winUsers, getActivity(), this);
		// listView must be assigned before these calls, which add the header and footer to it
		// before setAdapter.
		initHeaderView();
		initFooterView();
		listView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both requests start on every resume and may finish in either order; each updates
		// separate state.
		BiddingApi.fetchUserBoxCount(biddingId, new FetchBoxCountHandler(this));
		BiddingApi.fetchUserBoxItems(biddingId, new FetchWinUsersHandler(this));
	}

	private void initHeaderView() {
		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.head_view_bidding_box, null);
		headerView.findViewById(R.id.id_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back closes the screen with an empty result Intent.
				Intent data = new Intent();
				finishActivity(data);
			}
		});
		boxImage = (ImageView) headerView.findViewById(R.id.bidding_box);
		openBoxView = (TextView) headerView.findViewById(R.id.open_box);
		boxCountView = (TextView) headerView.findViewById(R.id.box_count);
		noPrizeContainer = headerView.findViewById(R.id.no_prize_container);

		openBoxView.setOnClickListener(this);

		listView.addHeaderView(headerView);
	}

	private void initFooterView() {
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.foot_view_bidding_box, null);
		listView.addFooterView(footerView);
	}

	@Override
	public void onClick(View v) {
		// Reachable only while the button is clickable, which the handlers turn off when boxCount
		// is 0.
		if (v == openBoxView) {
			BiddingApi.openBox(biddingId, new OpenBoxHandler(this));
		}
	}

	class FetchWinUsersHandler extends HttpResponseHandlerFragment<BiddingBoxFragment> {

		private Dialog progressDialog;

		public FetchWinUsersHandler(BiddingBoxFragment c) {
			super(c);
			// The dialog opens when the handler is built in onResume and is dismissed in onFinish.
			progressDialog = showProgressDialog("正在加载信息", progressDialog);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			super.onSuccess(arg0, arg1, arg2);
			if (arg2 != null) {
				Global.Payload p = PayloadUtils.parsePayload(arg2);
				if (p != null && p.getExtentionData() != null) {
					Bidding.PBFetchUserBoxItemsResp resp = PayloadUtils.parseMessage(p.getExtentionData(), Bidding.PBFetchUserBoxItemsResp.class);
					if (resp != null) {
						List<Bidding.PBWinUser> items = resp.getWinUsersList();
						// An empty server list leaves the current rows in place. Otherwise the
						// list is replaced by opened items only (isOpened == 1), e.g. 3 items with
						// 2 opened give 2 rows.
						if (!ListUtils.isEmpty(items)) {
							winUsers.clear();
							for (Bidding.PBWinUser item : items) {
								if (item.getIsOpened() == 1) {
									winUsers.add(item);
								}

							}
							adapter.notifyDataSetChanged();
						}

					}
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure, so the no-prize placeholder follows whatever winUsers
			// holds at that point.
			if (ListUtils.isEmpty(winUsers)) {
				noPrizeContainer.setVisibility(View.VISIBLE);
			} else {
				noPrizeContainer.setVisibility(View.GONE);
			}
			dismissProgressDialog(progressDialog);
		}
	}

	class OpenBoxHandler extends HttpResponseHandlerFragment<BiddingBoxFragment> {

		public OpenBoxHandler(BiddingBoxFragment activity) {
			super(activity);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			if (responseBody != null) {
				Global.Payload p = PayloadUtils.parsePayload(responseBody);
				if (p != null) {
					if (p.getHead() != null) {
						// A non-Nil error shows a toast, but any extension data is still parsed
						// and applied.
						if (p.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
							BiddingBoxFragment.this.showShortToast(p.getHead().getErrorMsg());
						}
					}
					if (p.getExtentionData() != null) {
						Bidding.PBOpenBoxResp resp = PayloadUtils.parseMessage(p.getExtentionData(), Bidding.PBOpenBoxResp.class);
						if (resp != null) {
							boxImage.setImageResource(R.drawable.bidding_box_2);
							boxCount = resp.getBoxCount();
							// hasWinUser separates "no prize" from a default empty message, which
							// updateBoxState relies on.
							lastWinUser = resp.hasWinUser() ? resp.getWinUser() : null;
							updateBoxState();
						}
					}
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

	}

	/**
	 * Refreshes the count and the button the same way FetchBoxCountHandler does, then hides the
	 * no-prize view. Box types 1, 2 and 3 get a toast; an item of any other type gets no toast but
	 * is still appended.
	 */
	private void updateBoxState() {
		boxCountView.setText("" + boxCount + "");
		if (boxCount > 0) {
			openBoxView.setBackgroundResource(R.drawable.bidding_open_box);
			openBoxView.setTextColor(Color.parseColor("#ffca00"));
			openBoxView.setClickable(true);
		} else {
			openBoxView.setBackgroundResource(R.drawable.bidding_open_box_enable);
			openBoxView.setTextColor(Color.GRAY);
			openBoxView.setClickable(false);
		}
		noPrizeContainer.setVisibility(View.GONE);
		if (lastWinUser != null) {
			if (lastWinUser.getBoxTypeId() == 1) {
				showShortToast("" + lastWinUser.getBoxItemName());
			} else if (lastWinUser.getBoxTypeId() == 2) {
				showShortToast("" + lastWinUser.getBoxItemName());
			} else if (lastWinUser.getBoxTypeId() == 3) {
				showShortToast("恭喜您获得欧币 * " + lastWinUser.getBoxItemName());
			}
			// Appended locally without a refetch; the next onResume replaces the list with the
			// server's opened items.
			winUsers.add(lastWinUser);
			adapter.notifyDataSetChanged();
		}
	}

	class FetchBoxCountHandler extends HttpResponseHandlerFragment<BiddingBoxFragment> {

		public FetchBoxCountHandler(BiddingBoxFragment c) {
			super(c);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			super.onSuccess(arg0, arg1, arg2);
			if (arg2 != null) {
				Global.Payload p = PayloadUtils.parsePayload(arg2);
				if (p != null && p.getExtentionData() != null) {
					Bidding.PBFetchUserBoxCountResp resp = PayloadUtils.parseMessage(p.getExtentionData(), Bidding.PBFetchUserBoxCountResp.class);
					if (resp != null) {
						boxCount = resp.getBoxCount();
						boxCountView.setText("" + boxCount + "");
						if (boxCount > 0) {
							openBoxView.setBackgroundResource(R.drawable.bidding_open_box);
							openBoxView.setTextColor(Color.parseColor("#ffca00"));
							openBoxView.setClickable(true);
						} else {
							openBoxView.setBackgroundResource(R.drawable.bidding_open_box_enable);
							openBoxView.setTextColor(Color.GRAY);
							openBoxView.setClickable(false);
						}
					}
				}
			}
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	@Override
	public void onPrizeClick(Bidding.PBWinUser winUser) {
		// isAccept == 1 means an order already exists, so its detail opens with the service phone;
		// otherwise the accept screen starts under request 1333.
		if (winUser.getIsAccept() == 1) {
			Intent intent = new Intent(getActivity(), ActBiddingOrderDetail.class);
			intent.putExtra("_bidding_order_id", winUser.getOrderId());
			intent.putExtra("_bidding_service_phone", servicePhone);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), ActhuhooBiddingAcceptPrize.class);
			intent.putExtra(BiddingAcceptPrizeFragment.EXTRA_BIDDING_ID, biddingId);
			intent.putExtra(BiddingAcceptPrizeFragment.EXTRA_WIN_USER_ID, winUser.getId());
			intent.putExtra(BiddingAcceptPrizeFragment.EXTRA_SHOP_NAME, winUser.getBoxItemName());
			intent.putExtra(BiddingAcceptPrizeFragment.EXTRA_SHOP_URL, winUser.getProductUrl());
			intent.putExtra(BiddingAcceptPrizeFragment.EXTRA_SHOP_PRICE, winUser.getPrice());
			intent.putExtra(BiddingAcceptPrizeFragment.EXTRA_FEE, winUser.getFee());
			startActivityForResult(intent, 1333);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; only a result carrying "_bidding_order_id", which the accept
		// screen sends on its AliPay path, opens the detail, while its balance path returns only
		// paySuccess and nothing opens.
		if (requestCode == 1333) {
			if (data != null) {
				if (data.hasExtra("_bidding_order_id")) {
					long orderId = data.getLongExtra("_bidding_order_id", 0);
					Intent i = new Intent(getActivity(), ActBiddingOrderDetail.class);
					i.putExtra("_bidding_order_id", orderId);
					i.putExtra("_is_from_accept_prize", true);
					startActivity(i);
				}
			}
		}
	}

}
