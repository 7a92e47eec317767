package bean;

import java.util.List;

/**
 * One server answer: its code and message, and the parsed result as an object or a list.
 */
public class RequestReturnBean<T> {
	private String code;
	private String message;
	private T object;
	private List<T> listObject;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * The server's message, shown to the user when a request is refused.
	 */
	public String getInfo() {
		return message;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public List<T> getListObject() {
		return listObject;
	}

	public void setListObject(List<T> listObject) {
		this.listObject = listObject;
	}
}
