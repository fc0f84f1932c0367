package cn.net.fennonix.flight.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotification;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import standin.StandIns;

/**
 * The background check: the boot starts UpdateService, whose thread checks update.xml each time
 * its 3610 s sleep ends. The sleep is interruptible and the thread goes on to check when it is
 * interrupted, so the test interrupts it to let the hour pass; the interval stays as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	private final Application app = Screens.prepare();
	private ServiceController<UpdateService> controller;

	@After
	public void stop() throws Exception {
		StandIns.updates.version = 1;
		UpdateService service = controller.get();
		controller.destroy();
		service.checkThread.interrupt();
		service.checkThread.join(15000);
	}

	private UpdateService start(Intent intent) {
		controller = Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		return controller.get();
	}

	/** lets the hour pass: the thread checks once and sleeps again. */
	private static void checkOnce(UpdateService service) {
		long checks = StandIns.start().log().stream().filter(line -> line.endsWith("/update.xml")).count();
		assertTrue(Screens.waitFor(() -> service.checkThread.getState() == Thread.State.TIMED_WAITING, 5000));
		service.checkThread.interrupt();
		assertTrue("no check", Screens.waitFor(() -> StandIns.start().log().stream()
				.filter(line -> line.endsWith("/update.xml")).count() > checks
				&& service.checkThread.getState() == Thread.State.TIMED_WAITING, 15000));
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void bootStartsTheServiceWhichNotifiesOfANewerVersion() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		UpdateService service = start(started);
		StandIns.updates.version = 2;
		StandIns.updates.name = "1.1";
		StandIns.updates.description = "修正了若干问题";
		checkOnce(service);
		Notification notification = shadowOf(notifications()).getNotification(1);
		ShadowNotification shown = shadowOf(notification);
		assertEquals("结伴儿机票有更新", notification.tickerText.toString());
		assertEquals("新版本：1.1", shown.getContentTitle().toString());
		assertEquals("修正了若干问题", shown.getContentText().toString());
		assertEquals(MainMenuGroupActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/** no notification while nothing newer is held, nor while the app itself is on top. */
	@Test
	public void noNotificationWithoutANewerVersionOrWhileTheAppIsOnTop() {
		UpdateService service = start(new Intent(app, UpdateService.class));
		checkOnce(service);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, MainMenuGroupActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		StandIns.updates.version = 2;
		checkOnce(service);
		assertEquals(0, shadowOf(notifications()).size());
	}
}
