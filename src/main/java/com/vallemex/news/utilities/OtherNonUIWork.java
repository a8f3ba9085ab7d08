package com.vallemex.news.utilities;

public class OtherNonUIWork {

    public static boolean isStringEmptyOrNull(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Drops every word written in Devanagari, so "राष्ट्रीय national" gives "national".
     */
    public static String removingHindiWords(String text) {
        return text.replaceAll("\\S*[\\u0900-\\u097F]\\S*", "").trim();
    }
}
