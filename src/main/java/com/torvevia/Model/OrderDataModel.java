/*
 * Holds one order as Gson parses it from JSON: header values, a payment address, a shipping
 * address and three nested lists. Every scalar, ids and the total included, is kept as the raw
 * string the JSON supplies, so callers parse numbers and dates themselves. Unlike the element
 * types of its lists, it does not implement Parcelable. A key missing from the JSON leaves its
 * field null, and that holds for the lists too.
 */
package com.torvevia.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Java field names differ from the JSON keys. The value in SerializedName, not the field name, is
 * what has to match the server's key.
 */
public class OrderDataModel {

    /**
     * The id is a string, so orders are compared as text: "7" and "07" count as different ids.
     */
    @SerializedName("order_id")
    private String orderId;
    /**
     * The invoice number and its prefix arrive under separate keys, and this class never joins
     * them.
     */
    @SerializedName("invoice_no")
    private String orderInvoiceNo;
    @SerializedName("invoice_prefix")
    private String orderInvoicePrefix;
    /**
     * This maps lowercase total, a single string, while orderAmount below maps capitalised Total,
     * a list. Gson matches keys case-sensitively, so these are two distinct fields.
     */
    @SerializedName("total")
    private String orderPrice;
    /**
     * Only the id of the current status is stored here; the readable status history is in the
     * orderStatus list.
     */
    @SerializedName("order_status_id")
    private String orderStatusId;
    /**
     * The date stays in whatever string format the server sends and is never parsed here.
     */
    @SerializedName("date_added")
    private String orderDate;
    @SerializedName("payment_method")
    private String orderPaymentMethod;
    @SerializedName("shipping_method")
    private String orderShippingMethod;
    @SerializedName("comment")
    private String orderComment;
    /**
     * The payment address block runs from payment_firstname to payment_zone. postcode is stored as
     * Pincode and zone as State.
     */
    @SerializedName("payment_firstname")
    private String orderPaymentFirstname;
    @SerializedName("payment_lastname")
    private String orderPaymentLastname;
    @SerializedName("payment_company")
    private String orderPaymentCompany;
    @SerializedName("payment_address_1")
    private String orderPaymentAddress_1;
    @SerializedName("payment_address_2")
    private String orderPaymentAddress_2;
    @SerializedName("payment_city")
    private String orderPaymentCity;
    @SerializedName("payment_postcode")
    private String orderPaymentPincode;
    /**
     * Country and zone each come as an id and a name in separate fields, and nothing checks that
     * the two agree.
     */
    @SerializedName("payment_country_id")
    private String orderPaymentCountryId;
    @SerializedName("payment_country")
    private String orderPaymentCountry;
    @SerializedName("payment_zone_id")
    private String orderPaymentStateId;
    @SerializedName("payment_zone")
    private String orderPaymentState;

    /**
     * The shipping address block is laid out exactly like the payment block, using shipping_ keys
     * and the same Pincode and State renaming.
     */
    @SerializedName("shipping_firstname")
    private String orderShippingFirstname;
    @SerializedName("shipping_lastname")
    private String orderShippingLastname;
    @SerializedName("shipping_company")
    private String orderShippingCompany;
    @SerializedName("shipping_address_1")
    private String orderShippingAddress_1;
    @SerializedName("shipping_address_2")
    private String orderShippingAddress_2;
    @SerializedName("shipping_city")
    private String orderShippingCity;
    @SerializedName("shipping_postcode")
    private String orderShippingPincode;
    @SerializedName("shipping_country_id")
    private String orderShippingCountryId;
    @SerializedName("shipping_country")
    private String orderShippingCountry;
    @SerializedName("shipping_zone_id")
    private String orderShippingStateId;
    @SerializedName("shipping_zone")
    private String orderShippingState;

    /**
     * The three lists are package-private rather than private, so classes in com.torvevia.Model
     * can read them without the getters.
     */
    @SerializedName("product")
    List<OrderProductDataModel> orderProduct;
    @SerializedName("order_status")
    List<OrderStatusDataModel> orderStatus;
    /**
     * The key here is Total with a capital T, which is separate from the total key mapped to
     * orderPrice. Each element is a title and value pair.
     */
    @SerializedName("Total")
    List<OrderAmountDataModel> orderAmount;

    /**
     * Gson can use this no-argument constructor to create the instance before it sets the fields.
     */
    public OrderDataModel() {
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderInvoiceNo() {
        return orderInvoiceNo;
    }

    public void setOrderInvoiceNo(String orderInvoiceNo) {
        this.orderInvoiceNo = orderInvoiceNo;
    }

    public String getOrderInvoicePrefix() {
        return orderInvoicePrefix;
    }

    public void setOrderInvoicePrefix(String orderInvoicePrefix) {
        this.orderInvoicePrefix = orderInvoicePrefix;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderStatusId() {
        return orderStatusId;
    }

    public void setOrderStatusId(String orderStatusId) {
        this.orderStatusId = orderStatusId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderPaymentMethod() {
        return orderPaymentMethod;
    }

    public void setOrderPaymentMethod(String orderPaymentMethod) {
        this.orderPaymentMethod = orderPaymentMethod;
    }

    public String getOrderShippingMethod() {
        return orderShippingMethod;
    }

    public void setOrderShippingMethod(String orderShippingMethod) {
        this.orderShippingMethod = orderShippingMethod;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public String getOrderPaymentFirstname() {
        return orderPaymentFirstname;
    }

    public void setOrderPaymentFirstname(String orderPaymentFirstname) {
        this.orderPaymentFirstname = orderPaymentFirstname;
    }

    public String getOrderPaymentLastname() {
        return orderPaymentLastname;
    }

    public void setOrderPaymentLastname(String orderPaymentLastname) {
        this.orderPaymentLastname = orderPaymentLastname;
    }

    public String getOrderPaymentCompany() {
        return orderPaymentCompany;
    }

    public void setOrderPaymentCompany(String orderPaymentCompany) {
        this.orderPaymentCompany = orderPaymentCompany;
    }

    public String getOrderPaymentAddress_1() {
        return orderPaymentAddress_1;
    }

    public void setOrderPaymentAddress_1(String orderPaymentAddress_1) {
        this.orderPaymentAddress_1 = orderPaymentAddress_1;
    }

    public String getOrderPaymentAddress_2() {
        return orderPaymentAddress_2;
    }

    public void setOrderPaymentAddress_2(String orderPaymentAddress_2) {
        this.orderPaymentAddress_2 = orderPaymentAddress_2;
    }

    public String getOrderPaymentCity() {
        return orderPaymentCity;
    }

    public void setOrderPaymentCity(String orderPaymentCity) {
        this.orderPaymentCity = orderPaymentCity;
    }

    public String getOrderPaymentPincode() {
        return orderPaymentPincode;
    }

    public void setOrderPaymentPincode(String orderPaymentPincode) {
        this.orderPaymentPincode = orderPaymentPincode;
    }

    public String getOrderPaymentCountryId() {
        return orderPaymentCountryId;
    }

    public void setOrderPaymentCountryId(String orderPaymentCountryId) {
        this.orderPaymentCountryId = orderPaymentCountryId;
    }

    public String getOrderPaymentCountry() {
        return orderPaymentCountry;
    }

    public void setOrderPaymentCountry(String orderPaymentCountry) {
        this.orderPaymentCountry = orderPaymentCountry;
    }

    public String getOrderPaymentStateId() {
        return orderPaymentStateId;
    }

    public void setOrderPaymentStateId(String orderPaymentStateId) {
        this.orderPaymentStateId = orderPaymentStateId;
    }

    public String getOrderPaymentState() {
        return orderPaymentState;
    }

    public void setOrderPaymentState(String orderPaymentState) {
        this.orderPaymentState = orderPaymentState;
    }

    public String getOrderShippingFirstname() {
        return orderShippingFirstname;
    }

    public void setOrderShippingFirstname(String orderShippingFirstname) {
        this.orderShippingFirstname = orderShippingFirstname;
    }

    public String getOrderShippingLastname() {
        return orderShippingLastname;
    }

    public void setOrderShippingLastname(String orderShippingLastname) {
        this.orderShippingLastname = orderShippingLastname;
    }

    public String getOrderShippingCompany() {
        return orderShippingCompany;
    }

    public void setOrderShippingCompany(String orderShippingCompany) {
        this.orderShippingCompany = orderShippingCompany;
    }

    public String getOrderShippingAddress_1() {
        return orderShippingAddress_1;
    }

    public void setOrderShippingAddress_1(String orderShippingAddress_1) {
        this.orderShippingAddress_1 = orderShippingAddress_1;
    }

    public String getOrderShippingAddress_2() {
        return orderShippingAddress_2;
    }

    public void setOrderShippingAddress_2(String orderShippingAddress_2) {
        this.orderShippingAddress_2 = orderShippingAddress_2;
    }

    public String getOrderShippingCity() {
        return orderShippingCity;
    }

    public void setOrderShippingCity(String orderShippingCity) {
        this.orderShippingCity = orderShippingCity;
    }

    public String getOrderShippingPincode() {
        return orderShippingPincode;
    }

    public void setOrderShippingPincode(String orderShippingPincode) {
        this.orderShippingPincode = orderShippingPincode;
    }

    public String getOrderShippingCountryId() {
        return orderShippingCountryId;
    }

    public void setOrderShippingCountryId(String orderShippingCountryId) {
        this.orderShippingCountryId = orderShippingCountryId;
    }

    public String getOrderShippingCountry() {
        return orderShippingCountry;
    }

    public void setOrderShippingCountry(String orderShippingCountry) {
        this.orderShippingCountry = orderShippingCountry;
    }

    public String getOrderShippingStateId() {
        return orderShippingStateId;
    }

    public void setOrderShippingStateId(String orderShippingStateId) {
        this.orderShippingStateId = orderShippingStateId;
    }

    public String getOrderShippingState() {
        return orderShippingState;
    }

    public void setOrderShippingState(String orderShippingState) {
        this.orderShippingState = orderShippingState;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this order. The result
     * is null when the JSON had no product key.
     */
    public List<OrderProductDataModel> getOrderProduct() {
        return orderProduct;
    }

    public void setOrderProduct(List<OrderProductDataModel> orderProduct) {
        this.orderProduct = orderProduct;
    }

    public List<OrderStatusDataModel> getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(List<OrderStatusDataModel> orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Like the other list getters, this returns the live list, or null when the Total key was
     * absent.
     */
    public List<OrderAmountDataModel> getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(List<OrderAmountDataModel> orderAmount) {
        this.orderAmount = orderAmount;
    }
}
