package cn.net.fennonix.flight.method;

/**
 * 主菜单瀑布流中的一个城市：城市名称和城市图片的地址
 */
public class DisplayInfo {
	private String title; // 城市名称
	private String imageUrl; // 城市图片地址

	public DisplayInfo(String title, String imageUrl) {
		this.title = title;
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
