/*
 * Forwards a long click on a message row to the adapter's static handler, using the position
 * captured at construction, and returns that handler's consumed flag.
 */
package com.sollano.ixbenia.adapters;

import android.view.View;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final MessageAdapter adapter;
    public final int position;

    public MessageLongClickListener(MessageAdapter messageAdapter, int position) {
        this.adapter = messageAdapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        return MessageAdapter.onItemLongClick(this.adapter, this.position, view);
    }
}
