/*
 * Tests Base64 encoding in StringUtil and FileUtil.
 */
package com.soldanix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

import org.junit.Test;

public class Base64UtilTest {
	@Test
	public void encodesString() throws Exception {
		// The six UTF-8 bytes of the text encode to eight characters with no padding.
		assertEquals("5Lit5paH", StringUtil.GetBase64Code("中文"));
	}

	@Test
	public void encodesFileWithoutLineBreaks() throws Exception {
		byte[] bytes = new byte[1000];
		new Random().nextBytes(bytes);
		File file = File.createTempFile("content", ".bin");
		file.deleteOnExit();
		Files.write(file.toPath(), bytes);
		// The basic decoder rejects line breaks, so this passes only if readFile's output contains
		// none.
		assertArrayEquals(bytes,
				Base64.getDecoder().decode(FileUtil.readFile(file.getPath())));
	}
}
