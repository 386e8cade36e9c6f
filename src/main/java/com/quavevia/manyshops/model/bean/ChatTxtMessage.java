/*
 * Text chat message that adds the message text to the contact fields.
 */
package com.quavevia.manyshops.model.bean;

public class ChatTxtMessage
  extends BaseChatMessage
{
  public String txt;

}
