package bean;

/**
 * A saved address, offered under 常用地址 on the order forms.
 */
public class PoiAddressBean {
	private String name;
	private double lat;
	private double lon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
