/*
 * Triple-DES in ECB mode with PKCS5 padding, keyed from the logged-in user's key string. Output is
 * Base64 without line breaks, and decrypt expects Base64 input. One lazily created instance is
 * shared, and the key is rebuilt on every call rather than cached.
 */
package com.quavevia.manyshops.cipher;

import android.util.Base64;

import com.quavevia.manyshops.base.MyApplication;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加解密，密钥为当前登录用户的 encryptKey（LoginInfoBean.encryptKey，24 个字符），结果为 Base64 文本
 */
public class DES3CipherHelper implements CipherHelper {

	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	private static DES3CipherHelper instance;

	private DES3CipherHelper() {
	}

	public static synchronized DES3CipherHelper getInstance() {
		if (instance == null) {
			instance = new DES3CipherHelper();
		}
		return instance;
	}

	@Override
	public String encrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		// DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws InvalidKeyException if
		// there are fewer.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(keySpec()));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	@Override
	public String decrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(keySpec()));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}

	// 每次取登录信息里的密钥，换账号登录后即用新密钥
	private static DESedeKeySpec keySpec() throws Exception {
		return new DESedeKeySpec(MyApplication.getInstance().getLoginInfo().encryptKey.getBytes("UTF-8"));
	}
}
