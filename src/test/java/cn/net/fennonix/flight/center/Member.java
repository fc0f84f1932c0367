package cn.net.fennonix.flight.center;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.MyCenterActivity;
import cn.net.fennonix.flight.activity.R;
import standin.StandIns;
import standin.Users;

/** A new install's user (the start's temporary user), activated as activation leaves it, and a user's taps. */
public final class Member {

	private Member() {
	}

	/** runs the start to the main menu, activates its user as UsersActivationActivity does on success, and opens the main menu as it then does. */
	public static MainMenuActivity activatedOnMainMenu() {
		Screens.prepare();
		MainMenuGroupActivity splash = Robolectric.buildActivity(MainMenuGroupActivity.class).setup().get();
		assertTrue(Screens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
		Screens.next(splash, MainMenuActivity.class);
		SharedPreferences prefs = splash.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// the menu's key check of the temporary user is over (it writes the key "none") before the user activates
		assertTrue(Screens.waitFor(() -> prefs.contains("desKey"), 10000));
		Users.User user = StandIns.users.get(prefs.getString("userId", "none"));
		user.phone = "139" + user.userId;
		user.desKey = "key-" + user.userId;
		prefs.edit().putString("phoneNum", user.phone).putString("userId", user.userId).putString("desKey", user.desKey)
				.putBoolean("VIP_customer", true).putString("accordInfoState", "yes").commit();
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	/** 我的中心 from the main menu. */
	public static MyCenterActivity openCentre() {
		MainMenuActivity menu = activatedOnMainMenu();
		menu.findViewById(R.id.mainmenu_activation_button).performClick();
		return Screens.next(menu, MyCenterActivity.class);
	}

	public static String phone(Context context) {
		return context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("phoneNum", "");
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** taps the row at that position in the list of the dialog on top. */
	static void pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		shadowOf(findList(dialog.getWindow().getDecorView())).performItemClick(position);
	}

	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
