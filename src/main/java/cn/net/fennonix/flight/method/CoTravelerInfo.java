package cn.net.fennonix.flight.method;

/**
 * 同机人信息：同机人接口返回的一项（i 用户ID，n 姓名，s 性别，a 年龄，c 城市）
 */
public class CoTravelerInfo {
	private String userId;
	private String name;
	private String sex;
	private String age;
	private String city;

	public CoTravelerInfo(String userId, String name, String sex, String age, String city) {
		this.userId = userId;
		this.name = name;
		this.sex = sex;
		this.age = age;
		this.city = city;
	}

	/** 用户ID，头像文件名由它组成 */
	public String getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	/** "0"或"女"为女，"1"或"男"为男 */
	public String getSex() {
		return sex;
	}

	public String getAge() {
		return age;
	}

	public String getCity() {
		return city;
	}
}
