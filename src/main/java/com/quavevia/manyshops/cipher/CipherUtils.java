/*
 * Runs encryption or decryption through the given helper and rethrows any failure as a
 * RuntimeException that keeps the cause, so callers need no try block.
 */
package com.quavevia.manyshops.cipher;

/**
 * 加解密入口，具体算法由传入的 helper 决定
 */
public class CipherUtils {

	public static String encrypt(String data, CipherHelper helper) {
		try {
			return helper.encrypt(data);
		} catch (Exception e) {
			throw new RuntimeException("加密失败", e);
		}
	}

	public static String decrypt(String data, CipherHelper helper) {
		try {
			return helper.decrypt(data);
		} catch (Exception e) {
			throw new RuntimeException("解密失败", e);
		}
	}
}
