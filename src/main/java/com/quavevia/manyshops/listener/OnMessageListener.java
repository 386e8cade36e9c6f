/*
 * Callback that hands a received chat EMMessage to its implementer.
 */
package com.quavevia.manyshops.listener;

import com.easemob.chat.EMMessage;

public interface OnMessageListener {
    void onReceiveMsg(EMMessage message);
}
