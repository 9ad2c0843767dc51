package com.soldanix.util;

import sun.misc.BASE64Encoder;

public class StringUtil {
    public static String GetBase64Code(String source) throws Exception {
        return GetBase64Code(source, "UTF-8");
    }

    public static String GetBase64Code(String source, String charsetName)
        throws Exception {
        BASE64Encoder base64 = new BASE64Encoder();
        String ret = base64.encode(source.getBytes(charsetName));
        ret = ret.replaceAll("\r\n", "");
        return ret;
    }
}
