package cn.net.fennonix.flight.base;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.net.fennonix.flight.activity.MainMenuActivity;
import cn.net.fennonix.flight.adapter.ApiClient;
import cn.net.fennonix.flight.method.DisplayInfo;

/**
 * 加载主菜单的城市列表（白天cities_d，夜晚cities_n），交给瀑布流显示。
 * 列表为UTF-8文本，每行一个城市：城市名称,图片地址
 */
public class CityListTask extends AsyncTask<String, Void, List> {
	private final MainMenuActivity activity;
	private int total; // 本次要添加的城市数

	public CityListTask(MainMenuActivity activity) {
		this.activity = activity;
		// 瀑布流每添加一项都通过activity.httpHelper通知本任务
		activity.httpHelper = this;
	}

	@Override
	protected void onPreExecute() {
		// 显示进度条
		activity.messageHandler.obtainMessage(1, activity.progressBar)
				.sendToTarget();
	}

	/**
	 * 取列表；联网失败时返回null
	 */
	@Override
	protected List doInBackground(String... urls) {
		List infos = new ArrayList();
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(urls[0]).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int comma = line.indexOf(',');
				if (comma > 0) {
					infos.add(new DisplayInfo(line.substring(0, comma).trim(),
							line.substring(comma + 1).trim()));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return infos;
	}

	@Override
	protected void onPostExecute(List infos) {
		if (infos == null || infos.isEmpty()) {
			// 没有可显示的城市，隐藏进度条
			activity.messageHandler.obtainMessage(0, activity.progressBar)
					.sendToTarget();
			return;
		}
		total = infos.size();
		activity.apiClient = new ApiClient(activity, infos);
		activity.newsList.setAdapter(activity.apiClient);
	}

	/**
	 * 瀑布流每添加一项调用一次，全部添加完后隐藏进度条
	 */
	public void notifyItemAdded(Object item) {
		activity.counter++;
		if (activity.counter >= total) {
			activity.messageHandler.obtainMessage(0, activity.progressBar)
					.sendToTarget();
		}
	}
}
