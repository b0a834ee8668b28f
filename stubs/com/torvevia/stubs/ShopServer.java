// Stands in for the shop's server, which can't be had here: a small in-memory shop that answers the
// calls listed in shared/API.md the way the app's callers read them. Test code starts it with
// ShopServer.start(0); run main to use it by hand.
package com.torvevia.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.torvevia.stubs.ShopData.Address;
import com.torvevia.stubs.ShopData.CartLine;
import com.torvevia.stubs.ShopData.Category;
import com.torvevia.stubs.ShopData.Country;
import com.torvevia.stubs.ShopData.Coupon;
import com.torvevia.stubs.ShopData.Customer;
import com.torvevia.stubs.ShopData.Option;
import com.torvevia.stubs.ShopData.OptionValue;
import com.torvevia.stubs.ShopData.Order;
import com.torvevia.stubs.ShopData.Product;
import com.torvevia.stubs.ShopData.Review;
import com.torvevia.stubs.ShopData.Size;
import com.torvevia.stubs.ShopData.Store;
import com.torvevia.stubs.ShopData.Zone;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final HttpServer http;
    private final String baseUrl;
    private final String seed;
    private ShopData data;

    /** A refusal: answered as {"code":"400","status":"Fail","message":...} with HTTP 200. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refusal(String message) {
            super(message);
        }
    }

    private ShopServer(HttpServer http, String seed) {
        this.http = http;
        this.seed = seed;
        this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        this.data = ShopData.parse(seed);
        http.createContext("/", this::handle);
    }

    /** Binds 127.0.0.1 on the given port (0 = a free one) and starts answering. */
    public static ShopServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ShopServer server = new ShopServer(http, loadSeed());
        http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/", ending in '/': the app's BASEURL. */
    public String baseUrl() {
        return baseUrl;
    }

    /** baseUrl() + "image/": the app's BASE_IMAGE_URL. Image bytes are not served (404). */
    public String imageUrl() {
        return baseUrl + "image/";
    }

    /** Drops every change and reloads the seed, so each test starts from the same data. */
    public synchronized void reset() {
        data = ShopData.parse(seed);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port);
        System.out.println("Shop stand-in at " + server.baseUrl() + " (images under " + server.imageUrl() + ")");
        // The server's own thread keeps the process running until it is killed.
    }

    private static String loadSeed() throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Path file = Path.of("stubs", "shop-seed.json");
        if (Files.exists(file)) {
            return Files.readString(file);
        }
        throw new IOException("shop-seed.json is neither on the class path nor at stubs/shop-seed.json");
    }

    // ---------------------------------------------------------------- transport

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String rawPath = ex.getRequestURI().getRawPath();
            List<String> seg = segments(rawPath);
            if (!seg.isEmpty() && seg.get(0).equals("image")) {
                ex.sendResponseHeaders(404, -1); // no image bytes here: the app shows its placeholder
                return;
            }
            JsonObject answer;
            try {
                JsonElement result;
                synchronized (this) {
                    result = route(method, seg, query(ex.getRequestURI().getRawQuery()));
                }
                answer = new JsonObject();
                answer.addProperty("code", "200");
                answer.addProperty("status", "success");
                answer.add("data", result);
            } catch (Refusal r) {
                answer = fail(r.getMessage());
            } catch (RuntimeException e) {
                answer = fail("Server error: " + e);
            }
            byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "400");
        o.addProperty("status", "Fail");
        o.addProperty("message", message);
        return o;
    }

    /** Path segments, each URL-decoded once; inner empty segments are kept, a trailing '/' is not. */
    private static List<String> segments(String rawPath) {
        String p = rawPath == null ? "" : rawPath;
        while (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.isEmpty()) return new ArrayList<>();
        List<String> out = new ArrayList<>();
        for (String s : p.split("/", -1)) out.add(decode(s));
        return out;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) return q;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k), decode(v));
        }
        return q;
    }

    /** Percent-decoding once. '+' stays '+': the app's Uri.encode writes a space as %20. */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- router

    private JsonElement route(String method, List<String> s, Map<String, String> q) {
        String head = s.isEmpty() ? "" : s.get(0);
        switch (method + " " + head + "/" + (s.size() - 1)) {
            case "POST login/0": return login(q);
            case "POST registration/0": return register(q);
            case "GET getsliderimg/0": return sliders();
            case "GET category/0": return categoryTree();
            case "GET getnewproducts/1": return newProducts(s.get(1));
            case "GET gettopratedproducts/1": return topRated(s.get(1));
            case "GET product_by_category/3": return byCategory(s.get(1), s.get(2), s.get(3));
            case "GET getfindproduct/4": return search(s.get(1), s.get(2), s.get(3), s.get(4));
            case "GET wishlist/2": return wishlist(s.get(1), s.get(2));
            case "POST wishlist/0": return addWishlist(q);
            case "DELETE wishlist/2": return deleteWishlist(s.get(1), s.get(2));
            case "GET getproduct/2": return product(s.get(1), s.get(2));
            case "GET review/1": return reviews(s.get(1));
            case "POST review/0": return addReview(q);
            case "GET cart/1": return cart(s.get(1));
            case "POST cart/0": return addToCart(q);
            case "PUT cart/2": return updateCart(s.get(1), s.get(2));
            case "DELETE cart/1": return deleteCart(s.get(1));
            case "GET checkquantity/1": return checkQuantity(s.get(1));
            case "GET flateshippingcharg/0": return shippingCharge();
            case "GET checkcoupon/3": return checkCoupon(s.get(1), s.get(2), s.get(3));
            case "GET addressbycustomerid/1": return addresses(s.get(1));
            case "POST address/0": return addAddress(q);
            case "POST updateaddress/1": return updateAddress(s.get(1), q);
            case "DELETE address/1": return deleteAddress(s.get(1));
            case "GET country/0": return countries();
            case "GET state/1": return zones(s.get(1));
            case "POST order/0": return placeOrder(q);
            case "GET order/1": return orders(s.get(1));
            case "GET store/0": return stores();
            default: throw new Refusal("Unknown request: " + method + " /" + String.join("/", s));
        }
    }

    // ---------------------------------------------------------------- customers

    private JsonElement login(Map<String, String> q) {
        String email = param(q, "email").trim();
        String password = param(q, "password");
        Customer c = data.customers.stream()
                .filter(x -> x.email.equalsIgnoreCase(email) && x.password.equals(password))
                .findFirst().orElseThrow(() -> new Refusal("Incorrect e-mail address or password."));
        return obj("customer_id", str(c.customerId), "firstname", c.firstname, "lastname", c.lastname,
                "email", c.email, "telephone", c.telephone);
    }

    private JsonElement register(Map<String, String> q) {
        Customer c = new Customer();
        c.firstname = required(q, "firstname", "Please enter your first name.");
        c.lastname = param(q, "lastname").trim();
        c.email = required(q, "email", "Please enter your e-mail address.");
        c.telephone = param(q, "telephone").trim();
        c.password = param(q, "password");
        if (!c.email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Refusal("Please enter a valid e-mail address.");
        if (c.password.length() < 4) throw new Refusal("The password must have at least 4 characters.");
        if (data.customers.stream().anyMatch(x -> x.email.equalsIgnoreCase(c.email))) {
            throw new Refusal("This e-mail address is already registered.");
        }
        c.customerId = data.nextId("customer", data.customers, x -> x.customerId);
        data.customers.add(c);
        return bool(true);
    }

    private Customer customer(String id) {
        int n = id(id, "customer");
        return data.customers.stream().filter(c -> c.customerId == n).findFirst()
                .orElseThrow(() -> new Refusal("Customer not found."));
    }

    /** For listings that a guest may see too: an unknown customer just has no wishlist. */
    private Set<Integer> wishlistOf(String customerId) {
        try {
            return new HashSet<>(customer(customerId).wishlist);
        } catch (Refusal r) {
            return Set.of();
        }
    }

    // ---------------------------------------------------------------- home

    private JsonElement sliders() {
        JsonArray a = new JsonArray();
        data.sliders.forEach(name -> a.add(imageUrl() + name));
        return a;
    }

    private JsonElement categoryTree() {
        JsonArray top = new JsonArray();
        for (Category c : data.categories) {
            JsonArray second = new JsonArray();
            for (Category s : c.sub) {
                JsonArray third = new JsonArray();
                for (Category t : s.sub) third.add(obj("category_id", str(t.categoryId), "name", t.name));
                second.add(obj("category_id", str(s.categoryId), "name", s.name, "sub", third));
            }
            top.add(obj("category_id", str(c.categoryId), "name", c.name, "image", c.image, "sub", second));
        }
        return top;
    }

    private JsonElement newProducts(String limit) {
        return shortList(Comparator.comparing((Product p) -> p.dateAdded).reversed()
                .thenComparing(Comparator.comparingInt((Product p) -> p.productId).reversed()), limit);
    }

    private JsonElement topRated(String limit) {
        return shortList(Comparator.comparingInt(this::rating).reversed()
                .thenComparingInt(p -> p.productId), limit);
    }

    private JsonElement shortList(Comparator<Product> order, String limit) {
        int n = id(limit, "limit");
        if (n < 0) throw new Refusal("Invalid limit: " + limit);
        JsonArray a = new JsonArray();
        data.products.stream().sorted(order).limit(n).forEach(p ->
                a.add(obj("product_id", str(p.productId), "name", p.name, "thumb", thumb(p), "price", money(p.price))));
        return a;
    }

    // ---------------------------------------------------------------- product lists

    private JsonElement byCategory(String categoryId, String customerId, String sort) {
        return productList(inCategory(categoryId), wishlistOf(customerId), sort);
    }

    private JsonElement search(String text, String categoryId, String customerId, String sort) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        Predicate<Product> named = p -> p.name.toLowerCase(Locale.ROOT).contains(needle);
        return productList(named.and(inCategory(categoryId)), wishlistOf(customerId), sort);
    }

    private JsonElement wishlist(String customerId, String sort) {
        Set<Integer> wished = new HashSet<>(customer(customerId).wishlist);
        return productList(p -> wished.contains(p.productId), wished, sort);
    }

    private JsonElement productList(Predicate<Product> filter, Set<Integer> wished, String sort) {
        JsonArray a = new JsonArray();
        data.products.stream().filter(filter).sorted(sortOrder(sort)).forEach(p -> a.add(obj(
                "product_id", str(p.productId), "name", p.name, "thumb", thumb(p), "price", money(p.price),
                "rating", str(rating(p)), "wishlist", wished.contains(p.productId))));
        return a;
    }

    /** categoryId 0 = all; otherwise the category and all its descendants. */
    private Predicate<Product> inCategory(String categoryId) {
        int id = id(categoryId, "category");
        if (id == 0) return p -> true;
        Category c = findCategory(data.categories, id);
        if (c == null) throw new Refusal("Category not found.");
        Set<Integer> ids = new HashSet<>();
        collect(c, ids);
        return p -> p.categories.stream().anyMatch(ids::contains);
    }

    private static Category findCategory(List<Category> list, int id) {
        for (Category c : list) {
            if (c.categoryId == id) return c;
            Category found = findCategory(c.sub, id);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(Category c, Set<Integer> ids) {
        ids.add(c.categoryId);
        c.sub.forEach(s -> collect(s, ids));
    }

    /** The sort codes of the app's sort menu, 0 to 8; anything else sorts as 0 (default). */
    private Comparator<Product> sortOrder(String code) {
        Comparator<Product> byDefault = Comparator.comparingInt((Product p) -> p.sortOrder).thenComparingInt(p -> p.productId);
        Comparator<Product> byName = Comparator.comparing(p -> p.name.toLowerCase(Locale.ROOT));
        Comparator<Product> byPrice = Comparator.comparing(p -> p.price);
        Comparator<Product> byRating = Comparator.comparingInt(this::rating);
        Comparator<Product> byModel = Comparator.comparing(p -> p.model.toLowerCase(Locale.ROOT));
        Comparator<Product> main;
        switch (code.trim()) {
            case "1": main = byName; break;
            case "2": main = byName.reversed(); break;
            case "3": main = byPrice; break;
            case "4": main = byPrice.reversed(); break;
            case "5": main = byRating.reversed(); break;
            case "6": main = byRating; break;
            case "7": main = byModel; break;
            case "8": main = byModel.reversed(); break;
            default: return byDefault;
        }
        return main.thenComparing(byDefault);
    }

    // ---------------------------------------------------------------- wishlist

    private JsonElement addWishlist(Map<String, String> q) {
        Customer c = customer(param(q, "customer_id"));
        Product p = product(param(q, "product_id"));
        if (!c.wishlist.contains(p.productId)) c.wishlist.add(p.productId);
        return bool(true);
    }

    private JsonElement deleteWishlist(String customerId, String productId) {
        Customer c = customer(customerId);
        int id = id(productId, "product");
        if (!c.wishlist.remove(Integer.valueOf(id))) throw new Refusal("This product is not in your wishlist.");
        return bool(true);
    }

    // ---------------------------------------------------------------- product detail and reviews

    private Product product(String id) {
        int n = id(id, "product");
        return data.products.stream().filter(p -> p.productId == n).findFirst()
                .orElseThrow(() -> new Refusal("Product not found."));
    }

    private JsonElement product(String productId, String customerId) {
        Product p = product(productId);
        JsonArray images = new JsonArray();
        p.images.forEach(i -> images.add(obj("image", i)));
        JsonArray sizes = new JsonArray();
        for (Size s : p.sizes) {
            sizes.add(obj("size", s.size, "quantity", str(s.quantity), "price", money(s.price), "price_prefix", s.pricePrefix));
        }
        JsonArray options = new JsonArray();
        for (Option o : p.options) {
            JsonArray values = new JsonArray();
            for (OptionValue v : o.values) {
                values.add(obj("product_option_value_id", str(v.productOptionValueId), "option_value_name", v.name,
                        "quantity", str(v.quantity), "price", money(v.price), "price_prefix", v.pricePrefix));
            }
            options.add(obj("product_option_id", str(o.productOptionId), "option_id", str(o.optionId),
                    "name", o.name, "type", o.type, "options_value", values));
        }
        return obj("product_id", str(p.productId), "name", p.name, "model", p.model, "brand", p.brand,
                "description", p.description, "price", money(p.price), "rating", str(rating(p)),
                "reviews", str(reviewsOf(p.productId).size()), "wishlist", wishlistOf(customerId).contains(p.productId),
                "quantity", str(p.quantity), "images", images, "size", sizes, "options", options);
    }

    private List<Review> reviewsOf(int productId) {
        return data.reviews.stream().filter(r -> r.productId == productId)
                .sorted(Comparator.comparing((Review r) -> r.dateAdded).thenComparingInt(r -> r.reviewId).reversed())
                .collect(Collectors.toList());
    }

    /** The rounded mean of the product's reviews; the seed's rating while it has none. */
    private int rating(Product p) {
        List<Review> rs = reviewsOf(p.productId);
        if (rs.isEmpty()) return p.rating;
        return (int) Math.round(rs.stream().mapToInt(r -> r.rating).average().orElse(0));
    }

    private JsonElement reviews(String productId) {
        Product p = product(productId);
        JsonArray a = new JsonArray();
        for (Review r : reviewsOf(p.productId)) {
            a.add(obj("author", r.author, "text", r.text, "rating", str(r.rating), "date_added", r.dateAdded));
        }
        return a;
    }

    private JsonElement addReview(Map<String, String> q) {
        Customer c = customer(param(q, "customer_id"));
        Product p = product(param(q, "product_id"));
        Review r = new Review();
        r.author = param(q, "author").trim();
        if (r.author.isEmpty()) r.author = (c.firstname + " " + c.lastname).trim();
        r.text = required(q, "text", "Please write your review.");
        double rating;
        try {
            rating = Double.parseDouble(param(q, "rating").trim());
        } catch (NumberFormatException e) {
            throw new Refusal("Please give a rating from 1 to 5.");
        }
        r.rating = (int) Math.round(rating); // "4.0" is kept as 4
        if (r.rating < 1 || r.rating > 5) throw new Refusal("Please give a rating from 1 to 5.");
        r.reviewId = data.nextId("review", data.reviews, x -> x.reviewId);
        r.productId = p.productId;
        r.customerId = c.customerId;
        r.dateAdded = LocalDate.now().toString();
        data.reviews.add(r);
        return bool(true);
    }

    // ---------------------------------------------------------------- cart

    private JsonElement cart(String customerId) {
        Customer c = customer(customerId);
        JsonArray a = new JsonArray();
        for (CartLine l : linesOf(c.customerId)) {
            Product p = product(str(l.productId));
            String option = choices(p, l).stream().map(ch -> ch[0] + ": " + ch[1]).collect(Collectors.joining("\n"));
            a.add(obj("cart_id", str(l.cartId), "product_id", str(p.productId), "name", p.name, "image", thumb(p),
                    "option", option, "price", money(unitPrice(p, l)), "quantity", str(l.quantity)));
        }
        return a;
    }

    private List<CartLine> linesOf(int customerId) {
        return data.cart.stream().filter(l -> l.customerId == customerId).collect(Collectors.toList());
    }

    private JsonElement addToCart(Map<String, String> q) {
        Customer c = customer(param(q, "customer_id"));
        Product p = product(param(q, "product_id"));
        int quantity = q.containsKey("quantity") ? id(param(q, "quantity"), "quantity") : 1;
        if (quantity < 1) throw new Refusal("The quantity must be at least 1.");
        String size = param(q, "size").trim();
        if (!size.isEmpty() && p.sizes.stream().noneMatch(s -> s.size.equalsIgnoreCase(size))) {
            throw new Refusal("Size " + size + " is not offered for this product.");
        }
        String chosenSize = p.sizes.stream().filter(s -> s.size.equalsIgnoreCase(size)).map(s -> s.size)
                .findFirst().orElse("");
        List<Integer> values = new ArrayList<>(new TreeSet<>(
                Arrays.stream(param(q, "option").split(",")).map(String::trim).filter(v -> !v.isEmpty())
                        .map(v -> id(v, "option value")).collect(Collectors.toList())));
        for (Option o : p.options) {
            long picked = o.values.stream().filter(v -> values.contains(v.productOptionValueId)).count();
            if ("select".equals(o.type) && picked > 1) throw new Refusal("Please choose one " + o.name + ".");
        }
        for (int v : values) {
            if (optionOf(p, v) == null) throw new Refusal("That option is not offered for this product.");
        }
        CartLine line = data.cart.stream().filter(l -> l.customerId == c.customerId && l.productId == p.productId
                && l.size.equals(chosenSize) && l.optionValueIds.equals(values)).findFirst().orElse(null);
        if (line != null) {
            line.quantity += quantity;
        } else {
            line = new CartLine();
            line.cartId = data.nextId("cart", data.cart, x -> x.cartId);
            line.customerId = c.customerId;
            line.productId = p.productId;
            line.quantity = quantity;
            line.size = chosenSize;
            line.optionValueIds = values;
            data.cart.add(line);
        }
        return bool(true);
    }

    private CartLine cartLine(String id) {
        int n = id(id, "cart");
        return data.cart.stream().filter(l -> l.cartId == n).findFirst()
                .orElseThrow(() -> new Refusal("This cart item no longer exists."));
    }

    /** true, or false (line unchanged) when the product's stock is below the cart's total of it. */
    private JsonElement updateCart(String cartId, String quantity) {
        CartLine line = cartLine(cartId);
        int qty = id(quantity, "quantity");
        if (qty < 1) throw new Refusal("The quantity must be at least 1.");
        int others = data.cart.stream().filter(l -> l != line && l.customerId == line.customerId
                && l.productId == line.productId).mapToInt(l -> l.quantity).sum();
        if (others + qty > product(str(line.productId)).quantity) return bool(false);
        line.quantity = qty;
        return bool(true);
    }

    private JsonElement deleteCart(String cartId) {
        data.cart.remove(cartLine(cartId));
        return bool(true);
    }

    private JsonElement checkQuantity(String customerId) {
        JsonArray a = new JsonArray();
        outOfStock(customer(customerId).customerId).forEach(id -> a.add(str(id)));
        return a;
    }

    /** Products whose total quantity in the customer's cart is above their stock, in cart order. */
    private Set<Integer> outOfStock(int customerId) {
        Map<Integer, Integer> wanted = new HashMap<>();
        Set<Integer> order = new LinkedHashSet<>();
        for (CartLine l : linesOf(customerId)) {
            wanted.merge(l.productId, l.quantity, Integer::sum);
            order.add(l.productId);
        }
        order.removeIf(id -> wanted.get(id) <= product(str(id)).quantity);
        return order;
    }

    private static Option optionOf(Product p, int valueId) {
        for (Option o : p.options) {
            for (OptionValue v : o.values) if (v.productOptionValueId == valueId) return o;
        }
        return null;
    }

    private static OptionValue valueOf(Product p, int valueId) {
        for (Option o : p.options) {
            for (OptionValue v : o.values) if (v.productOptionValueId == valueId) return v;
        }
        return null;
    }

    /** The line's choices as {name, value, type}: the size first, then the values in the product's order. */
    private static List<String[]> choices(Product p, CartLine l) {
        List<String[]> out = new ArrayList<>();
        if (!l.size.isEmpty()) out.add(new String[] {"Size", l.size, "select"});
        for (Option o : p.options) {
            for (OptionValue v : o.values) {
                if (l.optionValueIds.contains(v.productOptionValueId)) out.add(new String[] {o.name, v.name, o.type});
            }
        }
        return out;
    }

    /** The product's price with the size's and each option value's price added or taken off. */
    private static BigDecimal unitPrice(Product p, CartLine l) {
        BigDecimal price = p.price;
        for (Size s : p.sizes) {
            if (s.size.equals(l.size)) price = price.add(signed(s.pricePrefix, s.price));
        }
        for (int id : l.optionValueIds) {
            OptionValue v = valueOf(p, id);
            if (v != null) price = price.add(signed(v.pricePrefix, v.price));
        }
        return price.max(BigDecimal.ZERO);
    }

    private static BigDecimal signed(String prefix, BigDecimal amount) {
        BigDecimal a = amount == null ? BigDecimal.ZERO : amount;
        return "-".equals(prefix) ? a.negate() : a;
    }

    // ---------------------------------------------------------------- checkout

    private JsonElement shippingCharge() {
        return obj("flat_charge", data.flatCharge);
    }

    private JsonElement checkCoupon(String code, String total, String customerId) {
        customer(customerId);
        BigDecimal amount = amount(total);
        BigDecimal discount = discount(coupon(code), amount);
        return obj("discount_amount", discount.toPlainString(), "payable_amount", money(amount.subtract(discount)));
    }

    private Coupon coupon(String code) {
        return data.coupons.stream().filter(c -> c.code.equalsIgnoreCase(code.trim())).findFirst()
                .orElseThrow(() -> new Refusal("This coupon code is not valid."));
    }

    /** A whole number: a percentage rounds down; a fixed amount never exceeds the total. */
    private static BigDecimal discount(Coupon c, BigDecimal total) {
        if (c.minimumTotal != null && total.compareTo(c.minimumTotal) < 0) {
            throw new Refusal("Coupon " + c.code + " needs a total of at least " + money(c.minimumTotal) + ".");
        }
        BigDecimal d = "P".equals(c.type)
                ? total.multiply(c.discount).divide(BigDecimal.valueOf(100), 0, RoundingMode.DOWN)
                : c.discount.min(total).setScale(0, RoundingMode.DOWN);
        return d.setScale(0, RoundingMode.DOWN);
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            if (a.signum() < 0) throw new NumberFormatException();
            return a;
        } catch (NumberFormatException e) {
            throw new Refusal("Not an amount: " + text);
        }
    }

    // ---------------------------------------------------------------- addresses

    private JsonElement addresses(String customerId) {
        Customer c = customer(customerId);
        JsonArray a = new JsonArray();
        data.addresses.stream().filter(x -> x.customerId == c.customerId).forEach(x -> a.add(address(x)));
        return a;
    }

    private JsonObject address(Address x) {
        Country country = country(x.countryId);
        Zone zone = country == null ? null : zone(country, x.zoneId);
        return obj("address_id", str(x.addressId), "firstname", x.firstname, "lastname", x.lastname,
                "company", x.company, "address_1", x.address1, "address_2", x.address2, "city", x.city,
                "postcode", x.postcode, "country_id", str(x.countryId), "country", country == null ? "" : country.name,
                "zone_id", str(x.zoneId), "zone", zone == null ? "" : zone.name);
    }

    private JsonElement addAddress(Map<String, String> q) {
        Address x = new Address();
        x.customerId = customer(param(q, "customer_id")).customerId;
        fillAddress(x, q);
        x.addressId = data.nextId("address", data.addresses, a -> a.addressId);
        data.addresses.add(x);
        return bool(true);
    }

    private JsonElement updateAddress(String addressId, Map<String, String> q) {
        Address found = address(addressId);
        Address x = new Address();
        x.addressId = found.addressId;
        x.customerId = found.customerId;
        fillAddress(x, q);
        data.addresses.set(data.addresses.indexOf(found), x);
        return bool(true);
    }

    private JsonElement deleteAddress(String addressId) {
        data.addresses.remove(address(addressId));
        return bool(true);
    }

    private Address address(String id) {
        int n = id(id, "address");
        return data.addresses.stream().filter(a -> a.addressId == n).findFirst()
                .orElseThrow(() -> new Refusal("Address not found."));
    }

    private void fillAddress(Address x, Map<String, String> q) {
        x.firstname = required(q, "firstname", "Please enter the first name.");
        x.lastname = param(q, "lastname").trim();
        x.company = param(q, "company").trim();
        x.address1 = required(q, "address_1", "Please enter the address.");
        x.address2 = param(q, "address_2").trim();
        x.city = required(q, "city", "Please enter the city.");
        x.postcode = param(q, "postcode").trim();
        Country country = country(id(required(q, "country_id", "Please choose a country."), "country"));
        if (country == null) throw new Refusal("Please choose a country.");
        Zone zone = zone(country, id(required(q, "zone_id", "Please choose a state."), "state"));
        if (zone == null) throw new Refusal("Please choose a state of " + country.name + ".");
        x.countryId = country.countryId;
        x.zoneId = zone.zoneId;
    }

    private Country country(int id) {
        return data.countries.stream().filter(c -> c.countryId == id).findFirst().orElse(null);
    }

    private static Zone zone(Country c, int id) {
        return c.zones.stream().filter(z -> z.zoneId == id).findFirst().orElse(null);
    }

    private JsonElement countries() {
        JsonArray a = new JsonArray();
        data.countries.forEach(c -> a.add(obj("country_id", str(c.countryId), "name", c.name)));
        return a;
    }

    private JsonElement zones(String countryId) {
        Country c = country(id(countryId, "country"));
        if (c == null) throw new Refusal("Country not found.");
        JsonArray a = new JsonArray();
        c.zones.forEach(z -> a.add(obj("zone_id", str(z.zoneId), "name", z.name)));
        return a;
    }

    // ---------------------------------------------------------------- orders

    /**
     * Takes the customer's cart lines into a new order and empties the cart. The amounts are the
     * server's own (cart prices, the flat charge, the coupon's rule), not the posted ones.
     */
    private JsonElement placeOrder(Map<String, String> q) {
        Customer c = customer(param(q, "customer_id"));
        List<CartLine> lines = linesOf(c.customerId);
        if (lines.isEmpty()) throw new Refusal("Your cart is empty.");
        if (!outOfStock(c.customerId).isEmpty()) throw new Refusal("Some products in your cart are not available in that quantity.");
        Address billing = ownAddress(c, param(q, "billing_address_id"), "billing");
        Address delivery = ownAddress(c, param(q, "delivery_address_id"), "delivery");

        BigDecimal subTotal = BigDecimal.ZERO;
        JsonArray products = new JsonArray();
        for (CartLine l : lines) {
            Product p = product(str(l.productId));
            BigDecimal unit = unitPrice(p, l);
            subTotal = subTotal.add(unit.multiply(BigDecimal.valueOf(l.quantity)));
            JsonArray options = new JsonArray();
            choices(p, l).forEach(ch -> options.add(obj("name", ch[0], "value", ch[1], "type", ch[2])));
            products.add(obj("product_id", str(p.productId), "name", p.name, "model", p.model, "image", thumb(p),
                    "brand", p.brand, "price", money(unit), "quantity", str(l.quantity),
                    "total", money(unit.multiply(BigDecimal.valueOf(l.quantity))), "option", options));
        }
        BigDecimal shipping = amount(data.flatCharge);
        String code = param(q, "coupun_code").trim();
        BigDecimal discount = code.isEmpty() ? BigDecimal.ZERO : discount(coupon(code), subTotal);
        BigDecimal total = subTotal.add(shipping).subtract(discount);

        // Every check has passed: take the stock and empty the cart.
        for (CartLine l : lines) {
            Product p = product(str(l.productId));
            p.quantity -= l.quantity;
            p.sizes.stream().filter(s -> s.size.equals(l.size)).forEach(s -> s.quantity = Math.max(0, s.quantity - l.quantity));
            l.optionValueIds.forEach(id -> {
                OptionValue v = valueOf(p, id);
                if (v != null) v.quantity = Math.max(0, v.quantity - l.quantity);
            });
        }
        data.cart.removeAll(lines);

        Order order = new Order();
        order.orderId = data.nextId("order", data.orders, o -> o.orderId);
        order.customerId = c.customerId;
        String now = LocalDateTime.now().format(DATE_TIME);
        String payment = param(q, "payment_method").trim();
        JsonObject o = obj("order_id", str(order.orderId), "invoice_no", str(order.orderId), "invoice_prefix", "INV-",
                "customer_id", str(c.customerId), "total", money(total), "order_status_id", "1", "date_added", now,
                "payment_method", payment.isEmpty() ? "Cash On Delivery" : payment,
                "shipping_method", "Flat Shipping Rate", "comment", "", "coupon_code", code);
        putAddress(o, "payment_", billing);
        putAddress(o, "shipping_", delivery);
        o.add("product", products);
        JsonArray status = new JsonArray();
        status.add(obj("order_status", "Pending", "order_status_date_added", now, "comment", "", "notify", 0));
        o.add("order_status", status);
        JsonArray totals = new JsonArray();
        totals.add(obj("title", "Sub-Total", "value", money(subTotal)));
        totals.add(obj("title", "Shipping", "value", money(shipping)));
        if (!code.isEmpty()) totals.add(obj("title", "Coupon", "value", money(discount.negate())));
        totals.add(obj("title", "Total", "value", money(total)));
        o.add("Total", totals);
        order.json = o;
        data.orders.add(order);
        return obj("order_id", str(order.orderId));
    }

    private Address ownAddress(Customer c, String id, String what) {
        if (id.trim().isEmpty()) throw new Refusal("Please choose a " + what + " address.");
        Address a = address(id);
        if (a.customerId != c.customerId) throw new Refusal("Please choose a " + what + " address.");
        return a;
    }

    private void putAddress(JsonObject o, String prefix, Address a) {
        JsonObject x = address(a);
        for (String k : List.of("firstname", "lastname", "company", "address_1", "address_2", "city", "postcode",
                "country_id", "country", "zone_id", "zone")) {
            o.add(prefix + k, x.get(k));
        }
    }

    private JsonElement orders(String customerId) {
        Customer c = customer(customerId);
        JsonArray a = new JsonArray();
        data.orders.stream().filter(o -> o.customerId == c.customerId)
                .sorted(Comparator.comparingInt((Order o) -> o.orderId).reversed())
                .forEach(o -> a.add(o.json.deepCopy()));
        return a;
    }

    // ---------------------------------------------------------------- stores

    private JsonElement stores() {
        JsonArray a = new JsonArray();
        for (Store s : data.stores) {
            JsonArray images = new JsonArray();
            s.images.forEach(i -> images.add(imageUrl() + i));
            JsonObject store = obj("name", s.name, "images", images);
            if (s.img != null) { // a store may have no picture of its own
                store.addProperty("img", imageUrl() + s.img);
            }
            a.add(store);
        }
        return a;
    }

    // ---------------------------------------------------------------- helpers

    private static String thumb(Product p) {
        return p.images.isEmpty() ? "" : p.images.get(0);
    }

    private static String param(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v;
    }

    private static String required(Map<String, String> q, String key, String message) {
        String v = param(q, key).trim();
        if (v.isEmpty()) throw new Refusal(message);
        return v;
    }

    private static int id(String text, String what) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new Refusal("Invalid " + what + ": " + text);
        }
    }

    private static String str(int n) {
        return String.valueOf(n);
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonElement bool(boolean b) {
        return GSON.toJsonTree(b);
    }

    /** A JSON object from key, value pairs, in that order. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }
}
