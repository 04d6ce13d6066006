/*
 * Computes MD5 digests of files as 32-character lowercase hex strings. toHexString does the
 * byte-to-hex step for fileMd5, while largeFileMd5 formats through BigInteger and pads the result.
 */
package com.security.antivrus.total.virus.cleaner.boost.antivirus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Md5工具类
 */
public final class Md5Util {

	/**
	 * Indexed by a 4-bit value, so entry n is the hex digit for n.
	 */
	private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * 把byte[]数组转换成十六进制字符串表示形式
	 * 
	 * @param bytes byte[]数组
	 * @return   十六进制字符串表示形式
	 */
	public static String toHexString(byte[] bytes) {
		String s;
		if (bytes == null) {
			s = "";
		} else {
			StringBuilder sb = new StringBuilder(bytes.length * 2);

			for (byte b : bytes) {
				// High nibble first: byte 0x3F gives '3' then 'f'. The mask undoes the sign
				// extension of negative bytes, so 0xAB (-85) gives 'a' then 'b'.
				sb.append(HEX_DIGITS[(b >> 4) & 0x0f]);
				sb.append(HEX_DIGITS[b & 0x0f]);
			}

			s = sb.toString();
		}
		return s;
	}

	/**
	 * 计算文件的Md5值
	 */
	public static String fileMd5(File file){
		String s;
		// A missing path or a directory yields an empty string, while a read or algorithm failure
		// below returns null, so callers see two different failure values.
		if (!file.isFile()){
			s = "";
		}else{
			byte[] buffer = new byte[1024];
			MessageDigest md5;
			try{
				md5 = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer, 0, 1024)) != -1){
						md5.update(buffer,0,len);
					}
				} finally {
					in.close();
				}
			}catch (Exception e){
				e.printStackTrace();
				return null;
			}
			// The digest is 16 bytes, so the string is 32 characters.
			s = toHexString(md5.digest());
		}

		return s;
	}

	/**
	 * 按1MB分块计算文件的Md5值，出错时返回空字符串
	 */
	public static String largeFileMd5(File file){
		RandomAccessFile in = null;
		try {
			String md5 = null;
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// A null or absent file gives an empty string. Any exception falls through to the
			// empty string at the end, after finally has closed the file.
			if (file == null){
				md5 = "";
			}else if (!file.exists()){
				md5 = "";
			}else {
				in = new RandomAccessFile(file, "r");
				byte[] buffer = new byte[1024 * 1024];
				int len;
				while ((len = in.read(buffer)) != -1){
					digest.update(buffer,0,len);
				}
				// Signum 1 treats the digest as unsigned. BigInteger drops leading zeros, so a
				// digest starting with byte 0x00 prints 30 digits, and the loop pads it back to
				// 32.
				BigInteger bigInt = new BigInteger(1,digest.digest());
				md5 = bigInt.toString(16);
				while(md5.length() < 32){
					md5 = "0" + md5;
				}
			}
			return md5;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
			if (in != null){
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return "";
	}

}
