/*
 * Groups one cart entry's id and title with its ingredient rows; unlike the other holders it is
 * not Serializable, so it cannot go into a Bundle through putSerializable.
 */
package com.dornelin.dto;

import java.util.ArrayList;

/**
 * One shopping cart entry (a recipe, or "extra") with its ingredient rows.
 */
public class ShoppingListDTO {
	String id;
	String recipe_name;
	ArrayList<IngrediensDTO> ingrdientList;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRecipe_name() {
		return recipe_name;
	}
	public void setRecipe_name(String recipe_name) {
		this.recipe_name = recipe_name;
	}
	public ArrayList<IngrediensDTO> getIngrdientList() {
		return ingrdientList;
	}
	public void setIngrdientList(ArrayList<IngrediensDTO> ingrdientList) {
		this.ingrdientList = ingrdientList;
	}
}
