package com.solvinia.chat.ui.fragment;

import com.solvinia.chat.bean.corp.Corp;

/** Lists the workers of the corp given by the screen. */
public class WorkersFragment extends WorkerListFragment {
	private Corp corp;

	public void setCorp(Corp corp) {
		this.corp = corp;
	}

	@Override
	protected Corp getCorp() {
		return corp;
	}

	/** The list is read from the corp at once; there is no request that back would cut off. */
	public boolean isProcessing() {
		return false;
	}
}
