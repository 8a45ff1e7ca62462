/*
 * Click handler that moves the conversation dialog it was built with to its next step by calling
 * next on each click.
 */
package com.mz.racing.play;

import android.view.View;

class ConversationOkListener implements View.OnClickListener {
    final ConversationSystem.ConversationDialog conversation;

    ConversationOkListener(ConversationSystem.ConversationDialog conversationDialog) {
        super();
        this.conversation = conversationDialog;
    }

    @Override
    public void onClick(View v) {
        conversation.next();
    }
}
