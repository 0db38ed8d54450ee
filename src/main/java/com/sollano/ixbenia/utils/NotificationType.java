package com.sollano.ixbenia.utils;

/**
 * Category of a notification, distinguishing general messages, movie or series suggestions, and
 * chat bot replies.
 */
public enum NotificationType {
  GENERAL,
  MOVIE_SUGGESTION,
  SERIES_SUGGESTION,
  CHAT_BOT
}
