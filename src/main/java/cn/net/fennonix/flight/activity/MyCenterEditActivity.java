/*
 * Lets the signed-in user edit their profile (nickname, sex, age, city, ID number and head image),
 * check it, send it to the server, and keep the server's reply in local preferences. initData
 * fills the form from the "my_center_info" preferences and the private file head.jpg. submitInfo
 * checks the form and starts saveRunnable on a worker thread. uploadInfo posts a multipart form,
 * then fetchMemberInfo reads the stored record back, downloadHeadImage fetches the image, and
 * saveMemberInfo writes the preferences. Each outcome ends as a single message code posted to
 * handler. The camera, gallery and crop screens come back through onActivityResult with request
 * codes 1, 2 and 3.
 */
package cn.net.fennonix.flight.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import cn.net.fennonix.flight.net.NetworkTypeUtil;
import cn.net.fennonix.flight.utils.LoadingDialogHelper;

public class MyCenterEditActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	

	/**
	 * Shown by submitInfo just before the worker thread starts; it is not dismissed anywhere in
	 * this class.
	 */
	LoadingDialogHelper progressHelper = new LoadingDialogHelper();// 进度条

	Intent intent = new Intent();// 携带从这MycenterEdit传过去点东西
	// Sharedpreferences & Sharedpreferences.Editor
	private SharedPreferences userInfoPrefs;// 从登陆页面接收信息
	/**
	 * Holds the profile as the server last returned it; initData reads it and saveMemberInfo
	 * rewrites it under the same keys.
	 */
	private SharedPreferences centerInfoPrefs;// 从这个页面存的信息

	// 最顶上编辑页面内所需要的
	private ImageView headImage;//照片
	private RelativeLayout photoLayout;//调出弹窗部分

	private TextView returnText;// 顶部返回
	TextView saveText;// 顶部保存
	private TextView photographText;// 编辑头像选择弹窗拍照
	private TextView localityText;// 编辑头像选择弹窗本地图片
	private TextView photoCancelText;// 编辑头像选择弹窗取消

	// 下面edittext输入
	EditText nameEdit;

	TextView sexText;

	private EditText ageEdit;

	private EditText cityEdit;

	EditText idCardEdit;

	// 顶部编辑页面上输入框正误图片
	private ImageView nameTrueImage;

	private ImageView nameCheckImage;

	private ImageView idCardTrueImage;

	private ImageView idCardCheckImage;

	TextView idcardHintText;// 身份证号码提示

	// 头像加载
	private File tempFile;//本地图片文件
	/**
	 * The bitmap uploadInfo sends. It is either the stored image decoded by loadHeadImage or the
	 * 64x64 crop from onActivityResult, so a stored image is sent again on every save, even when
	 * unchanged.
	 */
	private Bitmap headBitmap;//图片转为bitmap
	private Bitmap serverBitmap;//服务器传过来的bitmap
	
	// 获取的信息
	private String editNickname;//编辑时的昵称
	
	private String editSex;//编辑时的性别
	
	private String editAge;//编辑时的年龄
	
	private String editCity;//编辑时的城市
	
	private String editIdCard;//编辑时的身份证号码
	
	/**
	 * Read in onCreate from "user_info"; it is "none" when that key is missing, and it is sent
	 * as-is in the "phoneNumber" part.
	 */
	private String phoneNumber;//登陆时的手机号码
	
	/**
	 * The member* fields hold the record parsed by fetchMemberInfo on the worker thread and are
	 * what saveMemberInfo persists, not the values typed into the form.
	 */
	private String memberAge;//编辑获得的年龄
	
	private String memberNickname;//编辑获得的昵称
	
	private String memberCity;//编辑获得的城市
	
	private String memberImgPath;//编辑获得的头像名称
	
	private String memberSex;//编辑获得的性别
	
	private String memberIdCard;//编辑获得的身份证
	
	private String memberOpen;//编辑获得的朋友圈设置
	
	//已保存的小标签内容
	String savedNickname;
	
	String savedAge;
		
	String savedSex;
	
	String savedCity;
	
	String savedIdCard;
	
	private String savedImgPath;//已保存的头像名称

	// 头像与否的判断
	private boolean photoPanelShown;
	
	/**
	 * Set only when a crop result reaches the image view. It and the flags below decide whether
	 * leaving the screen asks to save first.
	 */
	private boolean headChanged;

	// 若以下个信息被修改，'保存'赋值为true
	boolean nicknameChanged;//昵称

	boolean sexChanged;//性别

	boolean ageChanged;//年龄

	boolean cityChanged;//城市

	boolean idCardChanged;//身份证号码


	/**
	 * @param 生成圆角图片方法
	 */
	static Bitmap toRoundCorner(int width, int height, Bitmap bitmap, float roundPx) {
		// Output is always width x height; the source is stretched to those bounds, whatever its
		// own size.
		Drawable drawable = new BitmapDrawable(bitmap);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		final RectF rectF = new RectF(0, 0, width, height);

		paint.setColor(Color.RED);
		// The red round rectangle is only a mask: its color never shows, because the layer below
		// keeps the bitmap only where this shape has alpha.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, width, height);
		// The layer is merged back on restore() using the paint's SRC_IN mode, so the drawn bitmap
		// survives only inside the rounded rectangle. With 100x100 and roundPx 5, each corner is
		// cut with a radius of 5 px.
		canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
		drawable.draw(canvas);
		canvas.restore();

		return output;
	}

	/**
	 * @title 初始化编辑页面数据
	 * @param 1.初始化编辑页面数据
	 */
	private void initData() {
		// "none" stands for a missing key, so a stored value that is literally "none" is also
		// treated as empty and leaves the view untouched.
		centerInfoPrefs = getSharedPreferences("my_center_info", MODE_PRIVATE);
		savedNickname = centerInfoPrefs.getString("another_name", "none");
		savedAge = centerInfoPrefs.getString("age", "none");
		savedSex = centerInfoPrefs.getString("sex", "none");
		savedCity = centerInfoPrefs.getString("city", "none");
		savedIdCard = centerInfoPrefs.getString("IDcard", "none");
		savedImgPath = centerInfoPrefs.getString("img_path", "none");

		if (!savedNickname.equals("none"))
			nameEdit.setText(savedNickname);
		if (!savedAge.equals("none"))
			ageEdit.setText(savedAge);
		if (!savedSex.equals("none"))
			sexText.setText(savedSex);
		if (!savedCity.equals("none"))
			cityEdit.setText(savedCity);
		if (!savedIdCard.equals("none"))
			idCardEdit.setText(savedIdCard);
		// The image comes from the private file head.jpg written by downloadHeadImage; img_path
		// only decides whether to try loading it.
		if (!savedImgPath.equals("none"))
			loadHeadImage();
	}
	
	/**
	 * @title 初始化控件
	 * @param 1.初始化界面控件
	 */
	private void initViews() {
		nameTrueImage = (ImageView) findViewById(R.id.name_true);
		nameCheckImage = (ImageView) findViewById(R.id.name_idCheck);
		idCardTrueImage = (ImageView) findViewById(R.id.idcard_true);
		idCardCheckImage = (ImageView) findViewById(R.id.idcard_idCheck);

		idcardHintText = (TextView) findViewById(R.id.edit_idcard_hint_tv);

		returnText = (TextView) findViewById(R.id.mycenter_edit_return_mainmenu);
		saveText = (TextView) findViewById(R.id.mycenter_edit_imgbtn_search_flighthuang);

		photographText = (TextView) findViewById(R.id.photograph);
		localityText = (TextView) findViewById(R.id.locality);
		photoCancelText = (TextView) findViewById(R.id.mycenter_photo_cancel);

		nameEdit = (EditText) findViewById(R.id.edit_name_ed);
		sexText = (TextView) findViewById(R.id.edit_sex_ed);
		ageEdit = (EditText) findViewById(R.id.edit_age_ed);
		cityEdit = (EditText) findViewById(R.id.edit_city_ed);
		idCardEdit = (EditText) findViewById(R.id.edit_idcard_ed);
		// 头像
		headImage = (ImageView) findViewById(R.id.edit_iv);
		photoLayout = (RelativeLayout) findViewById(R.id.mycenter_photograph);
		//点击保存为灰色，在初始化界面与异常错误界面采用
		saveText.setEnabled(false);
		saveText.setBackgroundResource(R.drawable.topbar_button_not_chosen);
		// 强制清除焦点
		headImage.setFocusable(true);
		headImage.setFocusableInTouchMode(true);
		// Gives the head image the first focus so that no text field opens the keyboard at start.
		// The focus listener is added only afterwards, so this first focus does not open the photo
		// panel.
		headImage.requestFocus();
		headImage.requestFocusFromTouch();
		

		headImage.setOnFocusChangeListener(this);
		nameEdit.setOnFocusChangeListener(this);
		ageEdit.setOnFocusChangeListener(this);
		cityEdit.setOnFocusChangeListener(this);
		idCardEdit.setOnFocusChangeListener(this);

		headImage.setOnClickListener(this);
		photographText.setOnClickListener(this);
		localityText.setOnClickListener(this);
		photoCancelText.setOnClickListener(this);
		returnText.setOnClickListener(this);
		saveText.setOnClickListener(this);
		sexText.setOnClickListener(this);

		/**
		 * @category 监听部分（焦点监听 不写在里了 不好看）
		 */
		nameEdit.addTextChangedListener(new ButtonEnableWatcher(this));
		ageEdit.addTextChangedListener(new AgeWatcher(this));
		cityEdit.addTextChangedListener(new CityWatcher(this));
		idCardEdit.addTextChangedListener(new IdNumberHintWatcher(this));
	}
	
	
	/**
	 * @title 异步保存服务器上返回头像
	 * @param 1.保存头像形参
	 */
	
	private void downloadHeadImage(String imgName){
		
		// The whole path, including "head.jpg", is passed to mkdirs. The file actually written
		// goes through openFileOutput into the app's private files directory.
		File personDirectory = new File("/data/data/cn.net.fennonix.flight.activity/centerImage/head.jpg");
		if (!personDirectory.exists()) {
			personDirectory.mkdirs();
		}
				
		// 创建输出流对象
	
		try {
			// Uses the same name that loadHeadImage reads, so each successful download replaces
			// the previous image.
			FileOutputStream fis = openFileOutput("head.jpg", Context.MODE_PRIVATE);
			// The image name from the server record gets the suffix "_B.JPG". It runs on the
			// calling thread, with a 5-second connect timeout.
			URL httpurl = new URL("http://service.example/T/" + imgName + "_B.JPG");
			HttpURLConnection conn = (HttpURLConnection) httpurl.openConnection();
			conn.setConnectTimeout(5000);
			
			conn.connect();
			int length = conn.getContentLength();
			Log.i("LaunchManager:", "服务器上的png图Length:" + length);
			InputStream inputStream = conn.getInputStream();
			byte[] btimg = new byte[1024];
			int len;
			// Copies in chunks of up to 1024 bytes until read returns -1 at end of stream.
			while ((len = inputStream.read(btimg)) > 0) {
				// 写入数据到输出流
				Log.i("LaunchManager:", "down=" + len);
				fis.write(btimg, 0, len);
			}
			Log.i("LaunchManager:", "保存成功！！");
			fis.close();
			inputStream.close();
			// The preferences are written only after the image is saved, so they never name an
			// image that failed to arrive. Any exception in this block sends only IO_ERROR and
			// skips saveMemberInfo.
			saveMemberInfo();
			handler.sendEmptyMessage(EDIT_SUCCESS);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			handler.sendEmptyMessage(IO_ERROR);
		}
		
	}
	
	/** 定义handler **/
	Handler handler = new EditSaveHandler(this);
	
	/**
	 * Message codes sent to handler from the worker thread. Each completed save path sends exactly
	 * one, and EDIT_SUCCESS is sent only after saveMemberInfo has run.
	 */
	private static final int EDIT_SUCCESS = 1;// 保存成功
	
	
	private static final int IO_ERROR = 4;// IO错误
	
	private static final int STATUSCODE_NOT_200 = 2;
	
	private static final int CLIENT_PRO_ERROR = 3;// 客户端协议错误
	
	private static final int ENCODING_ERROR = 5;// 编码错误
	
	private static final int PARSE_ERROR = 6;// 解析服务器返回信息错误
	/**
	 * One Runnable instance is reused; submitInfo starts it on a new Thread for every save.
	 */
	Runnable saveRunnable = new SaveTimeoutRunnable(this);

	/**
	 * @category 保存上/取消，弹窗实现
	 */
	private void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);// 定义一个弹出框对象
		builder.setTitle("提示");// 设置标题
		builder.setMessage("是否保存已修改信息？");// 设置信息
		// Both buttons get listeners built with this activity; what they do lies in those classes.
		builder.setNegativeButton("取消", new BackToCenterListener(this));// 设置取消按钮

		builder.setPositiveButton("保存", new DismissRefreshListener(this));

		AlertDialog dialog = builder.create();// 创建一个AlertDialog对象
		dialog.show();// 将对话框显示出来
	}

	/**
	 * @category 性别弹窗
	 */

	private void showSexDialog() {

		View view_address = LayoutInflater.from(MyCenterEditActivity.this).inflate(R.layout.choose_sex, null);

		AlertDialog dialog = new AlertDialog.Builder(MyCenterEditActivity.this).create();// 创建Builder
		dialog.setTitle("性别选择");// 创建标题
		dialog.setView(view_address);// 装入布局
		// The dialog is shown before the listener is attached; the listener gets both the inflated
		// view and the dialog.
		dialog.show();
		RadioGroup rg = (RadioGroup) view_address.findViewById(R.id.radigroup);// 获得布局文件中的组件

		rg.setOnCheckedChangeListener(new GenderSelectListener(this, view_address, dialog));
	}


	/**
	 * @category 关于上传服务器方案实现
	 */

	/****************************************************************
	 * @function 服务器交互方案
	 ***************************************************************/

	/******************** 1.上传信息 *****************/
	/**
	 * @title 上传新信息
	 * @category 上传中间
	 */
	final void submitInfo() {
		// These trimmed values are stored in fields because uploadInfo reads them later on the
		// worker thread, so this method must run before each upload.
		editNickname = nameEdit.getText().toString().trim();
		editAge = ageEdit.getText().toString().trim();
		editCity = cityEdit.getText().toString().trim();
		editIdCard = idCardEdit.getText().toString().trim();
		editSex = sexText.getText().toString().trim();
		// A network type of -1 means no connection; in that case nothing is checked or sent.
		if (-1 != NetworkTypeUtil.getNetworkType(MyCenterEditActivity.this)) {
			// Only the first failing check shows a toast: empty nickname, then empty ID number,
			// then a failed checksum. Sex, age and city may be empty.
			if (editNickname.equals("") || editIdCard.equals("") || !(isValidIdCard(editIdCard)) ) {
				if (editNickname.equals("")) {
					Toast.makeText(MyCenterEditActivity.this, "请填写昵称", Toast.LENGTH_SHORT).show();
				} else if (editIdCard.equals("")) {
					Toast.makeText(MyCenterEditActivity.this, "请填写身份证号码", Toast.LENGTH_SHORT).show();
				} else if (!(isValidIdCard(editIdCard))) {
					Toast.makeText(MyCenterEditActivity.this, "请填写正确身份证号码", Toast.LENGTH_SHORT).show();
				}
			} else {
				progressHelper.showDialog(MyCenterEditActivity.this);
				new Thread(saveRunnable).start();				
			}
		} else {
			Toast.makeText(MyCenterEditActivity.this, "无网络连接", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * @title 身份证验证
	 */
	 public boolean isValidIdCard(String s) {
	        // 判断，并返回结果
	        if (s.matches("\\d{17}[\\dX]")) {
	            // The regex already requires exactly 18 characters: 17 digits, then a digit or an
	            // upper-case X. A lower-case x fails before the checksum.
	            if ((s.length()) == 18) {
	                int sum = 0;
	                // 系数因子
	                int[] ia = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	                // 验证因子
	                String[] sa = { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
	                // 对前17位数字与权值乘积求和
	                for (int i = 0; i < (s.length() - 1); i++) {
	                    // Multiplies each of the first 17 digits by its weight in ia. Example:
	                    // seventeen 1s give 7+9+10+5+8+4+2+1+6+3+7+9+10+5+8+4+2 = 100, so j = 100
	                    // % 11 = 1 and sa[1] is "0". The last character must then be 0.
	                    sum += Integer.valueOf(s.substring(i, i + 1)) * ia[i];
	                }
	                // 计算模
	                int j = sum % 11;
	                // 用检验码与最后一位相比，相等为真，不等为假
	                if (sa[j].equals(s.substring((s.length() - 1), s.length()))) {
	         
	                    System.out.println("身份证号码正确");
	                    return true;
	                } else {
	               
	                    System.out.println("身份证号码不正确");
	                    return false;
	                }

	            }
	        }
	        return false;
	    }

	
	
	/**
	 * @category 发送本框内信息
	 */
	final void uploadInfo() throws ConnectTimeoutException {
	
		// 初始化参数
		BasicHttpParams httpParameters = new BasicHttpParams();
		// 设置连接超时ime
		HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		// 设置 socket超时time
		HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		// Both the connection and the socket read time out after 5000 ms.
		HttpClient client = new DefaultHttpClient(httpParameters);

		HttpPost httpPost = new HttpPost("http://service.example/user/common/upload.do");
	
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

		if (headBitmap != null) {
		
			Bitmap iconBitmap;

			// Whatever its source size, the image is scaled to 100x100 and sent as a JPEG at
			// quality 100, in the "picName" part with the file name "imag.jpg".
			iconBitmap = Bitmap.createScaledBitmap(headBitmap, 100, 100, true);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			iconBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// 获取图片byte[]
			byte[] bytearray = baos.toByteArray();
			ByteArrayBody baItem = new ByteArrayBody(bytearray, "imag.jpg");

			multipartEntity.addPart("picName", baItem);
			}
		try {
			// Nickname, sex and city are encoded as UTF-8; phone, age and ID number use
			// StringBody's default charset.
			multipartEntity.addPart("phoneNumber", new StringBody(phoneNumber));
		
			multipartEntity.addPart("anotherName", new StringBody(editNickname,Charset.forName("UTF-8")));
		
			// Empty sex, age and city are left out of the form rather than sent as empty strings.
			if (!editSex.equals("")) {
		
				multipartEntity.addPart("userSex", new StringBody(editSex,Charset.forName("UTF-8")));
			}
		
			if (!editAge.equals("")) {
		
				multipartEntity.addPart("userAge", new StringBody(editAge));
		
			}
		
			if (!editCity.equals("")) {
		
				multipartEntity.addPart("userCity", new StringBody(editCity,Charset.forName("UTF-8")));
				}
		
			multipartEntity.addPart("identifyID", new StringBody(editIdCard));
			
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			// ENCODING_ERROR is sent, and execution still continues to the POST below.
			handler.sendEmptyMessage(ENCODING_ERROR);
	
		}
	
		httpPost.setEntity(multipartEntity);
	
		Log.i("httpPost", httpPost + "");
	
		try {
	
			HttpResponse response;
	
			response = client.execute(httpPost);
	
			Log.i("response", response + "");
	
			if (response.getStatusLine().getStatusCode() == 200) {
				// On 200 the stored record is read back on the same thread, so the success message
				// is sent only once fetchMemberInfo has finished.
				fetchMemberInfo();
	
			}
			else{
				handler.sendEmptyMessage(STATUSCODE_NOT_200);
			}
	
		} catch (ClientProtocolException e) {
	
			handler.sendEmptyMessage(CLIENT_PRO_ERROR);
			e.printStackTrace();

		} catch (ConnectTimeoutException e) {
			throw e;
		} catch (IOException e) {
		
			e.printStackTrace();
			handler.sendEmptyMessage(IO_ERROR);
			
		}
	
	}

	/******************** 2.再下载编辑信息 *****************/
	/**
	 * @title 下载新信息
	 * @param 1.下载新信息
	 */
	private void fetchMemberInfo() {
		HttpClient httpClient = null;
	
		HttpResponse response = null;
	
		// The userId from "user_info" is appended as the last path segment; a missing key sends
		// the literal "none".
		String strUrl = "http://service.example/user/WebServices/MemberUserService/FindMemberUserById/" + userInfoPrefs.getString("userId", "none");

		Log.i("strUrl @@", strUrl);
		
		HttpGet httpRequest = new HttpGet(strUrl);
		
		try {
	
				BasicHttpParams httpParameters = new BasicHttpParams();
				// 设置连接超时和 Socket 超时
		
				HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
		
				HttpConnectionParams.setSoTimeout(httpParameters, 5000);
		
				httpClient = new DefaultHttpClient(httpParameters);
		
				response = httpClient.execute(httpRequest);
		
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
					Log.e("strResult", strResult);// 打印返回结果
		
					try {
		
						JSONObject jsonObject = new JSONObject(strResult);
		
						// getString throws when any of these keys is missing, and that ends in
						// PARSE_ERROR before anything is saved.
						JSONObject memberuser = jsonObject.getJSONObject("memberUserVo");// 获取对象getJSONObject
						
						memberAge = memberuser.getString("age");
						
						memberNickname = memberuser.getString("anotherName");
						
						memberCity = memberuser.getString("city");
						
						memberImgPath = memberuser.getString("imgPath");
					
						memberSex = memberuser.getString("sex");
						
						memberIdCard = memberuser.getString("identifyNumber");
					
						memberOpen = memberuser.getString("open");
		
						// With an image name, downloadHeadImage saves the record and sends the
						// message itself. Otherwise this branch does both here, so each path
						// reports only once.
						if(!memberImgPath.equals("none"))
							downloadHeadImage(memberImgPath);
						else{
							saveMemberInfo();
							handler.sendEmptyMessage(EDIT_SUCCESS);
						}
	
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("异常", e.getMessage());
						handler.sendEmptyMessage(PARSE_ERROR);
					}
	
				} else {
					handler.sendEmptyMessage(STATUSCODE_NOT_200);
				}
	
			} catch (ClientProtocolException e) {
		
				Log.e("protocol error", "protocol error");
				e.printStackTrace();
				handler.sendEmptyMessage(CLIENT_PRO_ERROR);
	
			} catch (IOException e) {
				Log.e("IO error", "IO error");
				e.printStackTrace();
				handler.sendEmptyMessage(IO_ERROR);
	
			}
	
	}
	
	/********** 3.1存放于muci **/
	/**
	 * @title 存放新信息到muci
	 * @param 1.在Preferences存放新信息
	 */

	private void saveMemberInfo() {
		
		SharedPreferences prefs = getSharedPreferences("my_center_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();	
		// Uses the same keys initData reads, plus "number" and "open", which the form does not
		// show. commit() writes synchronously and runs on the calling thread.
		editor.putString("number", phoneNumber);
		editor.putString("age", memberAge);
		editor.putString("another_name", memberNickname);
		editor.putString("city", memberCity);
		editor.putString("sex", memberSex);
		editor.putString("IDcard", memberIdCard);
		editor.putString("img_path", memberImgPath);
		editor.putString("open", memberOpen);
		
		editor.commit();
	}
	
	
	/********** 3.2如果有头像 **/
	/**
	 * @title 载入头像
	 * @param 1.载入头像
	 */
	private void loadHeadImage() {
		BitmapDrawable bd;
		try {
			// When a bitmap is decoded, it also becomes headBitmap, so a later save uploads it
			// again.
			serverBitmap = BitmapFactory.decodeStream(openFileInput("head.jpg"));
			headBitmap = serverBitmap;
			// The rounded image goes into the view's background, while a new crop is set as the
			// foreground image; both can show at once.
			bd = new BitmapDrawable(toRoundCorner(100, 100, serverBitmap, 5f));
			if (serverBitmap != null)
				headImage.setBackgroundDrawable(bd);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @category 相机界面
	 */

	private void takePhoto() {
		// 照相
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full photo to temp.jpg in external storage, which onActivityResult
		// then reads back under request code 1.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		System.out.println("============="+Environment.getExternalStorageDirectory());
		startActivityForResult(intent, 1);
	}

	/**
	 * @category 相册选择界面
	 */
	private void pickPhoto() {
		// Request code 2: the picked image's Uri comes back in the result data.
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2);
	}

	/**
	 * @category 头像选择弹窗的展开与收起动画
	 */
	// Animation

	private void showPhotoPanel() {
		photoPanelShown = true;
		// Slides the panel up from 96% of its own height below its final place to its place, over
		// 500 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.96f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(500);
		photoLayout.setVisibility(View.VISIBLE);
		photoLayout.setAnimation(animation);
		animation.startNow();
	}

	private void hidePhotoPanel() {
		photoPanelShown = false;
			// Re-enables the ID field, which a click on the head image disables. It is called from
			// many focus and click paths, including when the panel is already hidden.
			idCardEdit.setEnabled(true);
			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1.0f);
			animation.setDuration(500);
			animation.setFillAfter(false);
			// The panel is set to GONE before the 500 ms slide-down is attached.
			photoLayout.setVisibility(View.GONE);
			photoLayout.setAnimation(animation);
			animation.startNow();
	}
	
	

	/** choose_photo - end **/

	/** 裁剪 **/
	public void cropImage(Uri uri) {
		// Request code 3: a square 64x64 crop returned as a Bitmap in the "data" extra, not as a
		// file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");

		intent.putExtra("crop", "true");


		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);

		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 如果不做任何选择返回 **/
		if (resultCode == Activity.RESULT_CANCELED) {

		} else {
			// Checked before the null-data test because, with EXTRA_OUTPUT set, the camera result
			// carries the photo in temp.jpg and its data may be null.
			if (requestCode == 1) {
				tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");

				System.out.println("------------------------"+tempFile.getPath());
				cropImage(Uri.fromFile(tempFile));
			}

			/** 如果有选择图片返回 */
			if (data == null) {

			} else {
				if (requestCode == 2) {
					cropImage(data.getData());
				}
				if (requestCode == 3) {

					// The crop result is used only when the "data" extra holds a bitmap; otherwise
					// the head image and headChanged are left as they were.
					Bundle extras = data.getExtras();
					if (extras != null && extras.getParcelable("data") != null) {

						/** 拿到图片设置 **/
						Bitmap bitmap = (Bitmap) extras.getParcelable("data");

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

						// 保存裁剪后的图片，上传时使用
						headBitmap = bitmap;

						bitmap = toRoundCorner(100, 100, bitmap, 5f);
						headImage.setImageBitmap(bitmap);


						headChanged = true;
					}
				}

				// The superclass sees only results that carry data; cancelled results and camera
				// results with null data never reach it.
				super.onActivityResult(requestCode, resultCode, data);
			}
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.mycenter_edit_return_mainmenu:////编辑页“机色小人”，判断返回内容是否修改过

			// Any pending change asks whether to save; with no change it goes straight to
			// MyCenterActivity and closes this screen.
			if (headChanged || nicknameChanged || sexChanged || ageChanged || cityChanged || idCardChanged) {

				showSaveDialog();

			} else {
				startActivity(new Intent(this, MyCenterActivity.class));
				finish();
			}
			break;

		case R.id.mycenter_edit_imgbtn_search_flighthuang:// 小黄人保存按钮
			submitInfo();
			
			
			break;


		case R.id.edit_iv:
			// Stays disabled until hidePhotoPanel runs.
			idCardEdit.setEnabled(false);
			showPhotoPanel();
			break;

		case R.id.edit_sex_ed:
			hidePhotoPanel();
			showSexDialog();
			break;

		case R.id.photograph:
			hidePhotoPanel();
			takePhoto();
			break;

		case R.id.locality:
			hidePhotoPanel();
			pickPhoto();
			break;
		case R.id.mycenter_photo_cancel:
			hidePhotoPanel();


			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycenter_edit);
		// Must run before initData, which writes into the views found here.
		initViews();


		userInfoPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
		phoneNumber = userInfoPrefs.getString("phoneNum", "none");
		initData();
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.edit_name_ed:
			if (hasFocus) {
				hidePhotoPanel();
				nameTrueImage.setVisibility(View.VISIBLE);
				nameCheckImage.setVisibility(View.GONE);
				
			} else {
				// Leaving the nickname field shows the check mark only when it is empty; otherwise
				// the image set on focus stays.
				if (nameEdit.getText().toString().equals("")) {
					nameTrueImage.setVisibility(View.GONE);
					nameCheckImage.setVisibility(View.VISIBLE);
				}
			}
			break;

		case R.id.edit_age_ed:
			if (hasFocus) {
				hidePhotoPanel();

			}
			break;
		case R.id.edit_city_ed:
			if (hasFocus) {
				hidePhotoPanel();
			}
			break;
		case R.id.edit_idcard_ed:
			if (hasFocus) {
				hidePhotoPanel();
				idCardTrueImage.setVisibility(View.VISIBLE);
				idCardCheckImage.setVisibility(View.GONE);

			} else {
				// Leaving the ID field shows the check mark only when isValidIdCard fails, so an
				// empty field is marked too.
				if (!(isValidIdCard(idCardEdit.getText().toString()))) {
					idCardTrueImage.setVisibility(View.GONE);
					idCardCheckImage.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.edit_iv:
			if (hasFocus) {
				InputMethodManager st = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            // The head image has focus here, so getCurrentFocus gives the window whose
	            // keyboard is hidden before the panel opens.
	            st.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				showPhotoPanel();
	

			} else {
				hidePhotoPanel();
			}
			break;
		default:
			break;
		}
	}

	// 返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open photo panel, then asks to save when anything changed, and
		// otherwise returns to MyCenterActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (photoPanelShown) {
				hidePhotoPanel();		
				
			} else if (headChanged || nicknameChanged || sexChanged || ageChanged || cityChanged || idCardChanged) {

				showSaveDialog();

			} else {
				startActivity(new Intent(this, MyCenterActivity.class));
				finish();
				}
			}
		// Returns true for every key code, so no key event ever reaches the superclass handling.
		return true;

	}

}
