/*
 * Serializable view model for a cooperation detail screen. It holds the publisher's name, avatar
 * and sincerity record, the Matching being shown, and the viewer's own listings that could be
 * offered as MatchingSourceDto rows. Plain getters and setters with no logic.
 */
package com.quavevia.manyshops.model.sqare;

import java.io.Serializable;
import java.util.List;

/**
 * 合作详情
 */
public class MatchingDto implements Serializable {

	private String sourceAgentName; // 发布人
	private String picUrl; // 发布人头像
	private int type; // 3、4 为客源需求
	private int sourceType;
	private Sincerity sincerity; // 发布人诚信
	/**
	 * The match itself; its sourceType and partnerType decide which listing slots a reader should
	 * use.
	 */
	private Matching matching;
	/**
	 * Stored by reference and null when never set.
	 */
	private List<MatchingSourceDto> list; // 我可供合作的房源/客源

	public String getSourceAgentName() {
		return sourceAgentName;
	}

	public void setSourceAgentName(String sourceAgentName) {
		this.sourceAgentName = sourceAgentName;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public Sincerity getSincerity() {
		return sincerity;
	}

	public void setSincerity(Sincerity sincerity) {
		this.sincerity = sincerity;
	}

	public Matching getMatching() {
		return matching;
	}

	public void setMatching(Matching matching) {
		this.matching = matching;
	}

	public List<MatchingSourceDto> getList() {
		return list;
	}

	public void setList(List<MatchingSourceDto> list) {
		this.list = list;
	}

}
