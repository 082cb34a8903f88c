/*
 * Shows a corp's workers in a ListView with single or multiple choice and returns the ticked ones
 * to the calling activity. The setters must run before setUpView, which reads the choice mode, the
 * prior ids and, through loadWorkers, the worker list; subclasses can replace that list. The
 * workers list keeps the same order as the rows, so onClick maps checked positions straight back
 * to WorkerInfo objects.
 */
package com.solvinia.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.solvinia.android.ui.BaseFragment2;
import com.solvinia.chat.bean.WorkerInfo;
import com.solvinia.chat.bean.corp.Corp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks workers of a corp. The choice mode is ListView's (1 one worker, 2 several); the workers
 * passed in are ticked at the start. Confirming returns the ticked workers as
 * "worker_info_list" (ArrayList of WorkerInfo) with RESULT_OK.
 */
public class WorkerInfoPickFragment extends BaseFragment2 implements View.OnClickListener {
	/**
	 * Defaults to 0, which is ListView's CHOICE_MODE_NONE. In that mode the multiple-choice row
	 * layout is used, but nothing can be ticked.
	 */
	private int choiceMode;
	protected Corp corp;
	/**
	 * Ids are compared as strings, which matches the String.valueOf form used on getWorkerid
	 * below.
	 */
	private List<String> pickedIds = new ArrayList<String>();
	/**
	 * When true, confirming can return an empty list.
	 */
	private boolean canConfirm = true;

	private List<WorkerInfo> workers;
	private ListView listView;

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	public void setCorp(Corp corp) {
		this.corp = corp;
	}

	/** The ids of the workers picked before. */
	public void setWorkerInfoList(String[] workerIds) {
		// The ids are copied into a new list, so later changes to the caller's array do not affect
		// the initial ticks.
		pickedIds = new ArrayList<String>(Arrays.asList(workerIds));
	}

	/** Whether confirming with no worker ticked is allowed. */
	public void setCanConfirm(boolean canConfirm) {
		this.canConfirm = canConfirm;
	}

	@Override
	protected int getInflateLayout() {
		return R.layout.chat_frag_list;
	}

	protected String getTitle() {
		return "选择人员";
	}

	/** The workers offered: the corp's. */
	protected List<WorkerInfo> loadWorkers() {
		// With no corp set, the list is empty and the screen shows its empty text.
		return corp == null ? new ArrayList<WorkerInfo>() : corp.getWorkers();
	}

	@Override
	protected void setUpView(View view) {
		setBackButton(view.findViewById(R.id.id_back));
		((TextView) view.findViewById(R.id.id_title)).setText(getTitle());
		View confirm = view.findViewById(R.id.id_confirm);
		confirm.setVisibility(View.VISIBLE);
		confirm.setOnClickListener(this);

		workers = loadWorkers();
		List<String> names = new ArrayList<String>();
		for (WorkerInfo worker : workers) {
			names.add(worker.getFullname());
		}
		listView = (ListView) view.findViewById(R.id.lv_list);
		// Only single choice gets radio rows. Every other mode gets check rows.
		int row = choiceMode == ListView.CHOICE_MODE_SINGLE ? android.R.layout.simple_list_item_single_choice
				: android.R.layout.simple_list_item_multiple_choice;
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), row, names));
		listView.setChoiceMode(choiceMode);
		for (int i = 0; i < workers.size(); i++) {
			// Prior ids that match none of the loaded workers tick nothing.
			if (pickedIds.contains(String.valueOf(workers.get(i).getWorkerid()))) {
				listView.setItemChecked(i, true);
			}
		}
		TextView empty = (TextView) view.findViewById(R.id.tv_empty);
		empty.setText("暂无人员");
		empty.setVisibility(workers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		ArrayList<WorkerInfo> picked = new ArrayList<WorkerInfo>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// checked is null when the mode allows no choice, and the loop then yields an empty list.
		// In single mode at most one position is true.
		for (int i = 0; checked != null && i < workers.size(); i++) {
			if (checked.get(i)) {
				picked.add(workers.get(i));
			}
		}
		// With setCanConfirm(false) and nothing ticked, a toast shows and the screen stays open.
		if (picked.isEmpty() && !canConfirm) {
			showShortToast("请选择人员");
			return;
		}
		Intent data = new Intent();
		// ArrayList goes into the extra as a Serializable, so every WorkerInfo in it has to be
		// serializable as well.
		data.putExtra("worker_info_list", picked);
		getActivity().setResult(Activity.RESULT_OK, data);
		getActivity().finish();
	}
}
