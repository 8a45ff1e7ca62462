/*
 * Click handler that closes the conversation dialog it was built with, then tells that dialog's
 * conversation system that the conversation has ended.
 */
package com.mz.racing.play;

import android.view.View;

class ConversationDismissListener implements View.OnClickListener {
    final ConversationSystem.ConversationDialog conversation;

    ConversationDismissListener(ConversationSystem.ConversationDialog conversationDialog) {
        super();
        this.conversation = conversationDialog;
    }

    @Override
    public void onClick(View v) {
        conversation.dismiss();
        conversation.conversationSystem.onConversationEnd();
    }
}
