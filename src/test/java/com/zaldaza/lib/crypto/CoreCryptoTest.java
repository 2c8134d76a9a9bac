/*
 * Checks round trips through SimpleCryptographer and the fixed results of HashUtil and UUIDUtil.
 * The first test encrypts a string and an object list, then decrypts them, including with a second
 * instance built from the same key bytes. It also checks that another key gives different
 * ciphertext and fails to decrypt. The second test writes the ASCII bytes abc into the JUnit
 * temporary folder, compares the file and string digests with fixed values, and then parses UUID
 * text.
 */
package com.zaldaza.lib.crypto;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CoreCryptoTest {

	@TempDir
	File dir;

	/** Job 32: a password is stored encrypted and read back with the same key only. */
	@Test
	void encryptAndDecrypt() throws Exception {
		SimpleCryptographer crypto = new SimpleCryptographer("a-test-key".getBytes());
		String stored = crypto.encryptString("s3cret pass");
		assertNotEquals("s3cret pass", stored);
		// A fresh instance with equal key bytes must decrypt, so decryption needs nothing kept in
		// the encrypting object.
		assertEquals("s3cret pass", new SimpleCryptographer("a-test-key".getBytes()).decryptString(stored));
		assertEquals(Arrays.asList("a", 1), crypto.decryptObject(crypto.encryptObject(Arrays.asList("a", 1))));
		SimpleCryptographer other = new SimpleCryptographer("other-key".getBytes());
		assertNotEquals(stored, other.encryptString("s3cret pass"));
		// The Base64 text is decoded back to raw bytes so decryptData is reached directly with the
		// wrong key; any exception type passes.
		assertThrows(Exception.class, () -> other.decryptData(Base64Coder.decode(crypto.encryptString("a longer secret text"))));
	}

	@Test
	void hashesAndIds() throws Exception {
		File f = new File(dir, "abc.txt");
		Files.write(f.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
		// The file and string forms must agree: md5 of the string abc gives the same hex as the
		// file holding those three bytes.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.calculateMD5(f.getPath()));
		assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashUtil.calculateSHA2(f.getPath()));
		assertEquals(0x352441C2L, HashUtil.calculateCRC(f.getPath()));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtil.md5("abc"));

		UUID id = UUID.randomUUID();
		assertEquals(id, UUIDUtil.fromString(id.toString()));
		assertNull(UUIDUtil.fromString("not-a-uuid"));
		assertNull(UUIDUtil.fromString(""));
	}
}
