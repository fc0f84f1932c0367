package cn.net.fennonix.flight.method;

/**
 * 居民身份证号码验证：18位，前17位为数字，末位为校验码
 * （前17位与权值乘积之和模11，对应 "10X98765432" 中的一位）
 */
public class IdCardValidator {
	// 系数因子
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	// 验证因子
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * 号码正确返回true；空串、非数字、护照等其他号码返回false
	 */
	public boolean validate(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
		}
		return idCard.charAt(17) == CHECK_CODES.charAt(sum % 11);
	}
}
