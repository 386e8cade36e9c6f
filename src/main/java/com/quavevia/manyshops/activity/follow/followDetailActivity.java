/*
 * Loads one match record by id from the server and fills a detail screen with either its source
 * side or its partner side. initView injects the views and reads matchid, sourceType and
 * followDetailType from the intent. initData shows a loading dialog and starts the request.
 * success parses the reply into the shared field mat and calls setinfo. setinfo picks the
 * deal-type label, then one of four setters based on the property kind. Every setter fills the
 * same text views, and setShop, setHouse and setCustomer also read mat, so they must run only
 * after mat is set.
 */
package com.quavevia.manyshops.activity.follow;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.quavevia.manyshops.R;
import com.quavevia.manyshops.base.BaseActivity;
import com.quavevia.manyshops.httputil.HttpRequset;
import com.quavevia.manyshops.httputil.HttpUtils;
import com.quavevia.manyshops.model.Customer;
import com.quavevia.manyshops.model.House;
import com.quavevia.manyshops.model.Residence;
import com.quavevia.manyshops.model.Shop;
import com.quavevia.manyshops.model.sqare.Matching;
import com.quavevia.manyshops.util.AppUtil;
import com.quavevia.manyshops.util.GsonTools;
import com.quavevia.manyshops.util.ViewInject;
import com.quavevia.manyshops.util.ViewInjectUtil;

public class followDetailActivity extends BaseActivity implements HttpUtils.HttpCallBackListener {
    private HttpRequset httpRequest;
    /**
     * Request code passed to httpFollowResurce; success only handles a reply tagged with this
     * value.
     */
    private final int HTTP_RESOURCE = 1002;

    @ViewInject(id = R.id.square_detail_housename)
    TextView txHouseName;
    @ViewInject(id = R.id.square_detail_looktype)
    TextView txLookType;
    @ViewInject(id = R.id.square_detail_fitment)
    TextView txFitment;
    @ViewInject(id = R.id.square_detail_source)
    TextView txSourceType;
    @ViewInject(id = R.id.square_detail_housetype)
    TextView txHouseType;
    @ViewInject(id = R.id.square_detail_area)
    TextView txArea;
    @ViewInject(id = R.id.square_detail_price)
    TextView txPrice;
    @ViewInject(id = R.id.square_commion_scale)
    TextView txCommShare;
    @ViewInject(id = R.id.square_commion_from)
    TextView txCommFrom;
    @ViewInject(id = R.id.square_detail_dealtype)
    TextView txDealType;
    @ViewInject(id = R.id.square_detail_type)
    TextView txType;
    @ViewInject(id = R.id.square_detail_floor)
    TextView txFloor;
    @ViewInject(id = R.id.square_detail_contracttype)
    TextView txContracttype;
    @ViewInject(id = R.id.square_detail_commission)
    TextView txCommission;
    @ViewInject(id = R.id.square_detail_proportion)
    TextView txproportion;
    @ViewInject(id = R.id.square_detail_personcunt)
    TextView txPersonCunt;
    /**
     * sourceType from the intent is only logged; the kind that drives the layout comes from mat.
     * followDetailType 1 selects the partner side, and any other value selects the source side.
     */
    private int sourceType, followDetailType;
    private String matchid;
    public static final String FOLLOW_DEATIL_TYPE = "followDetailType";
    //0 出租 1 出售  2 转让  3 求租  4 求购
    private Matching mat;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_follow_detail;
    }

    @Override
    protected void initView() {
        // Fills the @ViewInject fields; the setters write to them, so this must run before any
        // response arrives.
        ViewInjectUtil.inject(this);
        setTitleText("详情", R.drawable.title_back_btn, "");
        Intent intent = getIntent();
        matchid = intent.getStringExtra("matchid");
        sourceType = intent.getIntExtra("sourceType", 0);
        // A missing extra defaults to 0, which takes the source-side branches in setinfo.
        followDetailType = intent.getIntExtra(FOLLOW_DEATIL_TYPE, 0);
    }

    @Override
    protected void initListener() {

    }

    /**
     * The dialog opened here is closed in success and in fail.
     */
    @Override
    protected void initData() {
        showDialog("加载中...");
        httpRequest = new HttpRequset(baseActivity);
        // The reply comes back through success or fail on this activity, tagged with
        // HTTP_RESOURCE.
        httpRequest.httpFollowResurce(HTTP_RESOURCE, matchid, this);
    }

    @Override
    protected void refreshData(int flag) {

    }

    /**
     * Sets the landlord wording and the person count first; setCustomer overwrites the three
     * labels when the customer branch runs. On the partner side only mat types 4 and 3 set a deal
     * label, and other types keep the layout text. On the source side types 0 to 4 each set a
     * label. The kind comes from getPartnerType or getSourceType to match the chosen side.
     */
    private void setinfo() {
        txPersonCunt.setText(mat.getNum() + "");
        txCommFrom.setText("房东承诺给拥：");
        txCommShare.setText("房东支付佣金我承诺按");
        txType.setText("房源信息");
        int mysourceType;
        if (followDetailType == 1) {
            if (mat.getType() == 4) {

                txDealType.setText("出售");
            } else {
                if (mat.getType() == 3) {
                    txDealType.setText("出租");
                }
            }
            mysourceType = mat.getPartnerType();
        } else {
            mysourceType = mat.getSourceType();
            if (mat.getType() == 4) {
                txDealType.setText("求购");
            } else if (mat.getType() == 0) {
                txDealType.setText("出租");
            } else if (mat.getType() == 1) {
                txDealType.setText("出售");
            } else if (mat.getType() == 2) {
                txDealType.setText("转让");
            } else if (mat.getType() == 3) {
                txDealType.setText("求租");
            }
        }


//       商铺0  写字楼1 住宅2  其余为客源
        if (mysourceType == 2) {
            Residence p;
            // Every branch makes the same side choice as above; if the chosen object is null, its
            // setter does nothing and the views keep their earlier text.
            if (followDetailType == 1) {
                p = mat.getPartnerResidence();
            } else {
                p = mat.getSourceResidence();
            }
            setResidence(p);
        } else if (mysourceType == 0) {
            Shop p;
            if (followDetailType == 1) {
                p = mat.getPartnerShop();
            } else {
                p = mat.getSourceShop();
            }
            setShop(p);
        } else if (mysourceType == 1) {
            House p;
            if (followDetailType == 1) {
                p = mat.getPartnerHouse();
            } else {
                p = mat.getSourceHouse();
            }
            setHouse(p);
        } else {
            Customer p;
            if (followDetailType == 1) {
                p = mat.getPartnerCustomer();
            } else {
                p = mat.getSourceCustomer();
            }
            setCustomer(p);
        }

    }

    /**
     * Public but reads mat.getType(), so it needs a parsed match. The kind label falls back to
     * shop for any house type other than 1 or 2.
     */
    public void setCustomer(final Customer p) {
        if (p != null) {
            txHouseName.setText(p.getAreaName() + p.getMerchantName());
            txCommFrom.setText("客户承诺给拥：");
            txCommShare.setText("客户支付佣金我承诺按");
            txType.setText("客户需求");
            // getFloor is compared as a string; "1" is middle, "2" high, anything else (null
            // too) low.
            if ("1".equals(p.getFloor())) {
                txFloor.setText("中层");
            } else if ("2".equals(p.getFloor())) {
                txFloor.setText("高层");
            } else {
                txFloor.setText("低层");
            }
            // decorate is read as a field, not through a getter; any value other than 1 or 2 gets
            // the third label.
            if (p.decorate == 1) {
                txFitment.setText("豪装");
            } else if (p.decorate == 2) {
                txFitment.setText("简装");
            } else {
                txFitment.setText("清水");
            }
            if (p.getHouseType() == 1) {
                txSourceType.setText("写字楼");
            } else if (p.getHouseType() == 2) {
                txSourceType.setText("住宅");
            } else {
                txSourceType.setText("商铺");
            }

            if (p.getLookType() == 1) {
                txLookType.setText("双方共同看房");
            } else if (p.getLookType() == 2) {
                txLookType.setText("我方带看");
            } else {
                txLookType.setText("合作方带看");
            }


            if (p.getSignType() == 1) {
                txContracttype.setText("我方签订");
            } else if (p.getSignType() == 2) {
                txContracttype.setText("合作方签订");
            } else {
                txContracttype.setText("双方共同签订合同");
            }
            String r = "";
            String t = "";
            String s = "";
            // Each part is appended only if its string form passes AppUtil.isEmpty; for example,
            // counts 3, 2 and 1 give "3室2厅1卫".
            if (!AppUtil.isEmpty(p.getRoomNum() + "")) {
                r = p.getRoomNum() + "室";
            }
            if (!AppUtil.isEmpty(p.getHallNum() + "")) {
                t = p.getHallNum() + "厅";
            }
            if (!AppUtil.isEmpty(p.getWashNum() + "")) {
                s = p.getWashNum() + "卫";
            }
            txHouseType.setText(r + t + s);
            // Shows the requested area as a range built from its start and end values.
            txArea.setText(p.getBuildingAreaStart() + "~" + p.getBuildingAreaEnd() + "m\u00B2");
            txCommission.setText(p.getCustomerCommission() + "%");
            // The split assumes a total of 10: with party A's revenue converting to 6, i is 4 and
            // the view reads "6:4".
            int i = 10 - AppUtil.BigDecimaltoInt(p.getPartyARevenue());
            txproportion.setText(p.getPartyARevenue() + ":" + i);
            // Types 4 and 1 show a sale range in wan, and types 0 and 3 show a monthly rent range.
            // Type 2 leaves txPrice as it was.
            if (mat.getType() == 4) {
                txPrice.setText(p.getSalePriceStart() + "~" + p.getSalePriceEnd() + "万");
            } else {
                if (mat.getType() == 0) {
                    txPrice.setText(p.getRentPriceStart() + "~" + p.getRentPriceEnd() + "元/月");
                } else if (mat.getType() == 1) {
                    txPrice.setText(p.getSalePriceStart() + "~" + p.getSalePriceEnd() + "万");
                } else if (mat.getType() == 2) {

                } else if (mat.getType() == 3) {
                    txPrice.setText(p.getRentPriceStart() + "~" + p.getRentPriceEnd() + "元/月");
                }
            }
        }
    }

    /**
     * The floor is always shown as low and the room layout is blanked, since this setter reads no
     * floor or room counts for a shop.
     */
    private void setShop(Shop p) {
        if (p != null) {
            txSourceType.setText("商铺");
            txHouseName.setText(p.getAreaName() + p.getMerchantName());
            txFloor.setText("低层");
            txFitment.setText(p.getRenovationType());
            txArea.setText(p.getArea() + "m²");
            txHouseType.setText("");
            txCommission.setText(p.getCustomerCommission() + "%");
            int i = 10 - AppUtil.BigDecimaltoInt(p.getPartyARevenue());
            txproportion.setText(p.getPartyARevenue() + ":" + i);
            if (p.getLookType() == 1) {
                txLookType.setText("双方共同看房");
            } else if (p.getLookType() == 2) {
                txLookType.setText("我方带看");
            } else {
                txLookType.setText("合作方带看");
            }
            if (p.getSignType() == 1) {
                txContracttype.setText("我方签订");
            } else if (p.getSignType() == 2) {
                txContracttype.setText("合作方签订");
            } else {
                txContracttype.setText("双方共同签订合同");
            }

            // Types 0 and 1 are the shop's own rent or sale; 4 and 3 are a buy or rent request
            // matched with this shop (the partner side). For type 2 txPrice keeps its layout text.
            if (mat.getType() == 4) {
                txPrice.setText(p.getSellPrice() + "万");
            } else {
                if (mat.getType() == 0) {
                    txPrice.setText(p.getRent() + "元/月");
                } else if (mat.getType() == 1) {
                    txPrice.setText(p.getSellPrice() + "万");
                } else if (mat.getType() == 2) {

                } else if (mat.getType() == 3) {
                    txPrice.setText(p.getRent() + "元/月");
                }
            }
        }

    }

    /**
     * The price is first set to the raw getPrice value, then replaced based on the residence's own
     * type, not mat's. Type 0 appends the monthly unit, and type 1 switches to the total price in
     * wan. Other types keep the raw number.
     */
    private void setResidence(Residence p) {
        if (p != null) {
            txHouseName.setText(p.getAreaName() + p.getMerchantName());
            txFitment.setText(p.getRenovationType());
            txSourceType.setText("住宅");
            if (p.getHouseFloor() == 1) {
                txFloor.setText("中层");
            } else if (p.getHouseFloor() == 2) {
                txFloor.setText("高层");
            } else {
                txFloor.setText("低层");
            }

            if (p.getLookType() == 1) {
                txLookType.setText("双方共同看房");
            } else if (p.getLookType() == 2) {
                txLookType.setText("我方带看");
            } else {
                txLookType.setText("合作方带看");
            }


            if (p.getSignType() == 1) {
                txContracttype.setText("我方签订");
            } else if (p.getSignType() == 2) {
                txContracttype.setText("合作方签订");
            } else {
                txContracttype.setText("双方共同签订合同");
            }
            txArea.setText(p.getBuildingArea() + "m²");
            String r = "";
            String t = "";
            String s = "";
            if (!AppUtil.isEmpty(p.getRoomNum() + "")) {
                r = p.getRoomNum() + "室";
            }
            if (!AppUtil.isEmpty(p.getHallNum() + "")) {
                t = p.getHallNum() + "厅";
            }
            if (!AppUtil.isEmpty(p.getWashNum() + "")) {
                s = p.getWashNum() + "卫";
            }
            txHouseType.setText(r + t + s);
            txPrice.setText(p.getPrice() + "");
            txCommission.setText(p.getCustomerCommission() + "%");
            int i = 10 - AppUtil.BigDecimaltoInt(p.getPartyARevenue());
            txproportion.setText(p.getPartyARevenue() + ":" + i);
            if (p.getType() == 4) {

            } else {
                if (p.getType() == 0) {
                    txPrice.setText(p.getPrice() + "元/月");
                } else if (p.getType() == 1) {
                    txPrice.setText(p.getTotalPrice() + "万");
                } else if (p.getType() == 2) {

                } else if (p.getType() == 3) {

                }
            }
        }

    }

    /**
     * Office listings get no room layout, so txHouseType is cleared; the floor uses the same 1
     * middle, 2 high, else low mapping as residences.
     */
    private void setHouse(House p) {
        if (p != null) {
            txHouseName.setText(p.getAreaName() + p.getMerchantName());
            txSourceType.setText("写字楼");
            if (p.getHouseFloor() == 1) {
                txFloor.setText("中层");
            } else if (p.getHouseFloor() == 2) {
                txFloor.setText("高层");
            } else {
                txFloor.setText("低层");
            }
            txFitment.setText(p.getRenovationType());
            txArea.setText(p.getBuildingArea() + "m\u00B2");
            txHouseType.setText("");
            txCommission.setText(p.getCustomerCommission() + "%");
            int i = 10 - AppUtil.BigDecimaltoInt(p.getPartyARevenue());
            txproportion.setText(p.getPartyARevenue() + ":" + i);
            if (p.getSignType() == 1) {
                txContracttype.setText("我方签订");
            } else if (p.getSignType() == 2) {
                txContracttype.setText("合作方签订");
            } else {
                txContracttype.setText("双方共同签订合同");
            }
            if (p.getLookType() == 1) {
                txLookType.setText("双方共同看房");
            } else if (p.getLookType() == 2) {
                txLookType.setText("我方带看");
            } else {
                txLookType.setText("合作方带看");
            }


            // Types 0 and 1 are the office's own rent or sale; 4 and 3 are a buy or rent request
            // matched with this office (the partner side). Type 2 keeps the earlier text.
            if (mat.getType() == 4) {
                txPrice.setText(p.getTotalPrice() + "万");
            } else {
                if (mat.getType() == 0) {
                    txPrice.setText(p.getPrice() + "元/月");
                } else if (mat.getType() == 1) {
                    txPrice.setText(p.getTotalPrice() + "万");
                } else if (mat.getType() == 2) {

                } else if (mat.getType() == 3) {
                    txPrice.setText(p.getPrice() + "元/月");
                }
            }
        }

    }

    @Override
    public void success(int httpResultCode, String result) {
        dismissDialog();
        switch (httpResultCode) {
            case HTTP_RESOURCE:
                if (result != null) {
                    try {
                        // mat is set here and is the only source of the record for setinfo and the
                        // setters.
                        mat = GsonTools.getVo(result, Matching.class);
                        Log.d("", "=======" + sourceType);
                        Log.d("", "======111=" + mat.getSourceType());
                        setinfo();
                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    @Override
    public void fail(int httpResultCode, String errMessage) {
        dismissDialog();
        showToast(errMessage);
    }
}
