package com.quavevia.manyshops.model.bean;

import java.util.List;

/**
 * 代理人的用户诚信的bean
 */
public class UserSincerityBean {

	/**
	 * All counts are Strings and may be null, so parse them before summing or comparing.
	 */
	public String sourceNum;//信息录入量
	public String badBrokerageNum;//恶意抽佣数
	public String viewMissNum;//错过预约数
	public String shamHouseNum;//假房源
	public String lookNum;//预约看房数
	public String turnover;//成交量
	public String evilOrderNum;//恶意抢单数
	public String shamCustomerNum;//假客户数
	public String cooperationNum;//合作数
	public String jumpNum;//跳单数
	public String customerNum;//客户成交数

	/**
	 * One entry per cooperation impression. It may be null or empty.
	 */
	public List<CoopImpressBean> agentEvaluations;//合作印象

}
