/*
 * Holds the order form's configuration exactly as parsed, with getters only. Each option group is
 * a list of string maps whose keys come from the server JSON. Fields the reply omits stay null for
 * the lists and 0.0 for the numbers.
 */
package bean;

import java.util.List;
import java.util.Map;

/**
 * The order form's configuration (read by Gson): goods, weights, vehicles, urgency and the distance price.
 */
public class DoHelpConfBean {
	private List<Map<String, String>> cate;
	private List<Map<String, String>> weight;
	private List<Map<String, String>> transport;
	private List<Map<String, String>> urgent;
	/**
	 * Plain doubles, so a missing key reads as 0.0, never null.
	 */
	private double start_price;
	private double start_distance;
	private double per_distance;
	private double per_price;

	public List<Map<String, String>> getCate() {
		return cate;
	}

	public List<Map<String, String>> getWeight() {
		return weight;
	}

	public List<Map<String, String>> getTransport() {
		return transport;
	}

	public List<Map<String, String>> getUrgent() {
		return urgent;
	}

	public double getStart_price() {
		return start_price;
	}

	public double getStart_distance() {
		return start_distance;
	}

	public double getPer_distance() {
		return per_distance;
	}

	public double getPer_price() {
		return per_price;
	}

}
