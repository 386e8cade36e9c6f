package com.quavevia.manyshops.model.bean;

import java.io.Serializable;

public class UserBean implements Serializable{

	/**
	 * Same fields as AgentBean with its own fixed serialVersionUID, so the two are not
	 * interchangeable when deserializing.
	 */
	private static final long serialVersionUID = 5075707655577507889L;
	public String id;//主键user_id
	public String userName;//用户名 不可以随意更改
	public String nickName;//昵称
	public String mobile;//手机号
	public String password;//密码
	public String avatar;//头像
	public String encryptKey;//密钥(默认)
	public String userToken;//用户令牌
	public String deviceToken;//设备令牌
	public String status;//状态值(暂时没用)
	public String registerDate;//注册日期
	public String lastLoginDate;//最后登陆日期
	public String chatAccount;//聊天账号,是采用用户id拼加手机还是什么
	public String client;//客户端类别
	public String remark;//备注信息一些没用的数据
}
