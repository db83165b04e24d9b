/*
 * Signs and verifies .xml files with an HMAC-SHA1 trailer written as an XML comment of hex digits.
 * addCrcToXml cuts off any trailer found in the last 80 bytes, hashes what remains plus a CRLF,
 * then appends CRLF and a new trailer. checkCrcForXml finds the trailer in the last 80 bytes,
 * hashes every byte before it and compares the rebuilt trailer byte for byte. Both detect the
 * file's encoding first and encode the marker and trailer with it. Exceptions are logged, leaving
 * the file unchecked (false) or unsigned.
 */
package com.beldatra.omc.cme.general.app.scriptexecutor.view.brower.splitfile;

import com.beldatra.iview.util.FileEncodingDetector;
import com.beldatra.omc.cme.general.agg.io.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CrcProcessor {
	private static final Logger LOGGER = LoggerFactory.getLogger(CrcProcessor.class);
	private static final int MD5_BUF_SIZE = 64000;
	private static final int LAST_CRC_LENGTH = 80;
	private static final String CRC_HEAD = "<!--CRC=0x";
	private static final String NEW_LINE_FOR_CRC = "\r\n";
	// placeholder key
	private static byte[] SEC_KEY = new byte[] {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	
	/**
	 * Returns true only for a name ending in .xml whose trailer exists and matches the one
	 * recomputed from the preceding bytes.
	 */
	static boolean checkCrcForXml(File xmlFile) {
		String name = xmlFile.getName();
		String nameLower = name.toLowerCase(Locale.US);
		if (!nameLower.endsWith(".xml")) {
			return false;
		}
		RandomAccessFile raf = null;
		try {
			String encode = FileEncodingDetector.detect(xmlFile);
			raf = new RandomAccessFile(xmlFile, "r");
			byte[] currentCrc = getCurrentCrc(raf, encode);
			if (null == currentCrc) {
				return false;
			}

			String str = new String(currentCrc, encode);
			SecretKey secretKey = new SecretKeySpec(SEC_KEY,"hmacsha1");  
			Mac mac = Mac.getInstance(secretKey.getAlgorithm());  
			mac.init(secretKey);  
			byte[] tmpBytes = new byte[MD5_BUF_SIZE];
			// This count excludes the trailer but keeps the CRLF before it, which addCrcToXml also
			// fed into the MAC, so both digests cover the same bytes.
			long leftFileLenWithoutCrc = raf.length() - currentCrc.length;

			// watch-out, we use side effect of read()
			for (int readCnt; (readCnt = raf.read(tmpBytes, 0, (int) Math
					.min(leftFileLenWithoutCrc, tmpBytes.length))) > 0 && leftFileLenWithoutCrc > 0;) {
				leftFileLenWithoutCrc -= readCnt;
				mac.update(tmpBytes, 0, readCnt);
			}
			// currentCrc starts at the marker, so the rebuilt trailer must not carry the CRLF.
			byte[] crcBytes = buildCrcBytes(mac, encode, false);// no leading crlf
			str = new String(crcBytes, encode);
			if (crcBytes.length != currentCrc.length) {
				return false;
			}
			return equalFromOffsetWithLen(crcBytes, 0, currentCrc, 0, currentCrc.length);
			
		} catch (Exception e) {
			LOGGER.error("", e);
		} finally {
			Closeables.closeQuietly(raf);
		}

		return false;
	}

	/**
	 * Reads the last min(length, 80) bytes and returns the slice from the first marker to the end,
	 * e.g. a 1000-byte file is read from offset 920 and a marker at index 30 gives a 50-byte
	 * slice. The marker must have at least one byte after it, and the pointer is reset to 0 for
	 * the caller.
	 */
	private static byte[] getCurrentCrc(RandomAccessFile raf, String encode) throws IOException {
		long fileLen = raf.length();
		if (fileLen > LAST_CRC_LENGTH) {
			raf.seek(fileLen - LAST_CRC_LENGTH);
		}
		int crcSize = (int) Math.min(fileLen, LAST_CRC_LENGTH);
		byte[] lastBytes = new byte[crcSize];
		byte[] crcHeadBytes = CRC_HEAD.getBytes(encode);// not safe for utf16
		raf.readFully(lastBytes);
		raf.seek(0);
		for (int i = 0; i < crcSize - crcHeadBytes.length; i++){
			if (equalFromOffsetWithLen(lastBytes, i, crcHeadBytes, 0, crcHeadBytes.length)) {
				byte[] crc = new byte[crcSize - i];
				ByteBuffer byteBuffer = ByteBuffer.wrap(lastBytes, i, crc.length);
				byteBuffer.get(crc, 0, crc.length);
				return crc;
			}

		}
		return null;
	}

	static void addCrcToXml(File xmlFile) {
		String name = xmlFile.getName();
		String nameLower = name.toLowerCase(Locale.US);
		if (!nameLower.endsWith(".xml")) {
			return;
		}
		RandomAccessFile raf = null;
		try {
			String encode = FileEncodingDetector.detect(xmlFile);
			byte[] tmpBytes = new byte[MD5_BUF_SIZE];
			raf = new RandomAccessFile(xmlFile, "rw");
			// Removing the old trailer first makes re-signing replace it instead of stacking a
			// second one.
			dropCurrentCrcSuffix(raf, encode);
			SecretKey secretKey = new SecretKeySpec(SEC_KEY,"hmacsha1");  
			Mac mac = Mac.getInstance(secretKey.getAlgorithm());  
			mac.init(secretKey);  // step 1. update with remaining content from old file
		
			// watch-out, we use side effect of read()
			for (int readCnt = -1; (readCnt = raf.read(tmpBytes)) >= 0;) {
				mac.update(tmpBytes, 0, readCnt);
			}

			// Matches the CRLF that buildCrcBytes puts before the trailer, which the checker
			// hashes as content.
			mac.update(NEW_LINE_FOR_CRC.getBytes(encode));// additional new line
			// sign it
			byte[] crcBytes = buildCrcBytes(mac, encode, true);//true prepend crlf

			// step 2, write the crc string at the end of file.
			raf.write(crcBytes);

		} catch (Exception e) {
			LOGGER.error("", e);
		} finally {
			Closeables.closeQuietly(raf);
		}
	}

	/**
	 * doFinal also resets the MAC. A 20-byte digest gives 10 + 40 + 3 = 53 characters, 55 with the
	 * CRLF, which fits the 80-byte search window.
	 */
	private static byte[] buildCrcBytes(Mac mac, String encode, boolean needNewLine) throws Exception {
		byte[] crcDatas = mac.doFinal();

		StringBuffer buf = new StringBuffer((needNewLine ? NEW_LINE_FOR_CRC : "") + CRC_HEAD);
		buf.append(toHex(crcDatas));
		buf.append("-->");
		return buf.toString().getBytes(encode);
	}

	/**
	 * Each byte becomes two digits, high nibble first, e.g. 0x3a gives "3A".
	 */
	private static String toHex(byte[] buffer) {
		StringBuffer sb = new StringBuffer(buffer.length * 3);
		for (byte element : buffer) {
			sb.append(Character.forDigit((element & 0xf0) >> 4, 16));
			sb.append(Character.forDigit(element & 0xf, 16));
		}
		return sb.toString().toUpperCase(Locale.US);
	}

	private static void dropCurrentCrcSuffix(RandomAccessFile raf, String encode) throws IOException {
		long fileLen = raf.length();
		if (fileLen > LAST_CRC_LENGTH) {
			raf.seek(fileLen - LAST_CRC_LENGTH);
		}
		byte[] lastBytes = new byte[LAST_CRC_LENGTH];
		byte[] crcHeadBytes = CRC_HEAD.getBytes(encode);// not safe for utf16
		int cnt = raf.read(lastBytes);
		for (int i = 0; i < cnt - crcHeadBytes.length; i++) {
			if (equalFromOffsetWithLen(lastBytes, i, crcHeadBytes, 0, crcHeadBytes.length)) {
				// E.g. 1000 bytes, 80 read and marker at index 25 gives 945, or 943 when a CRLF
				// precedes the marker.
				long fileLenWithoutCrc = fileLen - cnt + i;
				byte[] newLineBytes = NEW_LINE_FOR_CRC.getBytes(encode);
				if (i >= newLineBytes.length && equalFromOffsetWithLen(lastBytes, i - newLineBytes.length, newLineBytes, 0, newLineBytes.length)) {
					fileLenWithoutCrc -= newLineBytes.length;
				}
				raf.setLength(fileLenWithoutCrc);
				break;
			}
		}
		raf.seek(0);
	}

	/**
	 * Returns false rather than throwing when either range runs past its array.
	 */
	private static boolean equalFromOffsetWithLen(byte[] b1, int offset1, byte[] b2, int offset2, int len) {
		if (b1.length < offset1 + len) {
			return false;
		}
		if (b2.length < offset2 + len) {
			return false;
		}
		for (int i = 0; i < len; i++) {
			if (b1[i + offset1] != b2[i + offset2]) {
				return false;
			}
		}
		return true;
	}
}
