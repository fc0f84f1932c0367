package cn.net.fennonix.flight.method;

/**
 * 乘机人（常用乘机人）信息，字段与联系人服务 ContactService 的 JSON 键一一对应。
 */
public class TravelInfo {
	private String id;				// 常用乘机人编号
	private String idType;			// 证件类型：NI、PP、MC、TW、GA、OT、BD
	private String identification;	// 证件号码
	private String insurance;		// 保险份数
	private String passengerCard;
	private String passengerType;	// 乘机人类型：1成人，2儿童
	private String phone;			// 手机号码
	private String name;			// 姓名

	public TravelInfo() {
	}

	public TravelInfo(String id, String idType, String identification, String insurance, String passengerCard, String passengerType, String phone,
			String name) {
		this.id = id;
		this.idType = idType;
		this.identification = identification;
		this.insurance = insurance;
		this.passengerCard = passengerCard;
		this.passengerType = passengerType;
		this.phone = phone;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdentification() {
		return identification;
	}

	public void setIdentification(String identification) {
		this.identification = identification;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
