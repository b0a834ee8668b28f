/*
 * Process-wide holder of app data in public static fields, shared by every caller. The first
 * getInstance call creates the lists and the sort labels. fillSubCategories turns the raw category
 * JSON in aryAllCategory into per-category maps in arySubCategory. Fields that getInstance does
 * not set, such as objUser, objOrder, postOrder, CART_FROM and the aryCat maps, start as null.
 */
package com.torvevia.Utils;

import android.util.Log;

import com.torvevia.Model.AddressDataModel;
import com.torvevia.Model.CartListDataModel;
import com.torvevia.Model.CategoryModel;
import com.torvevia.Model.OrderDataModel;
import com.torvevia.Model.ProductListDataModel;
import com.torvevia.Model.ProductSizeDataModel;
import com.torvevia.Model.ReviewDataModel;
import com.torvevia.Model.UserDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedManager {

    private static SharedManager instance = null;
    public static boolean isDialog;
    public static OrderDataModel objOrder;
    public static UserDataModel objUser;
    public static int SCREEN_TAG;
    public static Constants.CARTFROM CART_FROM;
    public static ArrayList<String> arySliderImages;
    public static ArrayList<CategoryModel> aryMainCategory;
    public static ArrayList<Object> aryAllCategory;
    public static ArrayList<HashMap<String, List<String>>> arySubCategory;
    public static ArrayList<Object> aryNewProducts;
    public static ArrayList<Object> aryTopRatedProducts;
    public static ArrayList<ProductListDataModel> aryProducts;
    public static ArrayList<CartListDataModel> aryCart;
    public static ArrayList<Object> aryCountry;
    public static ArrayList<Object> aryState;
    public static ArrayList<String> aryProductImages;
    public static ArrayList<ProductSizeDataModel> aryProductSize;
    public static ArrayList<ReviewDataModel> aryReviews;
    public static ArrayList<AddressDataModel> aryAddress;
    public static List<String> arySort;
    public static Map<String, String> postOrder;
    //Multi-Level SpinnerData
    public static HashMap<String, List<String>> aryCatMen;
    public static HashMap<String, List<String>> aryCatWomen;
    public static HashMap<String, List<String>> aryCatKid;
    public static HashMap<String, List<String>> aryCatSports;

    /**
     * The static lists exist only after this first call; code touching them before it sees null.
     * Later calls return the same instance and leave the lists' contents as they are.
     */
    public static SharedManager getInstance() {
        if (instance == null) {
            instance = new SharedManager();
            isDialog = false;
            arySliderImages = new ArrayList<>();
            aryAllCategory = new ArrayList<>();
            aryMainCategory = new ArrayList<>();
            arySubCategory = new ArrayList<>();
            aryNewProducts = new ArrayList<>();
            aryTopRatedProducts = new ArrayList<>();
            aryProducts = new ArrayList<>();
            aryProductImages = new ArrayList<>();
            aryProductSize = new ArrayList<>();
            aryReviews = new ArrayList<>();
            aryCart = new ArrayList<>();
            aryAddress = new ArrayList<>();
            aryCountry = new ArrayList<>();
            aryState = new ArrayList<>();
            // Nine sort labels in a fixed order, from Default at index 0 to Model (Z - A) at index
            // 8.
            arySort = new ArrayList<>();
            arySort.add("Default");
            arySort.add("Name (A - Z)");
            arySort.add("Name (Z - A)");
            arySort.add("Price (Low > High)");
            arySort.add("Price (High > Low)");
            arySort.add("Rating (Highest)");
            arySort.add("Rating (Lowest)");
            arySort.add("Model (A - Z)");
            arySort.add("Model (Z - A)");
        }
        return instance;
    }

    /**
     * Rebuilds arySubCategory from scratch. For each entry of aryAllCategory it maps every child's
     * name to the list of that child's own children's names. For
     * {"sub":[{"name":"Shirts","sub":[{"name":"Formal"},{"name":"Casual"}]}]} the map is
     * {Shirts=[Formal, Casual]}.
     */
    public void fillSubCategories() {
        arySubCategory.clear();
        for (int i = 0; i < getInstance().aryAllCategory.size(); i++) {
            // The cast is unchecked, and ClassCastException is not among the exceptions caught
            // below.
            JSONObject jObj = (JSONObject) getInstance().aryAllCategory.get(i);
            try {
                // HashMap keeps no order, so the sub-categories may come back in a different order
                // from the JSON. A repeated child name keeps only the last list.
                HashMap<String, List<String>> mainMap = new HashMap<>();
                JSONArray jSubArray = jObj.getJSONArray("sub");
                for (int j = 0; j < jSubArray.length(); j++) {
                    List<String> childList = new ArrayList<>();
                    JSONObject jChildParentObj = (JSONObject) jSubArray.get(j);
                    JSONArray jChildArray = jChildParentObj.getJSONArray("sub");
                    for (int k = 0; k < jChildArray.length(); k++) {
                        JSONObject jChildObj = (JSONObject) jChildArray.get(k);
                        childList.add(jChildObj.getString("name"));
                        Log.i("Child = ", String.valueOf(childList));
                    }
                    mainMap.put(jChildParentObj.getString("name"), childList);
                    Log.i("Parent = ", String.valueOf(mainMap));
                }
                // One map is added per category, so index i here matches index i in aryAllCategory
                // unless an earlier entry was skipped.
                arySubCategory.add(mainMap);
                Log.i("Top Parent = ", String.valueOf(arySubCategory));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
