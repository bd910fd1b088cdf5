/*
 * Holds every field of a recipe as a String, even counts, times and ratings, plus the list of its
 * image names; nothing here parses or checks those values.
 */
package com.dornelin.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe, as the list and detail answers and the cook book hold it. Serializable so it can
 * travel in Bundles and Intent extras.
 */
public class CategoryDTO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * DatabaseHandlerTest relies on this id to tell recipes apart: a second cook-book or cart add
	 * with an id already stored returns 0.
	 */
	String id;
	String recipeName;
	String URL;
	String preparationTime;
	String cookingTime;
	String ageGroup;
	String servings;
	String rating;
	/**
	 * A count kept as text; DatabaseHandlerTest expects "1" to keep the ingredients whole,
	 * newlines included, and "2" to split them into one cart row per line.
	 */
	String noOfIngredients;
	String ingredients;
	String recipe_image;
	String method;
	/**
	 * ArrayList is Serializable, so the recipe can still be serialized whole; the cook book gives
	 * the names back in the order set here, e.g. c.png, a.png, b.png.
	 */
	ArrayList<String> image_list;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRecipeName() {
		return recipeName;
	}
	public void setRecipeName(String recipeName) {
		this.recipeName = recipeName;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String URL) {
		this.URL = URL;
	}
	public String getPreparationTime() {
		return preparationTime;
	}
	public void setPreparationTime(String preparationTime) {
		this.preparationTime = preparationTime;
	}
	public String getCookingTime() {
		return cookingTime;
	}
	public void setCookingTime(String cookingTime) {
		this.cookingTime = cookingTime;
	}
	public String getAgeGroup() {
		return ageGroup;
	}
	public void setAgeGroup(String ageGroup) {
		this.ageGroup = ageGroup;
	}
	public String getServings() {
		return servings;
	}
	public void setServings(String servings) {
		this.servings = servings;
	}
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getNoOfIngredients() {
		return noOfIngredients;
	}
	public void setNoOfIngredients(String noOfIngredients) {
		this.noOfIngredients = noOfIngredients;
	}
	public String getIngredients() {
		return ingredients;
	}
	public void setIngredients(String ingredients) {
		this.ingredients = ingredients;
	}
	public String getRecipe_image() {
		return recipe_image;
	}
	public void setRecipe_image(String recipe_image) {
		this.recipe_image = recipe_image;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public ArrayList<String> getImage_list() {
		return image_list;
	}
	public void setImage_list(ArrayList<String> image_list) {
		this.image_list = image_list;
	}
}
