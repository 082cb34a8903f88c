/*
 * Form screen that creates a joint item from a title, content, chosen workers and optional image
 * attachments. Picking workers, choosing a gallery image and taking a photo each go through
 * startActivityForResult. onActivityResult stores the picked workers as comma-separated ids and
 * names, and sends each chosen image to JointApi.uploadAttach. UploadHandler then appends each
 * returned attachment id to attachmentIds. submitJoint checks the fields and passes the worker
 * ids, text and attachment ids to JointApi.createJoint. SubmitHandler finishes the screen with
 * RESULT_OK only when the server's result is "1". Both handlers share the single progressDialog
 * and reach the activity's fields through getActivity().
 */
package com.solvinia.oa.joint.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.util.ImagePathUtils;
import com.solvinia.chat.ui.activity.ActSolviniaWorkersPick;
import com.solvinia.common.session.AppSession;
import com.solvinia.common.util.KeyboardUtils;
import com.solvinia.common.util.StorageUtils;
import com.solvinia.common.util.StringUtils;
import com.solvinia.oa.common.bean.UploadResult;
import com.solvinia.common.http.ActivityResponseHandler;
import com.solvinia.oa.joint.api.JointApi;
import com.solvinia.oa.task.widget.AttachPopupWindow;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建协同
 */
public class AddNewJointActivity extends ActSolviniaFragmentBase implements View.OnClickListener {

	private EditText  titleEdit  = null;
	private EditText  contentEdit  = null;
	private TextView  peopleText = null;
	
	private LinearLayout addPeopleLayout = null;
	private RelativeLayout attachLayout = null;
	
	private Button submitButton = null;
	
	private ScrollView scrollView;
	private Dialog progressDialog;
	
	/**
	 * The last parsed upload response, reset to null before each parse, so a failed parse is told
	 * apart from a stale earlier result.
	 */
	private UploadResult uploadResult;
	
	/**
	 * Ids from the last worker pick, handed back to the picker on the next open; null before any
	 * pick.
	 */
	private String[] selectedWorkerIds;
	/**
	 * Comma-separated worker ids sent on submit, for example "12,45".
	 */
	private String workerIdsCsv = "";
	private String jointTitle = "";
	private String jointContent = "";
	/**
	 * Comma-separated ids of uploaded attachments, grown by UploadHandler; it stays empty when
	 * nothing is uploaded.
	 */
	private String attachmentIds = "";
	private String workerNames= "";
	
	/**
	 * Request code for the worker picker; the photo and gallery requests use the literals 1 and 3.
	 */
	public static final int REQUEST_PICK_WORKERS = 20;
	
	private AttachPopupWindow attachPopup;
	
	/**
	 * Set just before the camera is launched and read back in onActivityResult, because the photo
	 * is written to this file.
	 */
	private String cameraImagePath = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oa_act_joint_create);
		initViews();
		bindListeners();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("新建协同");
		
		titleEdit = (EditText) findViewById(R.id.et_joint_title);
		contentEdit = (EditText) findViewById(R.id.et_joint_content);
		peopleText = (TextView) findViewById(R.id.tv_joint_people_name);
		addPeopleLayout = (LinearLayout) findViewById(R.id.ll_joint_people_add);
		attachLayout = (RelativeLayout) findViewById(R.id.rl_joint_attach);
		submitButton = (Button) findViewById(R.id.btn_sure);
		scrollView = (ScrollView) findViewById(R.id.sv_joint);
		// Built once and reused by the uploads and the submit, so each handler checks isShowing
		// before dismissing.
		progressDialog = LoadingDialogFactory.create(AddNewJointActivity.this, "正在提交");
	}

	/**
	 * bindListeners:(绑定控件点击事件). <br/>
	 * 
	 */
	private void bindListeners() {
		addPeopleLayout.setOnClickListener(this);
		attachLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_back) {
			finish();
		} else if (v.getId() == R.id.ll_joint_people_add) {
			Intent intent = new Intent(this, ActSolviniaWorkersPick.class);
			// The previous pick is sent along under the same key the picker's result is read from.
			intent.putExtra("worker_info_list", selectedWorkerIds);
			intent.putExtra("corp", AppSession.corp);
			intent.putExtra("choice_mode", 2);
			startActivityForResult(intent, REQUEST_PICK_WORKERS);
		} else if (v.getId() == R.id.rl_joint_attach) {
			showAttachPopup();
		} else if (v.getId() == R.id.btn_sure) {
			submitJoint();
		}
	}

	/**
	 * 提交新建的协同到服务器
	 */
	private void submitJoint() {
		// Fields are checked in order (title, content, people), and only the first empty one is
		// reported. The people check reads the shown names, which only a non-empty pick sets. A
		// title of only spaces passes this check and is then sent trimmed to empty.
		if (StringUtils.isEmpty(titleEdit.getText().toString())) {
			Toast.makeText(AddNewJointActivity.this, "协同标题不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(contentEdit.getText().toString())) {
			Toast.makeText(AddNewJointActivity.this, "协同内容不能为空!", Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(peopleText.getText().toString())) {
			Toast.makeText(AddNewJointActivity.this, "协同人不能为空!", Toast.LENGTH_SHORT).show();	
		} else {
			jointTitle = titleEdit.getText().toString().trim();
			jointContent = contentEdit.getText().toString().trim();
			// attachmentIds is sent as it stands, which is an empty string when no upload
			// succeeded.
			JointApi.createJoint(this, new SubmitHandler(this), AppSession.workerId, 
					AppSession.corp.getCorpId(), workerIdsCsv, jointTitle, jointContent, 0, attachmentIds);
		}
	}

	/**
	 * showAttachPopup:显示上传附件PopupWindow. <br/>
	 */
	private void showAttachPopup() {
		KeyboardUtils.hideKeyboard(this);
		// A new popup is built on each tap, and attachPopupListener dismisses it after any choice.
		attachPopup = new AttachPopupWindow(this, attachPopupListener);
		attachPopup.showAtLocation(scrollView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 事件响应处理
	 */
	private View.OnClickListener attachPopupListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 点击了取消
			case R.id.handle_cancel:
				attachPopup.dismiss();
				break;
			// 从本地选取
			case R.id.localpic:
				// 从相册中选择图片作为附件上传
				Intent selectIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
				selectIntent.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// Request code 3 is handled in onActivityResult as a gallery pick.
				startActivityForResult(selectIntent, 3);
				attachPopup.dismiss();
				break;
			// 立即拍照
			case R.id.takephoto:
				// 立即拍照作为附件上传
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 创建图片存储路径并在图片完成之后指定存储路径
				String path = StorageUtils.getImageDir(AddNewJointActivity.this);
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The name uses the pattern yyyyMMdd_HHmmss, so two photos taken within the same
				// second get the same file name.
				String jpegName = "attach_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_.jpg";
				File f = new File(dir, jpegName);
				// The path is kept in a field because the camera writes to the EXTRA_OUTPUT file,
				// and the result intent is not read for the image.
				cameraImagePath = f.getPath();
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
				startActivityForResult(cameraIntent, 1);
				attachPopup.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 从相册选取图片回调
		case 3:
			Intent imageIntent = data;
			String imagePath = "";
			// The gallery case does not check resultCode; it relies on data being null for a
			// cancelled pick, in which case nothing happens.
			if (imageIntent != null) {
				Uri selectedImage = imageIntent.getData();
				Log.v("sendpir", "8");
				// From KitKat on, picked images may come back as document URIs, which need a
				// different path lookup than older content URIs.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4及以上系统
					imagePath = ImagePathUtils.getDocumentPath(this, selectedImage);
				} else {
					imagePath = ImagePathUtils.getPath(selectedImage);
				}
				if (imageIntent.getData() != null) {
					if (!StringUtils.isEmpty(imagePath)) {
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						// The dialog is shown here before the upload starts, and
						// UploadHandler.onStart shows it again.
						JointApi.uploadAttach(this, new UploadHandler(this), imagePath);
					} else {
						Toast.makeText(AddNewJointActivity.this, "获取不到图片路径", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		// 拍照回调
		case 1:
			// The camera result is used only on RESULT_OK; otherwise cameraImagePath stays set but
			// is not uploaded.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			String cameraPath = cameraImagePath;
			if (!StringUtils.isEmpty(cameraPath)) {
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				JointApi.uploadAttach(this, new UploadHandler(this), cameraPath);
			} else {
				Toast.makeText(this, "获取不到图片路径", Toast.LENGTH_SHORT).show();
			}
			break;
        // 选择协同人回调
		case REQUEST_PICK_WORKERS:
			if (data == null || !data.hasExtra("worker_info_list")) {
				break;
			}
			@SuppressWarnings("unchecked")
			ArrayList<WorkerInfo> selectedWorkers = (ArrayList<WorkerInfo>) data.getSerializableExtra("worker_info_list");
			if (ListUtils.isEmpty(selectedWorkers)) {
				// An empty pick keeps the earlier selection and returns without calling
				// super.onActivityResult, unlike the break paths.
				return;
			}
			int i = 0;
			workerIdsCsv = "";
			workerNames= "";
			selectedWorkerIds = new String[selectedWorkers.size()];
			for (WorkerInfo info : selectedWorkers) {
				// Each entry is added with a leading comma, and the first character is cut off
				// afterwards. For workers 12 and 45, the string goes "" → ",12" → ",12,45" →
				// "12,45", and the names follow the same steps.
				workerIdsCsv = workerIdsCsv + "," + info.getWorkerid();
				selectedWorkerIds[i] = String.valueOf(info.getWorkerid());
				workerNames = workerNames + "," + info.getFullname();
				i++;
			}
			if (!StringUtils.isEmpty(workerIdsCsv)) {
				workerIdsCsv = workerIdsCsv.substring(1);
			}
			if (!StringUtils.isEmpty(workerNames)) {
				workerNames = workerNames.substring(1);
			}
			peopleText.setText(workerNames);
			break;
		}
		// Runs for every request code after the switch, except the empty-pick return.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Only result "1" closes the screen with RESULT_OK and shows the success message.
	 */
	private static class SubmitHandler extends ActivityResponseHandler<AddNewJointActivity> {

		public SubmitHandler(AddNewJointActivity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			String json = new String(responseBody);
			System.out.println("ZLOVE---" + json);
			// result stays "" when the body is not JSON or has no "result" key. Any value other
			// than "1" leaves the screen open, and onFinish then closes the dialog.
			String result = "";
			try {
				JSONObject obj = new JSONObject(new String(responseBody));
				System.out.println("ZLOVE----"+obj.toString());
				result = obj.getString("result");
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "提交失败!", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			// Only "1" sets RESULT_OK for the caller and finishes this screen.
			if (result.equals("1")) {
				Toast.makeText(getActivity(), "提交成功!", Toast.LENGTH_SHORT).show();
				if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing()) {
					getActivity().progressDialog.dismiss();
				}
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after success or failure, so the dialog closes even when no success toast was
			// shown.
			if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing()) {
				getActivity().progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * UploadHandler:上传附件. <br/>
	 * 
	 */
	private static class UploadHandler extends ActivityResponseHandler<AddNewJointActivity> {
		public UploadHandler(AddNewJointActivity context) {
			super(context);
		}

		@Override
		public void onStart() {
			super.onStart();
			// The dialog is made modal to outside taps and shown; if onActivityResult already
			// showed it, this has no visible effect.
			getActivity().progressDialog.setCanceledOnTouchOutside(false);
			getActivity().progressDialog.show();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			ObjectMapper objectMapper = new ObjectMapper();
			// Cleared first, so any Jackson parse or mapping error leaves null and leads to the
			// generic error toast below.
			getActivity().uploadResult = null;
			try {
				getActivity().uploadResult = objectMapper.readValue(new String(responseBody), UploadResult.class);
			} catch (JsonParseException e) {
				e.printStackTrace();
			} catch (JsonMappingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (getActivity().uploadResult != null) {
				// Only result 1 adds an id, and only the first uploaded file's id is used.
				// Starting from "", an upload returning id 7 gives "7", and a later id 9 gives
				// "7,9". Any other result shows no toast, and the dialog is closed in onFinish.
				if (Integer.parseInt(getActivity().uploadResult.result) == 1) {// 附件上传成功
					if (!StringUtils.isEmpty(getActivity().attachmentIds)) {
						getActivity().attachmentIds = getActivity().attachmentIds
								+ ","
								+ getActivity().uploadResult.uploadedFiles.get(0).id;
					} else {
						getActivity().attachmentIds = getActivity().attachmentIds
								+ getActivity().uploadResult.uploadedFiles.get(0).id;
					}
					Toast.makeText(getActivity(), "上传附件成功", Toast.LENGTH_LONG).show();
					if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing()) {
						getActivity().progressDialog.dismiss();
					}
				}
			} else {
				Toast.makeText(getActivity(), "出错啦，请重试", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// A failed request adds nothing to attachmentIds, so the earlier uploads are kept.
			Toast.makeText(getActivity(), "上传附件失败", Toast.LENGTH_LONG).show();
			if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing()) {
				getActivity().progressDialog.dismiss();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Closes the dialog however the upload ended, covering the non-1 result and error
			// cases that do not dismiss it themselves.
			if (getActivity().progressDialog != null && getActivity().progressDialog.isShowing()) {
				getActivity().progressDialog.dismiss();
			}
		}
	}

}
