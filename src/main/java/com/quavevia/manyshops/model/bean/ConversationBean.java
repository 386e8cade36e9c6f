/*
 * Pairs an Easemob chat conversation with locally held contact details.
 */
package com.quavevia.manyshops.model.bean;

import com.easemob.chat.EMConversation;

import java.io.Serializable;

/**
 * 交易 环信信息
 *
 */
public class ConversationBean implements Serializable {

    public EMConversation emConversation;//环信的联系人信息
    public ConversationLocBean conversationLocBean;//本地用户的信息

    /**
     * Stores both references as given, with no null checks or copying.
     */
    public ConversationBean(EMConversation emConversation, ConversationLocBean conversationLocBean) {
        this.emConversation = emConversation;
        this.conversationLocBean = conversationLocBean;
    }
}
