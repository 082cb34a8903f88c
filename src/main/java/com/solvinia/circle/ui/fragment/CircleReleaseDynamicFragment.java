/*
 * Lets the user write a post of up to maxTextLength characters with up to maxPhotos photos, then
 * publishes it through WaveApi. Photos arrive from the launching intent's "list" extra, from the
 * camera, or from the photo picker; each is compressed into a cache file, wrapped in a
 * PostWavePhotoBean, and the grid adapter is rebuilt around the new list. Tapping the right title
 * either sends a text-only wave or uploads every selected photo with its own PhotoUploadHandler,
 * and uploadedMap records which uploads have returned. When every flag in uploadedMap is true, the
 * picture URLs and sizes are sent as one wave, and SendWaveHandler stores the returned wave and
 * finishes the activity. cameraPhoto and photoList are written to the saved-instance Bundle so a
 * recreated fragment can rebuild its state.
 */
package com.solvinia.circle.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.android.util.ImageUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.util.Logger;
import com.solvinia.circle.api.FrameHelper;
import com.solvinia.circle.api.WaveApi;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.solvinia.circle.bean.ui.TmpPhotoListBean;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.circle.ui.adapter.PostWavePhotoAdapter;
import com.solvinia.circle.wave2.WaveManager;
import com.solvinia.chat.ui.activity.ActSolviniaPhotoSelect;
import com.solvinia.common.photo.PhotoSelectBean;
import com.solvinia.common.photo.PhotoSelectList;
import com.solvinia.common.util.DialogManager;
import com.solvinia.common.util.DialogManager.PhotoMenuListener;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;
import com.solvinia.db.provider.ProviderUris;
import com.loopj.android.http.AsyncHttpResponseHandler;

import solvinia.protobuf.Frame;
import solvinia.protobuf.circle.Circle;
import solvinia.protobuf.circle.Circle.PBWaveBody;
import solvinia.protobuf.file.File.PBUploadFileResp;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class CircleReleaseDynamicFragment extends BaseFragment2 implements OnClickListener {
	/**
	 * onActivityResult does not compare request codes; it tells a camera result from a picker
	 * result by whether cameraPhoto names an existing file.
	 */
	public final static int REQUEST_PICK_ALL_CODE = 104;
	public final static int REQUEST_PICK_CAMERA = 103;

	private PostWavePhotoAdapter adapter;

	private View leftTitleView;
	private TextView rightTitleView;
	private PhotoSelectList selectedPhotoList;
	private EditText contentEdit;
	private TextView textCountView;
	/**
	 * Number of photos in the grid, used both for the remaining-slots counter (maxPhotos -
	 * selectedCount, e.g. 3 photos show 6) and for the cap on adding more.
	 */
	int selectedCount = 0;
	/**
	 * Kept current by the text watcher; together with selectedCount it decides whether leaving
	 * needs a confirmation.
	 */
	int textLength = 0;
	/**
	 * Static and not final, so any change applies to every instance.
	 */
	public static int maxPhotos = 9;
	public static int maxTextLength = 140;
	private Dialog progressDialog;

	/**
	 * Target file for a pending camera capture; it is saved in the Bundle so a fragment recreated
	 * while the camera runs still finds the file.
	 */
	private File cameraPhoto;

	private Dialog photoDialog;

	private TextView picCountView;

	private GridView photoGrid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Photos handed over by the launching activity; they are turned into grid items in
		// setUpView once the views exist.
		if (getActivity().getIntent().getSerializableExtra("list") != null) {
			selectedPhotoList = (PhotoSelectList) getActivity().getIntent().getSerializableExtra("list");
		}

		// The keys read here must match the ones written in onSaveInstanceState.
		if (savedInstanceState != null) {
			cameraPhoto = (File) savedInstanceState.getSerializable("camraPhoto");
			photoList = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");
		}
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("camraPhoto", cameraPhoto);
		outState.putSerializable("photolist", photoList);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.circle_release_dynamic_main;
	}

	@Override
	protected void setUpView(View contentView) {

		leftTitleView = contentView.findViewById(R.id.tv_left_title);
		rightTitleView = (TextView) contentView.findViewById(R.id.tv_right_title);
		contentEdit = (EditText) contentView.findViewById(R.id.et_release_text);
		textCountView = (TextView) contentView.findViewById(R.id.tv_left_num_conut);
		photoGrid = (GridView) contentView.findViewById(R.id.gv_photo_selected);
		picCountView = (TextView) contentView.findViewById(R.id.tv_left_pic_conut);
		// The counter starts at the full allowance and is lowered whenever the photo list changes.
		picCountView.setText(String.valueOf(maxPhotos));

		textCountView.setText(String.valueOf(maxTextLength));
		leftTitleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A confirmation is asked only if a photo or some text would be lost; otherwise
				// the screen closes directly.
				if (selectedCount != 0 || textLength != 0) {
					new ConfirmDialog(getActivity(), new ActionCallback() {

						@Override
						public void onAction() {
							CircleReleaseDynamicFragment.this.finishActivity();
						}
					}, "退出此次编辑?", null, "取消", "确定", false).show();
				} else {
					CircleReleaseDynamicFragment.this.finishActivity();
				}
			}
		});

		addTextWatcher();

		// The adapter and its click listener must exist before loadSelectedPhotos, which replaces
		// the adapter but keeps the listener on the grid.
		initPhotoAdapter();
		rightTitleView.setOnClickListener(this);
		if (selectedPhotoList != null) {
			loadSelectedPhotos(selectedPhotoList);
		}
		
		// A photo list restored from saved state takes precedence over the intent photos,
		// replacing the adapter just built.
		if (photoList != null && !ListUtils.isEmpty(photoList.getPhotos())) {
			selectedCount = photoList.getPhotos().size();
			picCountView.setText(String.valueOf(maxPhotos - selectedCount));
			adapter = new PostWavePhotoAdapter(photoList.getPhotos(), getActivity(), PostWavePhotoAdapter.MODE_READONLY, this);
			photoGrid.setAdapter(adapter);
		}
		
	}

	public void initPhotoAdapter() {
		adapter = new PostWavePhotoAdapter(new ArrayList<PostWavePhotoBean>(), getActivity(), PostWavePhotoAdapter.MODE_READONLY, this);
		photoGrid.setAdapter(adapter);
		photoGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener reads the adapter field on each click, so it always acts on the
				// adapter most recently set on the grid.
				int type = adapter.getItem(position).getType();
				switch (type) {
				// preview the pictures
				case 1:
					Intent intent = new Intent(getActivity(), ActSolviniaImageGallery.class);
					List<PostWavePhotoBean> photos = adapter.getSelectedBeans();
					ArrayList<String> uris = new ArrayList<String>();
					for(PostWavePhotoBean photo : photos) {
						uris.add("file://" + photo.getPhoto().getThumbnailPath());
					}
					intent.putExtra("image_uris", uris);
					intent.putExtra("current_index", position);
					startActivity(intent);
					break;
				// switch the adapter between read-only and editable mode
				case 2:
					if (adapter.getMode() == PostWavePhotoAdapter.MODE_READONLY) {
						// The mode is switched by building a new adapter around the same beans in
						// the other mode, not by changing the current one.
						adapter = new PostWavePhotoAdapter(adapter.getSelectedBeans(), getActivity(), PostWavePhotoAdapter.MODE_EDITABLE,
								CircleReleaseDynamicFragment.this);
						photoGrid.setAdapter(adapter);
					} else if (adapter.getMode() == PostWavePhotoAdapter.MODE_EDITABLE) {
						adapter = new PostWavePhotoAdapter(adapter.getSelectedBeans(), getActivity(), PostWavePhotoAdapter.MODE_READONLY,
								CircleReleaseDynamicFragment.this);
						photoGrid.setAdapter(adapter);
					}
					break;
				// add a photo from the camera or the gallery
				case 3:
					if (selectedCount < maxPhotos) {
						if (getActivity() != null) {
							photoDialog = DialogManager.showPhotoMenuDialog(getActivity(), new PhotoMenuListener() {

								@Override
								public void onCamera() {
									// If no cache file can be created, the camera is not started
									// and cameraPhoto stays null.
									cameraPhoto = AppConfig.createCacheFile("img_", ".jpg");
									if (cameraPhoto != null) {
										startCamera(cameraPhoto);
									}
								}

								@Override
								public void onPickPhoto() {
									Intent intent = new Intent(getActivity(), ActSolviniaPhotoSelect.class);
									// The picker is limited to the remaining slots; with 4 photos
									// selected it may return at most 5.
									intent.putExtra("max_pic", maxPhotos - selectedCount);
									intent.putExtra("right_btn_text", "确定");
									startActivityForResult(intent, REQUEST_PICK_ALL_CODE);
								}
							});
							photoDialog.show();
						}
					} else {
						Toast.makeText(getActivity(), "最多发布九张图片", Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		});
		
	}

	public void startCamera(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The camera writes the picture into the given file; onActivityResult then detects it
		// through cameraPhoto.exists().
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_PICK_CAMERA);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right_title) {
			// Three outcomes: nothing to post shows a toast, any photos start uploads (text is
			// sent later with them), and text alone is sent at once with a null picture list.
			List<PhotoSelectBean> photosSelectedToUpload = adapter.getSelectedPhotos();
			boolean textEmpty = TextUtils.isEmpty(contentEdit.getText().toString().trim());
			boolean noPhotos = (photosSelectedToUpload.size() > 0) ? false : true;
			if (textEmpty && noPhotos) {
				Toast.makeText(getActivity(), "不能发布空动态", Toast.LENGTH_SHORT).show();
			} else if (!noPhotos) {
				// Each upload round starts from an empty map with every photo marked false, so the
				// wave is sent only after all of this round's uploads succeed.
				uploadedMap.clear();
				for (PhotoSelectBean photoSelect : photosSelectedToUpload) {
					uploadedMap.put(photoSelect, false);
					WaveApi.uploadWavePicture(photoSelect.getThumbnailPath(), new PhotoUploadHandler(photoSelect));
				}
			} else if (!textEmpty) {
				WaveApi.sendPictureWave(contentEdit.getText().toString().trim(), null, new SendWaveHandler());
			}
		}
	}

	/**
	 * Only checked photos are kept; each is compressed into a fresh cache file and the bean's
	 * thumbnail path is repointed to that file. If no cache file can be created the method returns
	 * without touching the grid.
	 */
	public void loadSelectedPhotos(PhotoSelectList photoList) {
		if (photoList != null && photoList.getList() != null) {
			List<PostWavePhotoBean> newList = new ArrayList<PostWavePhotoBean>();
			for (PhotoSelectBean photo : photoList.getList()) {
				if (photo.isChecked()) {
					File file = AppConfig.createCacheFile("img_", ".jpg");
					if (file != null) {
						String thumnailUri = photo.getThumbnailPath();
						// drop the 7-character scheme prefix of the uri
						String thumnailPath = thumnailUri.substring(7, thumnailUri.length());
						if (!TextUtils.isEmpty(thumnailPath)) {
							ImageUtil.compressImage(getActivity(), new File(thumnailPath), file);
							photo.setThumbnailPath(file.getAbsolutePath());

							PostWavePhotoBean bean = new PostWavePhotoBean();
							bean.setPhoto(photo);

							newList.add(bean);
						} else {
							Toast.makeText(getActivity(), R.string.photo_error, Toast.LENGTH_LONG).show();
						}
					} else {
						return;
					}
				}
			}

			// When no photo is checked, the first entry of the list is shown as is, without
			// compression and with its original path.
			if (ListUtils.isEmpty(newList)) {
				PostWavePhotoBean bean = new PostWavePhotoBean();
				bean.setPhoto(photoList.getList().get(0));
				newList.add(bean);
			}

			selectedCount = newList.size();
			picCountView.setText(String.valueOf(maxPhotos - selectedCount));
			adapter = new PostWavePhotoAdapter(newList, getActivity(), PostWavePhotoAdapter.MODE_READONLY, this);
			photoGrid.setAdapter(adapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The new list starts from the beans already in the grid, so camera or picker results are
		// appended rather than replacing earlier photos.
		if (resultCode == Activity.RESULT_OK) {
			List<PostWavePhotoBean> newList = new ArrayList<PostWavePhotoBean>();
			newList.addAll(adapter.getSelectedBeans());
			
			if (cameraPhoto != null && cameraPhoto.exists()) {
				// The captured file is compressed onto itself, and cameraPhoto is then cleared so
				// a later picker result is not taken for a camera result.
				ImageUtil.compressImage(getActivity(), cameraPhoto, cameraPhoto);
				PostWavePhotoBean bean = new PostWavePhotoBean();

				bean.setPhoto(new PhotoSelectBean());
				String thumnailPath = cameraPhoto.getAbsolutePath();
				bean.getPhoto().setThumbnailPath(thumnailPath);

				newList.add(bean);

				cameraPhoto = null;
			} else if (intent != null && intent.getSerializableExtra("list") != null) {
				PhotoSelectList selectedList = (PhotoSelectList) intent.getSerializableExtra("list");
				PhotoSelectBean bean;
				for (PhotoSelectBean photoSelect : selectedList.getList()) {
					bean = photoSelect;
					if (bean.isChecked()) {
						File file = AppConfig.createCacheFile("img_", ".jpg");
						if (file != null) {
							String thumnailUri = bean.getThumbnailPath();
							// drop the 7-character scheme prefix of the uri
							String thumnailPath = thumnailUri.substring(7, thumnailUri.length());
							if (!TextUtils.isEmpty(thumnailPath)) {
								ImageUtil.compressImage(getActivity(), new File(thumnailPath), file);
								bean.setThumbnailPath(file.getAbsolutePath());

								PostWavePhotoBean postBean = new PostWavePhotoBean();
								postBean.setPhoto(bean);

								newList.add(postBean);
							} else {
								Toast.makeText(getActivity(), R.string.photo_error, Toast.LENGTH_LONG).show();
							}
						} else {
							return;
						}
					}
				}
			}

			// A copy is stored so the saved-state list does not share the adapter's list; it is
			// what onSaveInstanceState writes out.
			if (photoList != null) {
				List<PostWavePhotoBean> photos = new ArrayList<PostWavePhotoBean>();
				photos.addAll(newList);
				photoList.setPhotos(photos);
			}
			
			selectedCount = newList.size();
			picCountView.setText(String.valueOf(maxPhotos - selectedCount));

			adapter = new PostWavePhotoAdapter(newList, getActivity(), PostWavePhotoAdapter.MODE_READONLY, this);
			photoGrid.setAdapter(adapter);
		} else {
			// A cancelled or failed capture discards the pending camera file reference.
			cameraPhoto = null;
		}
	}

	/**
	 * Snapshot of the grid's beans written to saved state and restored in onCreate, then applied
	 * in setUpView.
	 */
	private TmpPhotoListBean photoList = new TmpPhotoListBean();

	/**
	 * Maps each photo of the current upload round to whether its upload has returned successfully.
	 */
	private Map<PhotoSelectBean, Boolean> uploadedMap = new HashMap<PhotoSelectBean, Boolean>();

	public void addTextWatcher() {

		contentEdit.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged, which runs before afterTextChanged for the same edit, so it is
			// filled when afterTextChanged reads it.
			CharSequence lastText;
			int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				textLength = s.length();
				// The remaining count may briefly go negative: pasting up to 145 characters shows
				// -5 until the text is trimmed below.
				int len = maxTextLength - textLength;
				textCountView.setText(String.valueOf(len));
				if (lastText.length() > maxTextLength) {
					showShortToast("输入字数不得超过" + maxTextLength);
					selectionEnd = contentEdit.getSelectionEnd();
					// With the cursor at the end the text is cut to maxTextLength and the cursor
					// put there; otherwise only the tail is cut and the cursor kept, e.g. 145
					// characters with the cursor at 10 keep the cursor at 10.
					if (selectionEnd == s.length()) {
						s.delete(maxTextLength, selectionEnd);
						selectionEnd = maxTextLength;
					} else {
						s.delete(maxTextLength, s.length());
						selectionEnd = Math.min(selectionEnd, maxTextLength);
					}
					// setText fires this watcher again, but the text is now within the limit, so
					// the trimming branch is not re-entered.
					contentEdit.setText(s);
					contentEdit.setSelection(selectionEnd);
				}
			}
		});
	}

	public class SendWaveHandler extends AsyncHttpResponseHandler {

		@Override
		public void onStart() {
			super.onStart();
			// One progressDialog field is shared by both handlers; a new dialog is created only
			// when none is showing.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = LoadingDialogFactory.create(getActivity(), "正在提交...");
				progressDialog.show();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			Frame.PBFrame pbFrame = FrameHelper.parseFrame(response, Circle.sendWaveResp);
			if (pbFrame!= null) {
				Logger.log("protobuf", pbFrame.toString());
			}
			// Only a response carrying a wave is stored (into the wave and wave-user-info
			// providers) and closes the screen; any other response leaves the editor open.
			if (pbFrame != null && pbFrame.getExtension(Circle.sendWaveResp) != null && pbFrame.getExtension(Circle.sendWaveResp).getWave() != null) {
				List<Circle.PBWave> waves = new ArrayList<Circle.PBWave>();
				waves.add(pbFrame.getExtension(Circle.sendWaveResp).getWave());
				List<Uri> uris = new ArrayList<Uri>();
				uris.add(ProviderUris.URI_WAVE);
				uris.add(ProviderUris.URI_WAVE_USERINFO);
				WaveManager.saveWaves(waves, uris);
				getActivity().finish();
			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable err) {
			if (err != null) {
				Logger.log("Jordan CircleReleaseDynamicFragment", err.getMessage());
			} else {
				Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	public class PhotoUploadHandler extends AsyncHttpResponseHandler {

		/**
		 * The photo whose upload this handler reports, used as the key into uploadedMap.
		 */
		private PhotoSelectBean photo;

		@Override
		public void onStart() {
			super.onStart();
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = LoadingDialogFactory.create(getActivity(), "正在提交...");
				progressDialog.show();
			}
		}

		public PhotoUploadHandler(PhotoSelectBean photo) {
			super();
			this.photo = photo;
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] response) {
			PBUploadFileResp uploadFileResp = FrameHelper.parseUploadFileResp(response);
			if (uploadFileResp != null) {
				Logger.log("protobuf", uploadFileResp.toString());
			}
			// A photo already marked uploaded was sent again by a repeated tap; the wave goes once.
			if (uploadFileResp != null && !Boolean.TRUE.equals(uploadedMap.get(photo))) {
				// The server's relative URL is stored as the original path and later becomes the
				// picture URL in the wave.
				photo.setOriginalPath(uploadFileResp.getFile().getRelativeUrl());
				uploadedMap.put(photo, true);

				// the wave is sent only once every picture has been uploaded
				boolean isReady = true;
				for (PhotoSelectBean photo : uploadedMap.keySet()) {
					boolean ready = uploadedMap.get(photo);
					if (!ready) {
						isReady = false;
						break;
					}
				}

				if (isReady) {
					List<PBWaveBody.Item.Picture> pictures = new ArrayList<PBWaveBody.Item.Picture>();
					PBWaveBody.Item.Picture picture;
					PBWaveBody.Item.Picture.Builder pictureBuilder;
					// Pictures are built from the adapter's current photos in grid order, keeping
					// only those marked uploaded.
					List<PhotoSelectBean> photos = adapter.getSelectedPhotos();
					for (PhotoSelectBean photoSelect : photos) {
						if (uploadedMap.get(photoSelect))
						{

							String photoPath = photoSelect.getThumbnailPath();
							BitmapFactory.Options opt = new BitmapFactory.Options();
							// With inJustDecodeBounds only the image size is read, without
							// allocating pixels, giving the dimensions of the compressed file.
							opt.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(photoPath, opt);
							int width = opt.outWidth;
							int height = opt.outHeight;

							pictureBuilder = PBWaveBody.Item.Picture.newBuilder();
							picture = pictureBuilder.setPictureUrl(photoSelect.getOriginalPath()).setHeight(height).setWidth(width).build();
							pictures.add(picture);
						}
					}
					// The trimmed text is sent together with the pictures, so a post with photos
					// carries its text only through this call.
					WaveApi.sendPictureWave(contentEdit.getText().toString().trim(), pictures, new SendWaveHandler());
				}

			}

		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(getActivity(), "动态发布失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}

	/**
	 * Lowers the count by one, so the remaining-slots counter rises by one.
	 */
	public void onPhotoRemoved() {
		selectedCount = selectedCount - 1;
		picCountView.setText(String.valueOf(maxPhotos - selectedCount));
	}
}
