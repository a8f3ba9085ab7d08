/*
 * Declares an empty package-private class with no fields or behaviour.
 */
package com.vallemex.news.database;

class NewsArticles {
}
