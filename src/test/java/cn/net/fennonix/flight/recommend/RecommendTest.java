package cn.net.fennonix.flight.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import cn.net.fennonix.flight.Device;
import cn.net.fennonix.flight.Screens;
import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.activity.RecommendFriendsActivity;
import cn.net.fennonix.flight.activity.ShareMassageActivity;
import cn.net.fennonix.flight.activity.SmsSendMessageActivity;
import cn.net.fennonix.flight.activity.UsersActivationActivity;
import cn.net.fennonix.flight.net.SendSmsMessageService;
import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

	private static final String FIRST = "记得你常坐飞机，推荐一款我朋友公司开发的软件--结伴儿。多多推荐朋友激活使用！";

	/** a VIP user as activation leaves one (its code by SMS), then the recommend screen as the centre opens it. */
	private static RecommendFriendsActivity recommendAs(String phone) {
		Device.install();
		Intent intent = new Intent(Screens.prepare(), UsersActivationActivity.class).setFlags(1);
		UsersActivationActivity activation = Robolectric.buildActivity(UsersActivationActivity.class, intent).setup().get();
		((EditText) activation.findViewById(R.id.edt_PhoneNum)).setText(phone);
		activation.findViewById(R.id.re_getCheckNum).performClick();
		assertTrue(Screens.waitFor(() -> StandIns.users.sms.containsKey(phone), 10000));
		Device.receiveSms("10690000", StandIns.users.sms.get(phone));
		SharedPreferences prefs = activation.getSharedPreferences("user_info", 0);
		assertTrue(Screens.waitFor(() -> prefs.getString("shortURL", null) != null, 20000));
		assertNotNull("back to the main menu", shadowOf(activation).getNextStartedActivity());
		return Robolectric.buildActivity(RecommendFriendsActivity.class, new Intent()).setup().get();
	}

	/** taps a preset message (1 is the first) and then that button of the share dialog. */
	private static void share(RecommendFriendsActivity recommend, int message, int button) {
		ListView list = (ListView) recommend.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(message), message, message);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(button).performClick();
	}

	/** the SMS screen that the recommend screen opened, once its worker has read the contacts. */
	private static SmsSendMessageActivity smsScreen(RecommendFriendsActivity recommend) {
		assertTrue(Screens.waitFor(() -> shadowOf(recommend).peekNextStartedActivity() != null, 10000));
		return Screens.next(recommend, SmsSendMessageActivity.class);
	}

	/** scrolls the contact to the screen and ticks it. */
	private static void tick(SmsSendMessageActivity send, int position) {
		ListView contacts = (ListView) send.findViewById(R.id.lv_phone);
		contacts.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		contacts.getChildAt(position - contacts.getFirstVisiblePosition()).findViewById(R.id.sms_ib).performClick();
	}

	/** the send button, then OK on "信息发送成功！" once it shows. */
	private static void sendAndConfirm(SmsSendMessageActivity send, Runnable beforeConfirm) {
		send.findViewById(R.id.send_btn).performClick();
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
		beforeConfirm.run();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(send::isFinishing, 1000));
	}

	private static int mappingsFrom(String host) {
		int count = 0;
		synchronized (StandIns.users.mappings) {
			for (String[] mapping : StandIns.users.mappings) {
				count += mapping[0].equals(host) ? 1 : 0;
			}
		}
		return count;
	}

	@Test
	public void recommendsBySmsToTwoContacts() {
		String host = "13820000001";
		RecommendFriendsActivity recommend = recommendAs(host);
		Device.addContact("王五", "13920000003");
		Device.addContact("李四", "139-2000-0002");
		Device.addContact("Anna", "13920000001");
		share(recommend, 1, R.id.share_massage);
		SmsSendMessageActivity send = smsScreen(recommend);
		tick(send, 0);
		tick(send, 1);
		sendAndConfirm(send, () -> Screens.save(send, "recommend-sms-sent"));

		List<String> text = Arrays.asList(FIRST + send.getSharedPreferences("user_info", 0).getString("shortURL", null));
		assertEquals(text, Device.smsTo("13920000001"));
		assertEquals(text, Device.smsTo("13920000002"));
		assertTrue(Device.smsTo("13920000003").isEmpty());
		assertEquals(2, mappingsFrom(host));
	}

	@Test
	public void twelveRecipientsGoTenAtOnceAndTheRestInTheNextBatch() {
		String host = "13820000002";
		RecommendFriendsActivity recommend = recommendAs(host);
		for (int i = 10; i < 22; i++) {
			Device.addContact("张" + i, "139300000" + i);
		}
		((EditText) recommend.findViewById(R.id.ed_zidy)).setText("一起用结伴儿订机票吧");
		recommend.findViewById(R.id.but_send).performClick();
		SmsSendMessageActivity send = smsScreen(recommend);
		for (int i = 0; i < 12; i++) {
			tick(send, i);
		}
		sendAndConfirm(send, () -> {
			assertEquals(12, mappingsFrom(host));
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = shadowOf(app).getNextStartedService();
			assertEquals(SendSmsMessageService.class.getName(),
					app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
			ServiceController<SendSmsMessageService> service = Robolectric.buildService(SendSmsMessageService.class, intent);
			service.create().startCommand(0, 1);
			assertTrue(Screens.waitFor(() -> sentFrom(10, 22) == 10, 5000));
			assertFalse(Screens.waitFor(() -> sentFrom(10, 22) > 10, 500));
			wakeTheServiceThread();
			assertTrue(Screens.waitFor(() -> sentFrom(10, 22) == 12, 5000));
			wakeTheServiceThread();
			assertTrue(Screens.waitFor(() -> shadowOf(service.get()).isStoppedBySelf(), 5000));
		});
		String text = "一起用结伴儿订机票吧" + send.getSharedPreferences("user_info", 0).getString("shortURL", null);
		assertEquals(Collections.singletonList(text), Device.smsTo("13930000021"));
	}

	private static int sentFrom(int first, int end) {
		int count = 0;
		for (int i = first; i < end; i++) {
			count += Device.smsTo("139300000" + i).size();
		}
		return count;
	}

	/** the service waits five minutes between batches: let them pass. */
	private static void wakeTheServiceThread() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getSimpleName().equals("SmsSendThread")) {
				thread.interrupt();
			}
		}
	}

	@Test
	public void sharesToWechatAndWeibo() throws Exception {
		RecommendFriendsActivity recommend = recommendAs("13820000003");
		share(recommend, 2, R.id.share_weixin);
		assertEquals("请安装微信App", ShadowToast.getTextOfLatestToast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(recommend.getPackageManager()).installPackage(wechat);
		int before = WXAPIFactory.sent.size();
		share(recommend, 2, R.id.share_weixin);
		SendMessageToWX.Req req = WXAPIFactory.sent.get(before);
		assertEquals("我朋友公司推出一款新软件“结伴儿”,专门订机票的,你下载一个试试.", req.b.description);
		assertEquals(0, req.c);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// as on a new install, no screenshot yet: the share takes this screen's and posts it
		File picture = new File("/data/data/cn.net.fennonix.flight.activity/ScreenImage/Screen_1.png");
		picture.delete();
		share(recommend, 1, R.id.share_sina);
		assertTrue(picture.length() > 0);
		ShareMassageActivity weibo = Screens.next(recommend, ShareMassageActivity.class);
		EditText text = (EditText) weibo.findViewById(R.id.share_sina_message_edit);
		assertEquals(FIRST, text.getText().toString());
		text.setText("");
		int posts = com.a.a.a.a.a_2.posted.size();
		weibo.findViewById(R.id.share_message_button).performClick();
		assertEquals("请输入内容!", ShadowToast.getTextOfLatestToast());
		text.setText(FIRST);
		weibo.findViewById(R.id.share_message_button).performClick();
		assertTrue(Screens.waitFor(() -> com.a.a.a.a.a_2.posted.size() > posts, 5000));
		String longUrl = weibo.getSharedPreferences("user_info", 0).getString("longURL", null);
		assertEquals(FIRST + longUrl + "  @示例旅行助手", com.a.a.a.a.a_2.posted.get(posts).text);
		assertEquals(picture.getPath(), com.a.a.a.a.a_2.posted.get(posts).picPath);
		assertTrue(Screens.waitFor(() -> weibo.getString(R.string.weibo_share_sucess).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}
}
