/*
 * Carries one ingredient's values as a plain bean with getters and setters and no logic of its
 * own. The int fields start at zero and the String fields at null until they are set, so a reader
 * cannot tell an unset id or position from a real zero.
 */
package com.dornelin.dto;

public class IngrediensDTO {
	int ingredient_id;
	String ingredient_name;
	int ingredient_deleted;
	String shoppingcart_id; 
	int position;
	
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getShoppingcart_id() {
		return shoppingcart_id;
	}
	public void setShoppingcart_id(String shoppingcart_id) {
		this.shoppingcart_id = shoppingcart_id;
	}
	public String getIngredient_name() {
		return ingredient_name;
	}
	public void setIngredient_name(String ingredient_name) {
		this.ingredient_name = ingredient_name;
	}
	public int getIngredient_id() {
		return ingredient_id;
	}
	public void setIngredient_id(int ingredient_id) {
		this.ingredient_id = ingredient_id;
	}
	public int getIngredient_deleted() {
		return ingredient_deleted;
	}
	public void setIngredient_deleted(int ingredient_deleted) {
		this.ingredient_deleted = ingredient_deleted;
	}

}
