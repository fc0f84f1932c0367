package cn.net.fennonix.flight.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.MyCenterActivity;
import cn.net.fennonix.flight.activity.MyFriendsActivity;
import cn.net.fennonix.flight.activity.MyFriendsAddActivity;
import cn.net.fennonix.flight.activity.MyFriendsUpdateActivity;
import cn.net.fennonix.flight.activity.R;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CompanionsTest {

	/** job 3: 常用乘机人: add an adult and a child, edit one, delete one; the list follows the contact service. */
	@Test
	public void addEditDeleteFollowTheService() throws Exception {
		MyFriendsActivity friends = openFriends();
		String owner = Member.phone(friends);
		ListView list = friends.findViewById(R.id.dbCommon_DbList_listView);

		MyFriendsAddActivity adult = openAdd(friends);
		fill(adult, "张三", "13800001111", "11010519491231002X");
		finish(friends, adult, R.id.friends_fnish_txt, list, 1);

		MyFriendsAddActivity child = openAdd(friends);
		fill(child, "李小明", "13800003333", "");
		child.findViewById(R.id.mycenter_friends_passengertypeChoose_Rel).performClick();
		Member.pick(1); // 儿童, then its rules
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		child.findViewById(R.id.mycenter_friends_document_type).performClick();
		Member.pick(1); // 出生日期
		DatePickerDialog birth = (DatePickerDialog) ShadowDialog.getLatestDialog();
		birth.updateDate(2016, 4, 20);
		birth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitFor(() -> Member.text(child, R.id.friends_id_edit).equals("20160520"), 2000);
		finish(friends, child, R.id.friends_fnish_txt, list, 2);
		JSONObject held = StandIns.contacts.of(owner).get(1);
		assertEquals("李小明 2 BD 20160520", held.getString("user_name") + " " + held.getString("passenger_type") + " "
				+ held.getString("id_type") + " " + held.getString("identification"));
		Screens.save(friends, "center-5-companions");

		MyFriendsUpdateActivity edit = openRow(friends, list, 0);
		assertEquals("张三", Member.text(edit, R.id.friends_name_edit));
		Member.type(edit, R.id.friends_telephone_edit, "13800002222");
		finish(friends, edit, R.id.friends_fnish_txt, list, 2);
		assertEquals("13800002222", StandIns.contacts.of(owner).get(0).getString("user_mobile"));

		MyFriendsUpdateActivity delete = openRow(friends, list, 1);
		delete.findViewById(R.id.friends_deleteCus_Rel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		finish(friends, delete, 0, list, 1);
		List<JSONObject> left = StandIns.contacts.of(owner);
		assertEquals(1, left.size());
		assertEquals("张三", left.get(0).getString("user_name"));
	}

	/** job 4: a wrong ID number gives the screen's message and adds nothing; an empty name leaves 完成 off. */
	@Test
	public void wrongIdOrEmptyNameAddsNothing() {
		MyFriendsActivity friends = openFriends();
		MyFriendsAddActivity add = openAdd(friends);
		fill(add, "张三", "13800001111", "110105194912310021");
		add.findViewById(R.id.friends_fnish_txt).performClick();
		assertEquals("请输入正确身份证号码", ShadowToast.getTextOfLatestToast());
		Member.type(add, R.id.friends_id_edit, "11010519491231002X");
		Member.type(add, R.id.friends_name_edit, "");
		assertFalse(add.findViewById(R.id.friends_fnish_txt).isEnabled());
		Screens.waitFor(() -> false, 300);
		assertFalse(add.isFinishing());
		assertTrue(StandIns.contacts.of(Member.phone(add)).isEmpty());
	}

	/** a companion that is gone from the service (deleted on another phone): 更新失败 and 删除失败, the screen stays. */
	@Test
	public void companionGoneFromTheServiceFailsToUpdateOrDelete() {
		MyFriendsActivity friends = openFriends();
		Intent row = new Intent(friends, MyFriendsUpdateActivity.class).putExtra("user_name", "张三")
				.putExtra("user_mobile", "13800001111").putExtra("id", "999999").putExtra("insurance", "1")
				.putExtra("identification", "11010519491231002X").putExtra("typeId", "NI").putExtra("passengerType", "1");
		MyFriendsUpdateActivity edit = Robolectric.buildActivity(MyFriendsUpdateActivity.class, row).setup().get();
		edit.findViewById(R.id.friends_fnish_txt).performClick();
		assertTrue(Screens.waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		edit.findViewById(R.id.friends_deleteCus_Rel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(edit.isFinishing());
	}

	private static MyFriendsActivity openFriends() {
		MyCenterActivity centre = Member.openCentre();
		centre.findViewById(R.id.mycenter_friends).performClick();
		MyFriendsActivity friends = Screens.next(centre, MyFriendsActivity.class);
		assertTrue(Screens.waitFor(() -> friends.findViewById(R.id.dbCommon_textview).isShown(), 5000));
		return friends;
	}

	private static MyFriendsAddActivity openAdd(MyFriendsActivity friends) {
		friends.findViewById(R.id.dbCommon_topbar_Add_Rel).performClick();
		return Screens.next(friends, MyFriendsAddActivity.class);
	}

	private static MyFriendsUpdateActivity openRow(MyFriendsActivity friends, ListView list, int position) {
		shadowOf(list).performItemClick(position);
		return Screens.next(friends, MyFriendsUpdateActivity.class);
	}

	private static void fill(Activity form, String name, String phone, String id) {
		Member.type(form, R.id.friends_name_edit, name);
		Member.type(form, R.id.friends_telephone_edit, phone);
		Member.type(form, R.id.friends_id_edit, id);
	}

	/** taps the control (0: none), waits for the form to finish, hands its result back to the list as the system does and waits for that many rows. */
	private static void finish(MyFriendsActivity friends, Activity form, int control, ListView list, int rows) {
		if (control != 0) {
			assertTrue(form.findViewById(control).isEnabled());
			form.findViewById(control).performClick();
		}
		assertTrue(Screens.waitFor(form::isFinishing, 5000));
		shadowOf(friends).receiveResult(shadowOf(friends).getNextStartedActivityForResult().intent,
				shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows, 5000));
	}
}
