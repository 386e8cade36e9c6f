// Stand-in for the Umeng social SDK's UMSocialService: the share/sign-in service of one descriptor.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;

public interface UMSocialService {

	SocializeConfig getConfig();
}
