package cn.net.fennonix.flight.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.R;
import standin.StandIns;

/** The update check at the start: the stand-in offers a newer version, the user answers its dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private MainMenuGroupActivity splash;

	@After
	public void offerNothingNewer() {
		StandIns.updates.version = 1;
		StandIns.updates.necessary = false;
		StandIns.updates.apk = new File("stubs/data/update.apk");
	}

	/** starts the app while the stand-in offers that version; returns the update dialog it shows. */
	private Dialog startWithOffer(int version, boolean necessary) {
		Screens.prepare();
		StandIns.updates.version = version;
		StandIns.updates.necessary = necessary;
		StandIns.updates.name = "1." + version;
		StandIns.updates.description = "修正了若干问题";
		splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		return shown(0);
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.text_update_content)).getText().toString();
	}

	/** the dialog's button, clicked on the thread that shows the dialog, as a touch would be. */
	private static void click(Dialog dialog, int id) {
		Button button = (Button) dialog.findViewById(id);
		Screens.onViewThread(button, button::performClick);
	}

	/** the dialogs shown so far, oldest first (the worker thread that checks shows some of them). */
	private static Dialog shown(int index) {
		assertTrue("dialog " + index + " not shown", Screens.waitFor(() -> ShadowDialog.getShownDialogs().size() > index, 10000));
		return ShadowDialog.getShownDialogs().get(index);
	}

	/** 立即更新: the progress dialog shows until the download is done. */
	private void download(Dialog offer) {
		click(offer, R.id.btn_update_rightnow);
		Dialog progress = shown(1);
		assertEquals("正在下载", shadowOf(progress).getTitle().toString());
		assertTrue("download not finished", Screens.waitFor(() -> !progress.isShowing(), 10000));
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.update_progress)).getProgress());
		assertTrue(StandIns.start().log().contains("GET /apk/update/flight.apk"));
	}

	private void assertStartGoesOn() {
		assertTrue("the start did not go on", Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		Screens.next(splash, MainMenuActivity.class);
	}

	@Test
	public void optionalUpdateDownloadsAndTheInstallRefusesAFileNotSignedLikeTheApp() throws Exception {
		Dialog offer = startWithOffer(2, false);
		assertEquals("检测到最新版本1.2", shadowOf(offer).getTitle().toString());
		assertEquals("当前版本：1.0\n最新版本：1.2\n更新内容：\n修正了若干问题", text(offer));
		download(offer);
		AlertDialog install = (AlertDialog) shown(2);
		assertEquals("下载成功", shadowOf(install).getTitle().toString());
		File apk = splash.getFileStreamPath("borunflight.apk");
		assertArrayEquals(Files.readAllBytes(StandIns.updates.apk.toPath()), Files.readAllBytes(apk.toPath()));
		install.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertStartGoesOn();
		assertFalse("the refused file stays", apk.exists());
	}

	@Test
	public void aFailedDownloadClosesItsDialogAndTheStartGoesOn() {
		Dialog offer = startWithOffer(2, false);
		StandIns.updates.apk = new File("stubs/data/missing.apk");
		click(offer, R.id.btn_update_rightnow);
		Dialog progress = shown(1);
		assertTrue("the download dialog stays", Screens.waitFor(() -> !progress.isShowing(), 10000));
		assertStartGoesOn();
		assertEquals("an install dialog showed", 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void skipGoesOnToTheMainMenu() {
		click(startWithOffer(2, false), R.id.btn_not_update);
		assertStartGoesOn();
	}

	@Test
	public void forcedUpdateRefusedClosesTheApp() {
		Dialog offer = startWithOffer(2, true);
		assertEquals("警告", shadowOf(offer).getTitle().toString());
		assertEquals("您的当前版本太低，已无法使用，请立即更新！", text(offer));
		click(offer, R.id.btn_not_update);
		assertTrue(Screens.waitFor(splash::isFinishing, 5000));
	}

	/** five versions ahead forces the update even when it is not marked necessary; the install then runs unasked. */
	@Test
	public void aVersionFiveAheadIsForcedAndInstalledWithoutAsking() {
		Dialog offer = startWithOffer(7, false);
		assertEquals("您的当前版本太低，已无法使用，请立即更新！", text(offer));
		download(offer);
		assertStartGoesOn();
		assertEquals("an install dialog showed", 2, ShadowDialog.getShownDialogs().size());
		assertFalse(splash.getFileStreamPath("borunflight.apk").exists());
	}
}
