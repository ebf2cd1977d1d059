/*
 * Drives GameActivity through touches on views found by numeric id, and checks toasts, dialogs and
 * which view is showing. Each test builds a fresh activity. Replies come back on server threads,
 * so waitFor runs the main looper until a condition holds or about five seconds pass. Account
 * names are made unique with System.nanoTime, so repeated runs against the same server meet a
 * taken name only where a test wants one.
 */
package com.quavora;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavora.journey.GameActivity;
import com.quavora.surfaceview.LoginAnimationSurfaceView;
import com.quavora.ui.UILayout;
import com.quavora.view.ConfirmDialogView;
import com.quavora.view.MainView;
import com.quavora.view.UIView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The jobs of the login screen and the confirm dialog, against the stand-in servers of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class JourneyTest {

	private GameActivity activity;
	private LoginAnimationSurfaceView surface;

	@Before
	public void start() {
		// iflogin is static and outlives each activity, so it is reset before every test.
		MainView.iflogin = false;
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		surface = activity.mainView.loginAnimationSurfaceView;
		// Granted after setup, so only code that runs later, such as on a touch, sees the
		// permission and the device id.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
	}

	@Test
	public void startShowsLoginScreen() {
		// Id 1, the name field, sits two layouts deep inside mainView.
		assertSame(activity.mainView, activity.findViewById(1).getParent().getParent());
		assertTrue(activity.wakeLock.isHeld());
	}

	@Test
	public void dialogOkLetsLoginSendAgain() {
		MainView.iflogin = true;
		ConfirmDialogView.showMessage("稍后再试", "updateLogin", 1);
		Dialog dialog = waitForDialog("稍后再试");
		// Button 2 of an "updateLogin" dialog is expected to close the dialog and clear iflogin.
		touch(dialog.findViewById(2));
		assertFalse(dialog.isShowing());
		assertFalse(MainView.iflogin);
	}

	@Test
	public void dialogShowsGameViewOnlyWithNoUiOpen() {
		// uiView is set directly and ui is recorded as the open panel, without any server.
		UIView game = activity.uiView = new UIView(activity);
		UILayout ui = new UILayout(activity);
		game.gameFrame.addView(ui);
		game.gameFrame.mapCity.currentUI = ui;
		game.setVisibility(View.GONE);
		ConfirmDialogView.showMessage("a", "", 0);
		// With a panel open, button 1 of a dialog with an empty tag leaves the game hidden.
		touch(waitForDialog("a").findViewById(1));
		assertEquals(View.GONE, game.getVisibility());
		ConfirmDialogView.showMessage("b", "closeUI", -1);
		// The "closeUI" tag removes the panel and shows the game.
		touch(waitForDialog("b").findViewById(1));
		assertNull(ui.getParent());
		assertEquals(View.VISIBLE, game.getVisibility());
		game.setVisibility(View.GONE);
		ConfirmDialogView.showMessage("c", "", 0);
		// With no panel open, the same kind of dialog now shows the game.
		touch(waitForDialog("c").findViewById(1));
		assertEquals(View.VISIBLE, game.getVisibility());
	}

	@Test
	public void loginChecksFieldsAndSendsOneRequestAtATime() {
		touch(activity.findViewById(3));
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		type(1, "nobody");
		touch(activity.findViewById(3));
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(2, "wrong");
		touch(activity.findViewById(3));
		// Both buttons are touched before any reply is handled; the single dialog counted below
		// shows that only one request went out.
		touch(activity.findViewById(4));
		touch(waitForDialog("账号或密码错误").findViewById(1));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		// After the reply, a touch sends again and a second dialog appears.
		touch(activity.findViewById(4));
		waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
	}

	@Test
	public void registeredAccountLogsInPicksServerAndIsRemembered() {
		String name = register("pick" + System.nanoTime(), 1);
		start();
		type(1, name);
		type(2, "secret");
		touch(activity.findViewById(4));
		waitFor(() -> surface.isDrawServerList);
		assertNull(activity.findViewById(1));
		// Taps the middle of row 1, expecting the second server of the reply to be selected.
		touch(surface, surface.serverRow(1).centerX(), surface.serverRow(1).centerY());
		assertEquals("二区 洛阳", activity.mainView.getServerState().getName());
		// A new activity is expected to fill the fields from the remembered login, with the name
		// shown as typed.
		start();
		assertEquals(name, ((EditText) activity.findViewById(1)).getText().toString());
		assertEquals("secret", ((EditText) activity.findViewById(2)).getText().toString());
	}

	@Test
	public void accountViewChecksFieldsAndGoesBack() {
		// After touching id 6, the account form with ids 7 to 13 is expected.
		touch(activity.findViewById(6));
		touch(activity.findViewById(10));
		assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
		type(7, "a");
		touch(activity.findViewById(9));
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// The back label returns to the login form: field 1 is back and field 7 is gone.
		touch(activity.findViewById(13));
		assertNotNull(activity.findViewById(1));
		assertNull(activity.findViewById(7));
	}

	@Test
	public void createRoleChecksNicknameAndRefusesTakenName() {
		String name = register("role" + System.nanoTime(), 2);
		start();
		openRoleCreation(name);
		createRole("");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		createRole("六个字的昵称");
		assertEquals("昵称不能超过5个字", ShadowToast.getTextOfLatestToast());
		// The name is already registered, so the reply is expected to refuse it, the nickname
		// field 12 stays and uiView is never set.
		createRole("新人");
		waitForDialog("账号已存在");
		assertNotNull(activity.findViewById(12));
		assertNull(activity.uiView);
	}

	/** Registers the account, password "secret", with the role touched on the surface: the game's view opens. */
	private String register(String name, int role) {
		openRoleCreation(name);
		touch(surface, surface.roleArea(role).centerX(), surface.roleArea(role).centerY());
		// Role box i selects id i + 1.
		assertEquals(role + 1, surface.selectRoleId);
		createRole("小明");
		waitFor(() -> activity.uiView != null);
		// The new UIView is expected to be the first child of the content frame, in place of
		// mainView.
		assertSame(activity.uiView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		return name;
	}

	private void openRoleCreation(String name) {
		touch(activity.findViewById(5));
		type(7, name);
		type(8, "secret");
		touch(activity.findViewById(9));
	}

	private void createRole(String nickname) {
		type(12, nickname);
		touch(surface, surface.createButton().centerX(), surface.createButton().centerY());
	}

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void touch(View view) {
		touch(view, 0, 0);
	}

	private static void touch(View view, int x, int y) {
		// Press, then release, because the listeners act only on the release.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static Dialog waitForDialog(String message) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Id 3 of the dialog holds the message text.
		assertEquals(message, ((TextView) dialog.findViewById(3)).getText().toString());
		return dialog;
	}

	/** Runs the main looper until the condition holds: the servers' replies come from other threads. */
	private static void waitFor(BooleanSupplier condition) {
		// At most 100 rounds of idling plus a 50 ms sleep, about five seconds in all.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(condition.getAsBoolean());
	}
}
