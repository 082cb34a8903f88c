/*
 * Shows one joint item's header (dept, title, author, time and avatar) and its HTML body, all
 * taken from the launching intent's extras. The same intent, with every extra it carries, is
 * reused to open the reply and attachment screens. Both back routes start AppJoint with CLEAR_TOP.
 */
package com.solvinia.oa.joint.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.StringUtils;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.oa.common.TextBinder;

public class AppJointDetails extends ActSolviniaFragmentBase
{
	JointTabContainer tabContainer;
	Intent intent;
	Bundle extras;
	private  final int defaultId = -1;
	private String sourceId ="";
	String itemId;
	String itemKey;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Any exception during setup is only printed, so the screen can still open partly filled.
		try
		{
			super.onCreate(savedInstanceState);

			// requestWindowFeature has to run before setContentView.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.oa_act_joint_details);

			setBackButton(findViewById(R.id.id_back));
			((TextView) findViewById(R.id.id_title)).setText("");

			intent = getIntent();
			itemId = intent.getStringExtra("");
			itemKey = intent.getStringExtra("");
			extras = intent.getExtras();
			sourceId = extras.getString("");
			TextBinder.setText(this, R.id.jointDetailsDept, ""+intent.getStringExtra("dept")+"");
			TextBinder.setText(this, R.id.jointDetailsTitle, extras.getString("title"));
			TextBinder.setText(this, R.id.jointDetailsAuthor, extras.getString("author"));
			TextBinder.setText(this, R.id.jointDetailsTime,
					DateUtil.format(DateUtil.parse(extras.getString("time"), "yyyy-MM-dd HH:mm:ss")));

			ImageView headView = (ImageView) this.findViewById(R.id.jointDetailsHead);
			String url = extras.getString("pic");
			String id = String.valueOf(extras.getInt(""));

			if (!StringUtils.isEmpty(url))
			{
				ImageOptionsManager.getInstance().getImageLoader().displayImage(url, headView,
						ImageOptionsManager.getInstance().getDisplayOptions(), new DefaultImageListener());
			}

			WebView mTextBox = (WebView) this.findViewById(R.id.jointDetailsWebView);
			if (mTextBox != null)
			{
				mTextBox.getSettings().setDefaultTextEncodingName("UTF-8");
				Log.i("default encode", "Default Encoding = " + mTextBox.getSettings().getDefaultTextEncodingName());
				// The content extra is loaded as HTML with a null base URL and UTF-8, so non-ASCII
				// text renders.
				mTextBox.loadDataWithBaseURL(null, extras.getString("content"), "text/html", "UTF-8", null);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onReplyClick(View v)
	{
		// setClass retargets the received intent, so AppJointReplys gets every extra this screen
		// got.
		intent.setClass(this, AppJointReplys.class);
		startActivity(intent);
	}

	public void onAttachClick(View v)
	{
		// AppJointAttach reads filenames, attachUrls, title, author, time and pic from these same
		// extras.
		intent.setClass(this, AppJointAttach.class);
		startActivity(intent);
	}

	public void onBackClick(View v)
	{
		Intent intent = new Intent(this, AppJoint.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onBackPressed()
	{
		// When AppJoint is already in the task, CLEAR_TOP closes the screens above it rather than
		// stacking a new copy.
		Intent intent = new Intent(this, AppJoint.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
