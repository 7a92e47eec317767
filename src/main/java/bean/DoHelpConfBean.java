package bean;

import java.util.List;
import java.util.Map;

/**
 * The order form's configuration: goods, weights, vehicles, urgency and the distance price.
 */
public class DoHelpConfBean {
	private List<Map<String, String>> cate;
	private List<Map<String, String>> weight;
	private List<Map<String, String>> transport;
	private List<Map<String, String>> urgent;
	private double start_price;
	private double start_distance;
	private double per_distance;
	private double per_price;

	public List<Map<String, String>> getCate() {
		return cate;
	}

	public void setCate(List<Map<String, String>> cate) {
		this.cate = cate;
	}

	public List<Map<String, String>> getWeight() {
		return weight;
	}

	public void setWeight(List<Map<String, String>> weight) {
		this.weight = weight;
	}

	public List<Map<String, String>> getTransport() {
		return transport;
	}

	public void setTransport(List<Map<String, String>> transport) {
		this.transport = transport;
	}

	public List<Map<String, String>> getUrgent() {
		return urgent;
	}

	public void setUrgent(List<Map<String, String>> urgent) {
		this.urgent = urgent;
	}

	public double getStart_price() {
		return start_price;
	}

	public void setStart_price(double start_price) {
		this.start_price = start_price;
	}

	public double getStart_distance() {
		return start_distance;
	}

	public void setStart_distance(double start_distance) {
		this.start_distance = start_distance;
	}

	public double getPer_distance() {
		return per_distance;
	}

	public void setPer_distance(double per_distance) {
		this.per_distance = per_distance;
	}

	public double getPer_price() {
		return per_price;
	}

	public void setPer_price(double per_price) {
		this.per_price = per_price;
	}
}
