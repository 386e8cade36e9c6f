// Stand-in for the Umeng social SDK's UMSsoHandler: a sign-in platform handler that finishes its
// sign-in with the activity result it started.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
