package cn.net.fennonix.flight.imaging;

import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * 扫描相机的管理类（单例），给取景框ViewfinderView提供扫描区域
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private Rect framingRect;

	private CameraManager() {
	}

	public static synchronized CameraManager getInstance() {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
		return cameraManager;
	}

	/**
	 * 扫描区域：屏幕中央的正方形，边长为屏幕短边的3/4；取不到屏幕尺寸时返回null
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			int width = metrics.widthPixels;
			int height = metrics.heightPixels;
			if (width <= 0 || height <= 0) {
				return null;
			}
			int side = Math.min(width, height) * 3 / 4;
			int left = (width - side) / 2;
			int top = (height - side) / 2;
			framingRect = new Rect(left, top, left + side, top + side);
		}
		return framingRect;
	}
}
