// Stands in for the app's backend: agent accounts (SMS codes, register, login, password, profile, partner, feedback).
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 经纪人账号。注册后为 WAIT；资料齐全后为 NORMAL；AUDIT / REJECT / DISABLE 只由测试调用 setStatus 设置。
 */
public class Agents {

	static class Agent {
		String id;
		String phone;
		String password;
		String encryptKey;
		String status = "WAIT";
		String reason;
		String cityCode;
		String name;
		String idcardNo;
		String idCardUrl;
		String idcardBackUrl;
		String avatar;
		String nickName;
		String area;
		String street;
		String businessCardUrl;
		String serviceInfo;
		String descontent;
		String deviceToken;
		boolean isPartner;
		String registerDate;
		String lastLoginDate;
	}

	static final String REGISTER = "agentRegister";
	static final String RETRIEVE = "agentRetrieve";

	private static final SecureRandom RANDOM = new SecureRandom();

	static Map<String, Agent> agents;
	private static Map<String, Agent> byPhone;
	private static Map<String, Agent> byToken;
	/** 手机号|模块 -> 验证码 */
	private static Map<String, String> codes;
	private static Map<String, String> lastCodes;
	static List<Map<String, Object>> feedbacks;
	static List<Map<String, Object>> partnerApplications;

	static void reset() {
		agents = new LinkedHashMap<String, Agent>();
		byPhone = new HashMap<String, Agent>();
		byToken = new HashMap<String, Agent>();
		codes = new HashMap<String, String>();
		lastCodes = new HashMap<String, String>();
		feedbacks = new ArrayList<Map<String, Object>>();
		partnerApplications = new ArrayList<Map<String, Object>>();
	}

	static void register() {
		BackendServer.route("/app/common/sms/getVerifyCode", Agents::sendCode);
		BackendServer.route("/app/agent/agent/userRegist", Agents::userRegist);
		BackendServer.route("/app/agent/agent/forgetUserPassword", Agents::forgetUserPassword);
		BackendServer.route("/app/agent/auth/modifyUserPassword", Agents::modifyUserPassword);
		BackendServer.route("/app/agent/auth/agentLogin", Agents::login);
		BackendServer.route("/app/agent/auth/agentInfo", Agents::completeFiles);
		BackendServer.route("/app/agent/agent/consummateAgentInfo", Agents::consummate);
		BackendServer.route("/app/agent/registerUser/agentInfo", Agents::userInfo);
		BackendServer.route("/app/agent/agent/modifyAgentInfo", Agents::modify);
		BackendServer.route("/app/agent/agent/agentInfo", Agents::myInfo);
		BackendServer.route("/app/agent/auth/user/getUser", Agents::getUser);
		BackendServer.route("/app/agent/toApplyForAPartner", Agents::applyPartner);
		BackendServer.route("/app/agent/feedback/add", Agents::feedback);
	}

	static Agent byToken(String token) {
		return token == null ? null : byToken.get(token);
	}

	static Agent byId(String id) {
		return id == null ? null : agents.get(id);
	}

	static String lastCode(String phone, String module) {
		return lastCodes.get(phone + "|" + module);
	}

	static void setStatus(String phone, String status, String reason) {
		Agent agent = byPhone.get(phone);
		if (agent == null) {
			throw new IllegalArgumentException("no agent with phone " + phone);
		}
		agent.status = status;
		agent.reason = reason;
	}

	static void setPartner(String phone) {
		Agent agent = byPhone.get(phone);
		if (agent == null) {
			throw new IllegalArgumentException("no agent with phone " + phone);
		}
		agent.isPartner = true;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String randomText(int length, String chars) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
		}
		return sb.toString();
	}

	static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** 发送验证码：没有短信网关，验证码打印在服务端日志里 */
	static Reply sendCode(Call call) {
		String phone = call.param("mobile", "");
		String module = call.param("module", "");
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail("手机号码有误");
		}
		if (REGISTER.equals(module)) {
			if (byPhone.containsKey(phone)) {
				return Reply.fail("该手机号已注册");
			}
		} else if (RETRIEVE.equals(module)) {
			if (!byPhone.containsKey(phone)) {
				return Reply.fail("该手机号未注册");
			}
		} else {
			return Reply.fail("不支持的验证码类型");
		}
		String code = randomText(6, "0123456789");
		codes.put(phone + "|" + module, code);
		lastCodes.put(phone + "|" + module, code);
		System.out.println("[backend] SMS " + module + " " + phone + " 验证码 " + code);
		return Reply.ok();
	}

	/** 校验并用掉验证码 */
	private static boolean useCode(String phone, String module, String code) {
		String key = phone + "|" + module;
		if (code == null || !code.trim().equals(codes.get(key))) {
			return false;
		}
		codes.remove(key);
		return true;
	}

	static Reply userRegist(Call call) {
		String phone = Data.rsaDecrypt(call.param("userName", ""));
		String password = Data.rsaDecrypt(call.param("userPassword", ""));
		if (empty(phone) || empty(password)) {
			return Reply.fail("请输入手机号和密码");
		}
		if (byPhone.containsKey(phone)) {
			return Reply.fail("该手机号已注册");
		}
		if (!useCode(phone, REGISTER, call.param("verifyCode"))) {
			return Reply.fail("验证码错误");
		}
		Agent agent = new Agent();
		agent.id = String.valueOf(agents.size() + 1);
		agent.phone = phone;
		agent.password = password;
		agent.cityCode = call.param("cityCode", null);
		agent.encryptKey = randomText(24, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789");
		agent.registerDate = now();
		agents.put(agent.id, agent);
		byPhone.put(phone, agent);
		return Reply.ok(loginInfo(agent, newToken(agent)));
	}

	static Reply forgetUserPassword(Call call) {
		String phone = Data.rsaDecrypt(call.param("userName", ""));
		String password = Data.rsaDecrypt(call.param("userPassword", ""));
		if (empty(phone) || empty(password)) {
			return Reply.fail("请输入手机号和新密码");
		}
		Agent agent = byPhone.get(phone);
		if (agent == null) {
			return Reply.fail("该手机号未注册");
		}
		if (!useCode(phone, RETRIEVE, call.param("verifyCode"))) {
			return Reply.fail("验证码错误");
		}
		agent.password = password;
		return Reply.ok();
	}

	static Reply modifyUserPassword(Call call) {
		Agent agent = call.agent();
		String oldPassword = Data.rsaDecrypt(call.param("passwordOld", ""));
		String newPassword = Data.rsaDecrypt(call.param("passwordNew", ""));
		if (!agent.password.equals(oldPassword)) {
			return Reply.fail("原密码错误");
		}
		if (empty(newPassword)) {
			return Reply.fail("请输入新密码");
		}
		agent.password = newPassword;
		return Reply.ok();
	}

	static Reply login(Call call) {
		String phone = Data.rsaDecrypt(call.param("userName", ""));
		String password = Data.rsaDecrypt(call.param("userPassword", ""));
		Agent agent = phone == null ? null : byPhone.get(phone);
		if (agent == null) {
			return Reply.fail("该手机号未注册");
		}
		if (!agent.password.equals(password)) {
			return Reply.fail("密码错误");
		}
		String token = newToken(agent);
		agent.lastLoginDate = now();
		if (call.param("deviceToken") != null) {
			agent.deviceToken = call.param("deviceToken");
		}
		return Reply.ok(loginInfo(agent, token));
	}

	/** 注册和每次登录发新令牌，旧令牌作废 */
	private static String newToken(Agent agent) {
		byToken.values().remove(agent);
		String token = randomText(32, "0123456789abcdef");
		byToken.put(token, agent);
		return token;
	}

	/** LoginInfoBean 的字段 */
	private static Map<String, Object> loginInfo(Agent agent, String token) {
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", agent.id);
		data.put("userName", agent.phone);
		data.put("nickName", agent.nickName);
		data.put("mobile", agent.phone);
		data.put("avatar", agent.avatar);
		data.put("encryptKey", agent.encryptKey);
		data.put("userToken", token);
		data.put("deviceToken", agent.deviceToken);
		data.put("status", agent.status);
		data.put("reason", agent.reason);
		data.put("isPartner", agent.isPartner);
		data.put("registerDate", agent.registerDate);
		data.put("lastLoginDate", agent.lastLoginDate);
		data.put("client", "agent");
		return data;
	}

	/** 完善资料页的回填（UserAllFiles） */
	static Reply completeFiles(Call call) {
		Agent agent = call.agent();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("name", agent.name);
		data.put("cityCode", agent.cityCode);
		data.put("cityName", Data.cityName(agent.cityCode));
		data.put("idcardNo", agent.idcardNo);
		data.put("idCardUrl", agent.idCardUrl);
		data.put("idcardBackUrl", agent.idcardBackUrl);
		data.put("avatar", agent.avatar);
		return Reply.ok(data);
	}

	/** 完善资料；头像、姓名、身份证号、城市、身份证正反面都有了就转为 NORMAL */
	static Reply consummate(Call call) {
		Agent agent = call.agent();
		String agentUserId = call.param("agentUserId", null);
		if (agentUserId != null && !agentUserId.equals(agent.id)) {
			return Reply.fail("只能完善自己的资料");
		}
		if (call.param("cityCode", null) != null && Data.cityName(call.param("cityCode", null)) == null) {
			return Reply.fail("城市不存在");
		}
		agent.name = call.param("name", agent.name);
		agent.idcardNo = call.param("idcardNo", agent.idcardNo);
		agent.cityCode = call.param("cityCode", agent.cityCode);
		agent.idCardUrl = call.param("idCardUrl", agent.idCardUrl);
		agent.idcardBackUrl = call.param("idcardBackUrl", agent.idcardBackUrl);
		agent.avatar = call.param("avatar", agent.avatar);
		agent.area = call.param("area", agent.area);
		agent.street = call.param("street", agent.street);
		agent.businessCardUrl = call.param("businessCardUrl", agent.businessCardUrl);
		agent.serviceInfo = call.param("serviceInfo", agent.serviceInfo);
		agent.descontent = call.param("descontent", agent.descontent);
		boolean complete = !empty(agent.name) && !empty(agent.idcardNo) && !empty(agent.cityCode)
				&& !empty(agent.idCardUrl) && !empty(agent.idcardBackUrl) && !empty(agent.avatar);
		if (complete && ("WAIT".equals(agent.status) || "REJECT".equals(agent.status))) {
			agent.status = "NORMAL";
			agent.reason = null;
		}
		return Reply.ok();
	}

	/** 个人资料页（UserInfo） */
	static Reply userInfo(Call call) {
		Agent agent = call.agent();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("avatar", agent.avatar);
		data.put("nickName", agent.nickName);
		data.put("mobile", agent.phone);
		data.put("cityName", Data.cityName(agent.cityCode));
		data.put("areaName", Data.areaName(agent.area));
		return Reply.ok(data);
	}

	/** 修改头像、昵称（旧页面另带区域、街道、服务、简介） */
	static Reply modify(Call call) {
		Agent agent = call.agent();
		agent.avatar = call.param("avatar", agent.avatar);
		agent.nickName = call.param("nickName", agent.nickName);
		agent.area = call.param("area", agent.area);
		agent.street = call.param("street", agent.street);
		agent.serviceInfo = call.param("serviceInfo", agent.serviceInfo);
		agent.descontent = call.param("descontent", agent.descontent);
		return Reply.ok();
	}

	/** 旧资料页（MyInfoBean） */
	static Reply myInfo(Call call) {
		call.agent();
		Agent agent = byId(call.param("userId"));
		if (agent == null) {
			return Reply.fail("用户不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("avatar", agent.avatar);
		data.put("nickName", agent.nickName);
		data.put("mobile", agent.phone);
		data.put("areaId", agent.area);
		data.put("areaName", Data.areaName(agent.area));
		data.put("streetId", agent.street);
		data.put("streetName", Data.streetName(agent.street));
		data.put("typeId", agent.serviceInfo);
		data.put("typeName", Data.dictValues("serviceTypes", agent.serviceInfo));
		data.put("remark", agent.descontent);
		return Reply.ok(data);
	}

	/** 发布人信息（UserBean） */
	static Reply getUser(Call call) {
		call.agent();
		Agent agent = byId(call.param("userId"));
		if (agent == null) {
			return Reply.fail("用户不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("id", agent.id);
		data.put("avatar", agent.avatar);
		data.put("nickName", agent.nickName);
		data.put("mobile", agent.phone);
		return Reply.ok(data);
	}

	static Reply applyPartner(Call call) {
		Agent agent = call.agent();
		if (agent.isPartner) {
			return Reply.fail("您已是合伙人");
		}
		for (Map<String, Object> application : partnerApplications) {
			if (agent.id.equals(application.get("agentId"))) {
				return Reply.fail("您已提交过申请，请等待回电");
			}
		}
		Map<String, Object> application = new LinkedHashMap<String, Object>();
		application.put("agentId", agent.id);
		application.put("createDate", now());
		partnerApplications.add(application);
		return Reply.ok();
	}

	static Reply feedback(Call call) {
		Agent agent = call.agent();
		String content = call.param("content", null);
		if (content == null) {
			return Reply.fail("请填写反馈内容");
		}
		Map<String, Object> feedback = new LinkedHashMap<String, Object>();
		feedback.put("agentId", agent.id);
		feedback.put("content", content);
		feedback.put("createDate", now());
		feedbacks.add(feedback);
		return Reply.ok();
	}
}
