/*
 * Builds JSON request bodies as compact strings. Each holds one wrapper object, such as
 * "transferParameter", "passwordParameter" or "chargeParameter", whose fields come from the
 * arguments. The builder keeps no state, so one instance can serve any number of calls, and a
 * JSONException from org.json is passed straight to the caller.
 */
package cn.net.fennonix.flight.net;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.fennonix.flight.method.ItemInfo;

public class JsonRequestBuilder {
	
	/**
	 * The id is stored under "transfer_id" as a JSON number, so an id of 7 gives
	 * {"transferParameter":{"transfer_id":7}}.
	 */
	public String buildTransferByIdJson(int account_id)
			throws JSONException {

		// With org.json, putting a null value removes the key, so a null argument in any builder
		// leaves that field out instead of writing JSON null.
		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		json_params.put("transfer_id", account_id);
		json.put("transferParameter", json_params);

		// String.valueOf calls toString, which gives compact JSON with no whitespace.
		return String.valueOf(json);
	}
	
	public String buildTransferJson(ItemInfo itemInfo)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		// Fields are taken from ItemInfo by these getters, not by matching names: getCode goes to
		// "transfer_id", getContent to "amount", getDate to "password" and getTitle to
		// "verification_code".
		json_params.put("transfer_id", itemInfo.getCode());
		json_params.put("amount", itemInfo.getContent());
		json_params.put("password", itemInfo.getDate());
		json_params.put("verification_code", itemInfo.getTitle());
		json.put("transferParameter", json_params);

		return String.valueOf(json);
	}
	
	public String buildNewPasswordJson(String new_password)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		// Only the new password is sent, inside the same "passwordParameter" wrapper that
		// buildChangePasswordJson fills with the old one as "password".
		json_params.put("new_password", new_password);

		json.put("passwordParameter", json_params);

		return String.valueOf(json);
	}
	
	public String buildChangePasswordJson(String old_password, String new_password)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		json_params.put("password", old_password);
		json_params.put("new_password", new_password);

		json.put("passwordParameter", json_params);

		return String.valueOf(json);
	}
	
	public String buildPlatformCardPayJson(String auth_code, String amount, String pay_type)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		json_params.put("auth_code", auth_code);
		// Amounts are put as strings here, so "12.50" stays a JSON string and is not turned into a
		// number.
		json_params.put("amount", amount);
		json_params.put("pay_type", pay_type);
		json.put("buyPlatformCardParam", json_params);

		return String.valueOf(json);
	}
	
	public String buildAmountPayJson(String order_number, String amount, String password, String iscredit)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		json_params.put("order_number", order_number);
		json_params.put("amount", amount);
		json_params.put("password", password);
		// The iscredit argument is written under the key "user_id".
		json_params.put("user_id", iscredit);
		json.put("amountPayParam", json_params);

		return String.valueOf(json);
	}
	
	public String buildTransferRequestJson(String target_mobile)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		json_params.put("target_mobile", target_mobile);
		json.put("transferRequestParameter", json_params);

		return String.valueOf(json);
	}
	
	public String buildChargeJson(String card_number, String card_password)
			throws JSONException {

		JSONObject json_params = new JSONObject();
		JSONObject json = new JSONObject();

		json_params.put("card_number", card_number);
		json_params.put("card_password", card_password);
		json.put("chargeParameter", json_params);

		return String.valueOf(json);
	}
}
