/*
 * Shows the stored shopping list, grouped by recipe, with each recipe's ingredients as rows. The
 * list is loaded on every onStart and again after each change. The add button stores typed text as
 * a one-ingredient entry under an "Extra Ingredients" recipe. Tapping an ingredient toggles its
 * crossed-off flag in the database and strikes or clears its text. An ingredient's delete button
 * removes it, and the whole recipe entry goes once no ingredients remain. ShoppingAdapter builds
 * each recipe row with its nested ingredient rows, and its listeners call back into the fragment's
 * database and adapter fields.
 */
package com.dornelin.main;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dornelin.database.DatabaseHandler;
import com.dornelin.dto.CategoryDTO;
import com.dornelin.dto.IngrediensDTO;
import com.dornelin.dto.ShoppingListDTO;

import java.util.ArrayList;

public class ShoppingListFragment extends Fragment{
	
	/**
	 * Created in onCreate so it exists before onCreateView's listener and onStart's load use it.
	 */
	DatabaseHandler database;
	EditText searchEditText;
	Button addButton;
	ListView shoppingListView;
	InputMethodManager imm;
	
	ArrayList<ShoppingListDTO> shoppingList;
	ArrayAdapter<ShoppingListDTO> adapter;
	
    //Header Items
	ImageView homeButton, cookBookButton, shoppingButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = new DatabaseHandler(getActivity());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// onStart runs after onCreateView, so shoppingListView is set when this loads, and the
		// list refreshes each time the fragment becomes visible again.
		GetShoppingList(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.shopping_list, container, false);

		//Initializing....
		searchEditText = (EditText) rootView.findViewById(R.id.item_edittext);
		addButton = (Button) rootView.findViewById(R.id.add_button);
		shoppingListView = (ListView) rootView.findViewById(R.id.shopping_list);
		// Placeholder list, replaced by the first GetShoppingList call.
		shoppingList = new ArrayList<ShoppingListDTO>();
		imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		addButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String itemName = searchEditText.getText().toString().trim();
				// The text is trimmed, so blank or whitespace-only input adds nothing.
				if(!TextUtils.isEmpty(itemName)){
					
					// Wraps the text as an extra entry with id "extra", recipe name "Extra
					// Ingredients" and one ingredient, the typed item.
					CategoryDTO addDTO = new CategoryDTO();
					addDTO.setId("extra");addDTO.setRecipeName("Extra Ingredients");
					addDTO.setNoOfIngredients("1");
					addDTO.setIngredients(itemName);
					
					database.addExtraToShoppingCart(addDTO);
					shoppingList = null;
                    adapter = null;
					// Reloads everything from the database with a fresh adapter so the new item
					// appears.
					GetShoppingList(true);
					searchEditText.setText("");
					// Hides the keyboard after adding, whether it was showing or not.
					imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
				}
			}
		});
		
		return rootView;
	}
	
	/**
	 * Every shown caller passes true, and the flag goes to DatabaseHandler.getShoppingList
	 * unchanged. Each call replaces the adapter, which rebuilds all rows.
	 */
	private void GetShoppingList(boolean isExtra){
        
		
		shoppingList = database.getShoppingList(isExtra);
        
       Log.d("TAG", "shopping List count : " + shoppingList.size());
       
        if (shoppingList != null) {
            adapter = new ShoppingAdapter(getActivity(),R.layout.shopping_list_item,shoppingList);
        }
        shoppingListView.setAdapter(adapter);
		
    }
	
	private class ShoppingAdapter extends ArrayAdapter<ShoppingListDTO> {

        ArrayList<ShoppingListDTO> list;
        
        /**
         * Keeps the same list the adapter was given, so get(position) reads the items ArrayAdapter
         * counts.
         */
        public ShoppingAdapter(Context context, int textViewResourceId, ArrayList<ShoppingListDTO> objects) {
            super(context, textViewResourceId, objects);
            list = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is ignored, so the ingredient
            // rows added below never pile onto a recycled view.
            View view = inflater.inflate(R.layout.shopping_list_item, null);
            DataHolder holder = new DataHolder();
            ShoppingListDTO dto = list.get(position);
            if (dto != null) {
                holder.recipeTextView = (TextView) view.findViewById(R.id.title_textview);
                holder.ingredientLayout = (LinearLayout) view.findViewById(R.id.ingredient_layout);
                
                holder.recipeTextView.setText(dto.getRecipe_name());
                
                final ArrayList<IngrediensDTO> ingredientList = dto.getIngrdientList(); 
                
                Log.d("TAG", "ingredients size : " + ingredientList.size());
                
                // For each ingredient, stores its index in the DTO so the listeners can find it in
                // ingredientList. It then inflates a sub-row, fills it and appends it to the
                // recipe's layout.
                for(int inc = 0; inc < ingredientList.size();inc++){
                	
                	IngrediensDTO data = ingredientList.get(inc);
                	data.setPosition(inc);
                	
	                LayoutInflater subInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	                View subView = subInflater.inflate(R.layout.ingredient_list_item, null);
	                SubDataHolder subHolder = new SubDataHolder(); 
	                
	                subHolder.ingredientTextView = (TextView) subView.findViewById(R.id.ingredient_textview);
	                subHolder.deleteButton = (Button) subView.findViewById(R.id.delete_item);
	                
	                // Strip any HTML tags from the ingredient name
	                subHolder.ingredientTextView.setText(data.getIngredient_name().replaceAll("<(.|\n)*?>", ""));
	                
	                // Both views carry the DTO as their tag, so the listeners read the clicked
	                // item from the view rather than from the loop variable.
	                subHolder.ingredientTextView.setTag(data);
	                subHolder.deleteButton.setTag(data);
	                
	                // An ingredient_deleted value of 1 means crossed off, so such items are drawn
	                // struck through.
	                if (data.getIngredient_deleted() == 1) {
	                    subHolder.ingredientTextView.setPaintFlags(subHolder.ingredientTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	                }
	                
	                subHolder.ingredientTextView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							 int row;
							 IngrediensDTO ingredient_dto = (IngrediensDTO) v.getTag();
							 TextView txtview = (TextView) v;
							 // Flips the flag: going from 1 to 0 clears the strike bit with AND
							 // NOT, and going from 0 to 1 sets it with OR. The view and DTO change
							 // only when the update reports exactly one row, so a failed update
							 // leaves the screen matching the database.
							 if (ingredient_dto.getIngredient_deleted() == 1) {
	                                row = database.updateShoppingIngredient(
	                                        ingredient_dto.getIngredient_id(), ingredient_dto.getShoppingcart_id(),0);
	                                if (row == 1) {
	                                    txtview.setPaintFlags(txtview.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
	                                    ingredient_dto.setIngredient_deleted(0);
	                                    ingredientList.set(ingredient_dto.getPosition(), ingredient_dto);
	                                }
	                            } else {
	                                row = database.updateShoppingIngredient(
	                                        ingredient_dto.getIngredient_id(), ingredient_dto.getShoppingcart_id(),1);
	                                if (row == 1) {
	                                    txtview.setPaintFlags(txtview.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
	                                    ingredient_dto.setIngredient_deleted(1);
	                                    ingredientList.set(ingredient_dto.getPosition(), ingredient_dto);
	                                }
	                            }
						}
					});
	                
	                subHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							IngrediensDTO ingredient_dto = (IngrediensDTO) v.getTag();
	                        String shopping_cart_id = ingredient_dto.getShoppingcart_id();

	                        // Deletes from the database first, then removes the item from the list
	                        // at the index stored while the row was built.
	                        database.deleteIngredientItem(ingredient_dto.getIngredient_id(), ingredient_dto.getShoppingcart_id());
	                        ingredientList.remove(ingredient_dto.getPosition());
	                        
	                        Log.d("TAG", "list size : " + ingredientList.size());
	                        
	                        // When a recipe's last ingredient goes, its cart entry is deleted and
	                        // the whole list reloaded. Otherwise notifyDataSetChanged reruns
	                        // getView, which renumbers the positions so later deletes hit the
	                        // right index.
	                        if (ingredientList.size() == 0) {
	                            database.deleteShoppingCartItem(shopping_cart_id);
	                            GetShoppingList(true);
	                        } else {
	                            adapter.notifyDataSetChanged();
	                        }
						}
					});
	                
	                holder.ingredientLayout.addView(subView);
                }
                
            }
            return view;
        }

        /**
         * Group one row's view references while getView builds it; they are not kept on the view
         * afterwards.
         */
        private class DataHolder {

        	LinearLayout ingredientLayout;
            TextView recipeTextView;
        }
        
        private class SubDataHolder {

        	TextView ingredientTextView;
            TextView deleteButton;
        }
    }
}
