/*
 * Sends a comment typed into a dialog. onClick posts the trimmed text through WaveApi with the
 * wave id and the optional reply target. SendHandler then stores the returned comment, adds it to
 * its wave and closes the dialog. The send button stays disabled from the request until onFinish,
 * so a second tap cannot post twice; on an error, the server's detail text or a generic message is
 * toasted instead.
 */
package com.solvinia.circle.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.wave2.CommentManager;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;

import java.util.ArrayList;
import java.util.List;

/**
 * Input box for a comment on a wave, or a reply to one of its commenters (toPassportId). The sent
 * comment is stored and counted on its wave.
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
	private final long waveId;
	/**
	 * Null for a comment on the wave itself.
	 */
	private final Long toPassportId;
	private final EditText input;
	private final View sendButton;

	public CommentDialog(Context context, long waveId, Long toPassportId) {
		super(context);
		this.waveId = waveId;
		this.toPassportId = toPassportId;
		// Must come before setContentView, as Android accepts window features only before content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.circle_dialog_comment);
		input = (EditText) findViewById(R.id.et_comment);
		sendButton = findViewById(R.id.btn_send_comment);
		sendButton.setOnClickListener(this);
		// Opens the keyboard along with the dialog.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	public void setReplyHint(String hint) {
		input.setHint(hint);
	}

	@Override
	public void onClick(View v) {
		String text = input.getText().toString().trim();
		// Blank or whitespace-only input sends nothing.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		sendButton.setEnabled(false);
		WaveApi.sendComment(waveId, toPassportId, text, new SendHandler());
	}

	private class SendHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			Frame.PBFrame frame = FrameHelper.parseFrame(responseBody, Circle.sendWaveCommentResp);
			if (frame != null && TextUtils.isEmpty(frame.getDetail())) {
				Circle.PBSendWaveCommentResp resp = frame.getExtension(Circle.sendWaveCommentResp);
				List<Circle.PBWaveComment> comments = new ArrayList<Circle.PBWaveComment>();
				comments.add(resp.getComment());
				List<Uri> notifyUris = new ArrayList<Uri>();
				// Saving the comment and applying it to its wave both notify these three uris.
				notifyUris.add(ProviderUris.URI_WAVE_USERINFO);
				notifyUris.add(ProviderUris.URI_WAVE);
				notifyUris.add(ProviderUris.URI_COMMENT_USERINFO);
				CommentManager.saveComments(comments, notifyUris);
				WaveManager.applyCommentToWave(resp.getComment(), notifyUris);
				// The text is cleared before dismissing, so the same dialog shows empty if it is
				// opened again.
				input.setText("");
				dismiss();
			} else if (frame != null) {
				Toast.makeText(getContext(), frame.getDetail(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			sendButton.setEnabled(true);
		}
	}
}
