/*
 * Reads import candidates from a UTF-8 text file and gives them to the inherited picker in place
 * of a corp's workers, by overriding loadWorkers and the title. setFilePath has to be called
 * before the view is set up, because loadWorkers reads the path at that point.
 */
package com.solvinia.chat.ui.fragment;

import com.solvinia.chat.bean.WorkerInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks workers to import from a text file: one worker a line, "id,name" or just the name (id 0
 * then). The picked ones are returned as the picker returns them.
 */
public class WorkerImportFragment extends WorkerInfoPickFragment {
	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	@Override
	protected String getTitle() {
		return "导入人员";
	}

	@Override
	protected List<WorkerInfo> loadWorkers() {
		List<WorkerInfo> workers = new ArrayList<WorkerInfo>();
		if (filePath == null) {
			return workers;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0) {
					continue;
				}
				int comma = line.indexOf(',');
				long id = 0;
				String name = line;
				// The check comma > 0 needs text before the comma, so a leading comma keeps the
				// whole line as the name. "7, Li" gives id 7 and name "Li". "a,b" fails to parse
				// and gives id 0 with the name "a,b".
				if (comma > 0) {
					try {
						id = Long.parseLong(line.substring(0, comma).trim());
						name = line.substring(comma + 1).trim();
					} catch (NumberFormatException e) {
						name = line;
					}
				}
				workers.add(new WorkerInfo(id, name));
			}
		} catch (IOException e) {
			// On a read error, the workers read so far are still returned. The toast is the only
			// sign of the error.
			showShortToast("无法读取文件");
		} finally {
			if (reader != null) {
				try {
					// A failure to close is ignored because the lines have already been read.
					reader.close();
				} catch (IOException e) {
				}
			}
		}
		return workers;
	}
}
