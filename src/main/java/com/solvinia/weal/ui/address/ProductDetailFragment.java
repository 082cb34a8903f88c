/*
 * Shows one product's detail page and lets the user pick a delivery address, share it, add it to
 * the cart or buy it at once. onCreate reads the ids from the launching intent and creates the
 * presenter, and setUpView then wires the views and asks the presenter to load the goods.
 * bindGoods fills the name, banner, detail rows, prices, stock, shipping and buttons from a
 * StoreBody.Goods record, and it also sets goodsId and totalPrice for the buy-now flow. The fields
 * uuid, areaType, areaId, actionFlag and goodsHisGid are shared by the reload after an address
 * pick, the cart and buy clicks, and the saved instance state.
 */
package com.solvinia.weal.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.share.ShareManager;
import com.solvinia.common.util.DensityUtil;
import com.solvinia.common.wediget.AdBannerView;
import com.solvinia.eventnews.bean.EventNewsDetailBean;
import com.solvinia.eventnews.bean.EventNewsDetailItem;
import com.solvinia.eventnews.bean.HtmlFormatUtil;
import com.solvinia.login.ui.ActSolviniaLogin;
import com.solvinia.visit.VisitTracker;
import com.solvinia.weal.manager.AreaManager;
import com.solvinia.weal.bean.SettleTmpBean;
import com.solvinia.weal.ui.act.ActWealConfirmOrder;
import com.solvinia.weal.ui.act.ActWealProductSelectSendAddres;
import com.solvinia.weal.ui.act.ActWealShoppingCarts;
import com.solvinia.weal.ui.cart.GoodsDetailPresenter;
import com.solvinia.weal.ui.widget.ProdDetailScrollView;
import com.solvinia.weal.ui.widget.ProdDetailScrollView.OnScrollListener;

import java.util.ArrayList;
import java.util.List;

import pb.oshop.api.protobuf.store.StoreBody;

/**
 * @function: 商品详情
 */
public class ProductDetailFragment extends BaseFragment2 implements OnClickListener {
	
	/**
	 * Resolved once from app resources when the class loads; the share link is this prefix plus
	 * the current park id, "/" and uuid, followed by a query string.
	 */
	private static final String shareUrl = AppContext.getContext().getResources().getString(R.string.opark_product_share_url);	
	
	/** 顶部栏容器 **/
	private RelativeLayout topLayout;
	/** 顶部返回按钮 **/
	private ImageView backButton;
	/** 分享按钮 **/
	private ImageView shareButton;
	/** 购物车按钮 **/
	private ImageView shoppingCartIcon;
	/** 购物车容器 **/
	private RelativeLayout cartView;
	/** 购物车入口数量 **/
	private TextView unreadCountView;
	/** 配送地址切换 **/
	private RelativeLayout deliverDestAddressLayout;
	/** 配送目的地址 **/
	private TextView destAddressView;
	/** 地址状态：有货、无货 **/
	private TextView destAddressStateView;
	/** 运费 **/
	private TextView payView;
	/** 配送服务 **/
	private TextView deliverServiceView;
	/** 预售发货日期容器 **/
	private View dateContainer;
	/** 配送时间 **/
	private TextView deliverDateView;
	/** 广告栏容器 **/
	private LinearLayout adLayout;
	/** 顶部轮播图 **/
	private AdBannerView bannerView;
	
	/** 滑动容器 **/
	private ProdDetailScrollView scrollLayout;
	/** 占位头部容器 */
	private LinearLayout scrollEmptyHeadLayout;
	/** 商品名称  **/
	private TextView goodsNameView;
	/** 商城价格  **/
	private TextView shopPriceView;
	/** 市场价格  **/
	private TextView marketPriceView;
	/** 商品详图  **/
	private LinearLayout imageContainer;
	
	/** 加入购物车按钮 */
	private Button addCartButton;
	/** 立即购买按钮 */
	private Button buyButton;
	
	/** 控制器  **/
	private GoodsDetailPresenter controller;
	
	/** 当前选择配送地址的标识 **/
	private final static int SELECT_DELIVER_SEND_ADDRESS = 100;
	
	/**
	 * Goods uuid from the intent, used for loading, sharing and adding to the cart.
	 */
	private String uuid;
	private long goodsId;
	/** 商品sku历史id **/
	private long goodsHisGid;
	/**
	 * Value 1 means ordinary delivery: the address row becomes clickable and shows the stored
	 * address name, while other values show the current park name.
	 */
	private long areaType;
	/**
	 * Delivery area id from the intent, replaced by the id returned from the address picker;
	 * add-to-cart requires it to be positive.
	 */
	private long areaId;
	/**
	 * Passed through to the first load; the reload after an address pick passes 1 instead.
	 */
	private long actionFlag;
	/** 购买总额 */
	private float totalPrice;
	/**
	 * Banner image URL kept by loadBanner so the share dialog can use it as the thumbnail, with a
	 * size query appended.
	 */
	private String coverUrl;
	
	/** 详图中所有图片的url ** */
	private ArrayList<String> imageUrls = new ArrayList<String>();
	
	@Override
	protected int getInflateLayout() {
		return R.layout.weal_product_common_detail;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras the fields keep their defaults (null uuid, 0 ids); a missing long key
		// also reads as 0.
		if(getActivity().getIntent()!=null && getActivity().getIntent().getExtras() != null){
			uuid = getActivity().getIntent().getExtras().getString("uuid");
			areaType = getActivity().getIntent().getExtras().getLong("areaType");
			areaId = getActivity().getIntent().getExtras().getLong("areaId");
			actionFlag = getActivity().getIntent().getExtras().getLong("actionFlag");			
			goodsHisGid = getActivity().getIntent().getExtras().getLong("goodsHisGid");			
		}
		// Must exist before setUpView, which starts the load, and before any click handler uses
		// it.
		controller = new GoodsDetailPresenter();
		setControl(controller);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void setUpView(View view) {
		
		setBackButton(view.findViewById(R.id.id_back));
		
		adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
		topLayout = (RelativeLayout) view.findViewById(R.id.top_layout);
		backButton = (ImageView) view.findViewById(R.id.id_back);
		shareButton = (ImageView) view.findViewById(R.id.id_share);
		unreadCountView = (TextView)view.findViewById(R.id.id_unread_count);
		shareButton.setOnClickListener(this);
		
		shoppingCartIcon  = (ImageView) view.findViewById(R.id.id_shopping_cart);

		deliverDestAddressLayout = (RelativeLayout) view.findViewById(R.id.deliver_dest_address);
		cartView = (RelativeLayout) view.findViewById(R.id.id_cart_view);
		cartView.setOnClickListener(this);
		destAddressView = (TextView) view.findViewById(R.id.id_dest_address);
		destAddressStateView = (TextView) view.findViewById(R.id.id_dest_address_state);
		payView = (TextView) view.findViewById(R.id.deliver_pay);
		deliverServiceView = (TextView) view.findViewById(R.id.deliver_service);
		dateContainer = view.findViewById(R.id.deliver_date_container);
		deliverDateView = (TextView) view.findViewById(R.id.deliver_date);
		// Only ordinary delivery lets the user change the address; for other types the arrow is
		// hidden and the row does not respond to taps.
		if (areaType == 1) {// 普通配送
			deliverDestAddressLayout.setOnClickListener(this);
		}else{
			view.findViewById(R.id.id_arr).setVisibility(View.GONE);
		}
		
		scrollLayout = (ProdDetailScrollView) view.findViewById(R.id.scroll_layout);
		scrollEmptyHeadLayout = (LinearLayout) view.findViewById(R.id.scroll_emp_head_layout);
		// Element 0 of the screen size is used for both dimensions, so the header spacer is a
		// square as wide as the screen.
		LinearLayout.LayoutParams lptmp = new LinearLayout.LayoutParams(DensityUtil.getScreenSize(AppContext.getContext())[0], DensityUtil.getScreenSize(AppContext.getContext())[0]);
		scrollEmptyHeadLayout.setLayoutParams(lptmp);
		scrollEmptyHeadLayout.setOnClickListener(this);
		
		goodsNameView = (TextView) view.findViewById(R.id.id_goods_name);
		shopPriceView = (TextView) view.findViewById(R.id.shop_price);
		marketPriceView = (TextView) view.findViewById(R.id.market_shop_price);
		imageContainer = (LinearLayout) view.findViewById(R.id.image_container);
		
		addCartButton = (Button) view.findViewById(R.id.id_add_cart);
		buyButton = (Button) view.findViewById(R.id.id_go_buy);
		addCartButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		
		/** 设置滑动监听 **/
		topLayout.getBackground().mutate().setAlpha(0);
		// Together with the bar alpha of 0 set just above, this matches scroll position zero: the
		// bar is invisible and the round button backgrounds are fully opaque. mutate() keeps these
		// alpha changes from reaching other views that share the same drawables.
		backButton.getBackground().mutate().setAlpha(255);
		shareButton.getBackground().mutate().setAlpha(255);
		
		scrollLayout.setScrollListener(new OnScrollListener() {
			@Override
			public void onScrolled(ScrollView scrollView, int x, int y, int oldx, int oldy) {
				// Scroll events are ignored until the banner has a laid-out height, which also
				// keeps the division below from using a zero height.
				if(adLayout.getHeight()>0){
					int scrollY = y;
					int addHeight = adLayout.getHeight();
					if(scrollY<addHeight){
						// 透明度从0-255
						backButton.setBackgroundResource(R.drawable.ic_code_back);
						backButton.setImageDrawable(null);
						shareButton.setBackgroundResource(R.drawable.iv_share_deep);
						// At the top the initial look is restored whatever y is.
						if (scrollLayout.isTopReached()) {
							topLayout.getBackground().setAlpha(0);
							backButton.getBackground().mutate().setAlpha(255);
							shareButton.getBackground().mutate().setAlpha(255);
						}else{
							// The bar fades in as the banner scrolls away, and the button
							// backgrounds fade out by the same amount. For example, y=150 with a
							// banner height of 300 gives 0.5*255 = 127 for the bar and 128 for the
							// buttons.
							int alpha = (int)((new Float(scrollY) / new Float(addHeight)) * 255);
							topLayout.getBackground().mutate().setAlpha(alpha);
							backButton.getBackground().mutate().setAlpha(255 - alpha);
							shareButton.getBackground().mutate().setAlpha(255 - alpha);
						}
					}else{
						// Once the scroll has passed the banner, the bar is opaque and the buttons
						// switch to plain icons on a transparent background.
						topLayout.getBackground().mutate().setAlpha(255);
						backButton.setImageResource(R.drawable.ic_topbar_back);
						backButton.setBackgroundResource(R.drawable.common_transparent);
						shareButton.setBackgroundResource(R.drawable.iv_share_normal);
						backButton.getBackground().mutate().setAlpha(255);
						shareButton.getBackground().mutate().setAlpha(255);
					}
				}
			}
		});
		
		// The load starts only after every view exists, so the result has targets to fill.
		controller.loadGoodsDetail(uuid, areaType, areaId, actionFlag, goodsHisGid);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		/** 更新购物车未读数量 **/
		if(AreaManager.getInstance().getUnreadCount()<1){
			unreadCountView.setVisibility(View.GONE);
		}else{
			unreadCountView.setVisibility(View.VISIBLE);
			unreadCountView.setText(String.valueOf(AreaManager.getInstance().getUnreadCount()));
		}
	}
	
	/**
	 * @param goods 设置商品信息
	 * @param onlyPrice 是否只需要更新价格
	 */
    public void bindGoods(StoreBody.Goods goods,boolean onlyPrice){
    	// A visit is recorded only when there is a goods record and a non-empty case id.
    	if(goods!=null && !TextUtils.isEmpty(UserSession.getInstance().getCaseId())){
    		VisitTracker.trackVisit(UserSession.getInstance().getCaseId(), goods.getUuId());//埋点访问
    	}
    	// A price-only refresh skips the name, banner and detail rows, so goodsId keeps the value
    	// from the last full bind.
    	if (!onlyPrice) {
    		goodsId = goods.getGoodsId();
        	loadBanner(goods.getGoodsImgUrl());// banner
        	/** 商品名称 **/
        	goodsNameView.setText(goods.getGoodsName());
        	/** 详细图片 **/
        	showDetailHtml(goods.getGoodsDetail());
		}
       	if (areaType == 1) {// 普通配送
       		destAddressView.setText(AreaManager.getInstance().getAddressName());
		}else{
			destAddressView.setText(UserSession.getInstance().getCurrentParkName());
		}
	   	// A negative special price means no discount, and the sell price is then shown and used as
	   	// totalPrice. For example, spPrice=-1, ifPre=0, sellPrice=99, allowNum=0 shows the sell
	   	// price with "[无货]".
	   	if (goods.getGoodsSpPrice()<0) { // 无折扣，根据条件显示无货或者有货、预售价
	   		if (goods.getGoodsIfPre() == 0) {
		   		shopPriceView.setText("¥ " + String.valueOf(goods.getGoodsSellPrice()));
		   		totalPrice = goods.getGoodsSellPrice();
		   		destAddressStateView.setVisibility(View.VISIBLE);
		   		if (goods.getGoodsAllowNum() <= 0) { // 数量为零，无货
		   			destAddressStateView.setText("[无货]");
		   			destAddressStateView.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_black_4));
		   		}else{
		   			destAddressStateView.setText("[有货]");
		   			destAddressStateView.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_green_1));
		   		}
			} else { // 预售品
				destAddressStateView.setVisibility(View.GONE);
				shopPriceView.setText("预售价"+" ¥ " + String.valueOf(goods.getGoodsSellPrice()));
				totalPrice = goods.getGoodsSellPrice();
			}
		}else{ // 有折扣
			// With a discount the special price becomes totalPrice, for both normal and presale
			// goods.
			totalPrice = goods.getGoodsSpPrice();
	   		if (goods.getGoodsIfPre() == 0) {
	   			shopPriceView.setText("¥ " + String.valueOf(goods.getGoodsSpPrice()));
	   			destAddressStateView.setVisibility(View.VISIBLE);
			   	// A discounted item counts as in stock only when both the general allowance and
			   	// the special-sale allowance are positive.
			   	if (goods.getGoodsAllowNum() > 0 && goods.getGoodsSpAllowSell()>0) {
		   			destAddressStateView.setText("[有货]");
		   			destAddressStateView.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_green_1));
			   	}else{
		   			destAddressStateView.setText("[无货]");
		   			destAddressStateView.setTextColor(AppContext.getContext().getResources().getColor(R.color.common_text_black_4));
		   		}
			}else{ // 预售品
				destAddressStateView.setVisibility(View.GONE);
				shopPriceView.setText("预售价" + " ¥ " + String.valueOf(goods.getGoodsSpPrice()));
			}
		}
	   	marketPriceView.setText("¥ " + String.valueOf(goods.getGoodsMaktPrice()));
	   	marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//市场中间添加横线
	   	// A shipping price of 0 shows free shipping; otherwise the price is shown, with the
	   	// free-shipping threshold appended when urlAlias ends up non-empty.
	   	if (goods.getGoodsExpPrice()==0) {
	   		payView.setText("免运费");
		}else{
			String urlAlias = "";
        	if(!"0".equals(goods.getFreightFree())){
        		urlAlias = String.valueOf(goods.getFreightFree());
        	}
        	if(!TextUtils.isEmpty(urlAlias)){
        		payView.setText("¥ " + String.valueOf(goods.getGoodsExpPrice())+","+"支持"+urlAlias+"元免运费");
        	}else{
        		payView.setText("¥ " + String.valueOf(goods.getGoodsExpPrice()));
        	}
		}
	   	/** 配送服务 **/
	   	deliverServiceView.setText("由"+goods.getStoreName()+"发货并提供服务");
		
	   	// Presale goods cannot be added to the cart: that button is hidden, the ship date is shown
	   	// and the buy button is relabelled.
	   	if (goods.getGoodsIfPre() == 0) {
	   		addCartButton.setVisibility(View.VISIBLE);
	   		dateContainer.setVisibility(View.GONE);
	   		buyButton.setText("立即购买");
		}else{
			addCartButton.setVisibility(View.GONE);
			dateContainer.setVisibility(View.VISIBLE);
			deliverDateView.setText(goods.getGoodsSendDate()+"订单发货");
			buyButton.setText("预售购买");
		}
    }
    
    /**
	 * 加载imgViewPager
	 */
	public void loadBanner(String url) {
		// Each call builds a new single-image banner, and removeAllViews keeps repeated binds from
		// stacking banners.
		coverUrl = url;
		bannerView = new AdBannerView(getActivity());
		List<String> lstGoodsImage = new ArrayList<String>();
		lstGoodsImage.add(url);
		bannerView.setImageUrls(lstGoodsImage);
		adLayout.removeAllViews();
		adLayout.addView(bannerView);
	}
    
	/** 
	 * 展示商品详情
	 */
	public void showDetailHtml(String url){
		// Clearing both the rows and the URL list keeps repeated calls from duplicating content,
		// and keeps gallery indices in line with imageUrls.
		imageContainer.removeAllViews();
		imageUrls.clear();
		if (!TextUtils.isEmpty(url)) {
			// The detail string is reformatted by HtmlFormatUtil and then parsed as JSON; a null
			// result or an empty context list leaves the area empty.
			EventNewsDetailBean detailBean = JsonUtil.fromJson(HtmlFormatUtil.getHtmlFormatedString(url), EventNewsDetailBean.class);
			if(detailBean!=null){
				List<EventNewsDetailItem> context = detailBean.getContext();
				if (!ListUtils.isEmpty(context)) {
					// Counts only picture items, so each image's tag equals its index in
					// imageUrls. For example, TITLE, PIC, TEXT, PIC tags the two pictures 0 and 1.
					int tmpIndex=0;
					for(EventNewsDetailItem item : context){ // 拼装上去
						View detailItem = LayoutInflater.from(getActivity()).inflate(R.layout.weal_goods_detail_data_item, null);
						TextView itemTitleTextView = (TextView) detailItem.findViewById(R.id.title);
						ImageView itemIconView = (ImageView) detailItem.findViewById(R.id.image);
						TextView itemTextView = (TextView) detailItem.findViewById(R.id.text);
						View splitContainer = detailItem.findViewById(R.id.news_title_container);
						View splitLine = detailItem.findViewById(R.id.divider);
						// A null item, or a type not matched below, still adds a row with the
						// layout's default visibility.
						if(item!=null){
							String itemType = item.getType();
							if(itemType.equals("TITLE")){ // 标题
								splitContainer.setVisibility(View.VISIBLE);
								itemTitleTextView.setText(item.getValue());
								itemIconView.setVisibility(View.GONE);
								itemTextView.setVisibility(View.GONE);
								splitLine.setVisibility(View.GONE);
							}else if(itemType.equals("MEDIA-PIC")){ // 图片
								splitContainer.setVisibility(View.GONE);
								itemIconView.setVisibility(View.VISIBLE);
								
								ImageOptionsManager.getInstance().getImageLoader().displayImage(item.getValue(), 
										itemIconView, 
										ImageOptionsManager.getInstance().getDisplayOptions());
								itemTextView.setVisibility(View.GONE);
								splitLine.setVisibility(View.GONE);
								imageUrls.add(item.getValue());
								itemIconView.setTag(R.id.id_position, tmpIndex);
								itemIconView.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										if (!ListUtils.isEmpty(imageUrls)) {
											Intent imageGallery = new Intent(getActivity(), ActSolviniaImageGallery.class); 
											imageGallery.putExtra("image_uris", imageUrls);
											// The gallery receives the full URL list and starts at
											// the tapped picture's index.
											imageGallery.putExtra("current_index", ((Integer)itemIconView.getTag(R.id.id_position)));
											startActivity(imageGallery);
										}
									}
								});
								tmpIndex++;
							}else if(itemType.equals("TEXT-FRAG")){ // 文字段
								splitContainer.setVisibility(View.GONE);
								itemIconView.setVisibility(View.GONE);
								itemTextView.setVisibility(View.VISIBLE);
								itemTextView.setText("   "+item.getValue());
								itemTextView.setText(Html.fromHtml(item.getValue()));
								splitLine.setVisibility(View.GONE);
							}else if(itemType.equals("STYLE-SPLIT")){ // 分割线
								splitContainer.setVisibility(View.GONE);
								itemIconView.setVisibility(View.GONE);
								itemTextView.setVisibility(View.GONE);
								splitLine.setVisibility(View.VISIBLE);
							}
						}
						imageContainer.addView(detailItem);
					}					
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields.
		if(v == deliverDestAddressLayout){
			Intent intent = new Intent(getActivity(),ActWealProductSelectSendAddres.class);
			intent.putExtra("pick_type", 11);//选择标志
			// The chosen address comes back in onActivityResult under this request code.
			startActivityForResult(intent, SELECT_DELIVER_SEND_ADDRESS);
		} 
		else if(v == cartView){ // 购物车
			startActivity(new Intent(getActivity(),ActWealShoppingCarts.class));
		} else if (v == shareButton) { // 分享		
			ShareManager.getInstance(getActivity()).showBiddingShareDialog(
					"",
					"[Sunmall商城特惠]"
							+ goodsNameView.getText().toString(),
					coverUrl + "?w=60&h=60",
					shareUrl + UserSession.getInstance().getCurrentParkId() + "/" + uuid + "?appKey=YOUR_APP_KEY");
		} else if (v == scrollEmptyHeadLayout) { // 轮播图点击
			if (bannerView != null) {
				bannerView.startAutoScroll();
			}
		}else if(v == addCartButton){ // 加入购物车
			// Quantity 1. The click is ignored when uuid is empty or no positive area id is known.
			if(!TextUtils.isEmpty(uuid) && areaId >0)
				controller.addToCart(1,uuid,areaId,(int)areaType);
		}else if(v == buyButton){
			// A positive user id counts as logged in.
			if(UserSession.getInstance().getUserId() > 0){ //用户登录
				//构建订单结算临时数据(立即购买时用到)
				SettleTmpBean settleTmpBean = new SettleTmpBean();
				settleTmpBean.areaId = areaId;
				settleTmpBean.areaType = (int) areaType;				
				// totalPrice is the single unit price chosen in bindGoods, because the order line
				// below has quantity 1; goodsId stays 0 until a full bind has run.
				settleTmpBean.totalPrice = totalPrice;
				settleTmpBean.areaName = UserSession.getInstance().getCurrentParkName();
				settleTmpBean.updateCartses = new ArrayList<StoreBody.UpdateCarts>();
				StoreBody.UpdateCarts.Builder updateCartes = StoreBody.UpdateCarts.newBuilder();
				updateCartes.setGoodsId(goodsId);
				updateCartes.setCartNum(1);
				settleTmpBean.updateCartses .add(updateCartes.build());
				//跳转到结算界面
				Intent intent = new Intent(getActivity(), ActWealConfirmOrder.class);
				intent.putExtra("isBuyNow", true);
				intent.putExtra("settleTmpBean", settleTmpBean);
				startActivity(intent);
			}else{ // 去登录
				startActivity(new Intent(getActivity(), ActSolviniaLogin.class));
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result that carries extras is handled.
		if(data != null && resultCode == Activity.RESULT_OK){ //获得返回码
			Bundle bundle = data.getExtras();	
			if (bundle==null ) {
				return;
			}
			if(requestCode == SELECT_DELIVER_SEND_ADDRESS){ // 选择配送地址返回
				// The area id is replaced even when the name is empty, but the shared AreaManager
				// address is updated only when a name came back.
				areaId = bundle.getLong("id");
				String addressName = bundle.getString("name");
				if (!TextUtils.isEmpty(addressName)) {
					destAddressView.setText(addressName);
					AreaManager.getInstance().setAddress(areaId, addressName);
				}
				Logger.e("TW", "tvDestAddress---"+addressName+"  :t "+areaType);
				// The goods are reloaded for the new area so that price and stock match it.
				controller.loadGoodsDetail(uuid, areaType, areaId, 1, goodsHisGid);
			}
		}

	}
	
	/** 
	 * 更新购物车的数量
	 */
	public void updateCartBadge(String unreadCount){		
		// Adds to the shared counter, then shows the running total; unlike onResume the badge is
		// always made visible here.
		AreaManager.getInstance().addUnread(unreadCount);
		unreadCountView.setVisibility(View.VISIBLE);
		unreadCountView.setText(String.valueOf(AreaManager.getInstance().getUnreadCount()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The ids are saved so that a recreated fragment still has them for clicks and reloads.
		outState.putString("uuid", uuid);
		outState.putLong("areaId", areaId);
		outState.putLong("areaType", areaType);
		outState.putLong("actionFlag", actionFlag);
		outState.putLong("goodsHisGid", goodsHisGid);
		outState.putLong("goodsId", goodsId);
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {		
		super.onViewStateRestored(savedInstanceState);
		if(savedInstanceState != null){
			// Restored values replace the ones read from the intent in onCreate.
			uuid = savedInstanceState.getString("uuid");
			areaType = savedInstanceState.getLong("areaType");
			areaId = savedInstanceState.getLong("areaId");
			actionFlag = savedInstanceState.getLong("actionFlag");
			goodsHisGid = savedInstanceState.getLong("goodsHisGid");
			goodsId = savedInstanceState.getLong("goodsId");
		}
	}
	
}
