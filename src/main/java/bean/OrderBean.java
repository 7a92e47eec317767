/*
 * Plain holder for one order. It carries the order's identity and state, the user who placed it,
 * and the consignee and pickup ends, each with a name, phone, address and coordinates. It also
 * holds the chosen options with their prices. Every accessor only reads or writes its own field,
 * with no checks or conversions, so whatever the parser or caller stores comes back unchanged.
 */
package bean;

/**
 * One errand order, as the order list and the order detail show it.
 */
public class OrderBean {
	/**
	 * order_id and order_no are separate strings; nothing here ties one to the other.
	 */
	private String order_id;
	private String order_no;
	/**
	 * state and type are free text; this class enforces no set of allowed values, so callers
	 * compare the strings themselves.
	 */
	private String state;
	private String type;
	private String order_user_id;
	private String order_user_nick;
	private String order_user_phone;
	/**
	 * Money is kept as text, so it must be parsed before any arithmetic; null or non-numeric
	 * values are not guarded here.
	 */
	private String payment_money;
	/**
	 * Kept as text; this class fixes no format for it.
	 */
	private String time;
	private String desc;
	/**
	 * Consignee end: name, phone and address text, plus coordinates in the two doubles below.
	 */
	private String consignee_name;
	private String consignee_phone;
	private String consignee_address;
	/**
	 * Primitive doubles default to 0.0 when never set, so an unset position reads as latitude 0,
	 * longitude 0 rather than null.
	 */
	private double consignee_lat;
	private double consignee_lon;
	/**
	 * Pickup end, mirroring the consignee fields one for one.
	 */
	private String pickup_name;
	private String pickup_phone;
	private String pickup_address;
	private double pickup_lat;
	private double pickup_lon;
	/**
	 * Chosen options and their prices, all as strings like payment_money.
	 */
	private String transport_name;
	private String transport_price;
	private String urgent_price;
	private String cate_name;
	private String goods_price;
	/**
	 * Weight range as two separate string bounds; nothing checks that the start is below the end.
	 */
	private String weight_start;
	private String weight_end;
	private String weight_price;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrder_user_id() {
		return order_user_id;
	}

	public void setOrder_user_id(String order_user_id) {
		this.order_user_id = order_user_id;
	}

	public String getOrder_user_nick() {
		return order_user_nick;
	}

	public void setOrder_user_nick(String order_user_nick) {
		this.order_user_nick = order_user_nick;
	}

	public String getOrder_user_phone() {
		return order_user_phone;
	}

	public void setOrder_user_phone(String order_user_phone) {
		this.order_user_phone = order_user_phone;
	}

	public String getPayment_money() {
		return payment_money;
	}

	public void setPayment_money(String payment_money) {
		this.payment_money = payment_money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getConsignee_name() {
		return consignee_name;
	}

	public void setConsignee_name(String consignee_name) {
		this.consignee_name = consignee_name;
	}

	public String getConsignee_phone() {
		return consignee_phone;
	}

	public void setConsignee_phone(String consignee_phone) {
		this.consignee_phone = consignee_phone;
	}

	public String getConsignee_address() {
		return consignee_address;
	}

	public void setConsignee_address(String consignee_address) {
		this.consignee_address = consignee_address;
	}

	public double getConsignee_lat() {
		return consignee_lat;
	}

	public void setConsignee_lat(double consignee_lat) {
		this.consignee_lat = consignee_lat;
	}

	public double getConsignee_lon() {
		return consignee_lon;
	}

	public void setConsignee_lon(double consignee_lon) {
		this.consignee_lon = consignee_lon;
	}

	public String getPickup_name() {
		return pickup_name;
	}

	public void setPickup_name(String pickup_name) {
		this.pickup_name = pickup_name;
	}

	public String getPickup_phone() {
		return pickup_phone;
	}

	public void setPickup_phone(String pickup_phone) {
		this.pickup_phone = pickup_phone;
	}

	public String getPickup_address() {
		return pickup_address;
	}

	public void setPickup_address(String pickup_address) {
		this.pickup_address = pickup_address;
	}

	public double getPickup_lat() {
		return pickup_lat;
	}

	public void setPickup_lat(double pickup_lat) {
		this.pickup_lat = pickup_lat;
	}

	public double getPickup_lon() {
		return pickup_lon;
	}

	public void setPickup_lon(double pickup_lon) {
		this.pickup_lon = pickup_lon;
	}

	public String getTransport_name() {
		return transport_name;
	}

	public void setTransport_name(String transport_name) {
		this.transport_name = transport_name;
	}

	public void setTransport_price(String transport_price) {
		this.transport_price = transport_price;
	}

	public String getUrgent_price() {
		return urgent_price;
	}

	public void setUrgent_price(String urgent_price) {
		this.urgent_price = urgent_price;
	}

	public String getCate_name() {
		return cate_name;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getWeight_start() {
		return weight_start;
	}

	public void setWeight_start(String weight_start) {
		this.weight_start = weight_start;
	}

	public String getWeight_end() {
		return weight_end;
	}

	public void setWeight_end(String weight_end) {
		this.weight_end = weight_end;
	}

	public void setWeight_price(String weight_price) {
		this.weight_price = weight_price;
	}
}
