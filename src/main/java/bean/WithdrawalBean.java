/*
 * Read-only holder for one withdrawal: bank details as a string map, amounts and status as text.
 * It has no setters, so only reflection-based parsing fills it.
 */
package bean;

import java.util.Map;

/**
 * One withdrawal of the balance to a bank.
 */
public class WithdrawalBean {
	private Map<String, String> bankinfo;
	private String amount;
	private String true_amount;
	private String time;
	private String status;

	public Map<String, String> getBankinfo() {
		return bankinfo;
	}

	public String getAmount() {
		return amount;
	}

	public String getTrue_amount() {
		return true_amount;
	}

	public String getTime() {
		return time;
	}

	public String getStatus() {
		return status;
	}

}
