package com.quavevia.manyshops.cipher;

/**
 * 加解密工具的公共接口，CipherUtils 通过它调用 RSA 或 3DES
 */
public interface CipherHelper {

	/**
	 * Text in and text out. Failures surface as checked exceptions, which CipherUtils wraps.
	 */
	String encrypt(String data) throws Exception;

	String decrypt(String data) throws Exception;
}
