/*
 * Shows a single-product purchase form, filled from protobuf bytes passed in the launching Intent,
 * and submits it as a one-item store order. setUpView decodes the product and an optional existing
 * order, binds the views and pre-fills the count, receiver fields and total, then attaches the
 * text watchers last so those initial values are not reprocessed. The count field, the plus and
 * minus buttons and the count watcher all share productCount; each button change rewrites the
 * field, which lets the watcher recompute the total. On submit the form is checked in a fixed
 * order and sent through MarketRequests, and SubmitOrderHandler closes the activity whenever a
 * response body arrives.
 */
package com.solvinia.boji.park.market.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.account.UserSession;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.boji.park.frame.FrameHelper;
import com.solvinia.boji.park.market.request.MarketRequests;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.image.ImageOptionsManager;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import solvinia.protobuf.circle.PhpShops;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.Header;

/**
 * 
 * 商品
 * 
 */
public class ParkMarketProductFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Extra holding a serialized PhpShops.Store.Products; setUpView turns it back into productItem
     * with parseFrom.
     */
    public static final String                INTENT_KEY_PARK_PRODUCT_ITEM   = "_park_product_item";

    public static final String                INTENT_KEY_PRODUCT_ON_SALE_ID  = "on_sale_id";
    /**
     * Extra holding a serialized PhpShops.Store.Orders; when it parses, the form is pre-filled
     * from that order instead of from the session account.
     */
    public static final String                INTENT_KEY_PARK_ORDER_ITEM     = "_park_order_item";
    /**
     * Plain string extra used as the initial receiver address; an order item, if present,
     * overwrites it.
     */
    public static final String                INTENT_KEY_RECEIVER_ADDRESS    = "_park_receiver_address";

    private ImageView                         ivProductLogo                  = null;
    private TextView                          tvProductName                  = null;
    private TextView                          tvProductPrice                 = null;
    private TextView                          tvProductPriceUnit             = null;
    private EditText                          etReceiverName                 = null;
    private EditText                          etReceiverAccount              = null;
    private EditText                          etReceiverAddress              = null;
    private Button                            btnSubmitOrder                 = null;
    private EditText                          etProductCount                 = null;
    private Button                            btnProductAdd                  = null;
    private Button                            btnProductMinus                = null;
    private TextView                          tvProductTotalPrice            = null;
    /**
     * Shared by the count watcher and the click handlers. It holds the last parsed count, so while
     * the field is empty it keeps the previous value.
     */
    int                                       productCount                   = 1;
    
    /**
     * User id sent with the order request, copied from UserSession in setUpView.
     */
    private long                              uid                            = 0;
    private String                            receiverName                   = "";
    private String                            receiverPhone                  = "";
    private String                            receiverAddress                = "";
    private String                            address                        = "";
    /**
     * Product id sent with the order; stays 0 when no product item could be parsed.
     */
    private long                              productId                      = 0;
    /**
     * Limit in characters for the address field, enforced by MyTextWatcher.
     */
    public static final int MAX_ADDRESS_LEN = 20;
    private PhpShops.Store.Products           productItem     = null;
    private PhpShops.Store.Orders             orderItem       = null;

    @Override
    protected int getInflateLayout() {
        return R.layout.park_frag_market_buy;
    }

    @Override
    protected void setUpView(View contentView) {
        setBackButton(contentView.findViewById(R.id.id_back));
        TextView tvTitle = (TextView) contentView.findViewById(R.id.id_title);
        tvTitle.setText("购买");

        if (getActivity().getIntent() != null) {
            byte[] productItemBytes = (byte[]) getActivity().getIntent().getExtras().get(INTENT_KEY_PARK_PRODUCT_ITEM);
            byte[] orderItemBytes = (byte[]) getActivity().getIntent().getExtras().get(INTENT_KEY_PARK_ORDER_ITEM);
            // Both parses share one try block: if the product parse throws, the order parse is
            // skipped too, and the exception is dropped, so any field whose parse did not complete
            // stays null.
            try {
                productItem =  PhpShops.Store.Products.parseFrom(productItemBytes);
                orderItem = PhpShops.Store.Orders.parseFrom(orderItemBytes);
            } catch (Exception e) {
            }
            
            address = getActivity().getIntent().getStringExtra(INTENT_KEY_RECEIVER_ADDRESS);
        }

        ivProductLogo = (ImageView) contentView.findViewById(R.id.iv_market_logo);
        tvProductName = (TextView) contentView.findViewById(R.id.tv_product_title);
        tvProductPrice = (TextView) contentView.findViewById(R.id.tv_product_price);
        tvProductPriceUnit = (TextView) contentView.findViewById(R.id.tv_product_price_unit);
        etProductCount = (EditText) contentView.findViewById(R.id.et_product_count);
        btnProductAdd = (Button) contentView.findViewById(R.id.btn_product_add);
        btnProductMinus = (Button) contentView.findViewById(R.id.btn_product_minus);
        tvProductTotalPrice = (TextView) contentView.findViewById(R.id.tv_product_total_price);
        etReceiverName = (EditText) contentView.findViewById(R.id.et_user_name);
        etReceiverAccount = (EditText) contentView.findViewById(R.id.et_user_account);
        etReceiverAddress = (EditText) contentView.findViewById(R.id.et_user_address);
        etReceiverAddress.setText(address);
        btnSubmitOrder = (Button) contentView.findViewById(R.id.btn_sub_order);

        btnSubmitOrder.setOnClickListener(this);
        btnProductAdd.setOnClickListener(this);
        btnProductMinus.setOnClickListener(this);
        ivProductLogo.setOnClickListener(this);

        if (productItem != null) {
            tvProductName.setText(productItem.getProductName());
            tvProductPrice.setText(String.valueOf(productItem.getPrice()));
            tvProductPriceUnit.setText(productItem.getUnit());
            // The total starts at one unit's price, matching the default count of 1; an existing
            // order replaces it with its stored money below.
            tvProductTotalPrice.setText(String.valueOf(productItem.getPrice()));
            // The listener fades the image in only the first time each URL is shown in the
            // process.
            ImageOptionsManager.getInstance().getImageLoader()
                    .displayImage(productItem.getProductUrl(), ivProductLogo, ImageOptionsManager.getInstance().getSmallRoundedOptions(), new AnimateFirstDisplayListener());
            
            productId = productItem.getId();
        }

        // Editing an existing order: count, receiver fields and total all come from the order, and
        // the session account is not used.
        if (orderItem != null) {
            etProductCount.setText(String.valueOf(orderItem.getQuantity()));
            etReceiverAddress.setText(orderItem.getCustomer().getAddress());
            etReceiverAccount.setText(orderItem.getCustomer().getPhone());
            etReceiverName.setText(orderItem.getCustomer().getFullname());
            tvProductTotalPrice.setText(String.valueOf(orderItem.getMoney()));
        }else{
            /** 设置用户的 账号信息信息 */
            if (!TextUtils.isEmpty(UserSession.getInstance().getAccount())) {
                etReceiverAccount.setText(UserSession.getInstance().getAccount());
            }
            
            // Written before the count watcher is attached, so this does not trigger a total
            // recalculation.
            etProductCount.setText("1");
        }
        
        // Attached after the preset texts, so neither the Intent address nor the order address is
        // cut during setup; the limit applies from the first edit on.
        etReceiverAddress.addTextChangedListener(new MyTextWatcher(etReceiverAddress, MAX_ADDRESS_LEN));
        if (!TextUtils.isEmpty(String.valueOf(UserSession.getInstance().getUserId()))) {
            uid = UserSession.getInstance().getUserId();
        }
        Editable etext = etProductCount.getText();
        // Moves the cursor to the end of the count so typing appends digits.
        Selection.setSelection(etext, etext.length());
        etProductCount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field shows a zero total but leaves productCount at its previous value.
                if (TextUtils.isEmpty(s.toString())) {
                    tvProductTotalPrice.setText("0");
                } else if (Long.valueOf(s.toString()) >= Integer.MAX_VALUE) {
                    showShortToast("购买数量不得超过2147483647");
                    etProductCount.setText(String.valueOf(Integer.MAX_VALUE - 1));
                } else {
                    String mcount = s.toString();
                    /** 获取购买的数量 */
                    productCount = Integer.valueOf(mcount);
                    /** 输入购买数量不能小于1 */
                    if (productCount <= 0) {
                        showShortToast("购买数量不得小于1~");
                        tvProductTotalPrice.setText("0");
                    } else if (productItem != null) {
                        /** 计算购买的商品总额 */
                        double mCurrentTotlePrice = productItem.getPrice() * productCount;
                        DecimalFormat decimalFormat=new DecimalFormat("#.00");
                        tvProductTotalPrice.setText(String.valueOf(decimalFormat.format(mCurrentTotlePrice)));
                    }
                    // Keeps the cursor at the end after each change, including after the plus and
                    // minus buttons rewrite the text.
                    Editable etext = etProductCount.getText();
                    Selection.setSelection(etext, etext.length());
                }
            }
        });
    }

    /**
     * 设置地址监听
     *
     */
    class MyTextWatcher implements TextWatcher{
        
        /**
         * Field whose text is checked on every change and cut back to maxLength characters.
         */
        private EditText etContent = null;
        private int maxLength = 0;
        public MyTextWatcher(EditText editText,int maxLengthInt){
            etContent = editText;
            maxLength = maxLengthInt;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
            Editable editable = etContent.getText();
            int len = editable.length();
            // Example with maxLength 20: pasting to reach 25 characters with the cursor at 25
            // keeps the first 20 and moves the cursor to 20, while a cursor at 8 stays at 8. The
            // setText call re-enters this method with 20 characters, which fails this check, so it
            // does not loop.
            if (len > maxLength) {
                showShortToast("输入字符不得超过"+maxLength);
                // The cursor position is read before setText, which replaces the text and its
                // selection.
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0,maxLength);
                etContent.setText(newStr);
                editable = etContent.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if(selEndIndex > newLen){
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
                
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }
        
    }
    @Override
    public void onClick(View v) {

        // Clicks are dispatched by comparing the view with the stored fields; the image branch
        // also needs a parsed product.
        if (v == btnSubmitOrder) {

            String productCountStr = etProductCount.getText().toString().trim();
            // productCount is only refreshed when the field is non-empty; the empty case is caught
            // by the first check below.
            if (!TextUtils.isEmpty(productCountStr)) {
                productCount = Integer.valueOf(productCountStr);
            }

            receiverName = etReceiverName.getText().toString().trim();
            receiverPhone = etReceiverAccount.getText().toString().trim();
            receiverAddress = etReceiverAddress.getText().toString().trim();

            // Checks run in order and only the first failing one is shown: count present, count at
            // least 1, then name, phone and address.
            if (TextUtils.isEmpty(productCountStr)) {
                showShortToast("请输入购买数量~");
            } else if (productCount <= 0) {
                showShortToast("购买数量不得小于1~");
            } else if (TextUtils.isEmpty(receiverName)) {
                showShortToast("请输入收货人姓名~");
            } else if (TextUtils.isEmpty(receiverPhone)) {
                showShortToast("请输入收货人联系电话~");
            } else if (TextUtils.isEmpty(receiverAddress)) {
                showShortToast("请输入收货人联系地址~");
            } else {
                // The order carries a single product whose total field holds the chosen count; the
                // receiver details go as separate arguments.
                List<PhpShops.Store.Products.Builder> orderList = new ArrayList<PhpShops.Store.Products.Builder>();                
                PhpShops.Store.Products.Builder builder = PhpShops.Store.Products.newBuilder();
                builder.setId(productId);
                builder.setTotal(productCount);
                orderList.add(builder);
                MarketRequests.sendStoreOrder(uid, receiverName, receiverPhone, receiverAddress, orderList, new SubmitOrderHandler(this));
            }
        } else if (v == btnProductAdd) {

            /** 若不输入数字 点击加号时提示 */
            if (TextUtils.isEmpty(etProductCount.getText().toString().trim())) {

                showShortToast("请输入购买数量~");
            } else {
                /** 获取购买的数量 */
                productCount = Integer.valueOf(etProductCount.getText().toString().trim());
                productCount++;
                // Writing the new value fires the count watcher, which recomputes the shown total.
                etProductCount.setText(String.valueOf(productCount));
            }

        } else if (v == btnProductMinus) {

            /** 若不输入数字 点击减号时提示 */
            if (TextUtils.isEmpty(etProductCount.getText().toString().trim())) {

                showShortToast("请输入购买数量~");
            } else {
                productCount = Integer.valueOf(etProductCount.getText().toString().trim());
                // Minus stops at 1: at 1 it only shows the toast and leaves the field unchanged.
                if (productCount <= 1) {
                    showShortToast("购买数量不得小于1~");
                } else {
                    productCount--;
                    etProductCount.setText(String.valueOf(productCount));
                }
            }
        } else if (v == ivProductLogo && productItem != null) {
            // Opens the gallery with a one-item list holding the product image, starting at index
            // 0.
            Intent intent = new Intent(getActivity(), ActSolviniaImageGallery.class);
            ArrayList<String> imageUris = new ArrayList<String>();
            imageUris.add(productItem.getProductUrl());
            
            intent.putExtra("image_uris", imageUris);
            intent.putExtra("current_index", 0);
            startActivity(intent);
        }
    }

    /**
     * The static synchronized list is shared by every listener instance, so each image URL fades
     * in for 500 ms only on its first load during the process's life; later loads just set the
     * bitmap.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
                imageView.setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * Handles the order response; a null body changes nothing and the screen stays open.
     */
    class SubmitOrderHandler extends HttpResponseHandlerFragment<ParkMarketProductFragment> {

        public SubmitOrderHandler(ParkMarketProductFragment fragment) {
            super(fragment);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            super.onSuccess(statusCode, headers, responseBody);

            if (responseBody != null) {
                // Error code 0 returns RESULT_OK to the caller and closes the screen; any other
                // code is reported as the product being off sale and closes the screen without
                // setting a result.
                if (FrameHelper.parseFrame(responseBody).getErrorCode() == 0) {
                    ParkMarketProductFragment.this.showShortToast("提交成功!");
                    Intent intent = new Intent();
                    ParkMarketProductFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
                    ParkMarketProductFragment.this.getActivity().finish();
                } else {
                    ParkMarketProductFragment.this.showShortToast("该产品已下架,无法购买!");
                    ParkMarketProductFragment.this.getActivity().finish();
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
}
