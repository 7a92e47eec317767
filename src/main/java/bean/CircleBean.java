package bean;

import java.io.Serializable;

/**
 * A circle that can be picked; check is the row's picked state.
 */
public class CircleBean implements Serializable {
	private String id;
	private String name;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
