/*
 * Shows one reply thread. The header (title, author, formatted time and avatar) comes from the
 * launching intent's extras, and the reply list is fetched over the network with the extras' "id"
 * and the intent's cid and wid. On each resume the screen registers a receiver for the
 * "refresh_joint_reply" broadcast and requests the replies again; it unregisters the receiver on
 * pause, so it acts on refresh broadcasts only while in the foreground. RepliesResponseHandler
 * parses the JSON body into opRjointreply and hands it to showReplies, which turns each reply into
 * a row map for JointReplyAdapter.
 */
package com.solvinia.oa.joint.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.util.DateUtil;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.StringUtils;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.oa.common.TextBinder;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.joint.adapter.JointReplyAdapter;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.joint.bean.opRjointreply;
import com.solvinia.oa.joint.bean.opjointreply;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class AppJointReplys extends ActSolviniaFragmentBase {
	Intent intent;
	Bundle extras;
	opRjointreply replyData;
	ImageView headView;
	Bitmap headBitmap ;
	/**
	 * wid and cid are read once in onCreate and passed along on every reply request.
	 */
	String wid;
	String cid;
	/**
	 * A new receiver is created on each resume and kept here, so the unregister in onPause targets
	 * the instance that onResume registered.
	 */
	RefreshReceiver refreshReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.oa_view_joint_replys);
		intent = getIntent();
		cid = intent.getStringExtra("cid");
		wid = intent.getStringExtra("wid");
		extras = intent.getExtras();
		// extras must be non-null here; the "title", "author", "time", "pic" and "id" keys are all
		// read from this one bundle.
		TextBinder.setText(this, R.id.jointReplyTitle, extras.getString("title"));
		TextBinder.setText(this, R.id.jointReplyAuthor, extras.getString("author"));
		
		// The "time" extra is parsed with the pattern yyyy-MM-dd HH:mm:ss and then reformatted for
		// display.
		TextBinder.setText(this, R.id.jointReplyTime, DateUtil.formatTime(DateUtil.parseDate(extras.getString("time"), "yyyy-MM-dd HH:mm:ss")));
		ImageView headImg = (ImageView) findViewById(R.id.jointReplyHead);
		String picUrl = extras.getString("pic");
		// With an empty or missing "pic" extra no load is started, and the layout's own image
		// stays in place.
		if(!StringUtils.isEmpty(picUrl)){
			ImageOptionsManager.getInstance().getImageLoader().displayImage(picUrl, headImg,
					ImageOptionsManager.getInstance().getDefaultOptions(), new DefaultImageListener());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registration here pairs with the unregister in onPause, and loading on every resume
		// refreshes the list whenever the screen comes back into view.
		registerRefreshReceiver();
		loadReplies();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterRefreshReceiver();
	}
	
	private void registerRefreshReceiver() {
		refreshReceiver = new RefreshReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_joint_reply");
		registerReceiver(refreshReceiver, filter);
	}

	private void unregisterRefreshReceiver() {
		unregisterReceiver(refreshReceiver);
	}

	//关闭本Activity
	public void iReply_Back_Click(View v) {
		finish();
	}
	
	/**
	 * The network result arrives asynchronously in RepliesResponseHandler, which calls showReplies
	 * on success.
	 */
	private void loadReplies() {
		JointApi.getReplies(this, new RepliesResponseHandler(this), extras.getString("id"), cid, wid);
	}

	/**
	 * A fresh list and adapter are built on every call, so each load replaces the rows shown
	 * instead of appending to them.
	 */
	private void showReplies(opRjointreply rjointreply) {
		ListView listView = null;
		ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
		listView = (ListView) findViewById(R.id.app_joint_reply_listView);
		if(listView == null)
			return;
		
		// A null result or a null ext list still reaches the adapter step below, which leaves an
		// empty list in place of the old rows.
		if (rjointreply != null && rjointreply.ext != null) {
			
			dataList.clear();
			for (opjointreply data : rjointreply.ext) {

				HashMap<String, Object> replyEntity = new HashMap<String, Object>();
				String authorStr = data.comment_worker_name;
				// The department is appended in brackets only when present; name "A" with
				// department "B" gives "A[B]", and name "A" alone stays "A".
				if (!StringUtils.isEmpty(data.comment_worker_deptname))
					authorStr = authorStr + "[" + data.comment_worker_deptname
							+ "]";

				replyEntity.put("author", authorStr);
				replyEntity.put("content", data.comment_content);
				// The "title" and "content" keys both hold the comment text.
				replyEntity.put("title", data.comment_content);
				replyEntity.put("wid", data.comment_wid);
				// comment_create_time goes straight to formatTime, without the parseDate step used
				// for the header time.
				replyEntity.put("time",
						DateUtil.formatTime(data.comment_create_time));
				replyEntity.put("headpic", data.comment_worker_avatar);
				dataList.add(replyEntity);
			}
		}
		JointReplyAdapter jointAdapter = new JointReplyAdapter(this, dataList, R.layout.oa_view_listitem_joint_reply);
		listView.setAdapter(jointAdapter);
		listView.setVisibility(View.VISIBLE);
		// Tapping a row does nothing but hide the soft keyboard.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				InputMethodManager imm =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);   
				imm.hideSoftInputFromWindow(view.getWindowToken(),0);   
				
			}
		});
	}
	
	/**
	 * Unlike the View overload above, which only finishes, this starts AppJoint with
	 * FLAG_ACTIVITY_CLEAR_TOP, the same as onBackPressed.
	 */
	public void iReply_Back_Click() {
		Intent intent2 = new Intent(this, AppJoint.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent2);
	}
	
	/**
	 * super is not called; AppJoint is started with CLEAR_TOP instead, which clears the activities
	 * stacked above it in the task.
	 */
	@Override
	public void onBackPressed() {
		Intent intent2 = new Intent(this, AppJoint.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent2);
	}
	
	static class RepliesResponseHandler extends ActivityResponseHandler<AppJointReplys> {
		
		public RepliesResponseHandler(AppJointReplys activity) {
			super(activity);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			// The body is decoded with the platform default charset before JSON parsing.
			String jsonStr = new String(responseBody);
			opRjointreply replyResult = JsonUtil.fromJson(jsonStr, opRjointreply.class);
			// If the parse returns null, nothing is shown; an ext of null shows the failure toast
			// instead.
			if (replyResult != null) {
				if (replyResult.ext == null) {
					Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
				} else {
					getActivity().showReplies(replyResult);
				}
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			Toast.makeText(getActivity(), "获取评论失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * A non-static inner class, so it can call the activity's loadReplies directly.
	 */
	private class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			// Only the "refresh_joint_reply" action is registered in registerRefreshReceiver, and
			// it triggers a fresh load.
			if (receivedIntent.getAction().equals("refresh_joint_reply")) {
				loadReplies();
			}
		}
		
	}
}
