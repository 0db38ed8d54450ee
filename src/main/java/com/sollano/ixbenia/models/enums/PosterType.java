/*
 * Two constants, MOVIE and SERIES, stored by PosterEntity as its posterType.
 */
package com.sollano.ixbenia.models.enums;

public enum PosterType {
    MOVIE,
    SERIES
}
