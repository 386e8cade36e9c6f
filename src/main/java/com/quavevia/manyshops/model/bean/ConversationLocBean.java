/*
 * Serializable local contact details: chat id, avatar, name and phone.
 */
package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class ConversationLocBean implements Serializable{

    public String contactId;//聊天id用户信息
    public String avatar;//头像
    public String name;//名字
    public String mobile;//电话
}
