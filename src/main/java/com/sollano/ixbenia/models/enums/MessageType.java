/*
 * Two constants, USER and BOT, with no fields or methods.
 */
package com.sollano.ixbenia.models.enums;

public enum MessageType {
    USER,
    BOT
}
