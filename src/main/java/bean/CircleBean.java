package bean;

import java.io.Serializable;

/**
 * A circle that can be picked; check is the row's picked state.
 */
public class CircleBean implements Serializable {
	private String id;
	private String name;
	private boolean check;

	public String getName() {
		return name;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
