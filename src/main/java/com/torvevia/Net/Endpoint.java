/*
 * Gathers the server's base URLs and the relative paths of its API calls as interface constants.
 * The two base URLs can be replaced at start-up through the system properties fashionflute.baseurl
 * and fashionflute.imageurl; otherwise the built-in defaults apply.
 */
package com.torvevia.Net;

public interface Endpoint {

    /**
     * Read once, when the interface is first initialised, so setting the property afterwards has
     * no effect.
     */
    String BASEURL = System.getProperty("fashionflute.baseurl", "https://store.example/client/fashionflute_api/public/index.php/");
    String BASE_IMAGE_URL = System.getProperty("fashionflute.imageurl", "https://store.example/client/fashionflute/image/");
    String VISIT_OUR_WEBSITE = "https://store.example/client/fashionflute/";
    String BUSINESS_INQUIRY = "https://catalog.example/brochure-download/";

    String LOGIN_API = "login";
    String REGISTRATION_API = "registration";
    String SLIDER_IMAGES = "getsliderimg";
    String PRODUCT_REVIEWS = "review";
    String ALL_CATEGORY = "category";
    /**
     * Paths ending in a slash take a further segment, such as an id, appended directly after them.
     */
    String PARENT_CATEGORY = "categorychild/";
    String GET_COUNTRIES = "country";
    String GET_STATES = "state";

    String ADDRESS_BY_CUST_ID = "addressbycustomerid/";
    String ADD_ADDRESS = "address";
    String UPDATE_ADDRESS = "updateaddress/";
    String DELETE_ADDRESS = "address/";
    String GET_SHIPPING_CHARGE = "flateshippingcharg";
    /**
     * Placing and listing orders share one path; only the trailing slash differs.
     */
    String POST_ORDERS = "order";
    String GET_ORDERS = "order/";

    String NEW_PRODUCTS = "getnewproducts/";
    String TOP_RATED_PRODUCTS = "gettopratedproducts/";
    String CATEGORY_BY_ID = "category/";
    String PRODUCTS_BY_CATEGORY = "product_by_category/";
    String SEARCH_PRODUCTS = "getfindproduct/";
    String PRODUCT_DETAIL = "getproduct/";

    String ADD_WISHLIST = "addwishlist";
    String DELETE_WISHLIST = "deletewishlist";
    String MY_WISHLIST = "getwishlist/";
    String USER_PROFILE = "profile/";
    String CART = "cart";
    String WISHLIST = "wishlist";
    String CART_CHECK_QUANTITY = "checkquantity/";
    String APPLY_COUPON = "checkcoupon/";
    String GET_STORE = "store";


}
