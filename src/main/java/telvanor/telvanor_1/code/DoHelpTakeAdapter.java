package telvanor.telvanor_1.code;

import android.content.Context;

import bean.PoiAddressBean;

import java.util.List;

import talverix.talverix_1.code.DoHelpSendAdapter;

/**
 * The "take" form lists saved addresses as the "send" form does.
 */
public class DoHelpTakeAdapter extends DoHelpSendAdapter {

	public DoHelpTakeAdapter(Context context, List<PoiAddressBean> list) {
		super(context, list);
	}
}
