package cn.net.fennonix.flight.utils;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片缓存：以图片地址为键保存已下载的Bitmap，全局只有一个实例
 */
public class ImageCache {
	private static ImageCache instance;
	private Map<String, Bitmap> map = new HashMap<String, Bitmap>();

	private ImageCache() {
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public synchronized void put(String url, Bitmap bitmap) {
		map.put(url, bitmap);
	}

	/** 取缓存中的图片，没有时返回null */
	public synchronized Bitmap getMap(String url) {
		return map.get(url);
	}

	public synchronized void remove(String url) {
		map.remove(url);
	}
}
