// Stand-in for the Umeng social SDK's SocializeConfig: the settings of a UMSocialService. Only the
// sign-in (SSO) handler lookup is used; no sign-in platform is set up in this app.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	/** 处理该请求码的 SSO handler；本应用没有注册任何平台，所以总是 null */
	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
