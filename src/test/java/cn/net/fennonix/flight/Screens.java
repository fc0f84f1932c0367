package cn.net.fennonix.flight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.wellelia.pushmedium.ConnectionStatus;
import com.wellelia.pushmedium.PushConnection;
import com.wellelia.pushmedium.PushService;
import com.wellelia.pushmedium.TokenStore;

import standin.StandIns;

/** Drives the app under Robolectric as a user would: the stand-ins, the main looper, the screens. */
public final class Screens {

	private Screens() {
	}

	/** starts the stand-in servers and grants what the manifest asks, as an install does. */
	public static Application prepare() {
		StandIns.start();
		newPushProcess();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_SMS",
				"android.permission.SEND_SMS", "android.permission.READ_CONTACTS");
		return app;
	}

	/**
	 * As a new process would: stops the push connection loop that an earlier app (test) left
	 * running, and forgets the push engine's singletons, which hold that app's context.
	 */
	public static void newPushProcess() {
		try {
			Field connection = PushConnection.class.getDeclaredField("instance");
			Field loop = PushService.class.getDeclaredField("loopThread");
			Field tokens = TokenStore.class.getDeclaredField("instance");
			connection.setAccessible(true);
			loop.setAccessible(true);
			tokens.setAccessible(true);
			if (connection.get(null) != null) {
				((PushConnection) connection.get(null)).setStopped(true);
			}
			if (PushConnection.selector != null) {
				PushConnection.selector.close();
			}
			Thread thread = (Thread) loop.get(null);
			if (thread != null) {
				thread.interrupt();
				thread.join(2000);
			}
			ConnectionStatus.reset(null);
			connection.set(null, null);
			loop.set(null, null);
			tokens.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** runs the main looper while background threads talk to the stand-ins, until the condition holds. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** the activity that {@code from} started last, created and resumed; null when none was started. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null
				|| !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * runs the action on the thread that owns the view's window once the window is up, as a touch
	 * would be delivered (a dialog that a worker thread shows has its own), and waits for it.
	 */
	public static void onViewThread(View view, Runnable action) {
		if (!waitFor(view::isAttachedToWindow, 10000)) {
			throw new IllegalStateException("the view's window is not up");
		}
		Handler handler = view.getHandler();
		if (handler.getLooper() == Looper.myLooper()) {
			action.run();
			return;
		}
		FutureTask<Void> task = new FutureTask<Void>(action, null);
		handler.post(task);
		try {
			task.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** saves what the activity shows (and the dialog on top, if any) as target/screens/{name}.png
	 * (every test draws natively: -Drobolectric.graphicsMode=NATIVE in the pom, one sandbox for all). */
	public static File save(Activity activity, String name) {
		shadowOf(Looper.getMainLooper()).idle();
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		View root = activity.getWindow().getDecorView();
		int width = 480;
		int height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			onViewThread(top, () -> {
				top.measure(View.MeasureSpec.makeMeasureSpec(width - 40, View.MeasureSpec.AT_MOST),
						View.MeasureSpec.makeMeasureSpec(height - 40, View.MeasureSpec.AT_MOST));
				top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
				canvas.drawARGB(100, 0, 0, 0);
				canvas.save();
				canvas.translate((width - top.getMeasuredWidth()) / 2f, (height - top.getMeasuredHeight()) / 2f);
				top.draw(canvas);
				canvas.restore();
			});
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return file;
	}
}
