/* Stand-in for the Umeng social SDK (not served by any registry): only remembers the platform keys it was given. */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {

	private static final Map<String, String[]> CONFIGS = new HashMap<>();

	public static void setWeixin(String id, String secret) {
		CONFIGS.put("weixin", new String[] { id, secret });
	}

	public static void setSinaWeibo(String key, String secret, String redirectUrl) {
		CONFIGS.put("sina", new String[] { key, secret, redirectUrl });
	}

	public static void setQQZone(String id, String key) {
		CONFIGS.put("qzone", new String[] { id, key });
	}

	/** Keys are "weixin", "sina" and "qzone". */
	public static String[] getConfig(String platform) {
		String[] values = CONFIGS.get(platform);
		return values == null ? null : values.clone();
	}
}
