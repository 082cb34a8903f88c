/*
 * Shows a text value as a barcode image in a centered dialog with a close icon. The two-argument
 * constructor stores the text and the context. showCentered sizes the window from that context and
 * shows it. Showing the dialog runs onCreate, which inflates the layout and calls initViews to
 * encode the text and wire up the close icon.
 */
package com.solvinia.bidding.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.barcodescaner.encoding.BarcodeEncoder;
import com.dornelio.R;
import com.solvinia.common.util.ScreenUtil;

public class BarcodeDialog extends Dialog {

	private ImageView barcodeImage;
	private ImageView cancelButton;
	/**
	 * Only the two-argument constructor sets this; when it is null or empty, no encoding happens
	 * and the image stays blank.
	 */
	private String content;
	private Context context;
	
	public BarcodeDialog(Context context) {
		super(context, R.style.MessageBox);
	}

	public BarcodeDialog(Context context, String content) {
		this(context);
		this.content = content;
		this.context = context;
	}

	public void showCentered() {
		this.getWindow().setWindowAnimations(R.style.centerDialogWindowAnim);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		// Both sides are fractions of the screen width, so a 1080 px wide screen gives a 648 by
		// 864 window. The context must be an Activity for these casts to succeed.
		params.width = (int) (0.6 * ScreenUtil.getScreenWidth((Activity) context));
		params.height = (int) (0.8 * ScreenUtil.getScreenWidth((Activity) context));
		this.getWindow().setAttributes(params);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.common_view_barcode_dialog);
		initViews();
	}

	private void initViews() {
		barcodeImage = (ImageView) findViewById(R.id.iv_bar_code);
		cancelButton = (ImageView) findViewById(R.id.cancel);

		if (!TextUtils.isEmpty(content)) {
			try {
				Bitmap bitmap = BarcodeEncoder.encodeToBitmap(content);
				barcodeImage.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
