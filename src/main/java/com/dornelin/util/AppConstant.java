/*
 * Holds shared string keys and small integer codes as public static fields, so any class can read
 * them without creating an instance. It has no methods and keeps no state beyond these values.
 * None of the fields is final, so an assignment anywhere changes the value every reader sees.
 */
package com.dornelin.util;

public class AppConstant {

    public static String KEY_ID = "id";
    public static String KEY_SHOPPING_CART_ID = "shopping_cart_id";
    public static String KEY_INGREDIENT_NAME = "ingredient_name";
    public static String KEY_INGREDIENT_DELETED = "ingredient_deleted";
    public static String KEY_TITLE = "title";
    public static String KEY_URL = "URL";
    public static String KEY_RECIPE_IMAGE = "Recipe Image";
    public static String KEY_NO_INGREDIENTS = "no of ingredients";
    public static String KEY_PREPARATION_TIME = "preparation time";
    public static String KEY_COOKING_TIME = "cooking time";
    public static String KEY_AGE_GROUP = "age group";
    /**
     * Each DB_KEY_ field pairs with the KEY_ field of the same suffix above and holds the same
     * words joined by underscores instead of spaces, e.g. "preparation time" versus
     * "preparation_time", so the two strings never compare equal.
     */
    public static String DB_KEY_RECIPE_IMAGE = "Recipe_Image";
    public static String DB_KEY_NO_INGREDIENTS = "no_of_ingredients";
    public static String DB_KEY_PREPARATION_TIME = "preparation_time";
    public static String DB_KEY_COOKING_TIME = "cooking_time";
    public static String DB_KEY_AGE_GROUP = "age_group";
    public static String KEY_SERVINGS = "servings";
    public static String KEY_RATING = "rating";
    public static String KEY_INGREDIENTS = "ingredients";
    public static String KEY_METHOD = "method";
    /**
     * KEY_IMAGE is the common prefix of the twelve numbered keys below: KEY_IMAGE + 5 yields
     * "image_5", equal to KEY_IMAGE_5, for any number from 1 to 12.
     */
    public static String KEY_IMAGE = "image_";

    public static String KEY_IMAGE_1 = "image_1";
    public static String KEY_IMAGE_2 = "image_2";
    public static String KEY_IMAGE_3 = "image_3";
    public static String KEY_IMAGE_4 = "image_4";
    public static String KEY_IMAGE_5 = "image_5";
    public static String KEY_IMAGE_6 = "image_6";
    public static String KEY_IMAGE_7 = "image_7";
    public static String KEY_IMAGE_8 = "image_8";
    public static String KEY_IMAGE_9 = "image_9";
    public static String KEY_IMAGE_10 = "image_10";
    public static String KEY_IMAGE_11 = "image_11";
    public static String KEY_IMAGE_12 = "image_12";

    public static String KEY_REFERENCE = "reference";


    /**
     * These age-range keys follow no single pattern: some start with "Recipes", some with
     * "Recipe", and one with neither. They must be used exactly as written rather than assembled
     * from parts.
     */
    public static String KEY_RECIPES_04_06_MONTH = "Recipes 04-06-month";
    public static String KEY_RECIPES_06_08_MONTH = "06-08-month";
    public static String KEY_RECIPES_08_10_MONTH = "Recipe 08-10-month";
    public static String KEY_RECIPES_10_12_MONTH = "Recipe 10-12-month";
    public static String KEY_RECIPES_12_36_MONTH = "Recipe 12-36-month";

    public static String KEY_ARTICLE = "Article";
    public static String KEY_NAME = "name";
    public static String KEY_THUMBNAIL = "thumbnail";
    public static String KEY_CONTENT = "content";


    public static String KEY_GUIDE_LIST="GuideList";

    public static String KEY_CATEGORYNAME= "categoryname";
    public static String KEY_RECIPENAME = "recipename";

    public static String BABYFOODESSENTIAL_LIST = "babyfoodessential_list";
    public static String ARTICLES_LIST = "articles_list";

    /**
     * These list keys spell each age range with digits and underscores, unlike the hyphenated keys
     * above, so the two groups give different strings for the same range.
     */
    public static String FOUR_SIX_MONTHS_LIST = "4_6_months_list";
    public static String SIX_EIGHT_MONTHS_LIST = "6_8_months_list";
    public static String EIGHT_TEN_MONTHS_LIST = "8_10_months_list";
    public static String TEN_TWELVE_MONTHS_LIST = "10_12_months_list";
    public static String TWELVE_36_MONTHS_LIST = "12_36_months_list";

    /**
     * The four FROM_ codes are distinct ints from 0 to 3, so comparing them with == or a switch
     * tells them apart only while the values stay different.
     */
    public static int FROM_RECIPES = 0;
    public static int FROM_SEARCH = 1;
    public static int FROM_SHOPPING = 2;
    public static int FROM_COOKBOOK = 3;

    public static String KEY_IS_TABLET="is_tablet";


}
