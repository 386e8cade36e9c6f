package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

/**
 * 
 * 和单个用户聊天类
 *
 */
public class UserInfo implements Serializable{

    /**
     * groupId holds a group chat id despite the class covering a single user.
     */
    public String groupId;//群聊环信ID

    public String mobile;//手机
    public String nickName;//昵称
    public String areaName;//区域
    public String cityName;//城市
    public String avatar;//头像

}
