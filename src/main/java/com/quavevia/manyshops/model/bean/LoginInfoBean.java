package com.quavevia.manyshops.model.bean;

public class LoginInfoBean {

	public String id;//主键user_id
	public String userName;//用户名 不可以随意更改
	public String nickName;//昵称
	public String mobile;//手机号
	public String password;//密码
	public String avatar;//头像
	public String encryptKey;//密钥(默认)
	public String userToken;//用户令牌
	public String deviceToken;//设备令牌
	/**
	 * The status is a String, so compare it with equals("0") or equals("2"), not ==. Unset means
	 * null.
	 */
	public String status;//0：禁止登陆，2： 允许登陆
	public String registerDate;//注册日期
	public String lastLoginDate;//最后登陆日期
	public String chatAccount;//聊天账号
	public String client;//客户端类别
	public String remark;//备注信息一些没用的数据
	public String reason;//禁止用户登陆原因
	public boolean isPartner;//0-不是，1-是
}
