package com.solvinia.chat.ui.fragment;

import java.util.List;

/** Picks workers of a corp, with the ones picked before given by their ids. */
public class WorkerIdListPickFragment extends WorkerInfoPickFragment {

	public void setWorkerIds(List<?> workerIds) {
		String[] ids = new String[workerIds == null ? 0 : workerIds.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = String.valueOf(workerIds.get(i));
		}
		setWorkerInfoList(ids);
	}
}
