/*
 * Holds one entry of an order's status history: the status text, its date, a comment and a notify
 * flag. Gson parses it, and it moves between components as a Parcelable.
 */
package com.torvevia.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderStatusDataModel implements Parcelable {

    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("order_status_date_added")
    private String orderStatusDate;
    @SerializedName("comment")
    private String orderComment;
    /**
     * A boxed Integer rather than an int, so a missing notify key can be told apart from a real 0.
     */
    @SerializedName("notify")
    private Integer notify;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDate() {
        return orderStatusDate;
    }

    public void setOrderStatusDate(String orderStatusDate) {
        this.orderStatusDate = orderStatusDate;
    }

    public String getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(String orderComment) {
        this.orderComment = orderComment;
    }

    public Integer getNotify() {
        return notify;
    }

    public void setNotify(Integer notify) {
        this.notify = notify;
    }

    /**
     * Reads the three strings and then notify, in the same order writeToParcel writes them.
     */
    protected OrderStatusDataModel(Parcel in) {
        orderStatus = in.readString();
        orderStatusDate = in.readString();
        orderComment = in.readString();
        // This must stay the counterpart of writeValue, which writes a type marker ahead of the
        // number. readInt would read that marker instead of the value.
        notify = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderStatus);
        dest.writeString(orderStatusDate);
        dest.writeString(orderComment);
        // writeValue keeps a null notify, as Gson leaves it when the key is missing.
        dest.writeValue(notify);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets a List of status entries be rebuilt through the protected constructor with
     * Parcel.createTypedArrayList.
     */
    public static final Parcelable.Creator<OrderStatusDataModel> CREATOR = new Parcelable.Creator<OrderStatusDataModel>() {
        @Override
        public OrderStatusDataModel createFromParcel(Parcel in) {
            return new OrderStatusDataModel(in);
        }

        @Override
        public OrderStatusDataModel[] newArray(int size) {
            return new OrderStatusDataModel[size];
        }
    };
}
