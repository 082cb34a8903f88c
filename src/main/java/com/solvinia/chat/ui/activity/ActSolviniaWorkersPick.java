/*
 * Worker picking screen with three modes chosen by the "intent_type" extra: selection, plain
 * listing and import. onCreate reads all extras up front, then the switch builds one fragment for
 * the mode, hands it the values it needs and commits it into the shared container. Selection
 * splits further on whether a "worker_id_list" extra is present.
 */
package com.solvinia.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.chat.bean.corp.Corp;
import com.solvinia.chat.ui.fragment.WorkerIdListPickFragment;
import com.solvinia.chat.ui.fragment.WorkerImportFragment;
import com.solvinia.chat.ui.fragment.WorkerInfoPickFragment;
import com.solvinia.chat.ui.fragment.WorkerListFragment;

import java.util.ArrayList;

/**
 * 选择企业人员的页面
 * 
 */
public class ActSolviniaWorkersPick extends ActSolviniaFragmentBase {

	/**
	 * 进入该Act的意图是用作选择
	 */
	public static final int TYPE_SELECT = 1;
	/**
	 * 进入该Act的意图是列出联系人
	 */
	public static final int TYPE_LIST = 2;
	
	/**
	 * 导入
	 */
	public static final int TYPE_IMPORT = 3;

	private int intentType = TYPE_SELECT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		intentType = intent.getIntExtra("intent_type", TYPE_SELECT);
		// choice_mode defaults to 0 and is passed unchanged to the selection and import fragments.
		int mode = intent.getIntExtra("choice_mode", 0);
		Corp corp = (Corp) intent.getSerializableExtra("corp");
		String[] workerInfoList = intent.getStringArrayExtra("worker_info_list");
		// Defaults to true; the info picker is told setCanConfirm(false) only when the caller
		// passes false.
		boolean canConfirm0 = intent.getBooleanExtra("can_confirm_0", true);
		
		switch (intentType) {
		case TYPE_SELECT:
			// With a worker_id_list extra the id-based picker is used, and worker_info_list and
			// can_confirm_0 are not applied.
			if (intent.hasExtra("worker_id_list")) {
				ArrayList workerIdList = (ArrayList) intent.getSerializableExtra("worker_id_list");
				WorkerIdListPickFragment pickFragment = new WorkerIdListPickFragment();
				pickFragment.setWorkerIds(workerIdList);
				pickFragment.setChoiceMode(mode);
				pickFragment.setCorp(corp);
				
				setContentView(R.layout.common_act_fragment_container);
				getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, pickFragment).commit();
			} else {
				WorkerInfoPickFragment pickFragment = new WorkerInfoPickFragment();
				pickFragment.setChoiceMode(mode);
				pickFragment.setCorp(corp);

				// A null or empty array is skipped, so setWorkerInfoList only receives arrays with
				// at least one entry.
				if (workerInfoList != null && workerInfoList.length > 0) {
					pickFragment.setWorkerInfoList(workerInfoList);
				}
				
				if (!canConfirm0) {
					pickFragment.setCanConfirm(false);
				}

				setContentView(R.layout.common_act_fragment_container);
				getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, pickFragment).commit();
			}
			break;
		// Listing uses none of the extras read above.
		case TYPE_LIST:
			WorkerListFragment listFragment = new WorkerListFragment();

			setContentView(R.layout.common_act_fragment_container);
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, listFragment).commit();
			break;
		case TYPE_IMPORT :
			WorkerImportFragment importFragment = new WorkerImportFragment();
			importFragment.setChoiceMode(mode);
			importFragment.setCorp(corp);
			

			setContentView(R.layout.common_act_fragment_container);
			importFragment.setFilePath(intent.getStringExtra("file_path"));
			getSupportFragmentManager().beginTransaction().replace(R.id.id_framework, importFragment).commit();
			break;
		// An unknown type, for example intent_type 4, sets no layout and adds no fragment, so the
		// activity stays empty.
		default:
			break;
		}
	}
}
