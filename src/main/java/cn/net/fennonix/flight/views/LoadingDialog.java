/*
 * Loading dialog that animates a shading bar, fills a KeywordsFlow view with random airline
 * keywords and shows a random tip icon and text. onCreate inflates the layout, then initViews
 * reads user_info preferences, may start a city background download, and starts a Timer. Every 2
 * seconds LoadingTimerTask sends a message to handler from the Timer thread. updateLoadingText
 * refills the keywords, steps the dots in topBar and picks a new tip. onStop cancels the timer.
 */
package cn.net.fennonix.flight.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.method.KeyValue;
import cn.net.fennonix.flight.net.LaunchImageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog {
	private Context context;
	private KeywordsFlow keywordsFlow;
	private TextView topBar;
	private TextView shadeBackground;
	TextView loadingText;
	ImageView backgroundImage;

	private Animation translateAnimation;
	private SharedPreferences prefs;
	private boolean isNight;
	private boolean isSearchFlight;
	private String imageUrl;
	private String imageName;
	private LaunchImageManager imageDownloader;
	private Map cityCodes;
	private Intent intent;

	/**
	 * Keyword pool for fillKeywords, which draws from it with replacement, so one pass can show a
	 * name twice.
	 */
	public String[] airlineNames = { "东方航空", "上海航空", "山东航空", "深圳航空",
			"四川航空", "厦门航空海航集团", "成都航空", "吉祥航空", "华夏航空", "奥凯航空", "河北航空",
			"中联航空", "首都航空", "幸福航空", "西藏航空", "昆明航空", "西部航空", "祥鹏航空", "中南航空",
			"中国国际航空", "低价票", "南方航空", "天津航空", "海南航空", "航信数据", "航空公司旗舰店",
			"机票直销", "去除代理利润", "机票数据查询", "舱位查询", "高政策票价", "212923条数据", "航空公司网址接口",
			"ota价格", "低价票信息" };
	/**
	 * Parallel to tips by index: entry i is the icon for tips[i]. The three 0 entries show their
	 * tip with no icon, since setBackgroundResource(0) clears the background.
	 */
	private int[] tipIcons = { R.drawable.loading_prompt_sparpreis,// 蓝色标签表示4折以下机票
			R.drawable.loading_prompt_spare,// 红色标签让您迅速了解票面价格实付的差额
			R.drawable.loading_prompt_weather_forecast,// 第一时间了解到达城市当天天气情况
			R.drawable.loading_prompt_activation,// 激活用户随时查询订单，预约低价票
			R.drawable.loading_prompt_share,// 随时分享行程信息
			R.drawable.loading_prompt_inspect,// 及时核实，修改查询条件
			R.drawable.loading_prompt_frequently_called,// 方便您保存常用乘机人信息
			R.drawable.loading_prompt_activation_anytime,// 随时激活，加快预订速度
			R.drawable.loading_prompt_price_sort,// 价格由低到高排列
			R.drawable.loading_prompt_time_sort, // 出发时间由早到晚排列
			R.drawable.loading_prompt_cost_detail,// 实时了解费用详情
			R.drawable.loading_prompt_sliding_refund,// 创新体验，滑动退票
			0, // 提早订票，享受更低价格
			0, // 多种渠道来源对比，价格更优惠
			0, // 跟航空公司直接对接，价格真实可靠
			R.drawable.loading_prompt_recommend,// 推荐好友累积积分,享受更多优惠
			R.drawable.loading_prompt_journey,// 随时查看同机伙伴，丰富您的行程
			R.drawable.loading_prompt_crown_price,// 皇冠让您用经济舱的价格乘坐头等舱
			R.drawable.loading_prompt_subscribe // 预约低价信息，及时推送
	};
	/**
	 * Once cancelled in onStop this Timer cannot schedule again, so the periodic updates end for
	 * good.
	 */
	private Timer timer = new Timer();
	private List tipItems = new ArrayList();
	private String[] tips = { "蓝色标签表示4折以下机票", "红色标签让您迅速了解票面价格实付的差额",
			"第一时间了解到达城市当天天气情况", "激活用户随时查询订单，预约低价票", "随时分享行程信息", "及时核实，修改查询条件",
			"方便您保存常用乘机人信息", "随时激活，加快预订速度", "价格由低到高排列", "出发时间由早到晚排列",
			"实时了解费用详情", "创新体验，滑动退票", "提早订票，享受更低价格", "多种渠道来源对比，价格更优惠",
			"跟航空公司直接对接，价格真实可靠", "推荐好友累积积分,享受更多优惠", "随时查看同机伙伴，丰富您的行程",
			"皇冠让您用经济舱的价格乘坐头等舱", "预约低价信息，及时推送" };
	/**
	 * Dot step 0–3 shown in topBar; wraps from 4 back to 0.
	 */
	private int loadingStep = 0;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Adds 10 keywords chosen uniformly at random, repeats allowed. An empty array would make
	 * nextInt throw.
	 */
	private static void fillKeywords(KeywordsFlow keywordsFlow, String[] airlineName2) {
		int count = 10;
		final Random random = new Random();
		for (int i = 0; i < count; ++i) {
			int index = random.nextInt(airlineName2.length);
			String keyword;
			keyword = airlineName2[index];
			keywordsFlow.addKeyword(keyword);
		}
	}

	/**
	 * Order matters: cityCodes must be filled before loadCityBackground looks a city up, and every
	 * view must be found before the tip, animation and keyword calls use it. The timer first fires
	 * 2000 ms after setup and then every 2000 ms.
	 */
	private void initViews() {
		cityCodes = new HashMap();
		initCityCodes();
		keywordsFlow = (KeywordsFlow) findViewById(R.id.keywordsflow);
		topBar = (TextView) findViewById(R.id.loading_topbar_bg);
		shadeBackground = (TextView) findViewById(R.id.shade_background);
		loadingText = (TextView) findViewById(R.id.loading_text_view);
		backgroundImage = (ImageView) findViewById(R.id.loading_image_view);
		keywordsFlow.setDuration(800);
		translateAnimation = AnimationUtils.loadAnimation(context,
				R.anim.translate);
		translateAnimation.setFillAfter(true);
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		isNight = prefs.getBoolean("bln_isNight", false);
		intent = new Intent();
		isSearchFlight = prefs.getBoolean("bln_isSearchFlight", false);
		Log.e("查询Boolean", "" + isSearchFlight);
		if (isSearchFlight) {
			loadCityBackground();
		}
		Log.e("判断白天黑夜", "" + isNight);
		showRandomTip();
		shadeBackground.startAnimation(translateAnimation);
		// 开始Loading
		fillKeywords(keywordsFlow, airlineNames);
		keywordsFlow.startFlow(1);
		timer.schedule(timerTask, 2000, 2000);
	}

	/**
	 * Appends one KeyValue per tip, pairing tipIcons[i] with tips[i], then shows one pair.
	 */
	private void showRandomTip() {
		for (int i = 0; i < tips.length; i++) {
			KeyValue keyValue = new KeyValue(tipIcons[i], tips[i]);
			tipItems.add(keyValue);
		}
		/* 随机提示 */
		int tipRandom = (int) (Math.random() * 19 + 0);
		backgroundImage.setBackgroundResource(((KeyValue) (tipItems
				.get(tipRandom))).getKey());
		loadingText
				.setText(((KeyValue) (tipItems.get(tipRandom))).getValue());
	}

	/**
	 * Receives the what = 1 messages that LoadingTimerTask sends from the Timer thread.
	 */
	Handler handler = new LoadingHandler(this);

	/**
	 * Maps a city name to an image-name prefix; loadCityBackground appends n.jpg or d.jpg.
	 */
	private void initCityCodes() {
		cityCodes.put("北京", "beijing_");
		cityCodes.put("长春", "changchun_");
		cityCodes.put("长沙", "changsha_");
		cityCodes.put("成都", "chengdu_");
		cityCodes.put("重庆", "chongqing_");
		cityCodes.put("大连", "dalian_");
		cityCodes.put("大理", "dali_");
		cityCodes.put("福州", "fuzhou_");
		cityCodes.put("广州", "guangzhou_");
		cityCodes.put("桂林", "guilin_");
		cityCodes.put("贵阳", "guiyang_");
		cityCodes.put("哈尔滨", "haerbin_");
		cityCodes.put("海口", "haikou_");
		cityCodes.put("杭州", "hangzhou_");
		cityCodes.put("合肥", "hefei_");
		cityCodes.put("呼和浩特", "huhehaote_");
		cityCodes.put("济南", "jinan_");
		cityCodes.put("昆明", "kunming_");
		cityCodes.put("兰州", "lanzhou_");
		cityCodes.put("拉萨", "lasa_");
		cityCodes.put("丽江", "lijiang_");
		cityCodes.put("洛阳", "luoyang_");
		cityCodes.put("南昌", "nanchang_");
		cityCodes.put("南京", "nanjing_");
		cityCodes.put("南宁", "nanning_");
		cityCodes.put("三亚", "sanya_");
		cityCodes.put("上海", "shanghai_");
		cityCodes.put("沈阳", "shenyang_");
		cityCodes.put("深圳", "shenzhen_");
		cityCodes.put("石家庄", "shijiazhuang_");
		cityCodes.put("太原", "taiyuan_");
		cityCodes.put("天津", "tianjin_");
		cityCodes.put("温州", "wenzhou_");
		cityCodes.put("武汉", "wuhan_");
		cityCodes.put("乌鲁木齐", "wulumuqi_");
		cityCodes.put("厦门", "xiamen_");
		cityCodes.put("西安", "xian_");
		cityCodes.put("西宁", "xining_");
		cityCodes.put("徐州", "xuzhou_");
		cityCodes.put("银川", "yinchuan_");
		cityCodes.put("张家界", "zhangjiajie_");
		cityCodes.put("郑州", "zhengzhou_");
		cityCodes.put("珠海", "zhuhai_");
	}

	TimerTask timerTask = new LoadingTimerTask(this);

	/**
	 * Steps loadingStep 1, 2, 3, 0 and so on. From step 3 the increment gives 4, which resets to 0
	 * and shows "Loading   ". All four labels are ten characters long.
	 */
	protected void updateLoadingText() {

		keywordsFlow.clearKeywords();
		fillKeywords(keywordsFlow, airlineNames);
		keywordsFlow.startFlow(1);
		this.loadingStep++;

		if (this.loadingStep == 4) {
			this.loadingStep = 0;
		}

		if (this.loadingStep == 0) {
			topBar.setText("Loading   ");
		} else if (this.loadingStep == 1) {
			topBar.setText("Loading.  ");
		} else if (this.loadingStep == 2) {
			topBar.setText("Loading.. ");
		} else {
			topBar.setText("Loading...");

		}
		showRandomTip();
	}

	/**
	 * Builds the image name from the saved city's prefix plus n.jpg at night or d.jpg by day,
	 * saves it as citysImageName, then asks LaunchImageManager to fetch it. A city missing from
	 * cityCodes looks up null, which concatenation turns into the text "null", e.g. nulld.jpg.
	 */
	public void loadCityBackground() {
		String citys = prefs.getString("citys", "asda");
		if (isNight) {
			imageName = cityCodes.get(citys) + "n.jpg";
			imageUrl = "http://bg.example:9090/apk/bg/" + imageName;
			Log.i("黑夜下载城市地址", imageUrl);
		} else {
			imageName = cityCodes.get(citys) + "d.jpg";
			imageUrl = "http://bg.example:9090/apk/bg/" + imageName;
			Log.i("白天下载城市地址", imageUrl);
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("citysImageName", imageName);
		editor.commit();
		// 调用图片下载类
		imageDownloader = new LaunchImageManager(context);
		imageDownloader.checkAndDownloadImage(imageName, imageUrl);
	}

	/**
	 * The layout must be set before initViews, or its findViewById calls find no views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		initViews();
	}

	/**
	 * Stops further ticks; a run already in progress still finishes.
	 */
	@Override
	protected void onStop() {
		timer.cancel();
		super.onStop();
	}

}
