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

	public void setBankinfo(Map<String, String> bankinfo) {
		this.bankinfo = bankinfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTrue_amount() {
		return true_amount;
	}

	public void setTrue_amount(String true_amount) {
		this.true_amount = true_amount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
