/*
 * Hands a player's result code and returned Intent back to the caller.
 */
package com.sollano.ixbenia.interfaces;

import android.content.Intent;

public interface PlayerResultCallback {
    void onPlayerResult(int resultCode, Intent data);
}
