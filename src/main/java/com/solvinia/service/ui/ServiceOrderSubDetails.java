/*
 * Shows further order fields for a ViewOrderResp handed over by the detail screen, without making
 * any network request. startActivity puts the response into the intent as a Serializable extra.
 * onCreate reads that extra back, binds the views and fills them once.
 */
package com.solvinia.service.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.image.ImageOptionsManager;

import pb.oservice.OServiceCustBody;

public class ServiceOrderSubDetails extends ActSolviniaFragmentBase {
	private OServiceCustBody.ViewOrderResp resp;

	private TextView productNameView;
	private TextView productPriceView;
	private TextView productProcedureView;
	private TextView productNameDetailView;
	private TextView addressView;
	private TextView locationView;
	private TextView remarkView;
	private TextView countView;
	private TextView billView;
	private ImageView iconView;

	public static void startActivity(OServiceCustBody.ViewOrderResp resp, Context context) {
		Intent intent = new Intent(context, ServiceOrderSubDetails.class);
		intent.putExtra("resp", resp);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_act_order_sub_detail);
		setBackButton(findViewById(R.id.id_back));
		TextView textView = (TextView) findViewById(R.id.id_title);
		textView.setText("订单信息");

		// The cast matches the type startActivity stored. If the activity is launched without the
		// extra, resp is null and the first getOrder call below throws.
		resp = (OServiceCustBody.ViewOrderResp) getIntent().getSerializableExtra("resp");

		productNameView = (TextView) findViewById(R.id.product_name);
		productPriceView = (TextView) findViewById(R.id.product_price);
		productProcedureView = (TextView) findViewById(R.id.product_statu);
		productNameDetailView = (TextView) findViewById(R.id.product_name_detail);
		locationView = (TextView) findViewById(R.id.location);
		addressView = (TextView) findViewById(R.id.address);
		remarkView = (TextView) findViewById(R.id.remark);
		countView = (TextView) findViewById(R.id.count);
		iconView = (ImageView) findViewById(R.id.product_image);
		billView = (TextView) findViewById(R.id.bill);

		productNameView.setText(resp.getOrder().getProd().getProduct().getName());
		// Shows the raw product price through String.valueOf, unlike the formatted order money on
		// the detail screen.
		productPriceView.setText("￥" + String.valueOf(resp.getOrder().getProd().getProduct().getPrice()));
		productProcedureView.setText(resp.getOrder().getOrder().getProcedureName());
		productNameDetailView.setText(resp.getOrder().getProd().getProduct().getName());
		locationView.setText(resp.getOrder().getInfo().getOrderAreaName());
		
		// The invoice line is a fixed label followed by the bill title and bill content, separated
		// by spaces.
		billView.setText("纸质发票 "+resp.getElse().getBillTitle()+" "+resp.getElse().getBillContent());
		remarkView.setText(resp.getElse().getRemark());

		// join the content values with commas, dropping the leading one
		String address = "";
		for (OServiceCustBody.Content item : resp.getOrder().getContentList()) {
			address = address + "," + item.getValue();
		}
		// Trace: values A and B give ",A,B" and then "A,B"; no contents leave ""; a single empty
		// value leaves "," because its length is not above 1.
		if (address.length() > 1) {
			address = address.substring(1);
		}
		addressView.setText(address);
		countView.setText(String.valueOf(resp.getOrder().getProd().getProdNum()));

		// Loaded without a listener, unlike on the detail screen.
		ImageOptionsManager.getInstance().getImageLoader().displayImage(resp.getOrder().getProd().getProduct().getImg(), iconView);

	}

}
