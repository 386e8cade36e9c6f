/*
 * Intent extra keys shared between screens; each is a fully qualified string, so it cannot collide
 * with extra keys from other packages or libraries. A value only arrives when sender and receiver
 * use the same constant.
 */
package com.quavevia.manyshops.data;

public class Extra {

    /**
     * PREVIEW_INIT_POS_EXTRA and PREVIEW_LIST_EXTRA form a pair: a start position and the list it
     * indexes into.
     */
    public final static String PREVIEW_INIT_POS_EXTRA = "com.quavevia.manyshops.PREVIEW_INIT_POS_EXTRA";

    public final static String PREVIEW_LIST_EXTRA = "com.quavevia.manyshops.PREVIEW_LIST_EXTRA";

    public final static String DETAIL_ID_EXTRA = "com.quavevia.manyshops.DETAIL_ID_EXTRA";

    public final static String LIST_MAP_EXTRA = "com.quavevia.manyshops.LIST_MAP_EXTRA";

    public final static String HOUSE_DATA_EXTRA = "com.quavevia.manyshops.HOUSE_DATA_EXTRA";

    public final static String HOUSE_TYPE_EXTRA = "com.quavevia.manyshops.HOUSE_TYPE_EXTRA";

    public final static String PUBLISH_PARAM_EXTRA = "com.quavevia.manyshops.PUBLISH_PARAM_EXTRA";

    public final static String PUBLISH_TYPE_EXTRA = "com.quavevia.manyshops.PUBLISH_TYPE_EXTRA";

    public final static String MY_LIST_TYPE_EXTRA = "com.quavevia.manyshops.MY_LIST_TYPE_EXTRA";

    /**
     * WIKI_DETAIL_URL and WIKI_DETAIL_TITLE drop the _EXTRA suffix but are intent extra keys like
     * the others.
     */
    public final static String WIKI_DETAIL_URL = "com.quavevia.manyshops.WIKI_DETAIL_URL";
    public final static String WIKI_DETAIL_TITLE = "com.quavevia.manyshops.WIKI_DETAIL_TITLE";

    public final static String PW_TYPE_EXTRA = "com.quavevia.manyshops.PW_TYPE_EXTRA";

    public final static String CHAT_CONVERSATIONBEAN_EXTRA = "com.quavevia.manyshops.CHAT_CONVERSATIONBEAN_EXTRA";

    /**
     * The four CHAT_CONTACT keys together carry one contact: id, name, telephone and avatar.
     */
    public final static String CHAT_CONTACT_ID_EXTRA = "com.quavevia.manyshops.CHAT_CONTACT_ID_EXTRA";
    public final static String CHAT_CONTACT_NAME_EXTRA = "com.quavevia.manyshops.CHAT_CONTACT_NAME_EXTRA";
    public final static String CHAT_CONTACT_TELEPHONE_EXTRA = "com.quavevia.manyshops.CHAT_CONTACT_TELEPHONE_EXTRA";
    public final static String CHAT_CONTACT_AVATAR_EXTRA = "com.quavevia.manyshops.CHAT_CONTACT_AVATAR_EXTRA";
}
