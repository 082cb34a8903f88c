/*
 * Binds cart rows of two kinds: section headers (section type 1) and product rows (type 0). A view
 * is recycled only when its stored type tag matches. Product rows show a stock-status badge,
 * image, name, count and price. Their delete, count, minus and add controls each turn the user's
 * action into an EditCartBean, which goes to the ShoppingCartFragment given to setControl.
 * Signed-in users (user id above 0) send the new absolute count as an update. Other users send a
 * change in count as an add, along with the product's area and goods id.
 */
package com.solvinia.weal.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.Logger;
import com.solvinia.common.adapter.BaseListAdapter2;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.ScreenUtil;
import com.solvinia.common.util.image.ImageLoadListener;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.bean.EditCartBean;
import com.solvinia.weal.bean.WealCart;
import com.solvinia.weal.ui.address.ShoppingCartFragment;
import com.solvinia.weal.ui.dialog.CartCountDialog;
import com.solvinia.weal.ui.dialog.CartCountDialog.OnCountEditListener;

import java.util.List;

public class CartAdapter extends BaseListAdapter2<WealCart> {

	/**
	 * Receives every edit from every row. setControl must be called before rows can be tapped.
	 */
	private ShoppingCartFragment control;

	public void setControl(ShoppingCartFragment control) {
		this.control = control;
	}

	public CartAdapter(List<WealCart> listData, Context context) {
		super(listData, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WealCart cart = getItem(position);
		// The section type chooses the layout and matches getItemViewType, so the list hands back
		// recycled views of the same kind; the id_type tag check confirms this.
		final int type = cart.getSectionType();
		CartViewHolder holder = null;
		if (type == 1) {
			if (convertView != null
					&& (Integer) convertView.getTag(R.id.id_type) == 1) {
				holder = (CartViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position);
			} else {
				convertView = mInflater.inflate(
						R.layout.common_lv_select_grey_bg_section, null);
				holder = new CartViewHolder();
				holder.selectedIcon = (ImageView) convertView
						.findViewById(R.id.product_selected);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.product_title);

				convertView.setTag(R.id.id_type, 1);
				convertView.setTag(R.id.id_views_holder, holder);
			}
			holder.titleText.setText(cart.getSectionText());
		} else if (type == 0) {
			if (convertView != null
					&& (Integer) convertView.getTag(R.id.id_type) == 0) {
				holder = (CartViewHolder) convertView
						.getTag(R.id.id_views_holder);
				convertView.setTag(R.id.id_position, position);
			} else {
				convertView = mInflater.inflate(
						R.layout.weal_shopping_carts_item, null);
				holder = new CartViewHolder();
				holder.selectedIcon = (ImageView) convertView
						.findViewById(R.id.product_selected);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.product_image);
				holder.hiddenImageText = (TextView) convertView
						.findViewById(R.id.product_image_hide);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.product_title);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.id_price);
				holder.countText = (TextView) convertView
						.findViewById(R.id.product_count);
				holder.minusButton = convertView.findViewById(R.id.minus);
				holder.addButton = convertView.findViewById(R.id.add);
				holder.deleteButton = convertView.findViewById(R.id.delete);

				convertView.setTag(R.id.id_type, 0);
				convertView.setTag(R.id.id_views_holder, holder);
			}
			// Statuses 1 and 4 show an out-of-stock badge, 2 a short-stock badge and 3 a delisted
			// badge. Statuses 1, 3 and 4 also block the count controls below; status 2 still
			// allows edits.
			if (cart.p_status == 1 || cart.p_status == 4) {
				holder.hiddenImageText.setVisibility(View.VISIBLE);
				holder.hiddenImageText.setText("无货");
			} else if (cart.p_status == 2) {
				holder.hiddenImageText.setVisibility(View.VISIBLE);
				holder.hiddenImageText.setText("库存不足");
				Logger.e("TW", "ka---" + cart.getCart().getSaleAllow());
			} else if (cart.p_status == 3) {
				holder.hiddenImageText.setVisibility(View.VISIBLE);
				holder.hiddenImageText.setText("已下架");
			} else {
				holder.hiddenImageText.setVisibility(View.GONE);
			}
			ImageOptionsManager.getInstance()
					.getImageLoader()
					.displayImage(cart.getCart().getGoodsImgUrl() + "?w=80", holder.productImage,
							ImageOptionsManager.getInstance()
									.getSmallRoundedOptions(),
							new ImageLoadListener());
			holder.titleText.setText(cart.getCart().getGoodsName());
			holder.countText.setText(String.valueOf(cart.getCart().getCartNum()));
			// The promotional value is shown only when it is positive and below the stock sell
			// price. For example, 8.5 against 10 shows 8.5, while 0 or 12 against 10 shows 10.
			if (cart.getCart().getPriceValue() > 0 && cart.getCart().getPriceValue() < cart.getCart().getStockSellPrice()) {
				holder.priceText.setText(String.valueOf(cart.getCart().getPriceValue()));
			} else {
				holder.priceText.setText(String.valueOf(cart.getCart().getStockSellPrice()));
			}

			// Listeners are bound again on every getView call so each one captures this row's cart
			// rather than the cart a recycled view showed before.
			holder.deleteButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cart != null) {
						EditCartBean bean = new EditCartBean();
						// A delete carries only the cart id and the state; no count or area is
						// sent.
						bean.cartId = cart.id;
						bean.state = EditCartBean.EDIT_STATE.EDIT_DELETE;
						control.onCartEdited(bean);
					}
				}
			});

			holder.countText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cart != null) {
						if(cart.p_status == 1 || cart.p_status == 4 || cart.p_status == 3) {
							return;
						} 
						// Captured when the dialog opens, so a guest's change in count is measured
						// against the count shown at that moment.
						final int originalCount = cart.getCart().getCartNum();
						CartCountDialog dialog = new CartCountDialog(
								getContext(), cart.getCart().getCartNum(), cart.getCart().getSaleAllow(),
								new OnCountEditListener() {

									@Override
									public void onEditFinish(int count) {
										// Entries below 1 are ignored, so the dialog can never
										// remove an item; removal goes through the delete button.
										if (count < 1) {
											return;
										}
										if (UserSession.getInstance().getUserId() > 0) {
											EditCartBean bean = new EditCartBean();
											bean.cartId = cart.id;
											bean.count = count;
											bean.state = EditCartBean.EDIT_STATE.EDIT_UPDATE;
											control.onCartEdited(bean);

										} else {
											EditCartBean bean = new EditCartBean();
											bean.cartId = cart.id;
											// For example, original 3 and entered 5 gives a guest
											// add of 2, while a signed-in user sends an update
											// with 5. Entering 2 gives a guest add of -1.
											bean.count = count - originalCount;
											bean.areaId = cart.getCart()
													.getRelAreaId();
											bean.areaType = cart.getCart()
													.getRelAreaType()
													.getNumber();
											bean.goodsUuId = cart.getCart()
													.getGoodsUuId();
											bean.state = EditCartBean.EDIT_STATE.EDIT_ADD;
											control.onCartEdited(bean);
										}
									}
								});
						dialog.show();
					}
				}
			});
			holder.minusButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cart != null) {
						if(cart.p_status == 1 || cart.p_status == 4 || cart.p_status == 3) {
							return;
						} 
						// Minus at a count of 1 would give 0. The code shows a toast pointing to
						// the delete button and sends nothing, so the count never drops below 1
						// this way.
						int count = cart.getCart().getCartNum() - 1;
						if (count <= 0) {
							ScreenUtil.showToast("如果不需要该商品,请点击删除按钮删除", false);
						} else {
							if (UserSession.getInstance().getUserId() > 0) {
								EditCartBean bean = new EditCartBean();
								bean.cartId = cart.id;
								bean.count = count;
								bean.state = EditCartBean.EDIT_STATE.EDIT_UPDATE;
								control.onCartEdited(bean);
							} else {
								EditCartBean bean = new EditCartBean();
								bean.cartId = cart.id;
								// Guests send a change of -1 rather than the new total.
								bean.count = -1;
								bean.areaId = cart.getCart().getRelAreaId();
								bean.areaType = cart.getCart().getRelAreaType().getNumber();
								bean.goodsUuId = cart.getCart().getGoodsUuId();
								bean.state = EditCartBean.EDIT_STATE.EDIT_ADD;
								control.onCartEdited(bean);
							}
						}
					}
				}
			});

			holder.addButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (cart != null) {
						if(cart.p_status == 1 || cart.p_status == 4 || cart.p_status == 3) {
							return;
						} 
						int count = cart.getCart().getCartNum() + 1;
						// For example, with a maximum of 99 and a current count of 99, the new
						// count of 100 exceeds the limit: a toast shows the limit and nothing is
						// sent.
						int maxCount = AreaManager.getInstance().getMaxBuyCount();
						if (count > maxCount) {
							ScreenUtil.showToast("每种商品,一次最多购买" + maxCount + "个/件",
									false);
						} else {
							if (UserSession.getInstance().getUserId() > 0) {
								EditCartBean bean = new EditCartBean();
								bean.cartId = cart.id;
								bean.count = count;
								bean.state = EditCartBean.EDIT_STATE.EDIT_UPDATE;
								control.onCartEdited(bean);
							} else {
								EditCartBean bean = new EditCartBean();
								bean.cartId = cart.id;
								// Guests send a change of +1 rather than the new total.
								bean.count = 1;
								bean.areaId = cart.getCart().getRelAreaId();
								bean.areaType = cart.getCart().getRelAreaType().getNumber();
								bean.goodsUuId = cart.getCart().getGoodsUuId();
								bean.state = EditCartBean.EDIT_STATE.EDIT_ADD;
								control.onCartEdited(bean);
							}
						}
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Section-header rows fill only selectedIcon and titleText; the other fields stay null for
	 * those rows.
	 */
	private class CartViewHolder {
		ImageView selectedIcon;
		ImageView productImage;
		TextView hiddenImageText;
		TextView titleText;
		TextView priceText;
		TextView countText;
		View minusButton;
		View addButton;
		View deleteButton;
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds, matching section types 0 and 1. getItemViewType returns the section type
		// unchanged, so that type must stay within 0 to 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		final WealCart cart = getItem(position);
		return cart.getSectionType();
	}

}
