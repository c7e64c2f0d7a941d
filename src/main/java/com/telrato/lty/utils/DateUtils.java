package com.telrato.lty.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DateUtils {

    /** Whole hours from time (ms) until now. */
    public static long hoursSince(long time) {
        return (System.currentTimeMillis() - time) / (60 * 60 * 1000);
    }

    /** HTML of text with each occurrence of keyword coloured, for Html.fromHtml. */
    public static String highlightKeyword(String text, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return text;
        }
        return text.replace(keyword, "<font color=\"#F2728D\">" + keyword + "</font>");
    }

    /** The request signature: lower-case hex MD5 of the UTF-8 text. */
    public static String createSign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
