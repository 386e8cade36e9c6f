/*
 * Serializable record for a housing listing, which may be a rental offer, a rental request or a
 * purchase request. It keeps only private fields behind matching getter and setter pairs, with no
 * validation and no derived values. Every field except type is a wrapper or reference type that
 * stays null until set, so callers can tell "absent" from zero. No serialVersionUID is declared,
 * so the JVM computes one from the class shape, and adding or removing a field changes it for
 * stored instances.
 */
package com.quavevia.manyshops.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 住房资源
 *
 */
public class Residence implements Serializable {

    /** 1=住房资源,2=求租，3=求购 */
    private int type;

    /** 发布发布时间 */
    private Long publishDate;

    /** 添加发布时间 */
    private Long createDate;

    /** 联系电话 */
    private String contactTelephone;

    /** 合同电话 */
    private String contractTelephone;

    /** 住房ID */
    private Integer id;

    /** 资源描述标题 */
    private String title;

    /** 房源标号 */
    private String houseCode;

    /** 房屋类型   */
    private String houseType;

    /** 房屋类型code   */
    private String houseTypeCode;

    /** 房产证图片 */
    private String houseCardUrl;

    /** 租金 */
    private BigDecimal totalPrice;

    /** 租金单位(元/平米) */
    private BigDecimal price;

    /** 转让费 */
    private BigDecimal transferFee;

    /** 楼层 */
    private Integer houseFloor;

    /** 总层数 */
    private Integer totalFloor;

    /** 房间数 */
    private Integer roomNum;

    /** 厅室数 */
    private Integer hallNum;

    /** 卫生间数 */
    private Integer washNum;

    /** 建筑面积 */
    private BigDecimal buildingArea;

    /** 套内面积 */
    private BigDecimal roomArea;

    /** 装修情况 */
    private String renovationType;

    /** 装修情况code */
    private String renovationTypeCode;

    /** 建筑年代 */
    private String buildingYear;

    /** 朝向 */
    private String orientations;

    /** 朝向code */
    private String orientationsCode;

    /** 发布发布时间 */
    private Long housePubdate;

    //城市
    /** 城市名称 */
    private String cityName;
    /** 城市编码 */
    private String cityCode;

    //区域
    /** 区域名称 */
    private String areaName;
    /** 区域编码 */
    private String areaCode;

    //商圈
    /** 商圈名称 */
    private String merchantName;
    /**
     * Landmark code and name form a pair like the city and area pairs above; nothing keeps the two
     * in step, so each must be set separately.
     */
    private String landMarkCode;
    private String landMarkName;

    /** 图片剪切时间 */
    private Date picUpdateDate;
    /** 住房标识:多个标识用“,”隔开 */
    private String tag;
    /** 客户佣金 */
    private BigDecimal customerCommission;
    /** 分成收益方案,[1=双方各收一半、2=甲方收益（甲方交付乙方固定费用，超过乙方获取30%提成）、3=乙方收益、4=甲方与乙方三七分成） */
    private Integer shareTevenueType;
    /** 甲方收益 */
    private BigDecimal partyARevenue;
    /** 乙方收益 */
    private BigDecimal partyBRevenue;
    /** 看房方式：[1：钥匙在人 2：预约看房 3：租客自己看 4：不需看房 5：回家住] */
    private Integer lookType;
    /** 签单方式：[1=带看签、2=收取准租金签、3=提前签合同、4=看好签合同、5=下定后签合同、6=缴租时续签] */
    private Integer signType;

    /*** 需求相关信息 start ****/
    /** 匹配个数 */
    private Integer matchingNum;

    /*** 需求相关信息 end ****/

    /**
     * [1=已出租、2=不出租 3=交易中心关闭, 4:租客自己租, 5:写字楼 6:住宅 7:商铺 8:厂房
     */
    private Integer unShelveReason;

    /**
     * Wrapper Boolean, so it is null until set and unboxing it straight into a boolean throws a
     * NullPointerException.
     */
    private Boolean isPerfect;

    /**
     * The contract telephone and contactTelephone are separate fields; setting one never touches
     * the other.
     */
    public String getContractTelephone() {
        return contractTelephone;
    }
    public void setContractTelephone(String contractTelephone) {
        this.contractTelephone = contractTelephone;
    }
    /**
     * publishDate and housePubdate are independent Long fields with separate accessors, and
     * writing one leaves the other unchanged.
     */
    public Long getPublishDate() {
        return publishDate;
    }
    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }
    public Long getCreateDate() {
        return createDate;
    }
    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }
    public String getContactTelephone() {
        return contactTelephone;
    }
    public void setContactTelephone(String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }
    /**
     * Returns 0 when setType was never called, because the field is a primitive int; 0 lies
     * outside the codes 1 to 3 listed on the field.
     */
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
    /**
     * Returns null for a listing whose id has not been assigned yet.
     */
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
     * totalPrice is stored as given and never computed from price and area; setting buildingArea
     * to 50 and price to 80 leaves totalPrice at whatever was set before, not 4000.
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
    /**
     * No check keeps houseFloor within totalFloor, so a floor of 12 on a 10-storey building is
     * stored as is.
     */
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
    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * listing.
     */
    public Date getPicUpdateDate() {
        return picUpdateDate;
    }
    public void setPicUpdateDate(Date picUpdateDate) {
        this.picUpdateDate = picUpdateDate;
    }
    /**
     * Returns the raw comma-joined string, for example "a,b" for two tags; splitting into single
     * tags is left to the caller.
     */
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
    /**
     * Holds the scheme code as a plain Integer; values outside 1 to 4, or null, are accepted
     * unchanged.
     */
    public Integer getShareTevenueType() {
        return shareTevenueType;
    }
    public void setShareTevenueType(Integer shareTevenueType) {
        this.shareTevenueType = shareTevenueType;
    }
    /**
     * The two revenue amounts are stored separately and never derived from shareTevenueType, so
     * they must be set to agree with the chosen scheme.
     */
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
    /**
     * Viewing-method code stored without range checks; any Integer, including null, is kept as
     * given.
     */
    public Integer getLookType() {
        return lookType;
    }
    public void setLookType(Integer lookType) {
        this.lookType = lookType;
    }
    /**
     * Signing-method code stored without range checks; codes outside 1 to 6 are kept as given.
     */
    public Integer getSignType() {
        return signType;
    }
    public void setSignType(Integer signType) {
        this.signType = signType;
    }
    /**
     * Count set by the caller; nothing here increments it or checks it against any list.
     */
    public Integer getMatchingNum() {
        return matchingNum;
    }
    public void setMatchingNum(Integer matchingNum) {
        this.matchingNum = matchingNum;
    }
    /**
     * Reason code stored as given, with no check against the documented values 1 to 8.
     */
    public Integer getUnShelveReason() {
        return unShelveReason;
    }
    public void setUnShelveReason(Integer unShelveReason) {
        this.unShelveReason = unShelveReason;
    }
    /**
     * The getter is named getIsPerfect rather than isIsPerfect, so bean introspection exposes the
     * property as "isPerfect".
     */
    public Boolean getIsPerfect() {
        return isPerfect;
    }
    public void setIsPerfect(Boolean isPerfect) {
        this.isPerfect = isPerfect;
    }
}
