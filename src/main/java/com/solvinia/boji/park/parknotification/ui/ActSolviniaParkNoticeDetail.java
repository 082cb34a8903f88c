/*
 * Opens a park notice in a WebViewFragment, decoding the notice from a serialized protobuf byte
 * array passed in the intent under "notice".
 */
package com.solvinia.boji.park.parknotification.ui;

import android.os.Bundle;
import android.util.Log;

import com.dornelio.R;
import com.solvinia.android.ui.ActSolviniaFragmentBase;
import com.solvinia.circle.ui.fragment.WebViewFragment;

import solvinia.protobuf.circle.PhpParks;

public class ActSolviniaParkNoticeDetail extends ActSolviniaFragmentBase{
	 private WebViewFragment detailFragment;
	 
	    @Override
	    protected void onCreate (Bundle savedInstanceState) {
	        super.onCreate (savedInstanceState);
	        setContentView (R.layout.common_act_fragment_container);
	        try {
	        	// The extra must hold a byte[]. A missing extra or malformed bytes throw into the
	        	// catch below, which only logs and leaves the container empty.
	        	PhpParks.Parks.News notice=PhpParks.Parks.News.parseFrom((byte[])getIntent().getSerializableExtra("notice"));
				if(notice!=null)
					detailFragment = WebViewFragment.newInstance(notice.getUrl() + "&type=1",null,null, "公告详情", true);					
				if (savedInstanceState == null) {
	                getSupportFragmentManager ().beginTransaction ().replace (R.id.id_framework,detailFragment ).commit ();
	            }
			} catch (Exception e) {
				Log.e("ActSolviniaParkNoticeDetail", "Failed to open notice detail", e);
			}
	    }
}
