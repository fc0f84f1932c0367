package cn.net.fennonix.flight.method;

/**
 * 一条积分交易记录(getTradeDetail 的 list 条目)。
 * type: 积分消费(1) 转帐(2) 充值(3) 退款(4) 追回(5)
 */
public class TransactionRecord {
	private String amount;				// 交易额
	private String createTime;			// 交易时间 yyyy-MM-dd HH:mm
	private String destinationBalance;	// 转入方余额
	private String destinationId;		// 转入方用户ID
	private String sourceBalance;		// 转出方余额
	private String sourceId;			// 转出方用户ID
	private String status;
	private String type;

	public TransactionRecord(String amount, String createTime,
			String destinationBalance, String destinationId,
			String sourceBalance, String sourceId, String status, String type) {
		this.amount = amount;
		this.createTime = createTime;
		this.destinationBalance = destinationBalance;
		this.destinationId = destinationId;
		this.sourceBalance = sourceBalance;
		this.sourceId = sourceId;
		this.status = status;
		this.type = type;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDestinationBalance() {
		return destinationBalance;
	}

	public String getDestinationId() {
		return destinationId;
	}

	public String getSourceBalance() {
		return sourceBalance;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getType() {
		return type;
	}
}
