/*
 * Starts each chat screen directly with the extras its caller would pass, then checks what it
 * shows, returns or finishes. Some setup comes from other tests: enterOffice fills
 * AppSession.corp, and the gallery provider and photo file come from the post-wave test. Screens
 * started without their required extra must finish at once. Screens that pick something must
 * return RESULT_OK with the choice in the result intent.
 */
package com.solvinia.chat.ui.activity;

import static com.solvinia.oa.joint.activity.AppJointTest.enterOffice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelio.R;
import com.dornelio.standin.BackendServer;
import com.dornelio.standin.Store;
import com.solvinia.Idle;
import com.solvinia.SignedIn;
import com.solvinia.android.account.UserSession;
import com.solvinia.chat.bean.userinfo.UserInfo;
import com.solvinia.chat.ui.fragment.PersonRegisterFragment;
import com.solvinia.circle.ui.activity.ActSolviniaPostWaveTest;
import com.solvinia.common.photo.PhotoSelectList;
import com.solvinia.common.session.AppSession;
import com.solvinia.db.UserInfoDao;
import com.solvinia.login.UserInfoApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The chat screens, each started with the extras its caller would pass. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

	@Test
	public void theWorkersOfTheCorpAreListedAndAScreenWithoutACorpCloses() throws Exception {
		enterOffice();
		// The list must hold one row per worker of the corp passed in, and each row item is that
		// worker's full name.
		Activity workers = Robolectric.buildActivity(ActSolviniaWorkers.class, new Intent().putExtra("corp", AppSession.corp)).setup().get();
		ListView list = (ListView) workers.findViewById(R.id.lv_list);
		assertEquals(AppSession.corp.getWorkers().size(), list.getAdapter().getCount());
		assertEquals(AppSession.corp.getWorkers().get(0).getFullname(), list.getAdapter().getItem(0));

		// Without the corp extra, the workers screen finishes during setup.
		assertTrue(Robolectric.buildActivity(ActSolviniaWorkers.class).setup().get().isFinishing());
	}

	@Test
	public void theCorpIsTheGroupAMessageIsForwardedTo() throws Exception {
		enterOffice();
		Activity select = Robolectric.buildActivity(ActSolviniaSelectGroup2forward.class).setup().get();
		ListView groups = (ListView) select.findViewById(R.id.lv_list);
		// A null view and id 0 are enough; the screen acts on position 0, the corp's group.
		groups.performItemClick(null, 0, 0);
		assertTrue(select.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		assertEquals(301L, shadowOf(select).getResultIntent().getLongExtra("group_id", 0));
	}

	@Test
	public void aContactIsShownReadOnlyAndNoContactCloses() {
		// handle_roster_req switches the title to the one checked below.
		Activity profile = Robolectric.buildActivity(ActSolviniaProfile.class, new Intent()
				.putExtra("user_info", new UserInfo(10002L, "Ruiz Tomas", "13800000002", null, "On call"))
				.putExtra("handle_roster_req", true)).setup().get();
		EditText name = (EditText) profile.findViewById(R.id.et_name);
		assertEquals("Ruiz Tomas", name.getText().toString());
		// The name field is disabled, so a contact's details cannot be edited here.
		assertFalse(name.isEnabled());
		assertEquals("13800000002", ((TextView) profile.findViewById(R.id.tv_account)).getText().toString());
		assertEquals("好友请求", ((TextView) profile.findViewById(R.id.id_title)).getText().toString());

		assertTrue(Robolectric.buildActivity(ActSolviniaProfile.class).setup().get().isFinishing());
	}

	@Test
	public void aChangedNameAsksBeforeLeavingAndIsSavedOnTheServer() throws Exception {
		Store store = SignedIn.as(10002L);
		UserInfoApi.fetchUserInfo(10002L); // as the sign-in does
		// The change screen reads the current name from the local user info at setup, so the fetch
		// has to land there first.
		assertTrue(Idle.until(() -> UserInfoDao.getUserInfo(10002L) != null));
		Activity change = Robolectric.buildActivity(ActSolviniaProfileChange.class).setup().get();
		EditText name = (EditText) change.findViewById(R.id.et_name);
		assertEquals("Ruiz Tomas", name.getText().toString());
		name.setText("Tomas Ruiz");
		// With the name changed, back shows a dialog instead of leaving.
		change.onBackPressed();
		assertFalse(change.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// The save must reach the server, which shows as the new realname in the store's accounts
		// row for 10002.
		change.findViewById(R.id.id_confirm).performClick();
		assertTrue(Idle.until(change::isFinishing));
		assertEquals("Tomas Ruiz", store.first("accounts", "uid", 10002L).get("realname"));
	}

	@Test
	public void aPhotoIsZoomedByTheVolumeKeysAndClosedByATap() {
		Activity show = Robolectric.buildActivity(ActSolviniaPhotoShow.class, new Intent().putExtra("path", "/sdcard/a.jpg")).setup().get();
		android.view.View photo = show.findViewById(R.id.iv_photo);
		show.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// One volume-up step gives 1.25; the two volume-down steps that follow must bring it back
		// to 1 and not below.
		assertEquals(1.25f, photo.getScaleX(), 0.001f);
		show.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		show.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(1f, photo.getScaleX(), 0.001f);
		photo.performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void anAlbumOpensThePickerOnItAndHandsBackThePickedPhotos() {
		// The gallery provider is registered under the media authority, so the album screen finds
		// a Camera bucket with the one photo.
		Robolectric.setupContentProvider(ActSolviniaPostWaveTest.Gallery.class, "media");
		ActSolviniaPostWaveTest.photo = new File("/sdcard/DCIM/park.jpg");
		Activity album = Robolectric.buildActivity(ActPhotoAlbum.class, new Intent().putExtra("max_pic", 1)).setup().get();
		ListView albums = (ListView) album.findViewById(R.id.lv_list);
		// Each album row reads as the bucket name followed by its photo count.
		assertEquals("Camera (1)", albums.getAdapter().getItem(0));
		albums.performItemClick(null, 0, 0);
		Intent pick = shadowOf(album).getNextStartedActivity();
		assertEquals("Camera", pick.getStringExtra("bucket_id"));
		// max_pic is passed on to the picker unchanged.
		assertEquals(1, pick.getIntExtra("max_pic", 0));

		Activity select = Robolectric.buildActivity(ActPhotoSelect.class, pick).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.gv_list);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		select.findViewById(R.id.id_confirm).performClick();
		// Results are not delivered between activities built separately, so the select screen's
		// result is handed to the album directly; the album then finishes and passes the list on.
		shadowOf(album).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertTrue(album.isFinishing());
		PhotoSelectList picked = (PhotoSelectList) shadowOf(album).getResultIntent().getSerializableExtra("list");
		assertEquals("/sdcard/DCIM/park.jpg", picked.getList().get(0).getOriginalPath());
	}

	@Test
	public void aRegisteredPersonIsSignedInOnceThePasswordIsLongEnough() throws Exception {
		BackendServer.start();
		Activity register = Robolectric.buildActivity(ActSolviniaPersonRegister.class).setup().get();
		String page = shadowOf((WebView) register.findViewById(R.id.wv_person_register)).getLastLoadedUrl();
		// The register page url must end with the from and channel_id query parameters.
		assertTrue(page, page.endsWith("/pages/register/person?from=app&channel_id=110"));
		PersonRegisterFragment fragment = (PersonRegisterFragment) ((ActSolviniaPersonRegister) register)
				.getSupportFragmentManager().findFragmentById(R.id.id_framework);

		// A five-character password is refused with a toast, and the screen stays open.
		fragment.success("13800000001", "short");
		assertEquals("密码长度为6-16位", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());

		fragment.success("13800000001", "secret123");
		// A valid password leads to a sign-in against the backend, so the finish is waited for;
		// afterwards the session must hold user 10001.
		assertTrue(Idle.until(register::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
		assertEquals("13800000001", shadowOf(register).getResultIntent().getStringExtra("user_account"));
		assertEquals(10001L, UserSession.getInstance().getUserId());
	}
}
