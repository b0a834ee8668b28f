/*
 * Shared literal values: string keys, request codes, a user-facing error message, product-type
 * numbers and two enums.
 */
package com.torvevia.Utils;

public class Constants {

    public static final String PREFS_IS_LOGGED_IN = "PREFS_IS_LOGGED_IN";
    public static final String PREFS_USER_DATA = "PREFS_USER_DATA";
    public static final String PREFS_COUNTRY = "PREFS_COUNTRY";
    public static final String PREFS_STATE = "PREFS_STATE";
    public static final String FRAGMENT_NAME = "FRAGMENT_NAME";
    public static final String FRAGMENT_ADDRESS = "FRAGMENT_ADDRESS";
    public static final String FRAGMENT_ORDERS = "FRAGMENT_ORDERS";
    public static final String FRAGMENT_PRODUCT_LIST = "FRAGMENT_PRODUCT_LIST";
    public static final int SELECT_ADDRESS_CODE = 103;
    public static final String FRAGMENT_CART = "FRAGMENT_CART";
    public static final String ERROR_MSG = "Something went wrong. Please, try again.";
    public static final String INDEX = "INDEX";
    public static final String IS_EDIT = "IS_EDIT";
    public static final String ORDER_DETAIL = "ORDER_DETAIL";
    public static final String OBJ_ADDRESS = "OBJ_ADDRESS";
    public static final String PRODUCT_ID = "PRODUCT_ID";
    public static final String PRODUCT_NAME = "PRODUCT_NAME";
    public static final String OBJ_ORDER = "OBJ_ORDER";
    public static final String PAYABLE_AMOUNT = "PAYABLE_AMOUNT";
    /**
     * Kept as a String, so it can go into a URL or request parameter as is.
     */
    public static final String HOME_PRODUCT_LIMIT = "5";
    /**
     * These numbers equal the ordinals of the matching PRODUCTS_TYPE constants: NEW is 0,
     * TOP_RATED 1 and FEATURED 2, so PRODUCTS_TYPE.TOP_RATED.ordinal() equals
     * PRODUCTS_TYPE_TOP_RATED. Reordering the enum breaks that match.
     */
    public static final int PRODUCTS_TYPE_NEW = 0;
    public static final int PRODUCTS_TYPE_TOP_RATED = 1;
    public static final int PRODUCTS_TYPE_FEATURED = 2;
    public static final int ACTIVITY_PRODUCT_DETAIL_CODE = 101;
    public static final int ACTIVITY_REVIEW_CODE = 102;
    public static final int ACTIVITY_NEWADDRESS_CODE = 103;
    public static final String TOTAL_REVIEWS = "TOTAL_REVIEWS";
    public static final String FAVOURITE = "FAVOURITE";

    public enum PRODUCTS_TYPE {
        NEW,
        TOP_RATED,
        FEATURED
    }

    /**
     * Records where a cart was opened from; SharedManager holds the current value in CART_FROM.
     */
    public enum CARTFROM {
        SIDE_DRAWER_PRODUCT_LIST,
        HOME_CATEGORY,
        SEARCH_PRODUCT
    }

}
