/*
 * Lets the user create a park event or edit an existing one, with a title, member limit, address,
 * date, note and cover image. onCreate may decode an existing event from the activity's intent,
 * and setUpView prefills the form from it. The confirm click then validates the form and submits
 * it. A cover image is either kept by its existing picture id or chosen from the gallery or
 * camera, cropped, saved to a cache file and uploaded first. UploadImageHandler then stores the
 * returned id and submits the event, using the field snapshots, eventTime and pictureId that
 * submitEvent left behind. A server reply with error code zero finishes the activity with
 * RESULT_OK.
 */
package com.solvinia.circle.event.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornelio.R;
import com.google.protobuf.InvalidProtocolBufferException;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.util.Logger;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.circle.event.park.ParkEventApi;
import com.solvinia.circle.wave.DatePickerController;
import com.solvinia.common.bean.ExtraBean;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.DialogManager;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.util.MaxLengthWatcher;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import solvinia.protobuf.Phpframe;
import solvinia.protobuf.circle.event.PhpEvents;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import org.apache.http.Header;

public class EventEditFragment extends BaseFragment2 implements View.OnClickListener, DialogManager.PhotoMenuListener {
	/**
	 * Intent extra key whose value is the protobuf bytes of the event to edit. Its presence puts
	 * the fragment into update mode instead of create mode.
	 */
	public static final String EXTRA_EVENT_EDIT = "_circle_event_edit";
	/**
	 * Note length limit enforced by the note watcher. It is static and not final, so a change
	 * applies to every instance.
	 */
	public static int maxInputLength = 300;
	/**
	 * Shared by all instances and configured only once, by the first onCreate that finds it null.
	 */
	private static ImageLoader imageLoader = null;
	/**
	 * Non-null only when editing. It drives prefilling, the choice between update and create
	 * calls, the minimum member count and the result messages.
	 */
	private PhpEvents.Event event = null;
	private View backView = null;
	private View confirmView = null;
	private EditText titleEdit = null;
	private EditText memberCountEdit = null;
	private EditText addressEdit = null;
	private TextView dateView = null;
	private ImageView pictureView = null;
	private EditText noteEdit = null;
	private View deletePictureView = null;
	/**
	 * Camera output file. It is kept in the saved state because the camera result can reach a
	 * recreated fragment.
	 */
	private File photoFile;
	/**
	 * Trimmed snapshots written by readInputs. submitEvent and the upload handler read them later,
	 * so readInputs must run before any submission.
	 */
	private String subject;
	private String memberCountText;
	private String address;
	private String note;
	private String dateText;
	/**
	 * Local path of the cropped cover. It is empty or null while no new image has been chosen.
	 */
	private String picturePath;
	private String pictureUrl;
	private DatePickerController datePickerController;
	private Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The date view's click opens this controller's picker.
		datePickerController = new DatePickerController();
		setControl(datePickerController);

		// LIFO task order loads the most recent display request first, and MD5 names are used for
		// disk cache files.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getActivity()).threadPriority(3)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.writeDebugLogs()
					.build();

			imageLoader.init(config);
		}
		// Recovers the camera target file when the fragment is recreated while the camera activity
		// is open.
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("camraPhoto") != null) {
			photoFile = (File) savedInstanceState.getSerializable("camraPhoto");
		}
		if (getActivity().getIntent()!= null
				&& getActivity().getIntent().hasExtra(EXTRA_EVENT_EDIT)) {
			byte[] bytes = (byte[]) getActivity().getIntent()
					.getSerializableExtra(EXTRA_EVENT_EDIT);
			// A parse failure is swallowed, which leaves event null so the form behaves as a new
			// event.
			try {
				event = PhpEvents.Event.parseFrom(bytes);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * A pictureId of 0 means no server-side picture, so submission needs picturePath and an
	 * upload. eventTime is in milliseconds and is set by submitEvent.
	 */
	private long pictureId = 0L;
	private long eventTime = 0L;

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_frag_post_event;
	}

	@Override
	protected void setUpView(View rootView) {
		((TextView) rootView.findViewById(R.id.id_title)).setText("约吗");
		this.backView = rootView.findViewById(R.id.id_back);
		this.confirmView = rootView.findViewById(R.id.id_confirm);
		this.titleEdit = (EditText) rootView.findViewById(R.id.event_title);
		this.memberCountEdit = (EditText) rootView
				.findViewById(R.id.member_count);
		this.addressEdit = (EditText) rootView.findViewById(R.id.address);
		this.dateView = (TextView) rootView.findViewById(R.id.event_date);
		this.pictureView = (ImageView) rootView.findViewById(R.id.upload_image);
		this.deletePictureView = rootView.findViewById(R.id.delete_iamge);
		this.noteEdit = (EditText) rootView.findViewById(R.id.note);
		this.characterCountView = (TextView) rootView.findViewById(R.id.tv_left_num_conut);
		deletePictureView.setVisibility(View.GONE);
		if (event != null) {
			titleEdit.setText(event.getSubject());
			// A limit of 0 is shown as the unlimited placeholder text, which submitEvent maps back
			// to 0.
			memberCountEdit.setText(event.getMaxPeople() == 0 ? "不限" : String.valueOf(event.getMaxPeople()));
			addressEdit.setText(event.getLocation());
			// Uses the same pattern that submitEvent parses, so an unchanged date round-trips.
			dateView.setText(DateUtil.formatDate(event.getScheduledAt(), "yyyy年MM月dd日HH:mm"));
			imageLoader.displayImage(event.getPictureUrl(), pictureView);
			deletePictureView.setVisibility(View.VISIBLE);
			noteEdit.setText(event.getContent());
			// Keeping the existing picture id lets an edit be submitted without uploading the
			// image again.
			pictureId = event.getPictureId();
		}
		// Caps the title at 20 characters and the address at 30 through MaxLengthWatcher, with a
		// message for each.
		titleEdit.addTextChangedListener(new MaxLengthWatcher(20,"主题不能超过20个字",titleEdit));
		addressEdit.addTextChangedListener(new MaxLengthWatcher(30,"地址不能超过30个字",addressEdit));
		
		setupListeners();

		backView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		deletePictureView.setOnClickListener(this);
		dateView.setOnClickListener(this);
	}
	public void setDate(String text){
		dateView.setText(text);
	}
	/**
	 * Attaches the note's length counter and trimming, and the member-count field's placeholder
	 * handling.
	 */
	private void setupListeners() {
		/*
		 * Text watcher to monitor the user input characters. And changes the
		 * count of remaining characters.
		 */
		noteEdit.addTextChangedListener(new TextWatcher() {
			// Latest text from onTextChanged, which afterTextChanged compares against the limit.
			CharSequence s;
			int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.s = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// With the 300 limit and 280 characters the counter shows 20. A paste reaching 310
				// shows -10 before the trimming below runs.
				inputLength = editable.length();
				int remaining = maxInputLength - inputLength;
				characterCountView.setText(String.valueOf(remaining));

				if (s.length() > maxInputLength) {
					showShortToast(
							"输入字数不得超过" + maxInputLength);
					// Both branches cut the text back to the limit. Only the cursor handling
					// differs. With 305 characters and the cursor at 305, 300 to 305 is deleted
					// and the cursor goes to 300. With the cursor at 150, the same tail is cut and
					// the cursor stays at 150.
					editEnd = noteEdit.getSelectionEnd();
					if (editEnd == editable.length()) {
						editable.delete(maxInputLength, editEnd);
						editEnd = maxInputLength;
					} else
						editable.delete(maxInputLength, editable.length());
					// setText fires this watcher again, but the text is now within the limit, so
					// the trimming branch is skipped.
					noteEdit.setText(editable);
					noteEdit.setSelection(Math.min(editEnd, maxInputLength));
				}

			}
		});
		// Gaining focus clears the field, whether it holds the placeholder or a typed number.
		// Losing focus with empty text restores the placeholder.
		memberCountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus&&TextUtils.isEmpty(memberCountEdit.getText().toString())){
					memberCountEdit.setText("不限");
				}else if(hasFocus){
					memberCountEdit.setText("");
				}
			}
		});
	}

	/**
	 * Note length last seen by the note watcher.
	 */
	int inputLength = 0;
	private TextView characterCountView;

	/**
	 * Dispatches by view identity to the handler for each clickable view set up in setUpView.
	 */
	@Override
	public void onClick(View v) {
		if (v == backView) {
			onBackClicked();
		} else if (v == confirmView) {
			submitEvent();
		} else if (v == pictureView) {
			showPhotoDialog();
		} else if (v == dateView) {
			datePickerController.showDateTimePicker();
		}else if(v==deletePictureView){
			resetPicture();
		}
	}

	/**
	 * Clears both the kept picture id and the new path, so submitEvent will refuse to submit until
	 * another image is chosen.
	 */
	private void resetPicture() {
		deletePictureView.setVisibility(View.GONE);
		imageLoader.displayImage("drawable://2130837974", pictureView);
		pictureId = 0L;
		picturePath = "";
	}

	/**
	 * The dialog calls back onPickPhoto or onCamera.
	 */
	private void showPhotoDialog() {
		dialog = DialogManager.showPhotoMenuDialog(getActivity(), this);
		dialog.show();
	}

	/**
	 * An empty title, member count, address and note close at once, and any other input asks for
	 * confirmation. The date and the picture are not checked here.
	 */
	private void onBackClicked() {
		readInputs();
		if (TextUtils.isEmpty(subject) && TextUtils.isEmpty(memberCountText)
				&& TextUtils.isEmpty(address) && TextUtils.isEmpty(note)) {
			finishActivity();
		} else {
			ConfirmDialog dialog = new ConfirmDialog(getActivity(),
					new ActionCallback() {
						@Override
						public void onAction() {
							finishActivity();
						}
					}, "退出此次编辑?", null, "取消", "确定", false);
			dialog.show();
		}

	}

	/**
	 * Checks run in the order date, subject, member count, address, note, picture. The first
	 * failure shows a toast and stops.
	 */
	private void submitEvent() {

		String error = "";
		readInputs();
		if (TextUtils.isEmpty(dateText)) {
			error = "请选择时间";
			showShortToast(error);
			return;
		} else {
			// A result of 0 is taken as a failed parse. The text is then retried with the current
			// year prepared in front, so text such as month, day and time alone parses into this
			// year.
			eventTime = DateUtil.parseDate(dateText, "yyyy年MM月dd日HH:mm");
			if (eventTime==0) {
				eventTime = DateUtil.parseDate(Calendar.getInstance().get(Calendar.YEAR)+"年"+dateText, "yyyy年MM月dd日HH:mm");
			}
			// The event time must be strictly in the future.
			if (eventTime<= System.currentTimeMillis()) {
				error = "活动时间不得早于当前时间";
				showShortToast(error);
				return;
			}
		}
		if (TextUtils.isEmpty(subject)) {
			error = "主题不能为空";
			showShortToast(error);
			return;
		}
		// The placeholder or an empty field becomes 0, meaning unlimited. When editing, an entered
		// number must exceed the current sign-ups: with 5 signed up, 5 is rejected and 6 is
		// accepted.
		if (memberCountText.equals("不限")||TextUtils.isEmpty(memberCountText)) {
			memberCountText = "0";
		}else{
			if(memberCountText.equals("0")){
				error = "报名人数不能为0";
				showShortToast(error);
				return;
			}
			if(event!=null&&(Integer.valueOf(memberCountText)<=event.getTotalSignup())){
				error = "当前已有"+event.getTotalSignup()+"人报名,约人数不得低于等于已报名人数";
				showShortToast(error);
				return;
			}
		}
		if (TextUtils.isEmpty(address)) {
			error = "地址不能为空";
			showShortToast(error);
			return;
		}
		if (TextUtils.isEmpty(note)) {
			error = "备注不能为空";
			showShortToast(error);
			return;
		}
		
		// Without a picture id, the image is uploaded first and UploadImageHandler performs the
		// create or update once the upload succeeds. Otherwise the event is submitted directly.
		if (pictureId == 0) {
			if (TextUtils.isEmpty(picturePath)) {
				error = "封面图片不能为空";
				showShortToast(error);
				return;
			}
			HttpUtil.uploadFile(this.getActivity(), new UploadImageHandler(
					this), picturePath);
		} else {
			if (event == null) {
				ParkEventApi.createParkEvent(subject, note, address,
						pictureId, Long.valueOf(memberCountText), eventTime,
						new EventSubmitHandler(this));
			} else {
				ParkEventApi.updateParkEvent(event.getId(), subject, note,
						address, pictureId, Long.valueOf(memberCountText),
						eventTime, new EventSubmitHandler(this));
			}
		}
	}

	/**
	 * Also called by onBackClicked, so the back check sees the same trimmed values.
	 */
	private void readInputs() {

		subject = titleEdit.getText().toString().trim();
		memberCountText = memberCountEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		note = noteEdit.getText().toString().trim();
		dateText = dateView.getText().toString().trim();

	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full image into the file. The result arrives under
	 * request code 103.
	 */
	public void launchCamera(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 103);
	}

	@Override
	public void onPickPhoto() {
		// Gallery pick, with the result arriving under 104 carrying the content Uri.
		Intent intent = new Intent(Intent.ACTION_PICK, null);

		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 104);

	}

	@Override
	public void onCamera() {

		// When no cache file can be created, the camera is not launched.
		photoFile = AppConfig.createCacheFile("img_", ".jpg");
		if (photoFile != null) {
			launchCamera(photoFile);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Lets onCreate or onViewStateRestored recover the file after recreation.
		outState.putSerializable("camraPhoto", photoFile);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {

		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.getSerializable("camraPhoto") != null) {
			photoFile = (File) savedInstanceState.getSerializable("camraPhoto");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from 104 (gallery) and 103 (camera) both go to cropping, and 107 returns the
		// cropped bitmap. Results that are not OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 104) {
				if (data != null) {
					Uri uri = data.getData();
					cropImage(uri);
				}
			} else if (requestCode == 103) {
				// The camera branch needs mounted external storage before reading the photo file.
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					showShortToast("手机没空间了");
				} else {
					if (photoFile != null) {
						if (photoFile.exists()) {
							cropImage(Uri.fromFile(photoFile));
						}
					} else {
						showShortToast("遇到点麻烦,请重试");
					}
				}
			} else if (requestCode == 107) {
				if (data != null) {
					try {
						// A new crop replaces any kept picture id, so the next submission uploads
						// this file.
						picturePath = saveCroppedBitmap(data);
						pictureId = 0L;
						pictureUrl = "file://" + picturePath;
						imageLoader.displayImage(pictureUrl, pictureView);
						deletePictureView.setVisibility(View.VISIBLE);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Requests a crop with a 3:2 aspect and a 200 by 200 output. The bitmap is returned inline in
	 * the "data" extra under request code 107.
	 */
	public void cropImage(Uri uri) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 107);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to one fixed path under the external cache
	 * directory, so each crop overwrites the last. Returns an empty string when the intent has no
	 * extras.
	 */
	private String saveCroppedBitmap(Intent data) throws Exception {
		Bundle extras = data.getExtras();
		String path = "";
		if (extras != null) {
			Bitmap imageBitmap = (Bitmap) extras.get("data");
			path = AppConfig.getExternalCacheDirPath() + "/event" + ".png";
			File fle = new File(path);
			Log.i("fle", path);
			if (!fle.exists()) {
				try {
					fle.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fle);
				imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return path;
	}

	/**
	 * Constructing the handler shows a progress dialog. Success requires a parsed bean with
	 * non-empty items and a title of "1". The first item's id then becomes pictureId, and the
	 * event is created or updated with the values submitEvent stored.
	 */
	class UploadImageHandler extends HttpResponseHandlerFragment<EventEditFragment> {

		public UploadImageHandler(EventEditFragment fragment) {

			super(fragment);
			showInteractingProgressDialog("正在发布...");
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {

			ExtraBean bean = JsonUtil.fromJson(new String(body), ExtraBean.class);
			if (bean == null) {
				showShortToast("上传照片失败");
				return;
			} else if (bean.items == null) {
				showShortToast("上传照片失败");
				return;
			} else if (bean.items.size() <= 0) {
				showShortToast("上传照片失败");
				return;
			} else if ("1".equals(bean.title)) {
				Logger.log("ZLOVE", "upload image success");
				pictureId = Long.valueOf(bean.items.get(0).id);
				if (event == null) {
					ParkEventApi.createParkEvent(subject, note, address,
							pictureId, Long.valueOf(memberCountText),
							eventTime, new EventSubmitHandler(
									EventEditFragment.this));
				} else {
					ParkEventApi.updateParkEvent(event.getId(), subject, note,
							address, pictureId, Long.valueOf(memberCountText),
							eventTime, new EventSubmitHandler(
									EventEditFragment.this));
				}

			} else {
				showShortToast("上传照片失败");
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body,
				Throwable error) {

			showShortToast("上传照片失败");
		}
	}

	/**
	 * Treats the reply as a PBPHPFrame whose error code 0 means success, and closes the activity
	 * in that case.
	 */
	class EventSubmitHandler extends
			HttpResponseHandlerFragment<EventEditFragment> {

		public EventSubmitHandler(EventEditFragment fragment) {

			super(fragment);
			showInteractingProgressDialog("正在发布...");
		}

		@Override
		public void onStart() {

			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {

			super.onSuccess(statusCode, headers, body);
			Phpframe.PBPHPFrame frame = null;
			if (body != null) {
				try {
					frame = Phpframe.PBPHPFrame.parseFrom(body);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
			// A null or unparseable body counts as failure, the same as a non-zero error code.
			if (frame != null && frame.getErrorCode() == 0) {
				if (event == null) {
					showShortToast("发布成功");
				} else {
					showShortToast("更新成功");
				}
				
				// Tells the caller through the result intent that an event was posted.
				Intent data = new Intent();
				data.putExtra("action", EventAction.posted_event);
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			} else {
				if (event == null) {
					showShortToast("发布失败");
				} else {
					showShortToast("更新失败");
				}
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] the,
				Throwable error) {

			super.onFailure(statusCode, headers, the, error);
		}

		/**
		 * Dismisses the progress dialog shown by this handler's constructor.
		 */
		@Override
		public void onFinish() {

			super.onFinish();
			dismissInteractingProgressDialog();
		}
	}
}
