/*
 * RSA with PKCS1 padding using one built-in public key, parsed once when the singleton is created.
 * Both directions cut the bytes into fixed blocks and run a separate doFinal on each. The outputs
 * are joined before Base64 encoding, or after Base64 decoding.
 */
package com.quavevia.manyshops.cipher;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 加解密（服务端公钥，1024 位，PKCS1 填充，结果为 Base64 文本）
 */
public class RSACipherHelper implements CipherHelper {

	/** 服务端公钥 X.509 Base64，私钥只在服务端 */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCceDD8+KAXZJKDRSyzIE5wRPPNyQDzmVpd+7UlgMq0Mdcz+T4X+Ji6LkjT7+L9Aj53ean/Tx/OoFXVGT+wqTvUCsxedN24TJM+EGPoO8pn20JrBRdlaJ/vLkZdmzFG4mOECUteXcfZVQpKiFHlJHCdrRs55bgRuc/fgc2IeRuysQIDAQAB";
	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	/** 1024 位密钥：一块密文 128 字节，一块明文最多 117 字节 */
	private static final int ENCRYPT_BLOCK = 117;
	/**
	 * decrypt expects its decoded input to be whole 128-byte blocks, one for each encrypted chunk.
	 */
	private static final int DECRYPT_BLOCK = 128;

	private static RSACipherHelper instance;

	private final PublicKey publicKey;

	private RSACipherHelper() {
		// A malformed key fails here and is rethrown unchecked, so getInstance throws instead of
		// storing an instance.
		try {
			publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized RSACipherHelper getInstance() {
		if (instance == null) {
			instance = new RSACipherHelper();
		}
		return instance;
	}

	/** 公钥加密 */
	@Override
	public String encrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return Base64.encodeToString(doBlocks(cipher, data.getBytes("UTF-8"), ENCRYPT_BLOCK), Base64.NO_WRAP);
	}

	/** 公钥解密（服务端用私钥加密的响应） */
	@Override
	public String decrypt(String data) throws Exception {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, publicKey);
		return new String(doBlocks(cipher, Base64.decode(data, Base64.DEFAULT), DECRYPT_BLOCK), "UTF-8");
	}

	// 超过一块的数据分段处理
	private static byte[] doBlocks(Cipher cipher, byte[] input, int block) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Example: 250 plaintext bytes with block 117 run as 117, 117 and 16, giving three
		// 128-byte outputs, 384 bytes in all; empty input runs no block and returns an empty
		// array.
		for (int offset = 0; offset < input.length; offset += block) {
			out.write(cipher.doFinal(input, offset, Math.min(block, input.length - offset)));
		}
		return out.toByteArray();
	}
}
