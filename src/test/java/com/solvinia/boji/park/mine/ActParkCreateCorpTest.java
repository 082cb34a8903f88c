/*
 * Drives the two corp web-page screens under Robolectric and checks what they load and hand back.
 * The company register screen's WebView must end on the company register path. Calling success on
 * the fragment in its frame must finish the screen with RESULT_OK and the account in the
 * user_account extra. The person detail screen, started with a user id and name, must load a page
 * that names that uid and carries a sign parameter.
 */
package com.solvinia.boji.park.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.dornelio.R;
import com.solvinia.chat.ui.fragment.CompanyRegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The corp screens open their pages: the company register page hands the new account back; a person's page is asked for with the signed user. */
@RunWith(RobolectricTestRunner.class)
public class ActParkCreateCorpTest {

	@Test
	public void registersACompanyAndShowsAPerson() {
		ActParkCreateCorp create = Robolectric.buildActivity(ActParkCreateCorp.class).setup().get();
		String page = shadowOf((WebView) create.findViewById(R.id.wv_corp_register)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("/pages/register/company"));
		((CompanyRegisterFragment) create.getSupportFragmentManager().findFragmentById(R.id.id_framework)).success("13800000009", "corp-pass1");
		// No looper is run before these asserts, so success has to finish the screen and set its
		// result before it returns.
		assertTrue(create.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
		assertEquals("13800000009", shadowOf(create).getResultIntent().getStringExtra("user_account"));

		ActParkPersonDetail person = Robolectric.buildActivity(ActParkPersonDetail.class,
				new Intent().putExtra("_user_id", 10002L).putExtra("_user_name", "Tomas")).setup().get();
		String detail = shadowOf((WebView) person.findViewById(R.id.wv_person_detail)).getLastLoadedUrl();
		// Only the presence of the sign parameter is checked, not its value.
		assertTrue(detail, detail.contains("/pages/person_detail") && detail.contains("uid=10002") && detail.contains("sign="));
	}
}
