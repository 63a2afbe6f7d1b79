package com.belravex.checksum;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    protected static char hexDigits[] = {};

    protected static MessageDigest digest = null;

    static {
        try {
            digest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            System.err.println(Md5Utils.class.getName() + "");
            e.printStackTrace();
        }
    }

    public static String digestFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte buffer[] = new byte[1024];

        int hasRead = 0;
        while ((hasRead = in.read(buffer)) > 0) {
            digest.update(buffer, 0, hasRead);
        }

        in.close();

        byte[] digestResult = digest.digest();

        String result = toHexString(digestResult);

        return result;

    }


    public static String md5(String text) {
        return md5(text.getBytes());
    }

    public static String md5(byte[] data) {
        digest.update(data);
        return toHexString(digest.digest());
    }

    /**
     * Creates a hex string from a byte array. The resulting
     * string will contain 2 * array.length chars.
     *
     * @param bytes an array bytes to generate checksum.
     * @return the checksum.
     */
    private static String toHexString(byte[] bytes) {
        return toHex(bytes, 0, bytes.length);
    }

    /**
     * Creates a hex string from a byte array. The resulting
     * string will contain 2 * len chars from the array, given an
     * offset.
     * @param bytes an array of bytes from which data will be computed.
     * @param offset the array offset.
     * @param len the length of data.
     * @return the encoded array in a String object.
     */
    private static String toHex(byte[] bytes, int offset, int len) {
        StringBuffer result = new StringBuffer(len * 2);

        len += offset;
        for(int i = offset; i < len; i++) {
            appendHexByte(bytes[i], result);
        }

        return result.toString();
    }

    /**
     * Converts a byte into a hex string, and appends the results to
     * a StringBuffer.
     * @param b the byte to encode.
     * @param buf the destination StringBuffer.
     */
    private static void appendHexByte(byte b, StringBuffer buf) {
        char h = hexDigits[(b & 0x00F0) >> 4];
        char l = hexDigits[b & 0x000F];
        buf.append(h);
        buf.append(l);
    }

}
