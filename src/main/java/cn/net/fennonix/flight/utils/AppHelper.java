/*
 * Gives screens one helper instance, bound to a Context, for formatting and validating numbers,
 * passwords and national ID numbers, and for MD5 hex digests. It also opens date, progress and
 * ID-type dialogs, saves bitmaps to fixed files, fills a dial intent and reads the saved user id.
 * Remote lookups go through the HttpRequester the caller passes in. The constructor's Context is
 * used for preferences, resources, dialogs and starting activities, so it must be able to show
 * dialogs. The progress dialog lives in a field, so showProgress and dismissProgress must be
 * called on the same instance.
 */
package cn.net.fennonix.flight.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;

import cn.net.fennonix.flight.activity.R;
import cn.net.fennonix.flight.net.HttpRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AppHelper {
	private Context context;
	private Bitmap screenBitmap;
	private String urlForAmount;
	/**
	 * Only the dialog from the most recent showProgress call is kept; dismissProgress closes that
	 * one.
	 */
	private ProgressDialog pd;
	private String urlForPassword;
	
	public AppHelper(Context context){
		this.context = context;
	}
	
	// 从右往左每三位数字插入一个逗号
	private String groupDigits(String strOldNumber) {
		// Works on the reversed string so groups of three are cut from the left, then reverses
		// back. For "1234567", the reversed "7654321" becomes "765,432,1" and then "1,234,567". An
		// empty string gives "".
		String strNewNumber = "";
		StringBuilder temp=new StringBuilder(strOldNumber);
		String strTemp = temp.reverse().toString();
		for(int i=0;i<strTemp.length();i++){
		    // When fewer than three characters remain, the rest is appended without a comma and
		    // the loop ends. For "123456" this appends an empty tail after "654,321,".
		    if(i * 3 + 3 >strTemp.length()) {
			strNewNumber = strNewNumber+strTemp.substring(i * 3, strTemp.length());
			break;
		    }
		    strNewNumber = strNewNumber+strTemp.substring(i * 3, i * 3+3)+",";
		}
		// Removes the comma left when the length is a multiple of three, so "123456" ends as
		// "123,456" rather than ",123,456".
		if(strNewNumber.endsWith(",")) {
		    strNewNumber = strNewNumber.substring(0, strNewNumber.length()-1);
		}
		StringBuilder temp1=new StringBuilder(strNewNumber);
		strNewNumber = temp1.reverse().toString();
		return strNewNumber;
	}
	
	/**
	 * 获取登录用户的ID
	 */
	public String getUserId(){
		String userId;
		// Returns null when no user id has been stored under this key.
		userId = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userId", null);
		return userId;
	}
	
	/**
	 * 获取网盟平台余额
	 */
	public String getAmount(String userId , HttpRequester httpRequester){
		String score;
		// The user id becomes the last path segment; the URL is also kept in a field.
		urlForAmount = "http://b2b.example/card/WebServices/UserService/getAmount/"+userId;
		// Whatever the requester returns is passed back unchanged.
		score = httpRequester.httpGet(urlForAmount);
		return score;
	}
	
	/**
	 * 截屏
	 */
	public void captureScreen(Activity activity){
		Display display = activity.getWindowManager().getDefaultDisplay();
		screenBitmap=Bitmap.createBitmap(display.getWidth(), display.getHeight(), Config.ARGB_8888);
		View view = activity.getWindow().getDecorView();
		// The drawing cache must be enabled before getDrawingCache returns the decor view's
		// current rendering.
		view.setDrawingCacheEnabled(true);
		screenBitmap = view.getDrawingCache();
	    try {
	    	File imageFileFolder = new File("/data/data/cn.net.fennonix.flight.activity/ScreenImage");
	    	// Every capture overwrites the same file.
	    	String imageFilePath = "/data/data/cn.net.fennonix.flight.activity/ScreenImage" + "/" + "Screen_1.png";
	    	File imageFile = new File(imageFilePath);
	       if (!imageFileFolder.exists()) {
	           imageFileFolder.mkdirs();
	       }
	       if(!imageFile.exists()) {
	           imageFile.createNewFile();
	       }
	       FileOutputStream fos = new FileOutputStream(imageFile);
	       // PNG is lossless, so the quality argument 90 has no effect.
	       screenBitmap.compress(CompressFormat.PNG, 90, fos);
	       fos.flush();
	       fos.close();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Fills in the caller's Intent rather than a new one, so extras or flags already on it are
	 * kept.
	 */
	public void dialPhone(Intent intent){
		Uri uri =Uri.parse("tel:" + "02200000000");
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(uri);
        context.startActivity(intent);
	}
	
	public void saveIcon(Bitmap bitmap){
        try {
        	File imageFileFolder = new File("/data/data/cn.net.fennonix.flight.activity/ScreenImage");
        	// Uses the same folder as captureScreen, and each call replaces Icon.png.
        	String imageFilePath = "/data/data/cn.net.fennonix.flight.activity/ScreenImage" + "/" + "Icon.png";
        	File imageFile = new File(imageFilePath);
           if (!imageFileFolder.exists()) {
               imageFileFolder.mkdirs();
           }
           if(!imageFile.exists()) {
               imageFile.createNewFile();
           }
           FileOutputStream fos = new FileOutputStream(imageFile);
           bitmap.compress(CompressFormat.PNG, 90, fos);
           fos.flush();
           fos.close();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	public void showDatePicker(EditText edittext){
		 // The picker opens on the current date; DateSetListener writes the chosen date back into
		 // the field.
		 Calendar calendar = Calendar.getInstance();
		 DateSetListener dateSetListener = new DateSetListener(this,calendar, edittext);
		 DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateSetListener, calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE));
		 datePickerDialog.show();
	}
	
	public void showProgress(String text , boolean cancelable){
		pd = new ProgressDialog(context);
		pd.setMessage(text);
		// The cancelable argument only sets the indeterminate style; the next line always turns
		// back-key cancelling off.
		pd.setIndeterminate(cancelable);
		pd.setCancelable(false);
		pd.show();
	}
	
	public boolean isYes(String str){
		// Null, or anything other than exactly "1", gives false.
		return "1".equals(str) ;
	}
	
	public String queryPasswordSet(String amount, HttpRequester httpRequester){
		String score;
		// The amount is appended as a path segment; the raw response is logged and returned.
		urlForPassword = "http://b2b.example/card/WebServices/UserService/needPassword/"+amount;
		score = httpRequester.httpGet(urlForPassword);
		Log.e("getBlnIsSetPassword", "getBlnIsSetPassword = "+score);
		return score;
	}
	
	public void dismissProgress(){
		// Does nothing if showProgress was never called on this instance.
		if(pd != null){
			pd.dismiss();
		}
	}
	
	public boolean isValidPassword(String password){
		int length = password.length();
		// The byte count uses the platform default charset, UTF-8 on Android, so any non-ASCII
		// character makes size exceed length and fails the check. Five letters plus one Chinese
		// character give length 6 but size 8. A null password throws.
		int size = password.getBytes().length;
		if(length < 6 || length > 20 || size != length){
			return false;
		}else{
			return true;
		}
	}
	
	public String formatNumber(String strNumber){
		// Requires at least one character, since an empty string throws
		// StringIndexOutOfBoundsException here. A leading sign is removed, the rest is grouped,
		// and the sign is put back: "-1234" gives "-1,234".
		String strFirst = strNumber.substring(0, 1);
		if("-".equals(strFirst)){
			String strOldNumber = strNumber.substring(1, strNumber.length());
			System.out.println("strOldNumber="+strOldNumber);
			String strNewNumber = groupDigits(strOldNumber);
			return "-"+strNewNumber;
		}else if("+".equals(strFirst)){
			String strOldNumber = strNumber.substring(1, strNumber.length());
			System.out.println("strOldNumber="+strOldNumber);
			String strNewNumber = groupDigits(strOldNumber);
			return "+"+strNewNumber;
		}else{
			return groupDigits(strNumber);
		}
	}
	
	public boolean isValidIdCard(String idcard){
		boolean result = false;
		// Any length other than 18 returns false without further checks.
		if(idcard.length()==18){
			String code4 = idcard.substring(17, 18);
			int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
			int sum = 0;
			for(int i = 0; i < 17; i++){
				// Each of the first 17 characters must be a digit; a letter there returns false at
				// once.
				int d = Character.digit(idcard.charAt(i), 10);
				if(d < 0){
					return false;
				}
				sum += d * weights[i];
			}
			// The weighted sum modulo 11 picks a character from the table, and that character must
			// equal the 18th character. Upper-casing lets a lowercase x match. A sum of 200 gives
			// 200 % 11 = 2, which selects X.
			int i4 = sum % 11;
			if("10X98765432".charAt(i4) == Character.toUpperCase(code4.charAt(0))){
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 判断字符串是否为空
	 */
	public boolean isEmpty(String theString){
		// Because "".equals(null) is false, the null check is still reached, so both null and ""
		// return true; whitespace is not treated as empty.
		return ("".equals(theString) || theString == null) ;
	}
	
	/**
	 * 计算字符串的MD5摘要, 返回十六进制字符串
	 */
	public  String md5(String strPassword)
	{
		String strDigest = null;			
		char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
	    try {
	        // The bytes come from the platform default charset, so the digest of non-ASCII text
	        // depends on that charset.
	        byte[] strTemp = strPassword.getBytes();
	        MessageDigest mdTemp = MessageDigest.getInstance("MD5");
	        mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i=0; i<j; i++) { 
              byte byte0 = md[i];
              // Each byte gives two hex digits, high nibble first. Masking after the shift drops
              // the sign-extended bits, so byte -1 gives "ff". A 16-byte MD5 digest yields 32
              // characters.
              str[k++] = hexDigits[byte0 >>> 4 & 0xf];
              str[k++] = hexDigits[byte0 & 0xf];
            }
            strDigest = new String(str);
	    } catch (Exception e) {
	        // Any exception, including one from a null argument, returns null rather than
	        // throwing.
	        return null;
	    }
	    return strDigest;
	}
	
	
	/**
	 * 显示乘机人身份证件种类选择框
	 * @param type 乘机人类型
	 */
	public HashMap showIdTypeDialog(String type){
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle("请准确填写身份信息，以免影响您登机");
         ListView list = new ListView(context);
         ArrayList<String> items = new ArrayList<String>();
         items.add("身份证");
         // Type "1" offers six document kinds and "2" offers two; any other value offers only the
         // first, and a null type throws.
         if(type.equals("1")){
             items.add("护照"); 
             items.add("军人证");
             items.add("台胞证");
             items.add("港澳通行证");
             items.add("其他");
         }else if(type.equals("2")){
             items.add("出生日期"); 
         }
         LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
         list.setLayoutParams(lp);
         ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,items);
         list.setAdapter(adapter);
         list.setCacheColorHint(Color.BLACK);
         list.setBackgroundColor(Color.BLACK);
         list.setDividerHeight(0);
         builder.setView(list);
         Dialog dialog = builder.create();
         // The dialog is already showing when the map is returned.
         dialog.show();
         
         // The caller gets the ListView under "ListView" and the dialog under "Dialog", so it can
         // attach an item click listener and dismiss the dialog itself.
         HashMap hashMap = new HashMap<String, Object>();
         hashMap.put("ListView", list);
         hashMap.put("Dialog", dialog);
		 return hashMap;
	 }
	
	/**
	 * 获取航空公司图标ID
	 * @param airlineCode 航空公司二字代码
	 * @return 图标ID, 返回0代表获取失败
	 */
	public int getAirlineLogo(String  airlineCode){
		int airlineId;
		Resources resources = context.getResources();
		// 航空公司图标数组
		android.content.res.TypedArray airlineLogos = resources.obtainTypedArray(R.array.airlineLogo);
		// 航空公司2字代码数组
		String[] airlineCodes = resources.getStringArray(R.array.airlineCode);
		// The two resource arrays are paired by index, and the map is rebuilt on every call; a
		// repeated code keeps its last logo.
		Map<String, Integer> airlineMap = new HashMap<String, Integer>();
		for(int i=0; i < airlineCodes.length; i++){
			// An entry missing from the logo array gives 0.
			airlineMap.put(airlineCodes[i], airlineLogos.getResourceId(i, 0));
		}
		// The TypedArray must be recycled after use; here that happens once the map holds every
		// id.
		airlineLogos.recycle();
		if(airlineMap.containsKey(airlineCode)){
			airlineId = airlineMap.get(airlineCode);
		}else {
			// Unknown codes, including null, give 0.
			airlineId = 0;
        }
		return airlineId;
	}
}
