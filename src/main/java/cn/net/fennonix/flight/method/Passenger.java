package cn.net.fennonix.flight.method;

/**
 * 已支付订单中的一位乘机人（支付成功页的乘机人列表，PassengerAdapter2）。
 */
public class Passenger {
	private String name;	// 姓名
	private String idNo;	// 证件号码
	private String idType;	// 证件类型：NI、PP、MC、TW、GA、OT、BD
	private boolean child;	// 是否儿童票

	public Passenger(String name, String idNo, String idType, boolean child) {
		this.name = name;
		this.idNo = idNo;
		this.idType = idType;
		this.child = child;
	}

	public String getName() {
		return name;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getIdType() {
		return idType;
	}

	public boolean isChild() {
		return child;
	}
}
