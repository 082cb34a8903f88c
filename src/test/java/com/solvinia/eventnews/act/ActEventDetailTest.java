/*
 * Opens event 801 for signed-in user 10001, follows its join button into ActEventSignUp, submits
 * the form, and hands the form's result back to the detail. It then opens the map from navi_view.
 * Order matters: the form is built from the intent that the join click started, and the detail
 * receives the result only after the sign-up row is on the server.
 */
package com.solvinia.eventnews.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dornelio.R;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An activity's detail; signing up with the prefilled name and phone; its place on the map. */
@RunWith(RobolectricTestRunner.class)
public class ActEventDetailTest {

	@Test
	public void signsUpForAnActivityAndShowsItsPlace() throws Exception {
		Store store = SignedIn.user10001();
		// The session's user name is what the form submits; the signup row's name is checked
		// against it.
		UserSession.getInstance().setUserName("Lin Ana");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActEventDetail.class).putExtra("_event_news_id", 801L);
		ActEventDetail a = Robolectric.buildActivity(ActEventDetail.class, intent).setup().get();
		TextView title = (TextView) a.findViewById(R.id.title);
		assertTrue(Idle.until(() -> title.getText().toString().equals("Startup pitch evening")));
		// The limit text reflects the seeded event's cap of 50.
		assertEquals("(限50人报名)", ((TextView) a.findViewById(R.id.join_total_count)).getText().toString());

		a.findViewById(R.id.join).performClick();
		Intent signUp = shadowOf(a).getNextStartedActivityForResult().intent;
		ActEventSignUp form = Robolectric.buildActivity(ActEventSignUp.class, signUp).setup().get();
		// The phone field is filled in before submit, from the signed-in user.
		assertEquals("13800000001", ((TextView) form.findViewById(R.id.phone)).getText().toString());
		form.findViewById(R.id.submit).performClick();
		assertTrue(Idle.until(form::isFinishing));
		assertEquals("Lin Ana", store.first("activity_signups", "event_id", 801L).get("name"));
		// Only the delivered result changes the join button text and sets the join count to 1.
		shadowOf(a).receiveResult(signUp, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		assertEquals("已报名", ((Button) a.findViewById(R.id.join)).getText().toString());
		assertEquals("1", ((TextView) a.findViewById(R.id.join_count)).getText().toString());

		a.findViewById(R.id.navi_view).performClick();
		ActEventLocMap map = Robolectric.buildActivity(ActEventLocMap.class, shadowOf(a).getNextStartedActivity()).setup().get();
		// The first overlay on the map is at the event's latitude, 31.23, within 1e-9.
		assertEquals(31.23, ((MapView) map.findViewById(R.id.map)).getMap().overlays.get(0).position.latitude, 1e-9);
	}
}
