/*
 * Lists the attachments passed in the launching intent. On tap it downloads the chosen file when
 * no local copy exists and then opens it. onCreate pairs the filenames and attachUrls extras by
 * index and picks an icon from each file's extension; the header comes from the title, author,
 * time and pic extras. downloadAttach works on a new thread and reports back through handler:
 * message 1 only closes the loading dialog, while any other message also shows a toast. Both back
 * routes return to AppJoint.
 */
package com.solvinia.oa.joint.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.android.ui.dialog.LoadingDialogFactory;
import com.solvinia.common.image.ImageOptionsManager;
import com.solvinia.common.constants.FileIcons;
import com.solvinia.common.util.DateUtil;
import com.solvinia.common.util.StorageUtils;
import com.solvinia.common.util.StringUtils;
import com.solvinia.common.util.image.DefaultImageListener;
import com.solvinia.oa.common.FileUtils;
import com.solvinia.oa.common.TextBinder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class AppJointAttach extends ActSolviniaFragmentBase {

	ListView attachList;
	Intent intent;
	Bundle extras;
	ProgressDialog progressDialog;
	Dialog dialog;
	public static File externalDir = Environment.getExternalStorageDirectory();

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(AppJointAttach.this, "", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.oa_act_joint_attach);
		setBackButton(findViewById(R.id.id_back));
		((TextView) findViewById(R.id.id_title)).setText("");

		intent = getIntent();
		extras = intent.getExtras();
		// Names and URLs are parallel lists. The tapped row's position indexes both.
		final ArrayList<CharSequence> fileNames = extras.getCharSequenceArrayList("filenames");
		final ArrayList<CharSequence> attachUrls = extras.getCharSequenceArrayList("attachUrls");
		attachList = (ListView) this.findViewById(R.id.lv_joint_attach);

		HashMap<String, Integer> iconMap = FileIcons.getIconMap();
		String file_name = null;
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		if (fileNames != null) {
			if (fileNames.size() > 0) {
				for (CharSequence fileName : fileNames) {
					file_name = fileName.toString();
					Map<String, Object> listItem = new HashMap<String, Object>();
					listItem.put("name", file_name);
					int iconId = R.drawable.ic_file_default;
					// The text after the last dot, lowercased, picks the icon: Report.PDF looks up
					// pdf. A name without a dot uses the whole name as the key, since lastIndexOf
					// gives -1 and adding 1 gives 0. Unknown keys keep the default icon.
					if (iconMap.get(file_name.substring(file_name.lastIndexOf(".") + 1).toLowerCase()) != null) {
						iconId = iconMap.get(file_name.substring(file_name.lastIndexOf(".") + 1).toLowerCase());
					}
					listItem.put("icon", iconId);
					listItems.add(listItem);
				}
			}
		}

		TextBinder.setText(this, R.id.jointAttachTitle, extras.getString("title"));
		TextBinder.setText(this, R.id.jointAttachAuthor, extras.getString("author"));
		TextBinder.setText(this, R.id.jointAttachTime,
				DateUtil.format(DateUtil.parse(extras.getString("time"), "yyyy-MM-dd HH:mm:ss")));

		ImageView headView = (ImageView) this.findViewById(R.id.jointAttachsHead);
		String url = extras.getString("pic");
		String id = String.valueOf(extras.getInt(""));

		if (!StringUtils.isEmpty(url)) {
			ImageOptionsManager.getInstance().getImageLoader().displayImage(url, headView,
					ImageOptionsManager.getInstance().getDisplayOptions(), new DefaultImageListener());
		}

		// Maps the name key to the text view and the icon key to the image view of each row.
		SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.oa_listitem_joint_attach, new String[] {
				"name", "icon" }, new int[] { R.id.joint_attach_name, R.id.iV_attach_icon });
		attachList.setAdapter(adapter);
		attachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				downloadAttach((String) attachUrls.get(location), (String) fileNames.get(location));
			}
		});
	}

	/**
	 * The dialog is shown first. Every path in the thread below ends with a handler message, and
	 * both message values close it.
	 */
	private void downloadAttach(final String url, final String fileName) {
		dialog = LoadingDialogFactory.create(this, "");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		Thread currentThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// File types not supported for opening fail at once, without a download.
				if (FileUtils.isSupportedFile(fileName)) {// 判断文件类型是否可在手机上打开
					try {
						String path = StorageUtils.getDownloadDir(AppJointAttach.this);
						File file = new File(path + "/" + fileName);
						// Rejects names that resolve outside the download directory, such as one
						// starting with ../, before anything is written.
						if (!isInsideDir(new File(path), file)) {
							handler.sendEmptyMessage(0);
							return;
						}
						// An existing local copy is opened without being downloaded again.
						if (!file.exists()) {// 本地是否存在该文件
							if (!StorageUtils.download(url, path, fileName)) {
								handler.sendEmptyMessage(0);
								return;
							}
						}
						FileUtils.openFile(AppJointAttach.this, file);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						handler.sendEmptyMessage(0);
						e.printStackTrace();
					}

				} else {
					handler.sendEmptyMessage(0);
				}
			}
		});
		currentThread.start();
	}

	/**
	 * Compares canonical paths, so .. segments and symbolic links are resolved first. The trailing
	 * separator keeps /data/dl from counting /data/dl2/a as inside.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return file.getCanonicalPath().startsWith(prefix);
	}

	public void iBjoint_attach_Back_Click(View v) {
		Intent intent = new Intent(this, AppJoint.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Instead of the default back, starts AppJoint with CLEAR_TOP. When AppJoint is already in the
	 * task, this closes the screens above it.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, AppJoint.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

}
