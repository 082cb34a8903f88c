/*
 * Hosts the joints list fragment by class in the generic frame activity and waits until it shows
 * at least one row beyond its header and footer views.
 */
package com.solvinia.oa.frame;

import static com.solvinia.oa.joint.activity.AppJointTest.office;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dornelio.R;
import com.solvinia.SignedIn;
import com.solvinia.Idle;
import com.solvinia.oa.joint.activity.AppJoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameActivityTest {

	/** The host shows the fragment class it is given, with its arguments (here the joints' received tab). */
	@Test
	public void hostsTheGivenFragmentWithItsArguments() throws Exception {
		SignedIn.as(10001L);
		// The joints activity is only created, not started or resumed, before the frame that hosts
		// its fragment is built.
		Robolectric.buildActivity(AppJoint.class, office()).create();
		Bundle args = new Bundle();
		args.putString("title", "收到的");
		args.putInt("tab", 0);
		// frag_type carries the fragment class as a Serializable extra and frag_args carries the
		// bundle it receives; tab 0 selects the received list.
		Activity frame = Robolectric.buildActivity(FrameActivity.class, new Intent()
				.putExtra("frag_type", AppJoint.JointListFragment.class).putExtra("frag_args", args)).setup().get();
		ListView list = frame.findViewById(R.id.pull_listview);
		// The adapter count includes header and footer views, so one real joint means the count
		// exceeds their sum.
		assertTrue(Idle.until(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));
	}
}
