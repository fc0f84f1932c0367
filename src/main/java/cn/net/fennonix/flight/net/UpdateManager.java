package cn.net.fennonix.flight.net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.net.fennonix.flight.activity.MainMenuGroupActivity;
import cn.net.fennonix.flight.activity.R;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;

public class UpdateManager {

	boolean cancelled=false;


	HashMap updateInfo;
	int progress;
	ProgressBar progressBar;
	MainMenuGroupActivity activity;
	Dialog downloadDialog,installDialog;
	public boolean updatePending;
	Handler handler=new UpdateHandler(this);
	boolean forceUpdate=false;

	public UpdateManager(MainMenuGroupActivity activity){
		this.activity=activity;
		updatePending=true;
	}

	private int getVersionCode(Context context){
		int versionCode=0;
		try {
			versionCode=context.getPackageManager().getPackageInfo("cn.net.fennonix.flight.activity", 0).versionCode;
			Log.i("version","versionCode:"+versionCode );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	private String getVersionName(Context context){
		String versionName="";
		try {
			versionName=context.getPackageManager().getPackageInfo("cn.net.fennonix.flight.activity", 0).versionName;
			Log.i("version","versionName:"+versionName );
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private boolean isNewVersionAvailable() {
		int version_now=getVersionCode(activity);
		InputStream in=null;
		Log.i("UpdateVersionManager","url="+updateXmlUrl);
		try {
			HttpURLConnection conn=(HttpURLConnection) new URL(updateXmlUrl).openConnection();
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			in=conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		UpdateXmlParser parser=new UpdateXmlParser();
		try {
			updateInfo=parser.parse(in);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(updateInfo!=null){
			int version_new=Integer.valueOf((String) updateInfo.get("version"));		
			return version_new>version_now;
		}else{
			return false;
		}

	}		

	private static final String updateXmlUrl=new StringBuilder(
			new String(Base64.decode("aHR0cDovL3NlcnZpY2UuYm9ydW4ubmV0LmNuOjkwOTAvYXBrLw==", Base64.DEFAULT))).append(
					"update.xml").toString();


	private void showForceUpdateDialog(){
		Dialog dialog=new Dialog(activity);
		dialog.setTitle("警告");
		dialog.setContentView(R.layout.update_dialog);
		TextView txtContent=(TextView)dialog.findViewById(R.id.text_update_content);
		Button btnUpdateNow=(Button)dialog.findViewById(R.id.btn_update_rightnow);
		Button btnCancel=(Button)dialog.findViewById(R.id.btn_not_update);
		txtContent.setText("您的当前版本太低，已无法使用，请立即更新！");
		btnUpdateNow.setText("立即更新");
		btnCancel.setText("不更新");
		btnUpdateNow.setOnClickListener(new ForceUpdateListener(this, dialog));
		btnCancel.setOnClickListener(new CancelUpdateListener(this, dialog));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);//屏幕外点击无效
		dialog.show();
	}




	private void showOptionalUpdateDialog() {
		Dialog dialog=new Dialog(activity);

		// 使用自定义对话框
		dialog.setTitle("检测到最新版本"+updateInfo.get("name"));
		dialog.setContentView(R.layout.update_dialog);

		TextView txtContent=(TextView)dialog.findViewById(R.id.text_update_content);
		Button btnUpdateNow=(Button)dialog.findViewById(R.id.btn_update_rightnow);
		Button btnCancel=(Button)dialog.findViewById(R.id.btn_not_update);
		txtContent.setText("当前版本："+getVersionName(activity)+"\n最新版本："+updateInfo.get("name")+"\n更新内容：\n"+updateInfo.get("description"));
		btnUpdateNow.setOnClickListener(new OptionalUpdateListener(this,dialog));
		btnCancel.setOnClickListener(new SkipUpdateListener(this,dialog));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);//屏幕外点击无效
		dialog.show();
	}

	final void showInstallDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		installDialog = builder.setTitle("下载成功").setMessage("已保存至存储卡，是否立即安装？")
				.setNegativeButton("取消", new CancelInstallListener(this))
				.setPositiveButton("确定", new InstallListener(this)).create();
		installDialog.setCancelable(false);
		installDialog.setCanceledOnTouchOutside(false);
		installDialog.show();
	}

	final void showDownloadProgress(){
		AlertDialog.Builder builder= new AlertDialog.Builder(activity);
		builder.setTitle("正在下载");
		View view=LayoutInflater.from(activity).inflate(R.layout.app_update_progress, null);
		progressBar=(ProgressBar)view.findViewById(R.id.update_progress);
		builder.setView(view);
		builder.setNegativeButton("取消", new DownloadCancelListener(this));
		downloadDialog=builder.create();
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);//屏幕外点击无效
		downloadDialog.show();
		startDownload();
	}

	private void startDownload(){
		new DownloadThread(this).start();
	}

	final void installApk(){
		File apkFile=activity.getFileStreamPath("borunflight.apk");// DownloadThread写入的文件
		Log.i("1","判断存在");
		if (!apkFile.exists()){
			Log.i("2","不存在");
			activity.messageHandler.sendEmptyMessage(2);
		}else if (!isSignedLikeInstalledApp(apkFile)){
			Log.i("2","签名不一致");
			apkFile.delete();
			activity.messageHandler.sendEmptyMessage(2);
		}else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			Log.i("3","Intent");
			intent.setDataAndType(Uri.fromFile(apkFile),
					"application/vnd.android.package-archive");
			Log.i("4","setData");
			activity.startActivity(intent);
			Log.i("5","startactivity");
			activity.messageHandler.sendEmptyMessage(3);
		}
	}

	private boolean isSignedLikeInstalledApp(File apkFile){
		PackageManager pm=activity.getPackageManager();
		try {
			PackageInfo archive=pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if(archive==null||archive.signatures==null||archive.signatures.length==0
					||!"cn.net.fennonix.flight.activity".equals(archive.packageName)){
				return false;
			}
			PackageInfo installed=pm.getPackageInfo("cn.net.fennonix.flight.activity", PackageManager.GET_SIGNATURES);
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	// 启动线程中调用：检查更新
	public void connect(){
		checkForUpdate();
	}

	public void checkForUpdate(){
		if(isNewVersionAvailable()){
			int versionCode=getVersionCode(activity);
			int newVersion=Integer.valueOf((String) updateInfo.get("version"));
			Log.i("TAG","necessary:"+updateInfo.get("necessary"));
			if(newVersion-5>versionCode||updateInfo.get("necessary").equals("true")){
				forceUpdate=true;
				showForceUpdateDialog();//强制更新
			}else{
				showOptionalUpdateDialog();
			}
		}else{
			updatePending=false;
			activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
