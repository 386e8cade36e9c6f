/*
 * Serializable record of one match between a source listing and a partner listing. Each side has a
 * type code plus four slots, one per listing kind (shop, house, residence, customer). The type
 * code tells which slot a reader should use, but nothing in this class checks that only that slot
 * is filled. Getters and setters only store and return values.
 */
package com.quavevia.manyshops.model.sqare;

import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.model.House;
import com.quavevia.manyshops.model.Residence;
import com.quavevia.manyshops.model.Shop;
import java.io.Serializable;

/**
 * 一次匹配：发起方 source* 与合作方 partner*
 */
public class Matching implements Serializable {

	/**
	 * Boxed, so null when unset instead of 0.
	 */
	private Integer num;
	private int type;
	private int sourceType; // 0 商铺 1 写字楼 2 住宅 其它 客源
	private int partnerType; // 同 sourceType
	/**
	 * Source slots: read the one that sourceType selects, since the others may be null.
	 */
	private Shop sourceShop;
	private House sourceHouse;
	private Residence sourceResidence;
	private Customer sourceCustomer;
	/**
	 * Partner slots, selected the same way by partnerType; reading a slot that partnerType does
	 * not select may return null.
	 */
	private Shop partnerShop;
	private House partnerHouse;
	private Residence partnerResidence;
	private Customer partnerCustomer;

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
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

	public int getPartnerType() {
		return partnerType;
	}

	public void setPartnerType(int partnerType) {
		this.partnerType = partnerType;
	}

	public Shop getSourceShop() {
		return sourceShop;
	}

	public void setSourceShop(Shop sourceShop) {
		this.sourceShop = sourceShop;
	}

	public House getSourceHouse() {
		return sourceHouse;
	}

	public void setSourceHouse(House sourceHouse) {
		this.sourceHouse = sourceHouse;
	}

	public Residence getSourceResidence() {
		return sourceResidence;
	}

	public void setSourceResidence(Residence sourceResidence) {
		this.sourceResidence = sourceResidence;
	}

	public Customer getSourceCustomer() {
		return sourceCustomer;
	}

	public void setSourceCustomer(Customer sourceCustomer) {
		this.sourceCustomer = sourceCustomer;
	}

	public Shop getPartnerShop() {
		return partnerShop;
	}

	public void setPartnerShop(Shop partnerShop) {
		this.partnerShop = partnerShop;
	}

	public House getPartnerHouse() {
		return partnerHouse;
	}

	public void setPartnerHouse(House partnerHouse) {
		this.partnerHouse = partnerHouse;
	}

	public Residence getPartnerResidence() {
		return partnerResidence;
	}

	public void setPartnerResidence(Residence partnerResidence) {
		this.partnerResidence = partnerResidence;
	}

	public Customer getPartnerCustomer() {
		return partnerCustomer;
	}

	public void setPartnerCustomer(Customer partnerCustomer) {
		this.partnerCustomer = partnerCustomer;
	}

}
