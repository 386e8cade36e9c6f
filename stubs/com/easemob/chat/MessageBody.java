// Stand-in for the Easemob chat SDK's message body base class: what EMMessage.getBody() returns.
package com.easemob.chat;

import java.io.Serializable;

public abstract class MessageBody implements Serializable {
}
