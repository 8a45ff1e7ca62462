/*
 * Click handler for skipping that calls next on its conversation dialog on each click, the same
 * call the OK handler makes.
 */
package com.mz.racing.play;

import android.view.View;

class ConversationSkipListener implements View.OnClickListener {
    final ConversationSystem.ConversationDialog conversation;

    ConversationSkipListener(ConversationSystem.ConversationDialog conversationDialog) {
        super();
        this.conversation = conversationDialog;
    }

    @Override
    public void onClick(View v) {
        conversation.next();
    }
}
