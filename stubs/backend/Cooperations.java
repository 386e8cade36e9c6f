// Stands in for the app's backend: cooperation square, matchings, follow-up processes, reports and sincerity counts.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 合作广场：别人已发布的房源/客源。房源与客源按类型、租售、区域、楼盘、价格和面积区间相互匹配；
 * 查看广场条目时为"我"的每条匹配项建立一条匹配（matching）。合作方点"合作"后双方各有一条流程
 * （环节 0 应标 1 约带看 2 带看 3 签约 4 分佣 5 评论），一方的操作要由另一方确认（另一方做出同样的操作
 * 也算认同）；评价不需要确认。合作中的条目下架，算下架一方在下一环节失败。
 */
public class Cooperations {

	/** 一方的流程 */
	static class Proc {
		int id;
		int step;
		int status = 1;
		long updateDate;
		String assess;
		String score;
	}

	static class Match {
		int id;
		Items.Item source;
		Items.Item partner;
		String sourceAgentId;
		String partnerAgentId;
		/** 0 候选 1 合作中 4 已放弃 */
		int status;
		Proc sourceProc;
		Proc partnerProc;
		/** 做了操作、等待对方确认的一方 */
		String pendingBy;
		final Set<String> read = new HashSet<String>();
		long updateDate;

		boolean has(Agents.Agent agent) {
			return agent.id.equals(sourceAgentId) || agent.id.equals(partnerAgentId);
		}

		boolean isSource(Agents.Agent agent) {
			return agent.id.equals(sourceAgentId);
		}

		Proc mine(Agents.Agent agent) {
			return isSource(agent) ? sourceProc : partnerProc;
		}

		Proc theirs(Agents.Agent agent) {
			return isSource(agent) ? partnerProc : sourceProc;
		}

		Items.Item myItem(Agents.Agent agent) {
			return isSource(agent) ? source : partner;
		}

		Items.Item theirItem(Agents.Agent agent) {
			return isSource(agent) ? partner : source;
		}

		Agents.Agent other(Agents.Agent agent) {
			return Agents.byId(isSource(agent) ? partnerAgentId : sourceAgentId);
		}
	}

	/** 举报：tags 为逗号分隔的 1 虚假房源 2 虚假客源 3 签约爽约 4 带看爽约 5 跳单 6 未按承诺分佣 */
	static class Report {
		String reporterId;
		String reportedId;
		String tags;
		int matchId;
		long date;
	}

	static Map<Integer, Match> matches;
	private static Map<String, Match> byPair;
	static List<Report> reports;
	private static int nextProcId;

	static void reset() {
		matches = new LinkedHashMap<Integer, Match>();
		byPair = new HashMap<String, Match>();
		reports = new ArrayList<Report>();
		nextProcId = 0;
	}

	static final String SQUARE_DETAIL = "/app/pushresource/pushresource/detail/";
	static final String RUNNING = "/app/businessprocess/process/running/";
	static final String SOLD = "/app/businessprocess/process/viewUnShelveReasonOrAssess/";
	static final String RESOURCE = "/app/matching/process/resource/";

	static void register() {
		BackendServer.route("/app/pushresource/square/list", Cooperations::square);
		BackendServer.route(SQUARE_DETAIL, Cooperations::squareDetail);
		BackendServer.route("/app/matching/cooperateorgiveup", Cooperations::cooperateOrGiveUp);
		BackendServer.route("/app/matching/propose/list", call -> cooperations(call, true));
		BackendServer.route("/app/matching/partake/list", call -> cooperations(call, false));
		BackendServer.route(RUNNING, Cooperations::running);
		BackendServer.route(SOLD, Cooperations::sold);
		BackendServer.route(RESOURCE, Cooperations::resource);
		BackendServer.route("/app/agent/info/sincerity", Cooperations::userSincerity);
	}

	// ---- 匹配 ----

	/** 房源 listing 是否满足客源 customer 的需求 */
	static boolean fits(Items.Item listing, Items.Item customer) {
		if (Items.integer(customer, "houseType", -1) != Items.kindCode(listing)
				|| Items.deal(customer) != Items.deal(listing)) {
			return false;
		}
		String areaCode = customer.fields.get("areaCode");
		if (!Agents.empty(areaCode) && !areaCode.equals(listing.fields.get("areaCode"))) {
			return false;
		}
		String merchantId = customer.fields.get("merchantId");
		if (!Agents.empty(merchantId) && !"shop".equals(listing.kind) && !merchantId.equals(listing.fields.get("merchantId"))) {
			return false;
		}
		String range = Items.deal(customer) == 1 ? "salePrice" : "rentPrice";
		return within(Items.price(listing), Items.dec(customer, range + "Start"), Items.dec(customer, range + "End"))
				&& within(Items.area(listing), Items.dec(customer, "buildingAreaStart"), Items.dec(customer, "buildingAreaEnd"));
	}

	private static boolean within(BigDecimal value, BigDecimal low, BigDecimal high) {
		if (value == null) {
			return low == null && high == null;
		}
		return (low == null || value.compareTo(low) >= 0) && (high == null || value.compareTo(high) <= 0);
	}

	/** 两条不同主人的已发布条目是否一房一客地匹配 */
	static boolean matches(Items.Item a, Items.Item b) {
		if (!a.published() || !b.published() || a.ownerId.equals(b.ownerId) || a.isListing() == b.isListing()) {
			return false;
		}
		return a.isListing() ? fits(a, b) : fits(b, a);
	}

	/** 匹配数：其他经纪人已发布的、与之匹配的条目数 */
	static int candidateCount(Items.Item item) {
		int count = 0;
		for (Items.Item other : Items.items.values()) {
			if (item.ownerId != null && other.published() && !item.ownerId.equals(other.ownerId)
					&& item.isListing() != other.isListing()
					&& (item.isListing() ? fits(item, other) : fits(other, item))) {
				count++;
			}
		}
		return count;
	}

	private static Match pair(Items.Item source, Items.Item partner) {
		String key = source.id + "-" + partner.id;
		Match match = byPair.get(key);
		if (match == null) {
			match = new Match();
			match.id = matches.size() + 1;
			match.source = source;
			match.partner = partner;
			match.sourceAgentId = source.ownerId;
			match.partnerAgentId = partner.ownerId;
			match.updateDate = System.currentTimeMillis();
			matches.put(match.id, match);
			byPair.put(key, match);
		}
		return match;
	}

	private static Match match(String id) {
		try {
			return matches.get(Integer.valueOf(id.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	// ---- 合作广场 ----

	/** 0 出租 1 出售 2 转让 3 求租 4 求购 */
	static int squareType(Items.Item item) {
		return item.isListing() ? Items.deal(item) : 3 + Items.deal(item);
	}

	private static String kindName(Items.Item item) {
		return Character.toUpperCase(item.kind.charAt(0)) + item.kind.substring(1);
	}

	static String name(Agents.Agent agent) {
		return !Agents.empty(agent.nickName) ? agent.nickName : !Agents.empty(agent.name) ? agent.name : agent.phone;
	}

	/** 别人已发布的条目，最新发布的在前 */
	static Reply square(Call call) {
		Agents.Agent me = call.agent();
		List<Items.Item> published = new ArrayList<Items.Item>();
		for (Items.Item item : Items.items.values()) {
			if (item.published() && !me.id.equals(item.ownerId)) {
				published.add(item);
			}
		}
		Collections.sort(published, new Comparator<Items.Item>() {
			@Override
			public int compare(Items.Item a, Items.Item b) {
				return Long.compare(b.publishDate, a.publishDate);
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Items.Item item : published) {
			Agents.Agent owner = Agents.byId(item.ownerId);
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("id", item.id);
			row.put("picUrl", owner.avatar);
			row.put("sourceAgentName", name(owner));
			row.put("num", candidateCount(item));
			int cooperating = 0;
			for (Match match : matches.values()) {
				if (match.source == item && match.status == 1) {
					cooperating++;
				}
			}
			// 参与人数连同发布人
			row.put("count", cooperating + 1);
			row.put("type", squareType(item));
			row.put("sourceType", Items.kindCode(item));
			row.put("source" + kindName(item), Items.pushed(item));
			rows.add(row);
		}
		return Reply.page(rows, call, 10);
	}

	/** 广场条目详情：发布人、诚信、条目，以及"我"可以拿来合作的匹配条目 */
	static Reply squareDetail(Call call) {
		Agents.Agent me = call.agent();
		Items.Item source = null;
		try {
			source = Items.items.get(Integer.valueOf(call.tail(SQUARE_DETAIL)));
		} catch (NumberFormatException e) {
			// 不是数字的 id
		}
		if (source == null || !source.published()) {
			return Reply.fail("合作信息不存在");
		}
		Agents.Agent owner = Agents.byId(source.ownerId);
		Map<String, Object> matching = new LinkedHashMap<String, Object>();
		matching.put("num", candidateCount(source));
		matching.put("type", squareType(source));
		matching.put("sourceType", Items.kindCode(source));
		matching.put("source" + kindName(source), Items.pushed(source));
		List<Object> list = new ArrayList<Object>();
		for (Items.Item mine : Items.items.values()) {
			if (me.id.equals(mine.ownerId) && matches(source, mine)) {
				Match match = pair(source, mine);
				if (match.status == 0) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					row.put("matchingId", match.id);
					row.put("merchantName", Items.merchantName(mine));
					row.put("toString", Items.strNum(mine));
					row.put("customerName", mine.fields.get("customerName"));
					row.put("customerTel", mine.fields.get("customerMobile"));
					row.put("partnerMobile", owner.phone);
					list.add(row);
				}
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("sourceAgentName", name(owner));
		data.put("picUrl", owner.avatar);
		data.put("type", squareType(source));
		data.put("sourceType", Items.kindCode(source));
		data.put("sincerity", sincerity(owner));
		data.put("matching", matching);
		data.put("list", list);
		return Reply.ok(data);
	}

	/** 合作方接受（1）或放弃（4）一条匹配 */
	static Reply cooperateOrGiveUp(Call call) {
		Agents.Agent me = call.agent();
		Match match = match(call.param("matchingId", ""));
		if (match == null || !me.id.equals(match.partnerAgentId)) {
			return Reply.fail("合作信息不存在");
		}
		if (match.status != 0) {
			return Reply.fail(match.status == 1 ? "已在合作中" : "已放弃该合作");
		}
		int status = call.intParam("status", -1);
		if (status == 1) {
			if (!match.source.published() || !match.partner.published()) {
				return Reply.fail("房源或客源已下架");
			}
			match.sourceProc = newProc();
			match.partnerProc = newProc();
			match.read.add(me.id);
		} else if (status != 4) {
			return Reply.fail("状态无效");
		}
		match.status = status;
		match.updateDate = System.currentTimeMillis();
		return Reply.ok();
	}

	/** 双方从"应标成功"开始 */
	private static Proc newProc() {
		Proc proc = new Proc();
		proc.id = ++nextProcId;
		proc.updateDate = System.currentTimeMillis();
		return proc;
	}

	// ---- 跟进管理 ----

	/** 我发起的（我的条目在广场上被人合作）或我参与的（我拿自己的条目去合作）；按我的条目分组 */
	static Reply cooperations(Call call, boolean asSource) {
		Agents.Agent me = call.agent();
		String keywords = call.param("keywords", "");
		final Map<Items.Item, List<Match>> groups = new LinkedHashMap<Items.Item, List<Match>>();
		final Map<Items.Item, Long> latest = new HashMap<Items.Item, Long>();
		for (Match match : matches.values()) {
			if (match.status == 1 && me.id.equals(asSource ? match.sourceAgentId : match.partnerAgentId)) {
				Items.Item mine = match.myItem(me);
				if (!groups.containsKey(mine)) {
					groups.put(mine, new ArrayList<Match>());
					latest.put(mine, 0L);
				}
				groups.get(mine).add(match);
				latest.put(mine, Math.max(latest.get(mine), match.updateDate));
			}
		}
		List<Items.Item> order = new ArrayList<Items.Item>(groups.keySet());
		Collections.sort(order, new Comparator<Items.Item>() {
			@Override
			public int compare(Items.Item a, Items.Item b) {
				return Long.compare(latest.get(b), latest.get(a));
			}
		});
		List<Object> rows = new ArrayList<Object>();
		for (Items.Item mine : order) {
			Map<String, Object> row = new LinkedHashMap<String, Object>();
			row.put("type", mine.isListing() ? 1 : 2);
			row.put("sourceType", Items.kindCode(mine));
			row.put("merchantName", Items.merchantName(mine));
			row.put("strNum", Items.strNum(mine));
			row.put("customerName", mine.fields.get("customerName"));
			row.put("customerTel", mine.fields.get("customerMobile"));
			StringBuilder text = new StringBuilder(row.values().toString());
			List<Object> people = new ArrayList<Object>();
			for (Match match : groups.get(mine)) {
				Agents.Agent other = match.other(me);
				Map<String, Object> person = new LinkedHashMap<String, Object>();
				person.put("matchId", match.id);
				person.put("agentName", name(other));
				person.put("partnerMobile", other.phone);
				person.put("isPrompt", match.pendingBy != null && !match.pendingBy.equals(me.id) ? 1 : 0);
				person.put("status", match.theirItem(me).status);
				person.put("isRead", match.read.contains(me.id) ? 1 : 0);
				people.add(person);
				text.append(name(other)).append(other.phone);
			}
			row.put("list", people);
			if (text.indexOf(keywords) >= 0) {
				rows.add(row);
			}
		}
		return Reply.page(rows, call, 10);
	}

	/**
	 * 流程：id 为空只是查看；id 为对方流程时确认对方的操作；id 为自己的流程时做操作
	 * （step/status，可带举报 isReport/reportDetail，或评价 score/assess）。
	 */
	static Reply running(Call call) {
		Agents.Agent me = call.agent();
		Match match = match(call.tail(RUNNING));
		if (match == null || match.status != 1 || !match.has(me)) {
			return Reply.fail("合作不存在");
		}
		if ("YES".equals(call.param("first"))) {
			match.read.add(me.id);
		}
		Proc mine = match.mine(me);
		Proc theirs = match.theirs(me);
		String id = call.param("id", null);
		long now = System.currentTimeMillis();
		if (id != null) {
			if (id.equals(String.valueOf(theirs.id))) {
				if (match.pendingBy == null || match.pendingBy.equals(me.id)) {
					return Reply.fail("没有待确认的操作");
				}
				mine.step = theirs.step;
				mine.status = theirs.status;
				match.pendingBy = null;
			} else if (id.equals(String.valueOf(mine.id))) {
				String score = call.param("score", null);
				String assess = call.param("assess", null);
				if (score != null || assess != null) {
					if (score == null || !score.matches("[1-5]")) {
						return Reply.fail("请选择评分");
					}
					mine.score = score;
					mine.assess = assess == null ? "" : assess;
					if (call.intParam("step", -1) == 5 && call.intParam("status", -1) == 1 && mine.status == 1) {
						mine.step = 5;
					}
				} else {
					boolean report = "1".equals(call.param("isReport"));
					if (report) {
						Report r = new Report();
						r.reporterId = me.id;
						r.reportedId = match.other(me).id;
						r.tags = call.param("reportDetail", "");
						r.matchId = match.id;
						r.date = now;
						reports.add(r);
					}
					int step = call.intParam("step", -1);
					int status = call.intParam("status", -1);
					// 与对方待确认的操作相同（同一环节同一结果）即为认同，不必再等确认
					boolean agree = match.pendingBy != null && !match.pendingBy.equals(me.id)
							&& step == theirs.step && status == theirs.status;
					if (agree) {
						mine.step = step;
						mine.status = status;
						match.pendingBy = null;
					} else if (!report || mine.status == 1 && match.pendingBy == null) {
						// 举报在合作已终止或等待确认时只记录举报
						if (match.pendingBy != null) {
							return Reply.fail(match.pendingBy.equals(me.id) ? "等待对方确认" : "请先确认合作方的操作");
						}
						if (mine.status == 0) {
							return Reply.fail("合作已终止");
						}
						if (step != mine.step + 1 || step > 5 || (status != 0 && status != 1)) {
							return Reply.fail("操作无效");
						}
						mine.step = step;
						mine.status = status;
						match.pendingBy = me.id;
					}
				}
			} else {
				return Reply.fail("流程不存在");
			}
			mine.updateDate = now;
			match.updateDate = now;
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		Map<String, Object> other = proc(theirs);
		if (theirs.assess != null && theirs.step == 5 && theirs.status == 1) {
			// 对方评价完即流程结束，给出第 6 步
			other.put("step", 6);
		}
		map.put(match.pendingBy == null ? "normal" : match.pendingBy.equals(me.id) ? "wait" : "confirm", other);
		Map<String, Object> flag = new LinkedHashMap<String, Object>();
		flag.put("flag", theirs.assess != null || match.theirItem(me).status == 4);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("businessProcess", proc(mine));
		data.put("map", map);
		data.put("status", flag);
		return Reply.ok(data);
	}

	/** 条目下架：进行中的合作里下架一方在下一环节失败，等对方确认（或对方同样结束合作） */
	static void takenDown(Items.Item item) {
		long now = System.currentTimeMillis();
		for (Match match : matches.values()) {
			if (match.status == 1 && (match.source == item || match.partner == item)) {
				Proc proc = match.source == item ? match.sourceProc : match.partnerProc;
				if (proc.status == 1 && proc.step < 5) {
					if (!item.ownerId.equals(match.pendingBy)) {
						proc.step++;
					}
					proc.status = 0;
					proc.updateDate = now;
					match.pendingBy = item.ownerId;
					match.updateDate = now;
				}
			}
		}
	}

	private static Map<String, Object> proc(Proc proc) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", proc.id);
		m.put("step", proc.step);
		m.put("status", proc.status);
		m.put("updateDate", Items.seconds(proc.updateDate));
		return m;
	}

	/** 对方的评价，或对方条目的下架原因；路径里是自己的流程 id */
	static Reply sold(Call call) {
		Agents.Agent me = call.agent();
		String processId = call.tail(SOLD);
		for (Match match : matches.values()) {
			if (match.status == 1 && match.has(me) && processId.equals(String.valueOf(match.mine(me).id))) {
				Items.Item theirItem = match.theirItem(me);
				Map<String, Object> data = new LinkedHashMap<String, Object>();
				data.put("assess", match.theirs(me).assess);
				data.put("unShelveReason", theirItem.status == 4 && !Agents.empty(theirItem.unShelveReason)
						? Data.dictValues("unShelveReasons", theirItem.unShelveReason) : null);
				return Reply.ok(data);
			}
		}
		return Reply.fail("流程不存在");
	}

	/** 合作双方的条目（Matching） */
	static Reply resource(Call call) {
		Agents.Agent me = call.agent();
		Match match = match(call.tail(RESOURCE));
		if (match == null || !match.has(me)) {
			return Reply.fail("合作不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("num", candidateCount(match.source));
		data.put("type", squareType(match.source));
		data.put("sourceType", Items.kindCode(match.source));
		data.put("partnerType", Items.kindCode(match.partner));
		data.put("source" + kindName(match.source), Items.pushed(match.source));
		data.put("partner" + kindName(match.partner), Items.pushed(match.partner));
		return Reply.ok(data);
	}

	// ---- 诚信 ----

	private static boolean reached(Proc proc, int step) {
		return proc.step > step || proc.step == step && proc.status == 1;
	}

	/** 诚信统计（Sincerity），全部来自合作流程、条目、举报与抢单记录 */
	static Map<String, Object> sincerity(Agents.Agent agent) {
		int cooperation = 0;
		int look = 0;
		int turnover = 0;
		int customerDeals = 0;
		for (Match match : matches.values()) {
			if (match.status == 1 && match.has(agent)) {
				cooperation++;
				Proc mine = match.mine(agent);
				if (reached(mine, 2)) {
					look++;
				}
				if (reached(mine, 3)) {
					turnover++;
					if (!match.myItem(agent).isListing()) {
						customerDeals++;
					}
				}
			}
		}
		int sources = 0;
		int evilOrders = 0;
		for (Items.Item item : Items.items.values()) {
			if (agent.id.equals(item.ownerId)) {
				sources++;
			}
			if (item.gaveUp.contains(agent.id)) {
				evilOrders++;
			}
		}
		int[] tags = new int[7];
		for (Report report : reports) {
			if (agent.id.equals(report.reportedId)) {
				for (String tag : report.tags.split(",")) {
					if (tag.trim().matches("[1-6]")) {
						tags[Integer.parseInt(tag.trim())]++;
					}
				}
			}
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("agentId", Integer.valueOf(agent.id));
		m.put("cooperationNum", cooperation);
		m.put("turnover", turnover);
		m.put("lookNum", look);
		m.put("sourceNum", sources);
		m.put("customerNum", customerDeals);
		m.put("shamHouseNum", tags[1]);
		m.put("shamCustomerNum", tags[2]);
		m.put("signMissNum", tags[3]);
		m.put("viewMissNum", tags[4]);
		m.put("jumpNum", tags[5]);
		m.put("badBrokerageNum", tags[6]);
		m.put("evilOrderNum", evilOrders);
		return m;
	}

	/** 个人档案（UserSincerityBean）：统计数字加合作方的评价 */
	static Reply userSincerity(Call call) {
		Agents.Agent me = call.agent();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : sincerity(me).entrySet()) {
			data.put(e.getKey(), String.valueOf(e.getValue()));
		}
		List<Object> evaluations = new ArrayList<Object>();
		for (Match match : matches.values()) {
			if (match.status == 1 && match.has(me) && match.theirs(me).score != null) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				row.put("headerImg", match.other(me).avatar);
				row.put("evaluateInfo", match.theirs(me).assess);
				row.put("evaluateLevel", match.theirs(me).score);
				evaluations.add(row);
			}
		}
		data.put("agentEvaluations", evaluations);
		return Reply.ok(data);
	}
}
