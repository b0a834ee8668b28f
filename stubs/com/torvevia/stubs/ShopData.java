// Stands in for the shop's server, which can't be had here: the records that the stand-in
// ShopServer keeps in memory, read from shop-seed.json and changed by the app's calls.
package com.torvevia.stubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

/** Everything the stand-in shop knows; one instance per seed load (see ShopServer.reset). */
final class ShopData {

    static final Gson SEED_GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    String flatCharge = "0";
    List<String> sliders = new ArrayList<>();
    List<Customer> customers = new ArrayList<>();
    List<Category> categories = new ArrayList<>();
    List<Product> products = new ArrayList<>();
    List<Review> reviews = new ArrayList<>();
    List<Country> countries = new ArrayList<>();
    List<Coupon> coupons = new ArrayList<>();
    List<Store> stores = new ArrayList<>();
    List<Address> addresses = new ArrayList<>();
    List<CartLine> cart = new ArrayList<>();
    List<Order> orders = new ArrayList<>();

    static ShopData parse(String json) {
        return SEED_GSON.fromJson(json, ShopData.class);
    }

    /** Ids handed out per kind, so that an id freed by a delete is never given again. */
    private final transient Map<String, Integer> issued = new HashMap<>();

    <T> int nextId(String kind, List<T> list, ToIntFunction<T> id) {
        int next = Math.max(issued.getOrDefault(kind, 0), list.stream().mapToInt(id).max().orElse(0)) + 1;
        issued.put(kind, next);
        return next;
    }

    static final class Customer {
        int customerId;
        String firstname, lastname, email, telephone, password;
        List<Integer> wishlist = new ArrayList<>();
    }

    static final class Category {
        int categoryId;
        String name, image;
        List<Category> sub = new ArrayList<>();
    }

    static final class Product {
        int productId, quantity, rating, sortOrder;
        String name, model, brand, description, dateAdded;
        BigDecimal price;
        List<Integer> categories = new ArrayList<>();
        List<String> images = new ArrayList<>();
        List<Size> sizes = new ArrayList<>();
        List<Option> options = new ArrayList<>();
    }

    static final class Size {
        String size, pricePrefix;
        int quantity;
        BigDecimal price;
    }

    static final class Option {
        int productOptionId, optionId;
        String name, type;
        List<OptionValue> values = new ArrayList<>();
    }

    static final class OptionValue {
        int productOptionValueId, quantity;
        String name, pricePrefix;
        BigDecimal price;
    }

    static final class Review {
        int reviewId, productId, customerId, rating;
        String author, text, dateAdded;
    }

    static final class Country {
        int countryId;
        String name;
        List<Zone> zones = new ArrayList<>();
    }

    static final class Zone {
        int zoneId;
        String name;
    }

    /** type "P": discount is a percentage of the total; "F": a fixed amount. */
    static final class Coupon {
        String code, name, type;
        BigDecimal discount, minimumTotal;
    }

    /** Image fields hold names under the server's image/ path; answers give full URLs. */
    static final class Store {
        String name, img;
        List<String> images = new ArrayList<>();
    }

    static final class Address {
        int addressId, customerId, countryId, zoneId;
        String firstname, lastname, company, city, postcode;
        @SerializedName("address_1") String address1;
        @SerializedName("address_2") String address2;
    }

    static final class CartLine {
        int cartId, customerId, productId, quantity;
        String size;
        List<Integer> optionValueIds = new ArrayList<>();
    }

    /** An order is kept as the JSON the app reads, written once when it is placed. */
    static final class Order {
        int orderId, customerId;
        JsonObject json;
    }
}
