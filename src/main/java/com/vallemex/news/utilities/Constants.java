package com.vallemex.news.utilities;

/**
 * The news index as SplashActivity loads it: for each section one row per feed, {url, source name}.
 */
public class Constants {
    public static String[][] URL_LIST_NATIONAL_NEWS;
    public static String[][] URL_LIST_BOLLYWOOD_NEWS;
    public static String[][] URL_LIST_SPORT_NEWS;
    public static String[][] URL_LIST_TECH_NEWS;
    public static String[][] URL_LIST_MOVIE_REVIEW;
    public static String[][] URL_LIST_ENG_NATIONAL_NEWS;
    public static String[][] URL_LIST_ENG_BOLLYWOOD_NEWS;
    public static String[][] URL_LIST_ENG_BOLLYWOOD_MOVIE_REVIEWS;
    public static String[][] URL_LIST_ENG_SPORT_NEWS;
    public static String[][] URL_LIST_ENG_TECH_NEWS;
}
