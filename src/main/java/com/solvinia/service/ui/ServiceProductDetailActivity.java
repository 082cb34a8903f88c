/*
 * Shows one service product's details and lets the user choose a type (condition) and an area,
 * then fetches the price for that pair before allowing an order. Each resume or pull-to-refresh
 * requests the product by its sequence number, and GetDetailHandler parses the protobuf reply and
 * passes it to showDetails. showDetails fills the header, builds one radio button per condition
 * and wires the area picker. Both type clicks and area picks call requestForPrice. The fields
 * conditionUuid, regionId, checkedItem and isSupported carry the user's choices between these
 * callbacks, and the buy button checks them before opening order confirmation or the login screen.
 */
package com.solvinia.service.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dornelio.R;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.pullableview.PullRefreshListener;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.solvinia.service.bean.DetailsResp;
import com.solvinia.service.http.ServiceHttpClient;
import com.solvinia.service.http.ServiceHttpResponseHandler;
import com.solvinia.service.ui.adapter.ServiceDetailContentAdapter;
import com.solvinia.service.ui.dialog.PickAreaDialog;
import com.solvinia.service.utils.StringFormatUtils;

import java.util.ArrayList;

import pb.oservice.OServiceCustBody;

/**
 * 服务项目详情 选择服务信息
 * 
 */
public class ServiceProductDetailActivity extends ActSolviniaFragmentBase implements PullRefreshListener {

	/**
	 * Only productSeq is sent when loading details; productUuid, taken from the intent, is what
	 * the price request and the order screen receive.
	 */
	private String productSeq; // 点击商品列表时传递的产品ID
	private String productUuid; // 获取产品详情返回的产品ID
	private String conditionUuid; // 选中的类型ID
	/**
	 * Passed to the order screen unchanged, since nothing here assigns it.
	 */
	private String storeUuid = "-1"; // 店铺ID
	/**
	 * -1 means no area chosen yet; requestForPrice does nothing while it holds -1.
	 */
	private long regionId = -1; // 区域ID

	private PullListView listView;

	private TextView nameView;
	private TextView descView;
	private TextView priceView;
	private TextView typeDescView;
	private LinearLayout typeContainer;
	private ImageView imageView;
	private TextView areaView;
	private View pickLocationView;

	private View buyView;
	private ServiceDetailContentAdapter contentAdapter;

	/**
	 * The extra keys must match the ones onCreate reads back.
	 */
	public static void startActivity(Context content, String productSeq, String productUUid) {
		Intent intent = new Intent(content, ServiceProductDetailActivity.class);
		intent.putExtra("product_seq", productSeq);
		intent.putExtra("product_uuid", productUUid);
		content.startActivity(intent);
	}

	/**
	 * Cleared when each price request starts and set only when a price reply parses, so buying is
	 * blocked while a request is pending or after it fails.
	 */
	private boolean isSupported = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_service_detail);
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("产品详页");

		productSeq = getIntent().getStringExtra("product_seq");
		productUuid = getIntent().getStringExtra("product_uuid");

		listView = (PullListView) findViewById(R.id.listview);
		buyView = findViewById(R.id.buy);

		contentAdapter = new ServiceDetailContentAdapter(new ArrayList<>(), this);
		listView.setAdapter(contentAdapter);

		// The header view holds the name, price, type buttons and area row; the adapter rows below
		// it come from the product's JSON detail.
		listView.addHeaderView(initHeaderView());
		listView.setPullUpEnabled(false);
		listView.setOnRefreshLoadListener(this);

		buyView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run in order, so the user sees the first missing step: type, then
				// area, then a supported price.
				if (TextUtils.isEmpty(conditionUuid)) {
					showShortToast("请选择类型");
				} else if (regionId <= 0) {
					showShortToast("请选择地区");
				} else if (!isSupported) {
					showShortToast("选择的地区不支持该服务,请重新选择");
				} else {
					// A user id above zero counts as logged in; otherwise the login screen opens,
					// and the detail reloads through onResume on return.
					if (UserSession.getInstance().getUserId() > 0) {
						ServiceConfirmOrderActivity.startActivty(ServiceProductDetailActivity.this, conditionUuid,
								productUuid, storeUuid, regionId);
					} else {
						Intent intent = new Intent(ServiceProductDetailActivity.this, ActSolviniaLogin.class);
						startActivity(intent);
					}
				}
			}

		});
	}

	/**
	 * 初始化头部布局
	 */
	private View initHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.service_item_product_detail_header, null);
		nameView = (TextView) headerView.findViewById(R.id.title);
		descView = (TextView) headerView.findViewById(R.id.description);
		priceView = (TextView) headerView.findViewById(R.id.price);
		typeDescView = (TextView) headerView.findViewById(R.id.type_description);
		typeContainer = (LinearLayout) headerView.findViewById(R.id.type_container);

		imageView = (ImageView) headerView.findViewById(R.id.image);
		areaView = (TextView) headerView.findViewById(R.id.location);
		pickLocationView = headerView.findViewById(R.id.pick_location);
		return headerView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume rebuilds the type buttons but keeps checkedItem, so the same
		// index stays selected.
		getProductDetails();
	}

	/**
	 * 请求页面数据
	 */
	private void getProductDetails() {
		ServiceHttpClient.getProductDetail(productSeq, new GetDetailHandler());
	}

	@Override
	public void onRefresh() {
		getProductDetails();
	}

	@Override
	public void onLoadMore() {

	}

	private class GetDetailHandler extends ServiceHttpResponseHandler {
		@Override
		protected void onReturnSuccess(ByteString bs) {
			// A parse failure is only printed, leaving resp null, so the user gets the failure
			// toast.
			OServiceCustBody.ProdDetailResp resp = null;
			try {
				resp = OServiceCustBody.ProdDetailResp.parseFrom(bs);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (resp == null) {
				showShortToast("请求失败");
				return;
			}
			showDetails(resp);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Ends the refresh animation that onRefresh started.
			listView.onRefreshComplete();
		}
	}

	/** 当前选中的类型下标 */
	private int checkedItem = 0;

	/**
	 * 显示信息
	 */
	private void showDetails(final OServiceCustBody.ProdDetailResp resp) {
		if (resp.getProd() == null) {
			showShortToast("获取服务详情失败");
			return;
		}
		// 基本信息
		OServiceCustBody.Product product = resp.getProd();
		if (!TextUtils.isEmpty(product.getName())) {
			nameView.setText(product.getName());
		}
		if (!TextUtils.isEmpty(product.getDesc())) {
			descView.setText(product.getDesc());
		}
		if (!TextUtils.isEmpty(String.valueOf(product.getPrice()))) {
			priceView.setText(String.valueOf(product.getPrice()));
		}
		ImageOptionsManager.getInstance().getImageLoader()
				.displayImage(product.getImg(), imageView, ImageOptionsManager.getInstance().getRectangleOptions());

		// 分类
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.rightMargin = 10; // 布局参数
		// Clearing first stops repeated loads from adding duplicate buttons.
		typeContainer.removeAllViews();
		if (!(ListUtils.isEmpty(product.getStandardList()))) {
			// Only the first standard's conditions become buttons.
			OServiceCustBody.Standard standard = product.getStandardList().get(0);
			for (int i = 0; i < standard.getConditionList().size(); i++) {
				final int finalPosition = i;
				final OServiceCustBody.Condition condition = standard.getConditionList().get(i);
				View view = getLayoutInflater().inflate(R.layout.service_item_standard, null);
				RadioButton radioButton = (RadioButton) view.findViewById(R.id.name);
				radioButton.setText(condition.getName() == null ? "未知" : condition.getName());
				typeContainer.addView(view, lp);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// With no area chosen, the click is undone: the clicked button is
						// unchecked and the button at checkedItem is checked again, so the shown
						// selection matches conditionUuid.
						if (regionId == -1) {
							showShortToast("请先选择地区");
							for (int j = 0; j < typeContainer.getChildCount(); j++) {
								RadioButton rb = (RadioButton) typeContainer.getChildAt(j);
								if (rb == v) {
									rb.setChecked(false);
								}
							}
							RadioButton lastSelectedRb = (RadioButton) typeContainer.getChildAt(checkedItem);
							lastSelectedRb.setChecked(true);
						} else {
							// The buttons sit in a plain LinearLayout, so only one is kept checked
							// by setting every button explicitly.
							for (int j = 0; j < typeContainer.getChildCount(); j++) {
								RadioButton rb = (RadioButton) typeContainer.getChildAt(j);
								if (rb == v) {
									rb.setChecked(true);
								} else {
									rb.setChecked(false);
								}
							}

							// 选中某一分类的时候，相关的详情显示出来。
							typeDescView.setText(condition.getDesc() == null ? "未知" : condition.getDesc());
							conditionUuid = condition.getUuId();
							requestForPrice(condition.getUuId());
							// Remembered so a later reload or a blocked click restores this
							// choice.
							checkedItem = finalPosition;
						}
					}
				});// 设置服务分类的点击事件，点击分类设置分类样式，并显示详情
				// Preselects the remembered index (0 on first load). The price request it makes
				// does nothing until an area exists.
				if (i == checkedItem) {
					conditionUuid = condition.getUuId();
					((RadioButton) view.findViewById(R.id.name)).setChecked(true);
					typeDescView.setText(condition.getDesc() == null ? "未知" : condition.getDesc());
					requestForPrice(condition.getUuId()); // 请求服务金额
				}
			}
		}
		// The product's detail field is a JSON string; its context list fills the adapter rows.
		DetailsResp detailResp = JsonUtil.fromJson(resp.getProd().getDetail(), DetailsResp.class);
		if (detailResp != null && detailResp.getContext() != null) {
			contentAdapter.updateData(detailResp.getContext());
		}
		pickLocationView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The area tree comes from the same detail response, so the picker offers only the
				// areas that came back with this product.
				new PickAreaDialog(ServiceProductDetailActivity.this, resp.getAreaListList(),
						new PickAreaDialog.OnPickAreaDialogListener() {
							@Override
							public void onPickAreaDialog(OServiceCustBody.Area province, OServiceCustBody.Area city,
									OServiceCustBody.Area district) {
								// Nothing changes unless a district was picked; then the region
								// becomes the district id and the label joins the province, city
								// and district names.
								if (district != null) {
									regionId = district.getId();
									String location = province.getName() + city.getName() + district.getName();
									if (!TextUtils.isEmpty(location)) {
										areaView.setText(location);
									}
									// Reprices the currently selected type for the new area.
									requestForPrice(conditionUuid);
								}
							}
						}).show();
			}
		});
	}

	/**
	 * 获取相关的价格（通过产品id和分类，地区）
	 */
	private void requestForPrice(String conditionId) {
		// Example: on first load regionId is -1, so the preselected type sends no request and
		// isSupported stays false.
		if (regionId != -1) {
			isSupported = false;
			ServiceHttpClient.requestForConditionInfo(productUuid, conditionId, regionId, new ServiceHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					showInteractingProgressDialog("获取数据");
				}

				@Override
				protected void onReturnSuccess(ByteString bs) {
					OServiceCustBody.ProdPriceResp resp = null;
					try {
						resp = OServiceCustBody.ProdPriceResp.parseFrom(bs);
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
					if (resp == null) {
						showShortToast("请求失败");
					} else {
						isSupported = true;
						// The fetched price replaces the base price shown by showDetails.
						priceView.setText(StringFormatUtils.getFormatedDoubleString(resp.getPrice()));
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					dismissInteractingProgressDialog();
				}
			});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == Activity.RESULT_OK && data.getExtras() != null) {
			switch (requestCode) {
			// Request code 100 returns an area id and name, handled the same way as a pick from
			// the dialog.
			case 100:
				regionId = data.getExtras().getLong("id");
				String locationName = data.getExtras().getString("name");
				if (!TextUtils.isEmpty(locationName)) {
					areaView.setText(locationName);
				}
				requestForPrice(conditionUuid);
				break;
			default:
				break;
			}
		}
	}

}
