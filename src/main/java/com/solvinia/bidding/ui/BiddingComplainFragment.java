/*
 * Collects a complaint about the order passed in the intent, made of up to maxTextLength
 * characters of text and up to maxPicCount photos, then submits it. Photos come from a picker
 * activity or the camera, are compressed into cache files and shown in a grid whose adapter is
 * rebuilt on each change. On submit, each photo goes through two requests: an upload whose JSON
 * names the file, then a save that returns its final URL. With photos, URLs gather in uploadedUrls
 * until their count equals pendingUploadCount, and only then is sendFeedback called. A successful
 * reply opens ActComplaintAlready and closes this screen.
 */
package com.solvinia.bidding.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.account.AppConfig;
import com.solvinia.android.util.AppContext;
import com.solvinia.android.util.ImageUtil;
import com.solvinia.android.util.ListUtils;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.bidding.api.BiddingApi;
import com.solvinia.bidding.bean.SaveUploadBean;
import com.solvinia.bidding.bean.SaveUploadFile;
import com.solvinia.bidding.protocol.PayloadUtils;
import com.solvinia.bidding.ui.adapter.PostWavePhotoAdapter;
import com.solvinia.circle.bean.ui.PostWavePhotoBean;
import com.solvinia.circle.bean.ui.TmpPhotoListBean;
import com.solvinia.circle.ui.activity.ActSolviniaImageGallery;
import com.solvinia.common.bean.ExtraBean;
import com.solvinia.common.http.HttpResponseHandlerFragment;
import com.solvinia.common.http.HttpUtil;
import com.solvinia.chat.ui.activity.ActSolviniaPhotoSelect;
import com.solvinia.common.photo.PhotoSelectBean;
import com.solvinia.common.photo.PhotoSelectList;
import com.solvinia.common.util.DialogManager;
import com.solvinia.android.util.JsonUtil;
import com.solvinia.common.wediget.ActionCallback;
import com.solvinia.common.wediget.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import pb.bidding.Bidding;

import pb_global.Global;

public class BiddingComplainFragment extends BaseFragment2 implements View.OnClickListener {
	/**
	 * control view
	 */
	private View leftTitleView;
	private TextView rightTitleView;

	private EditText contentEdit;

	private TextView picCountView;
	private TextView textCountView;
	private GridView photoGrid;
	private PostWavePhotoAdapter photoAdapter;

	private Dialog dialog;

	/**
	 * data
	 */

	public static int maxPicCount = 3;
	/**
	 * Number of photos now chosen. It gates the add menu and drives the remaining-count text,
	 * maxPicCount - selectedPicCount.
	 */
	int selectedPicCount = 0;

	public static int maxTextLength = 140;
	/**
	 * Current text length, updated after each edit; together with selectedPicCount it decides
	 * whether leaving asks for confirmation.
	 */
	int textLength = 0;

	/**
	 * Read from the intent in setUpView; its passport id, real name, phone and id are sent with
	 * the complaint.
	 */
	private Bidding.PBQiDiOrder order;

	/** 拍照图片 */
	private File cameraPhotoFile;

	// all the uploaded photo url
	private ArrayList<String> uploadedUrls = new ArrayList<String>();
	/**
	 * Mirrors the grid's photos for saved state: onActivityResult updates it, and setUpView
	 * rebuilds the grid from it after recreation.
	 */
	private TmpPhotoListBean photoList = new TmpPhotoListBean();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera file is restored so that onActivityResult can still find the captured
			// image after the fragment is recreated.
			cameraPhotoFile = (File) savedInstanceState.getSerializable("camraPhoto");
			photoList = (TmpPhotoListBean) savedInstanceState.getSerializable("photolist");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("camraPhoto", cameraPhotoFile);
		outState.putSerializable("photolist", photoList);
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.frag_bidding_complain;
	}

	@Override
	protected void setUpView(View rootView) {
		if (getActivity().getIntent() != null) {
			Intent intent = getActivity().getIntent();

			if (intent.hasExtra("_bidding_order")) {
				order = (Bidding.PBQiDiOrder) intent.getExtras().get("_bidding_order");
			}
		}

		leftTitleView = rootView.findViewById(R.id.tv_left_title);
		rightTitleView = (TextView) rootView.findViewById(R.id.tv_right_title);
		contentEdit = (EditText) rootView.findViewById(R.id.et_release_text);
		textCountView = (TextView) rootView.findViewById(R.id.tv_left_num_conut);
		photoGrid = (GridView) rootView.findViewById(R.id.gv_photo_selected);
		picCountView = (TextView) rootView.findViewById(R.id.tv_left_pic_conut);
		// The counters start full and show how many characters and photos remain.
		picCountView.setText(String.valueOf(maxPicCount));
		textCountView.setText(String.valueOf(maxTextLength));
		leftTitleView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaving with nothing typed or picked exits at once; otherwise a confirm dialog
				// asks first.
				if (selectedPicCount == 0 && textLength == 0) {
					finishActivity();
				} else {
					new ConfirmDialog(getActivity(), new ActionCallback() {

						@Override
						public void onAction() {
							finishActivity();
						}
					}, "退出此次编辑?", null, "取消", "确定", false).show();
				}
			}
		});
		addTextWatcher();
		setupPhotoGrid();

		// After recreation, the empty grid from setupPhotoGrid is replaced by one built from the
		// saved photos, and the count is restored from them.
		if (photoList != null && !ListUtils.isEmpty(photoList.getPhotos())) {
			selectedPicCount = photoList.getPhotos().size();
			picCountView.setText(String.valueOf(maxPicCount - selectedPicCount));
			photoAdapter = new PostWavePhotoAdapter(photoList.getPhotos(), getActivity(),
					PostWavePhotoAdapter.MODE_READ_ONLY, this);
			photoGrid.setAdapter(photoAdapter);

		}
		rightTitleView.setOnClickListener(this);

	}

	/**
	 * Trimmed text captured at submit; SaveUploadHandler reads it later, when the last URL
	 * arrives.
	 */
	String content = "";

	@Override
	public void onClick(View v) {

		if (v == rightTitleView) {
			content = contentEdit.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				showShortToast("投诉内容不能为空");
				return;
			}

			// Cleared at each submit so that URLs from an earlier attempt do not count toward the
			// new one.
			uploadedUrls.clear();
			List<PhotoSelectBean> fileList = photoAdapter.getSelectedPhotos();
			if (!ListUtils.isEmpty(fileList)) {
				// Set before any upload starts so that SaveUploadHandler can tell when the last
				// URL is in. For example, two photos set it to 2, and the complaint goes out after
				// the second save.
				pendingUploadCount = fileList.size();
				for (PhotoSelectBean bean : fileList) {
					HttpUtil.uploadFile(getActivity(), new UploadFileHandler(this),
							bean.getThumbnailPath());
				}
			} else {
				// 投诉
				BiddingApi.sendFeedback(order.getPassportId(), order.getRealName(), order.getPhone(), uploadedUrls, order.getId(), content, new ComplaintSubmitHandler(this));
			}
		}

	}

	/**
	 * Reads the upload reply as JSON and takes the first item's title as the file's URL, then asks
	 * the server to save that file. A null reply object, null items or an empty item list shows a
	 * toast and adds nothing.
	 */
	class UploadFileHandler extends HttpResponseHandlerFragment<BiddingComplainFragment> {

		public UploadFileHandler(BiddingComplainFragment fragment) {
			super(fragment);
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
			ExtraBean cidExtra = null;
			cidExtra = JsonUtil.fromJson(new String(responseBody), ExtraBean.class);

			if (cidExtra == null) {
				showShortToast("上传失败");
				return;
			}

			if (cidExtra.items == null) {
				showShortToast("上传失败");
				return;
			}
			if (cidExtra.items.size() <= 0) {
				showShortToast("上传失败");
				return;
			}
			String fileUrl = cidExtra.items.get(0).title;

			// SaveUploadHandler continues the chain for this one file.
			HttpUtil.saveFile(getActivity(), fileUrl, new SaveUploadHandler(BiddingComplainFragment.this));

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

	class SaveUploadHandler extends HttpResponseHandlerFragment<BiddingComplainFragment> {

		public SaveUploadHandler(BiddingComplainFragment fragment) {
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
				SaveUploadBean saveBean = JsonUtil.fromJson(new String(responseBody), SaveUploadBean.class);
				if (saveBean != null) {
					List<SaveUploadFile> uploadedFiles = saveBean.uploadedFiles;
					if (!ListUtils.isEmpty(uploadedFiles)) {

						SaveUploadFile file = uploadedFiles.get(0);

						// The final URL is the reply's base URL followed by the first saved file's
						// static path.
						String restUrl = saveBean.baseUrl + file.staticPath;
						uploadedUrls.add(restUrl);
					}
				}
				// URLs are added in the order the save replies come back, and the complaint is
				// sent only when uploadedUrls.size() equals pendingUploadCount.
				if (uploadedUrls.size() == pendingUploadCount) {
					BiddingApi.sendFeedback(order.getPassportId(), order.getRealName(), order.getPhone(), uploadedUrls, order.getId(), content, new ComplaintSubmitHandler(BiddingComplainFragment.this));
				}
			}

		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}
	}

	class ComplaintSubmitHandler extends HttpResponseHandlerFragment<BiddingComplainFragment> {

		public ComplaintSubmitHandler(BiddingComplainFragment fragment) {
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
				Global.Payload payload = PayloadUtils.parsePayload(responseBody);
				if (payload.getHead() != null) {
					 Log.d("ZLOVE", "payload.getHead().getErrorCode()---" + payload.getHead().getErrorCode());
					// Err_Nil in the payload head means success. Any other code shows the server's
					// message and leaves the screen open for another try.
					if (payload.getHead().getErrorCode() != Global.PBErr.Err_Nil) {
						showShortToast(payload.getHead().getErrorMsg());
					} else {
						Intent intent = new Intent(getActivity(),ActComplaintAlready.class);
						// The order goes on to the next screen under the same extra key it was
						// read from.
						intent.putExtra("_bidding_order", order);
						startActivity(intent);
						finishActivity();
					}
				}
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
		}

	}

	public void addTextWatcher() {

		contentEdit.addTextChangedListener(new TextWatcher() {
			// Set in onTextChanged, which the framework calls before afterTextChanged, so it holds
			// the text after the edit.
			CharSequence lastText;
			int cursorPos;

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
				// The remaining count can dip below zero for a moment: 142 characters show -2
				// until the trim below runs.
				int countNum = maxTextLength - textLength;
				textCountView.setText(String.valueOf(countNum));
				// Trims to maxTextLength. With the cursor at the end of 142 characters,
				// delete(140, 142) leaves 140 and moves the cursor to 140. With the cursor
				// earlier, only the tail past 140 is cut and the cursor stays where it was if
				// still in range.
				if (lastText.length() > maxTextLength) {
					showShortToast("输入字数不得超过" + maxTextLength);
					cursorPos = contentEdit.getSelectionEnd();
					if (cursorPos == s.length()) {
						s.delete(maxTextLength, cursorPos);
						cursorPos = maxTextLength;
					} else {
						s.delete(maxTextLength, s.length());
					}
					// setText fires this watcher again with 140 characters, which sets the counter
					// to 0 and does not trim again.
					contentEdit.setText(s);
					contentEdit.setSelection(Math.min(cursorPos, maxTextLength));
				}
			}
		});
	}

	public void setupPhotoGrid() {
		// Starts with an empty read-only grid; each later change builds a new adapter instead of
		// editing this one's list.
		photoAdapter = new PostWavePhotoAdapter(new ArrayList<PostWavePhotoBean>(), getActivity(),
				PostWavePhotoAdapter.MODE_READ_ONLY, this);
		photoGrid.setAdapter(photoAdapter);
		photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PostWavePhotoBean photoBean = photoAdapter.getItem(position);
				// The item type decides the action: type 1 opens the image gallery, type 2 toggles
				// the adapter between read-only and editable, and type 3 opens the add-photo menu.
				switch (photoBean.getType()) {
				case 1: {
					Intent intent = new Intent(getActivity(), ActSolviniaImageGallery.class);
					List<PostWavePhotoBean> beans = photoAdapter.getSelectedBeans();
					ArrayList<String> photoUrls = new ArrayList<String>();
					for (PostWavePhotoBean b : beans) {
						photoUrls.add("file://" + b.getPhoto().getThumbnailPath());
					}
					intent.putExtra("image_uris", photoUrls);
					intent.putExtra("current_index", position);
					startActivity(intent);
					break;
				}
				case 2: {
					if (photoAdapter.getMode() == com.solvinia.circle.ui.adapter.PostWavePhotoAdapter.MODE_READONLY) {
						List<PostWavePhotoBean> beans = photoAdapter.getSelectedBeans();
						photoAdapter = new PostWavePhotoAdapter(beans, getActivity(),
								PostWavePhotoAdapter.MODE_EDITABLE, BiddingComplainFragment.this);
						photoGrid.setAdapter(photoAdapter);
					} else if (photoAdapter.getMode() == com.solvinia.circle.ui.adapter.PostWavePhotoAdapter.MODE_EDITABLE) {
						List<PostWavePhotoBean> beans = photoAdapter.getSelectedBeans();
						photoAdapter = new PostWavePhotoAdapter(beans, getActivity(),
								PostWavePhotoAdapter.MODE_READ_ONLY, BiddingComplainFragment.this);
						photoGrid.setAdapter(photoAdapter);
						photoAdapter.notifyDataSetChanged();
					}
					break;
				}
				case 3: {
					// Adding is allowed only below maxPicCount, and the picker is told how many
					// remain; one photo chosen, for example, gives max_pic 2.
					if (selectedPicCount < maxPicCount) {
						if (getActivity() != null) {
							dialog = DialogManager.showPhotoMenuDialog(getActivity(), new DialogManager.PhotoMenuListener() {

								@Override
								public void onPickPhoto() {
									Intent intent = new Intent(getActivity(), ActSolviniaPhotoSelect.class);
									intent.putExtra("max_pic", maxPicCount - selectedPicCount);
									intent.putExtra("right_btn_text", "确定");
									// onActivityResult does not check this request code. It tells
									// a picker result from a capture by whether cameraPhotoFile
									// exists.
									startActivityForResult(intent, 104);
								}

								@Override
								public void onCamera() {
									// The new cache file is kept in cameraPhotoFile so that
									// onActivityResult can find the capture; if the file cannot be
									// created, the camera is not started.
									cameraPhotoFile = AppConfig.createCacheFile("img_", ".jpg");
									if (cameraPhotoFile != null) {
										launchCamera(cameraPhotoFile);
									}
								}
							});
							dialog.show();
						}
					} else {
						Toast.makeText(getActivity(), "最多发布三张图片", Toast.LENGTH_SHORT).show();
					}
					break;
				}

				default:
					break;
				}
			}
		});
	}

	public void launchCamera(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// EXTRA_OUTPUT makes the camera app write the image to this file, which is why
		// onActivityResult reads cameraPhotoFile rather than the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, 103);
	}

	/**
	 * Replaces the grid with the checked photos from a picker list. Each photo is compressed into
	 * its own new cache file, whose path replaces the photo's thumbnail path. If a cache file
	 * cannot be created, the method returns and leaves the grid as it was.
	 */
	public void addSelectedPhotos(PhotoSelectList photoList) {
		if (photoList != null && photoList.getList() != null) {
			List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
			for (PhotoSelectBean photo : photoList.getList()) {
				if (photo.isChecked()) {
					File realFile = AppConfig.createCacheFile("img_", ".jpg");
					if (realFile == null) {
						return;
					}
					String filePath = photo.getThumbnailPath();
					String thumbnailabPath = filePath.substring(7, filePath.length());
					if (TextUtils.isEmpty(thumbnailabPath)) {
						Toast.makeText(getActivity(), R.string.photo_error, Toast.LENGTH_LONG).show();
						continue;
					}
					ImageUtil.compressImage(getActivity(), new File(thumbnailabPath), realFile);
					photo.setThumbnailPath(realFile.getAbsolutePath());
					PostWavePhotoBean photoBean = new PostWavePhotoBean();
					photoBean.setPhoto(photo);
					photoBeans.add(photoBean);
				}
			}
			// With nothing checked, the first entry of the list is shown as it is, without
			// compression.
			if (ListUtils.isEmpty(photoBeans)) {
				PostWavePhotoBean photoBean = new PostWavePhotoBean();
				photoBean.setPhoto(photoList.getList().get(0));
				photoBeans.add(photoBean);
			}
			// The count is set to the new list's size rather than added to, since the grid is
			// replaced.
			selectedPicCount = photoBeans.size();
			picCountView.setText(String.valueOf(maxPicCount - selectedPicCount));

			photoAdapter = new PostWavePhotoAdapter(photoBeans, getActivity(), PostWavePhotoAdapter.MODE_READ_ONLY, this);
			photoGrid.setAdapter(photoAdapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			List<PostWavePhotoBean> photoBeans = new ArrayList<PostWavePhotoBean>();
			// New photos are appended to those already in the grid.
			photoBeans.addAll(photoAdapter.getSelectedBeans());
			// A captured camera file takes precedence, and the picker list in data is used only
			// when no camera file exists. The capture is compressed in place, and the field is
			// cleared so a later picker result is not taken for a capture.
			if (cameraPhotoFile != null && cameraPhotoFile.exists()) {
				ImageUtil.compressImage(getActivity(), cameraPhotoFile, cameraPhotoFile);
				PostWavePhotoBean photoBean = new PostWavePhotoBean();
				photoBean.setPhoto(new PhotoSelectBean());
				String filePath = cameraPhotoFile.getAbsolutePath();
				photoBean.getPhoto().setThumbnailPath(filePath);
				photoBeans.add(photoBean);
				cameraPhotoFile = null;
			} else if (data != null && data.getSerializableExtra("list") != null) {
				PhotoSelectList photoList = (PhotoSelectList) data.getSerializableExtra("list");
				// Each checked photo is handled as in addSelectedPhotos; if a cache file cannot be
				// created, the method returns and the grid is left unchanged.
				for (PhotoSelectBean photo : photoList.getList()) {
					if (photo.isChecked()) {
						File realFile = AppConfig.createCacheFile("img_", ".jpg");
						if (realFile == null) {
							return;
						}
						String filePath = photo.getThumbnailPath();
						String thumbnailabPath = filePath.substring(7, filePath.length());
						if (TextUtils.isEmpty(thumbnailabPath)) {
							Toast.makeText(getActivity(), R.string.photo_error, Toast.LENGTH_LONG).show();
							continue;
						}
						ImageUtil.compressImage(getActivity(), new File(thumbnailabPath), realFile);
						photo.setThumbnailPath(realFile.getAbsolutePath());
						PostWavePhotoBean photoBean = new PostWavePhotoBean();
						photoBean.setPhoto(photo);
						photoBeans.add(photoBean);
					}
				}
			}
			// A copy goes into photoList so that the saved state matches the grid.
			if (photoList != null) {
				List<PostWavePhotoBean> photosEdit = new ArrayList<PostWavePhotoBean>();
				photosEdit.addAll(photoBeans);
				photoList.setPhotos(photosEdit);

			}
			// For example, one photo in the grid plus two picked gives selectedPicCount 3 and a
			// remaining count of 0.
			selectedPicCount = photoBeans.size();
			picCountView.setText(String.valueOf(maxPicCount - selectedPicCount));
			photoAdapter = new PostWavePhotoAdapter(photoBeans, getActivity(), PostWavePhotoAdapter.MODE_READ_ONLY, this);
			photoGrid.setAdapter(photoAdapter);
			photoAdapter.notifyDataSetChanged();
		} else {
			// A cancelled or failed result drops the pending camera file so that the next result
			// is not read as a capture.
			cameraPhotoFile = null;
		}
	}

	/**
	 * Adjusts only the count and its text, leaving photoList unchanged; for example, 3 chosen
	 * drops to 2 and the text shows 1.
	 */
	public void onPhotoRemoved() {
		selectedPicCount--;
		picCountView.setText(String.valueOf(maxPicCount - selectedPicCount));
	}

	/**
	 * pending count of files to be uploaded.
	 */
	int pendingUploadCount = 0;
}
