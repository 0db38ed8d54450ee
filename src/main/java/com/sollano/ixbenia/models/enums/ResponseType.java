/*
 * Two constants, MOVIE and SERIES, like PosterType but a separate enum.
 */
package com.sollano.ixbenia.models.enums;

public enum ResponseType {
    MOVIE,
    SERIES
}
