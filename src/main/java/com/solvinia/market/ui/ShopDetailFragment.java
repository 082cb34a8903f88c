/*
 * Loads one shop and its services through one paged request, each reply carrying the shop's info
 * and category name along with a page of services. setUpView reads the shop id from the intent,
 * builds a header row above the list and requests page 1 at once; ProductPages then asks for
 * further pages, or page 1 again, through load. Every reply refreshes the header and hands its
 * services to ProductPages, and the last shop info received is kept so a tap on the header can
 * pass it to the description screen.
 */
package com.solvinia.market.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.wediget.pullableview.pulllistview.PullListView;
import com.solvinia.market.api.MarketApi;
import com.solvinia.market.bean.MarketShopDetail;
import com.solvinia.market.bean.MarketShopSubItem;

import org.apache.http.Header;

/**
 * A shop of the market (extra "_shop_id"): its logo, name and category over its services, a page
 * of 10 at a time. The header opens the shop's description; a service opens its detail.
 */
public class ShopDetailFragment extends BaseFragment2 implements ProductPages.Loader {

	public static final String EXTRA_SHOP_INFO = "_shop_info";

	private String shopId;
	private MarketShopSubItem shop;
	private TextView titleView;
	private ImageView logoView;
	private TextView nameView;
	private TextView categoryView;
	private ProductPages products;

	@Override
	protected int getInflateLayout() {
		return R.layout.market_frag_shop_detail;
	}

	@Override
	protected void setUpView(View view) {
		// Null when the extra is missing; it is passed as it stands to every request.
		shopId = getActivity().getIntent().getStringExtra("_shop_id");
		setBackButton(view.findViewById(R.id.id_back));
		titleView = (TextView) view.findViewById(R.id.id_title);
		titleView.setText("商家详情");
		PullListView listView = (PullListView) view.findViewById(R.id.lv_shop_products);
		// The header reuses the service row layout, so the shop's logo, name and category look
		// like the rows of its services below.
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.market_item_row, null);
		logoView = (ImageView) header.findViewById(R.id.iv_thumb);
		nameView = (TextView) header.findViewById(R.id.tv_name);
		categoryView = (TextView) header.findViewById(R.id.tv_desc);
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// shop stays null until a reply carrying shop info arrives, so taps before then do
				// nothing.
				if (shop != null) {
					Intent intent = new Intent(getActivity(), ActSolviniaShopDesc.class);
					intent.putExtra(EXTRA_SHOP_INFO, shop);
					startActivity(intent);
				}
			}
		});
		// Added before ProductPages sets the adapter, as older ListView versions require;
		// ProductPages reads items through listView.getAdapter(), the header-wrapping adapter, so
		// positions count the header and the header's own position yields no
		// MarketProductListItem.
		listView.addHeaderView(header);
		products = new ProductPages(listView, this);
		load(1);
	}

	@Override
	public void load(int page) {
		MarketApi.loadShopDetail(shopId, page, ProductPages.PAGE_SIZE, new ShopDetailHandler(this, page), getActivity());
	}

	private void showShop(MarketShopDetail detail) {
		shop = detail.getShopinfo();
		if (shop != null) {
			titleView.setText(shop.getShopname());
			nameView.setText(shop.getShopname());
			ImageOptionsManager.getInstance().getImageLoader().displayImage(shop.getLogo(), logoView,
					ImageOptionsManager.getInstance().getPlainOptions());
		}
		// Set even when shop info is missing, so the category line follows every reply.
		categoryView.setText(detail.getShopcatname());
	}

	class ShopDetailHandler extends HttpResponseHandlerFragment<ShopDetailFragment> {
		private final int page;

		ShopDetailHandler(ShopDetailFragment fragment, int page) {
			super(fragment);
			this.page = page;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			super.onSuccess(statusCode, headers, body);
			MarketShopDetail detail = body == null ? null : JsonUtil.fromJson(new String(body), MarketShopDetail.class);
			if (detail == null) {
				return;
			}
			showShop(detail);
			products.show(page, detail.getSp_listdata());
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			super.onFailure(statusCode, headers, body, error);
			showShortToast("加载失败！");
		}

		@Override
		public void onFinish() {
			super.onFinish();
			products.finishLoading();
		}
	}
}
