/*
 * Binds a ListView to two parallel lists: each name gives a row's label and icon, and the address
 * at the same position is opened with ACTION_VIEW when that row is tapped. uris must line up with
 * names one to one, with at least as many entries.
 */
package com.solvinia.oa.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dornelio.R;
import com.solvinia.common.constants.FileIcons;

/** Shows attachments in a list, with the icon of their file type; a tap opens the attachment's address. */
public class Attachments {

	public static void show(ListView listView, List<String> names, final List<String> uris) {
		HashMap<String, Integer> icons = FileIcons.getIconMap();
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (String name : names) {
			Map<String, Object> row = new HashMap<String, Object>();
			// The extension is the text after the last dot, lowercased: "Report.PDF" gives "pdf".
			// A name with no dot looks up the whole name, and any unknown key falls back to the
			// default file icon.
			Integer icon = icons.get(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
			row.put("name", name);
			row.put("icon", icon != null ? icon : R.drawable.ic_file_default);
			rows.add(row);
		}
		listView.setAdapter(new SimpleAdapter(listView.getContext(), rows, R.layout.oa_listitem_joint_attach,
				new String[] { "name", "icon" }, new int[] { R.id.joint_attach_name, R.id.iV_attach_icon }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes uris directly, so uris must keep the order of names; the
				// listener holds that list for as long as it is set.
				parent.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uris.get(position))));
			}
		});
	}
}
