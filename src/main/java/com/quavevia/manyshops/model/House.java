/*
 * Serializable bean holding one house listing's details, with plain getters and setters for every
 * field. Money and area use BigDecimal, and most counts, types and dates are wrapper types that
 * stay null when unset, while type and publishDate are primitives that default to 0. Many values
 * come in name-and-code pairs (house type, renovation, orientation, city, area, landmark), so both
 * halves should be set together. The setters store what they are given without any check or
 * conversion.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 房源基础信息
 *
 */
public class House implements Serializable {

    /**
     * A primitive, so an unset value reads as 0 rather than null.
     */
    private int type;  //类型 区分房源和客源
    /**
     * A primitive long that reads 0 when never set, unlike the nullable createDate, housePubdate
     * and picUpdateDate.
     */
    private long publishDate; //发布时间
    private Long createDate; //创建时间
    /**
     * A nullable Integer; a house that was never assigned an id returns null, and unboxing it into
     * an int throws NullPointerException.
     */
    private Integer id; //房源ID
    private String title; //房源标题
    private String houseCode; //房源编号
    private String houseType; //房屋类型
    private String houseTypeCode; //房屋类型code
    private String houseCardUrl; //房源卡片地址
    /**
     * Money is held as BigDecimal to avoid binary rounding; compare amounts with compareTo, since
     * equals also checks scale and treats 1.0 and 1.00 as different.
     */
    private BigDecimal totalPrice; //总价
    private BigDecimal price; //单价
    private BigDecimal transferFee; //转让费
    /**
     * Nullable like the other Integer codes here; unboxing a missing value for arithmetic or a
     * switch throws NullPointerException.
     */
    private Integer shareTevenueType; // 分佣比例类型
    private BigDecimal customerCommission; //返还客户佣金金额
    private BigDecimal partyARevenue; //甲方分佣金额
    private BigDecimal partyBRevenue; //乙方分佣金额
    private Integer lookType; //带看类型
    private Integer signType; //约带签类型
    private Integer ziyuanleixing; // 资源类型
    /**
     * Floor values are nullable Integers, so a listing with unknown floors keeps null rather than
     * a misleading 0.
     */
    private Integer houseFloor;    //所在楼层
    private Integer totalFloor;    //总楼层
    /**
     * Room, hall and washroom counts are separate nullable values; a 3-2-1 layout means roomNum 3,
     * hallNum 2, washNum 1.
     */
    private Integer roomNum;        //几室
    private Integer hallNum;        //几厅
    private Integer washNum;        //几卫
    /**
     * An area value beside buildingArea, also kept as BigDecimal.
     */
    private BigDecimal roomArea;
    private String renovationType; //装修
    private String renovationTypeCode; //装修code
    private BigDecimal buildingArea;    //建筑面积
    private String buildingYear; //建筑年代
    private String orientations;        //朝向
    private String orientationsCode; //朝向code
    private String cityName; //城市
    private String cityCode; //城市code
    private String areaName; //区域
    private String areaCode; //区域code
    /**
     * Two separate phone fields with near-identical names; contractTelephone and contactTelephone
     * are not aliases, so each getter and setter must be paired with its own field.
     */
    private String contractTelephone; //联系电话
    private String contactTelephone; //联系方式
    private String merchantName; //商家名称
    private String landMarkCode;       //商圈Code
    private String landMarkName;       //商圈名称
    private Long housePubdate; //房源发布时间
    private Long picUpdateDate; //图片更新时间
    private String tag; //房源特色
    private Integer unShelveReason; //下架的原因
    /**
     * A boxed Boolean that may be null; using getIsPerfect() directly in a condition throws
     * NullPointerException when it was never set.
     */
    private Boolean isPerfect;

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getContractTelephone() {
        return contractTelephone;
    }

    public void setContractTelephone(String contractTelephone) {
        this.contractTelephone = contractTelephone;
    }

    /**
     * Returns 0 when the date was never set, so callers should treat 0 as missing.
     */
    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    public String getContactTelephone() {
        return contactTelephone;
    }

    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getHousePubdate() {
        return housePubdate;
    }

    public void setHousePubdate(Long housePubdate) {
        this.housePubdate = housePubdate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseType() {
        return houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }

    public String getHouseTypeCode() {
        return houseTypeCode;
    }

    public void setHouseTypeCode(String houseTypeCode) {
        this.houseTypeCode = houseTypeCode;
    }

    public String getHouseCardUrl() {
        return houseCardUrl;
    }

    public void setHouseCardUrl(String houseCardUrl) {
        this.houseCardUrl = houseCardUrl;
    }


    /**
     * BigDecimal is immutable, so handing out the stored reference cannot let a caller change the
     * price in place.
     */
    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }

    public Integer getHouseFloor() {
        return houseFloor;
    }

    public void setHouseFloor(Integer houseFloor) {
        this.houseFloor = houseFloor;
    }

    public Integer getTotalFloor() {
        return totalFloor;
    }

    public void setTotalFloor(Integer totalFloor) {
        this.totalFloor = totalFloor;
    }

    public Integer getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(Integer roomNum) {
        this.roomNum = roomNum;
    }

    public Integer getHallNum() {
        return hallNum;
    }

    public void setHallNum(Integer hallNum) {
        this.hallNum = hallNum;
    }

    public Integer getWashNum() {
        return washNum;
    }

    public void setWashNum(Integer washNum) {
        this.washNum = washNum;
    }

    public BigDecimal getBuildingArea() {
        return buildingArea;
    }

    public void setBuildingArea(BigDecimal buildingArea) {
        this.buildingArea = buildingArea;
    }

    public BigDecimal getRoomArea() {
        return roomArea;
    }

    public void setRoomArea(BigDecimal roomArea) {
        this.roomArea = roomArea;
    }

    public String getRenovationType() {
        return renovationType;
    }

    public void setRenovationType(String renovationType) {
        this.renovationType = renovationType;
    }

    public String getRenovationTypeCode() {
        return renovationTypeCode;
    }

    public void setRenovationTypeCode(String renovationTypeCode) {
        this.renovationTypeCode = renovationTypeCode;
    }

    public String getBuildingYear() {
        return buildingYear;
    }

    public void setBuildingYear(String buildingYear) {
        this.buildingYear = buildingYear;
    }

    public String getOrientations() {
        return orientations;
    }

    public void setOrientations(String orientations) {
        this.orientations = orientations;
    }

    public String getOrientationsCode() {
        return orientationsCode;
    }

    public void setOrientationsCode(String orientationsCode) {
        this.orientationsCode = orientationsCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLandMarkCode() {
        return landMarkCode;
    }

    public void setLandMarkCode(String landMarkCode) {
        this.landMarkCode = landMarkCode;
    }

    public String getLandMarkName() {
        return landMarkName;
    }

    public void setLandMarkName(String landMarkName) {
        this.landMarkName = landMarkName;
    }

    public Long getPicUpdateDate() {
        return picUpdateDate;
    }

    public void setPicUpdateDate(Long picUpdateDate) {
        this.picUpdateDate = picUpdateDate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public BigDecimal getCustomerCommission() {
        return customerCommission;
    }

    public void setCustomerCommission(BigDecimal customerCommission) {
        this.customerCommission = customerCommission;
    }

    public Integer getShareTevenueType() {
        return shareTevenueType;
    }

    public void setShareTevenueType(Integer shareTevenueType) {
        this.shareTevenueType = shareTevenueType;
    }

    public BigDecimal getPartyARevenue() {
        return partyARevenue;
    }

    public void setPartyARevenue(BigDecimal partyARevenue) {
        this.partyARevenue = partyARevenue;
    }

    public BigDecimal getPartyBRevenue() {
        return partyBRevenue;
    }

    public void setPartyBRevenue(BigDecimal partyBRevenue) {
        this.partyBRevenue = partyBRevenue;
    }

    public Integer getLookType() {
        return lookType;
    }

    public void setLookType(Integer lookType) {
        this.lookType = lookType;
    }

    public Integer getSignType() {
        return signType;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public Integer getZiyuanleixing() {
        return ziyuanleixing;
    }

    public void setZiyuanleixing(Integer ziyuanleixing) {
        this.ziyuanleixing = ziyuanleixing;
    }

    public Integer getUnShelveReason() {
        return unShelveReason;
    }

    public void setUnShelveReason(Integer unShelveReason) {
        this.unShelveReason = unShelveReason;
    }

    /**
     * May return null, so check it before unboxing or compare it with Boolean.TRUE.equals.
     */
    public Boolean getIsPerfect() {
        return isPerfect;
    }

    public void setIsPerfect(Boolean isPerfect) {
        this.isPerfect = isPerfect;
    }

}
