package cn.net.fennonix.flight.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MyCenterActivity;
import cn.net.fennonix.flight.activity.MyCenterEditActivity;
import cn.net.fennonix.flight.activity.R;
import standin.Members;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class EditProfileTest {

	/** job 2: edit the profile with a head picture from the gallery, save; the member service holds it and the centre shows it. */
	@Test
	public void savedProfileIsHeldAndShown() {
		MyCenterEditActivity edit = openEdit();
		Member.type(edit, R.id.edit_name_ed, "小王");
		edit.findViewById(R.id.edit_sex_ed).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.rad_woman).performClick();
		Member.type(edit, R.id.edit_age_ed, "28");
		Member.type(edit, R.id.edit_city_ed, "杭州");
		Member.type(edit, R.id.edit_idcard_ed, "11010519491231002X");
		// 头像: 从相册选择, then the gallery and the crop screen answer
		edit.findViewById(R.id.edit_iv).performClick();
		edit.findViewById(R.id.locality).performClick();
		ShadowActivity screen = shadowOf(edit);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", cropped));
		Screens.save(edit, "center-3-edit");

		edit.findViewById(R.id.mycenter_edit_imgbtn_search_flighthuang).performClick();
		assertTrue(Screens.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
		Members.Profile held = StandIns.members.profile(Member.phone(edit));
		assertEquals("小王 女 28 杭州 11010519491231002X",
				String.join(" ", held.anotherName, held.sex, held.age, held.city, held.identifyNumber));
		assertNotNull(StandIns.members.picture(held.imgPath));

		MyCenterActivity centre = Screens.next(edit, MyCenterActivity.class);
		assertEquals("小王 女 28 杭州", String.join(" ", Member.text(centre, R.id.mycenter_nickname),
				Member.text(centre, R.id.mycenter_sex), Member.text(centre, R.id.mycenter_age), Member.text(centre, R.id.mycenter_city)));
		int head = ((BitmapDrawable) centre.findViewById(R.id.mycenter_head).getBackground()).getBitmap().getPixel(50, 50);
		assertTrue(Color.red(head) > 200 && Color.green(head) < 60);
		Screens.save(centre, "center-4-after-edit");
	}

	/** job 4: a wrong ID number, or an empty nickname saved from the leave dialog, gives the screen's message and saves nothing. */
	@Test
	public void wrongIdOrEmptyNameSavesNothing() {
		MyCenterEditActivity edit = openEdit();
		Member.type(edit, R.id.edit_name_ed, "小王");
		Member.type(edit, R.id.edit_idcard_ed, "110105194912310021");
		edit.findViewById(R.id.mycenter_edit_imgbtn_search_flighthuang).performClick();
		assertEquals("请填写正确身份证号码", ShadowToast.getTextOfLatestToast());

		Member.type(edit, R.id.edit_name_ed, "");
		assertFalse(edit.findViewById(R.id.mycenter_edit_imgbtn_search_flighthuang).isEnabled());
		edit.findViewById(R.id.mycenter_edit_return_mainmenu).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> "请填写昵称".equals(ShadowToast.getTextOfLatestToast()), 2000));
		assertNull(StandIns.members.profile(Member.phone(edit)).anotherName);
		assertNull(shadowOf(edit).peekNextStartedActivity());
	}

	private static MyCenterEditActivity openEdit() {
		MyCenterActivity centre = Member.openCentre();
		centre.findViewById(R.id.mycenter_edit).performClick();
		return Screens.next(centre, MyCenterEditActivity.class);
	}
}
