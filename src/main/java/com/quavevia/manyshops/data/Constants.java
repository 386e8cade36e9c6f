/*
 * Gathers app-wide string keys, two fixed code tables and integer status codes. The service-type
 * and sort-order Dict lists are built lazily on the first getter call, stored in static fields,
 * and that same list object is returned on every later call, so all callers share one instance.
 * getCurrentDate gives the epoch milliseconds of the start of the current local day. The nested
 * classes hold integer codes for shop and order states.
 */
package com.quavevia.manyshops.data;

import com.quavevia.manyshops.model.Dict;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Constants {

    /**
     * Plain string keys whose values only need to be distinct and must match on the sending and
     * the receiving side.
     */
    public final static String ACTION_REFRESH_AVATAR = "action_refresh_avatar";
    public final static String ACTION_REFRESH_PUBLISH = "action_refresh_publish";
    public final static String ACTION_REFRESH_MSG = "action_refresh_msg";
    public final static String ACTION_PUBLISH_CLOSE_ACTIVITY = "action_publish_close_activity";
    public final static String ACTION_PUBLISH_ORDER = "action_publish_order";

    /**
     * ConnSquareFragment's receiver filters on UM_MESSAGE and reads the push JSON from the extra
     * named by PUSH_MESSAGE.
     */
    public final static String PUSH_CUSTOM = "custom";
    public final static String PUSH_MESSAGE = "message";
    public final static String UM_MESSAGE = "umMessage";
    public final static String PRE_RSA = "RSA";
    public final static String PRE_TRIPLE = "Triple";

    public final static String ChatPW = "888888";

    public final static String SENDER_AVATAR = "senderAvatar";
    public final static String SENDER_NICKNAME = "senderNickname";
    public final static String SENDER_MOBILE = "senderMobile";
    public final static String RECEIVER_NICKNAME = "receiverNickname";
    public final static String RECEIVER_MOBILE = "receiverMobile";
    public final static String RECEIVER_AVATAR = "receiverAvatar";
    public final static String AREA_CODE = "028";

    /**
     * Lazily filled caches for getOrderBy and getServiceType; because they are public, a null or
     * empty value set from outside makes the next getter call build the list again.
     */
    public static List<Dict> orderBy;
    public static List<Dict> serviceType;


    /**
     * Builds the list once and caches it; it is rebuilt only while the cache is null or empty.
     * Codes run "1" to "4"; RushOrderFragment picks the label at index orderType - 1.
     */
    public static List<Dict> getServiceType() {
        if (serviceType == null || serviceType.size() <= 0) {
            List<Dict> list = new ArrayList<Dict>();
            // Every value of i from 1 to 4 has a matching case, so the list always ends with four
            // entries in ascending code order.
            for (int i = 1; i < 5; i++) {
                Dict dict = new Dict();
                dict.dictCode = i + "";
                switch (i) {
                    case 1://商铺托管
                        dict.dictValue = "商铺托管";
                        list.add(dict);
                        break;
                    case 2:
                        dict.dictValue = "委托评估";
                        list.add(dict);
                        break;
                    case 3:
                        dict.dictValue = "委托选址";
                        list.add(dict);
                        break;
                    case 4:
                        dict.dictValue = "委托代办";
                        list.add(dict);
                        break;
                }
            }

            serviceType = list;
        }
        return serviceType;
    }

    /**
     * Builds five sort options in fixed order, default first, then price and area, each descending
     * before ascending; dictCode holds the sort key and dictValue the shown label, cached the same
     * way as getServiceType.
     */
    public static List<Dict> getOrderBy() {
        if (orderBy == null || orderBy.size() <= 0) {
            List<Dict> list = new ArrayList<Dict>();
            Dict dict1 = new Dict();
            dict1.dictCode = "defaultBy";
            dict1.dictValue = "默认排序";
            list.add(dict1);

            Dict dict3 = new Dict();
            dict3.dictCode = "priceDesc";
            dict3.dictValue = "按价格降序";
            list.add(dict3);

            Dict dict7 = new Dict();
            dict7.dictCode = "priceAsc";
            dict7.dictValue = "按价格升序";
            list.add(dict7);

            Dict dict6 = new Dict();
            dict6.dictCode = "acreageDesc";
            dict6.dictValue = "按面积降序";
            list.add(dict6);

            Dict dict9 = new Dict();
            dict9.dictCode = "acreageAsc";
            dict9.dictValue = "按面积升序";
            list.add(dict9);

            orderBy = list;
        }
        return orderBy;
    }

    public static Long getCurrentDate() {
        // Calendar.getInstance uses the default time zone, so the result is local midnight; for
        // example at 15:42:10.500 local time the four set calls zero each field, leaving
        // 00:00:00.000 of the same day.
        Calendar cal = Calendar.getInstance();
        // 首先要把时分秒变成0
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Long nowDayTime = cal.getTimeInMillis();// 今日零点的毫秒数，一天有24*60*60*1000毫秒
        return nowDayTime;
    }

    /**
     * Shop state codes forming an unbroken range from -1 to 4.
     */
    public static class ShopStatus {
        public static final int kShopStatusTypeDelete = -1;//删除
        public static final int kShopStatusTypeAudit = 0;//待审核
        public static final int kShopStatusTypeOnlined = 1;//已上线
        public static final int kShopStatusTypeSold = 2; //已成交
        public static final int kShopStatusTypeInvalid = 3;//已失效
        public static final int kShopStatusTypeOfflined = 4; //已下线
    }

    /**
     * ORDER_STATUS_ALL is -1, below every other code, so it cannot clash with a real order state.
     */
    public static class OrderStatus {
        public static final int ORDER_STATUS_ALL = -1; // 全部
        public static final int ORDER_STATUS_UNOB = 0; //待接单
        public static final int ORDER_STATUS_ROBBED = 1; //待接待
        public static final int ORDER_STATUS_DOING = 2; //待成交
        public static final int ORDER_STATUS_FINISHED = 3; //已成交
        public static final int ORDER_STATUS_CONFIRMED = 4;
        public static final int ORDER_STATUS_CANCELED = 5; //已取消
    }
}
