/*
 * Base64-encodes a string's bytes in the given charset, UTF-8 by default, then removes any CRLF
 * pairs from the result.
 */
package com.soldanix.util;

import java.util.Base64;

public class StringUtil {
    public static String GetBase64Code(String source) throws Exception {
        return GetBase64Code(source, "UTF-8");
    }

    public static String GetBase64Code(String source, String charsetName)
        throws Exception {
        String ret = Base64.getEncoder().encodeToString(source.getBytes(charsetName));
        ret = ret.replaceAll("\r\n", "");
        return ret;
    }
}
