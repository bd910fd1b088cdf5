/*
 * Stores a recipe app's cookbook and shopping cart in SQLite, on top of a prebuilt database that
 * is copied from the app assets on first use. createDataBase must run before the cookbook list
 * readers, because they open the database file directly by path instead of going through the
 * helper. Recipes arrive as CategoryDTO objects. They become one cookbook row, or one
 * shopping_cart row plus one ingredients row per ingredient line. Reads map rows back into
 * CategoryDTO lists or into ShoppingListDTO entries that carry IngrediensDTO children. Most
 * methods share the helper's own writable connection and leave it open; the two cookbook list
 * readers open and close a separate connection.
 */
package com.dornelin.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dornelin.dto.CategoryDTO;
import com.dornelin.dto.IngrediensDTO;
import com.dornelin.dto.ShoppingListDTO;
import com.dornelin.util.AppConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "dornelin";

	// cookbbok table name
	private static final String TABLE_COOKBOOK = "cookbook";

	// shopping cart table name
	private static final String TABLE_SHOPPING_CART = "shopping_cart";

	// ingredients table name
	private static final String TABLE_INGREDIENTS = "ingredients";

	// Context of application
	private Context context = null;

	// Database
	private SQLiteDatabase db;

	// Database Path
	private String DB_PATH;

	/**
	 * DB_PATH is the folder where Android keeps the database named "dornelin", plus a trailing
	 * slash, so DB_PATH + DATABASE_NAME is the full file path used by the existence check, the
	 * asset copy and the two cookbook list readers.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
	}

	/**
	 * Creates the database on the system from the bundled asset, if it does
	 * not exist yet
	 * */
	public void createDataBase() throws IOException {
		// Existence is judged only by the file being present, so a file that already exists is
		// never replaced by the asset, whatever its contents.
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			// Opening through the helper makes SQLiteOpenHelper create the file and its folder
			// first, so the FileOutputStream below has a path to write into. The asset bytes then
			// overwrite that fresh file.
			this.getReadableDatabase();
			try {
				copyDataBase();
			} catch (IOException e) {
				// A failed copy surfaces as an unchecked Error, which a caller's catch of
				// IOException or Exception will not catch.
				throw new Error("Error copying database");
			}
		}

	}

	/**
	 * Returns true for any file at DB_PATH + DATABASE_NAME, empty or not.
	 */
	private boolean checkDataBase() {
		File dbFile = new File(DB_PATH + DATABASE_NAME);
		return dbFile.exists();
	}

	/**
	 * Copies database from local assets-folder to the just created empty
	 * database in the system folder, from where it can be accessed and handled.
	 * This is done by transfering byte stream.
	 * */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DATABASE_NAME);
		// Path to the just created empty db
		String outFileName = DB_PATH + DATABASE_NAME;
		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);
		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		// The asset is streamed in 1024-byte chunks. For example, a 2500-byte asset is written as
		// 1024, 1024 and then 452 bytes.
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table definitions; the tables themselves come with the copied asset database
		String CREATE_COOKBOOK_TABLE = "CREATE TABLE " + TABLE_COOKBOOK + "("
				+ AppConstant.KEY_ID + " TEXT PRIMARY KEY,"
				+ AppConstant.KEY_TITLE + " TEXT,"
				+ AppConstant.DB_KEY_RECIPE_IMAGE + " TEXT,"
				+ AppConstant.DB_KEY_NO_INGREDIENTS + " TEXT,"
				+ AppConstant.KEY_SERVINGS + " TEXT,"
				+ AppConstant.KEY_RATING + " TEXT,"
				+ AppConstant.DB_KEY_PREPARATION_TIME + " TEXT,"
				+ AppConstant.DB_KEY_COOKING_TIME + " TEXT,"
				+ AppConstant.DB_KEY_AGE_GROUP + " TEXT,"
				+ AppConstant.KEY_INGREDIENTS + " TEXT,"
				+ AppConstant.KEY_METHOD + " TEXT," + AppConstant.KEY_IMAGE_1
				+ " TEXT," + AppConstant.KEY_IMAGE_2 + " TEXT,"
				+ AppConstant.KEY_IMAGE_3 + " TEXT,"
				+ AppConstant.KEY_IMAGE_4 + " TEXT,"
				+ AppConstant.KEY_IMAGE_5 + " TEXT,"
				+ AppConstant.KEY_IMAGE_6 + " TEXT,"
				+ AppConstant.KEY_IMAGE_7 + " TEXT,"
				+ AppConstant.KEY_IMAGE_8 + " TEXT,"
				+ AppConstant.KEY_IMAGE_9 + " TEXT,"
				+ AppConstant.KEY_IMAGE_10 + " TEXT,"
				+ AppConstant.KEY_IMAGE_11 + " TEXT,"
				+ AppConstant.KEY_IMAGE_12 + " TEXT," + AppConstant.KEY_REFERENCE
				+ " TEXT" + ")";

		// The cart table is keyed by the recipe id as TEXT, so the cart holds at most one row per
		// recipe.
		String CREATE_SHOPPING_CART_TABLE = "CREATE TABLE "
				+ TABLE_SHOPPING_CART + "(" + AppConstant.KEY_ID
				+ " TEXT PRIMARY KEY," + AppConstant.KEY_TITLE + " TEXT" + ")";

		// In the ingredients table, the INTEGER PRIMARY KEY id is assigned by SQLite on insert.
		// The cart id column links each ingredient to its shopping_cart row, and the deleted
		// column holds the flag written by updateShoppingIngredient.
		String CREATE_INGREDIENTS_TABLE = "CREATE TABLE " + TABLE_INGREDIENTS
				+ "(" + AppConstant.KEY_ID + " INTEGER PRIMARY KEY,"
				+ AppConstant.KEY_SHOPPING_CART_ID + " TEXT,"
				+ AppConstant.KEY_INGREDIENT_NAME + " TEXT,"
				+ AppConstant.KEY_INGREDIENT_DELETED + " INTEGER" + ")";
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Counts cookbook rows with this id. Because id is the primary key the result is 0 or 1, and
	 * callers treat 0 or less as "not saved". A null id becomes the literal string "null" through
	 * String.valueOf.
	 */
	public int checkIfRecipeAvailable(String id) {
		String whereClause = AppConstant.KEY_ID + "=?";
		String selectQuery = "SELECT  * FROM cookbook where " + whereClause;
		// Uses the helper's shared connection and leaves it open so later calls reuse it.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Returns the new row id from insert, or -1 if SQLite rejects the row. Returns 0 without
	 * writing when a recipe with this id is already in the cookbook.
	 */
	public long addToCookBook(CategoryDTO dto) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		int id = checkIfRecipeAvailable(dto.getId());
		Log.i("id for cookbook", "" + id);
		if (checkIfRecipeAvailable(dto.getId()) <= 0) {
			values.put(AppConstant.KEY_ID, dto.getId());
			values.put(AppConstant.KEY_TITLE, dto.getRecipeName());
			values.put(AppConstant.DB_KEY_RECIPE_IMAGE, dto.getRecipe_image());
			values.put(AppConstant.DB_KEY_NO_INGREDIENTS,
					dto.getNoOfIngredients());
			values.put(AppConstant.KEY_SERVINGS, dto.getServings());
			values.put(AppConstant.KEY_RATING, dto.getRating());
			values.put(AppConstant.DB_KEY_PREPARATION_TIME,
					dto.getPreparationTime());
			values.put(AppConstant.DB_KEY_COOKING_TIME, dto.getCookingTime());
			values.put(AppConstant.DB_KEY_AGE_GROUP, dto.getAgeGroup());
			values.put(AppConstant.KEY_INGREDIENTS, dto.getIngredients());
			values.put(AppConstant.KEY_METHOD, dto.getMethod());
			// The reference column is set to "cookbook", the value that getRecipesListForCategory
			// filters on.
			values.put(AppConstant.KEY_REFERENCE, "cookbook");
			ArrayList<String> image_list = dto.getImage_list();
			String imageStr = "false";
			// All 12 image columns are always written, with unused slots holding the string
			// "false". For example, a recipe with 3 images fills slots 1 to 3 with those values
			// and slots 4 to 12 with "false". Images beyond the twelfth are dropped. Column names
			// are built as KEY_IMAGE followed by the slot number.
			for (int i = 0; i < 12; i++) {
				imageStr = "false";
				if (i < image_list.size()) {
					imageStr = image_list.get(i);
				}
				values.put(AppConstant.KEY_IMAGE + (i + 1), imageStr);
			}
			long insert = db.insert(TABLE_COOKBOOK, null, values);
			Log.i("insert", "" + insert);
			return insert;
		}

		return 0;
	}

	/**
	 * Returns the number of rows deleted, 0 or 1 since id is the primary key.
	 */
	public int deleteFromCookBook(String id) {
		SQLiteDatabase db = this.getWritableDatabase();
		return db.delete(TABLE_COOKBOOK, AppConstant.KEY_ID + "=?",
				new String[] { String.valueOf(id) });
	}

	public ArrayList<CategoryDTO> getRecipesListForCookBook() {
		ArrayList<CategoryDTO> datalist = new ArrayList<CategoryDTO>();
		String selectQuery = "SELECT  * FROM " + TABLE_COOKBOOK;

		// Opens the database file directly rather than through the helper, so the file must
		// already exist (see createDataBase). This connection is closed at the end of the method
		// and does not affect the helper's own.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME,
                null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					CategoryDTO dto = new CategoryDTO();
					dto.setId(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_ID)));
					dto.setRecipeName(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_TITLE)));
					dto.setRecipe_image(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_RECIPE_IMAGE)));
					dto.setNoOfIngredients(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_NO_INGREDIENTS)));
					dto.setServings(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_SERVINGS)));
					dto.setRating(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_RATING)));
					dto.setPreparationTime(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_PREPARATION_TIME)));
					dto.setCookingTime(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_COOKING_TIME)));
					dto.setAgeGroup(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_AGE_GROUP)));
					dto.setIngredients(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_INGREDIENTS)));
					dto.setMethod(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_METHOD)));
					ArrayList<String> imageList = new ArrayList<String>();
					// Slots holding "false" are skipped. The remaining image values keep their
					// slot order, so the list has the same order in which addToCookBook stored
					// them.
					for (int imageNumber = 1; imageNumber <= 12; imageNumber++) {

						if (!cursor
								.getString(
										cursor.getColumnIndex(AppConstant.KEY_IMAGE
												+ imageNumber)).equals("false"))
							imageList.add(cursor.getString(cursor
							          .getColumnIndex(AppConstant.KEY_IMAGE
							        		 + imageNumber)));

					}
					dto.setImage_list(imageList);
					datalist.add(dto);
				} while (cursor.moveToNext());
			}
		}

		cursor.close();
		db.close();
		return datalist;

	}

	public ArrayList<CategoryDTO> getRecipesListForCategory (String category_name) {
		ArrayList<CategoryDTO> datalist = new ArrayList<CategoryDTO>();
		// Only rows whose reference column equals 'cookbook' are returned, which covers every row
		// that addToCookBook inserts.
		String selectQuery = "SELECT  * FROM " + TABLE_COOKBOOK +" where "+AppConstant.KEY_REFERENCE+"='cookbook'" ;
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DATABASE_NAME,
                null, SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					CategoryDTO dto = new CategoryDTO();
					dto.setId(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_ID)));
					dto.setRecipeName(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_TITLE)));
					dto.setRecipe_image(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_RECIPE_IMAGE)));
					dto.setNoOfIngredients(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_NO_INGREDIENTS)));
					dto.setServings(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_SERVINGS)));
					dto.setRating(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_RATING)));
					dto.setPreparationTime(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_PREPARATION_TIME)));
					dto.setCookingTime(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_COOKING_TIME)));
					dto.setAgeGroup(cursor.getString(cursor
							.getColumnIndex(AppConstant.DB_KEY_AGE_GROUP)));
					dto.setIngredients(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_INGREDIENTS)));
					dto.setMethod(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_METHOD)));
					ArrayList<String> imageList = new ArrayList<String>();
					for (int imageNumber = 1; imageNumber <= 12; imageNumber++) {

						if (!cursor
								.getString(
										cursor.getColumnIndex(AppConstant.KEY_IMAGE
												+ imageNumber)).equals("false"))
							imageList.add(cursor.getString(cursor
							          .getColumnIndex(AppConstant.KEY_IMAGE
							        		 + imageNumber)));

					}
					dto.setImage_list(imageList);
					datalist.add(dto);
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		db.close();

		return datalist;

	}


	/**
	 * Counts cart rows with this recipe id, 0 or 1 because the id is the cart table's primary key.
	 */
	public int checkIfRecipeInCart(String id) {
		String whereClause = AppConstant.KEY_ID + "=?";
		String selectQuery = "SELECT  * FROM shopping_cart where "
				+ whereClause;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		int count = cursor.getCount();
		cursor.close();
		return count;
	}


	/**
	 * Returns the cart row id from insert, or 0 when the recipe is already in the cart. In that
	 * case neither the cart row nor any ingredient rows are written.
	 */
	public long addToShoppingCart(CategoryDTO dto) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		if (checkIfRecipeInCart(dto.getId()) <= 0) {
			values.put(AppConstant.KEY_ID, dto.getId());
			values.put(AppConstant.KEY_TITLE, dto.getRecipeName());
			long insert = db.insert(TABLE_SHOPPING_CART, null, values);
			
			String ing[] = null;
			// parseInt throws NumberFormatException if the ingredient count is not a whole number.
			// The ingredients text is split on newlines only when the count is above 1. For
			// example, count "3" with "Salt\nFlour\nEggs" gives three rows, while count "1" with
			// "Salt\nFlour" gives one row holding both lines.
			int count = Integer.parseInt(dto.getNoOfIngredients());
			if(count > 1){
				ing = dto.getIngredients().split("\n");
			}else{
				ing = new String[] {dto.getIngredients()};
			}
			
			Log.d("TAG", "count = "+count);
			for (int i = 0; i < ing.length; i++) {
				Log.d("TAG", "ing = "+ing[i]);
				ContentValues sub_values = new ContentValues();
				sub_values.put(AppConstant.KEY_SHOPPING_CART_ID,
						dto.getId());
				sub_values.put(AppConstant.KEY_INGREDIENT_NAME, ing[i]);
				// Every new ingredient starts with the deleted flag at 0.
				sub_values.put(AppConstant.KEY_INGREDIENT_DELETED, 0);
				db.insert(TABLE_INGREDIENTS, null, sub_values);
			}
			return insert;
		}

		return 0;
	}

	/**
	 * The cart row is created only if it is missing, but the ingredient rows are inserted on every
	 * call. Calling twice with the same dto therefore adds a second copy of each ingredient under
	 * the one cart entry.
	 */
	public void addExtraToShoppingCart(CategoryDTO dto) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		if (checkIfRecipeInCart(dto.getId()) <= 0) {
			values.put(AppConstant.KEY_ID, dto.getId());
			values.put(AppConstant.KEY_TITLE, dto.getRecipeName());
			db.insert(TABLE_SHOPPING_CART, null, values);
		}
			
		String ing[] = null;
		int count = Integer.parseInt(dto.getNoOfIngredients());
		if(count > 1){
			ing = dto.getIngredients().split("\n");
		}else{
			ing = new String[] {dto.getIngredients()};
		}
		
		for (int i = 0; i < ing.length; i++) {
			Log.d("TAG", "ing = "+ing[i]);
			ContentValues sub_values = new ContentValues();
			sub_values.put(AppConstant.KEY_SHOPPING_CART_ID,
					dto.getId());
			sub_values.put(AppConstant.KEY_INGREDIENT_NAME, ing[i]);
			sub_values.put(AppConstant.KEY_INGREDIENT_DELETED, 0);
			db.insert(TABLE_INGREDIENTS, null, sub_values);
		}
	}

	/**
	 * Sets the deleted flag on the ingredient matching both the ingredient id and the cart id.
	 * Returns the number of rows updated, which is 0 when either id does not match.
	 */
	public int updateShoppingIngredient(int id, String shopping_cart_id,
			int value) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		String where_clause = AppConstant.KEY_ID + "=?" + " AND "
				+ AppConstant.KEY_SHOPPING_CART_ID + "=?";
		values.put(AppConstant.KEY_INGREDIENT_DELETED, value);
		return db.update(TABLE_INGREDIENTS, values, where_clause,
				new String[] { String.valueOf(id), String.valueOf(shopping_cart_id) });
	}

	/**
	 * Removes only the shopping_cart row. Ingredient rows with this cart id are removed
	 * separately, one by one, through deleteIngredientItem.
	 */
	public void deleteShoppingCartItem( String shoppingcart_id){
		String subQuery = AppConstant.KEY_ID + "=?";
		this.getWritableDatabase().delete(TABLE_SHOPPING_CART, subQuery,
				new String[] { String.valueOf(shoppingcart_id) });
	}
	
	/**
	 * Both the cart id and the ingredient id must match, so an ingredient id under a different
	 * cart entry is left untouched.
	 */
	public void deleteIngredientItem( int ingredient_id, String shoppingcart_id){
		String subQuery = AppConstant.KEY_SHOPPING_CART_ID
				+ "=?" + " AND " + AppConstant.KEY_ID
				+ "=?";
		this.getWritableDatabase().delete(TABLE_INGREDIENTS, subQuery,
				new String[] { String.valueOf(shoppingcart_id), String.valueOf(ingredient_id) });
	}
	
	public ArrayList<ShoppingListDTO> getShoppingList(boolean isExtra) {
		ArrayList<ShoppingListDTO> shoppingList = new ArrayList<ShoppingListDTO>();
		// Cart entries are read newest first by rowid. For example, if entries were inserted as A,
		// B, C, the query returns C, B, A.
		String selectQuery = "SELECT  * FROM " + TABLE_SHOPPING_CART +" ORDER BY rowid DESC";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					ShoppingListDTO data = new ShoppingListDTO();
					String spc_id = cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_ID));
					data.setId(spc_id);
					data.setRecipe_name(cursor.getString(cursor
							.getColumnIndex(AppConstant.KEY_TITLE)));

					String subQuery = "SELECT * FROM " + TABLE_INGREDIENTS
							+ " WHERE " + AppConstant.KEY_SHOPPING_CART_ID
							+ "=?";
					// Runs a nested query on the same connection for each cart row, fetching that
					// entry's ingredients by its cart id.
					Cursor subCursor = db.rawQuery(subQuery, new String[] { String.valueOf(spc_id) });
					Log.d("TAG", "Sub Cursor Count : "+subCursor.getCount());
					ArrayList<IngrediensDTO> ingredientList = new ArrayList<IngrediensDTO>();
					if (subCursor.getCount() > 0) {
						if (subCursor.moveToFirst()) {
							do {
								IngrediensDTO dto = new IngrediensDTO();
								dto.setIngredient_id(subCursor.getInt(subCursor
										.getColumnIndex(AppConstant.KEY_ID)));
								dto.setIngredient_name(subCursor
										.getString(subCursor
												.getColumnIndex(AppConstant.KEY_INGREDIENT_NAME)));
								dto.setIngredient_deleted(subCursor.getInt(subCursor.getColumnIndex(AppConstant.KEY_INGREDIENT_DELETED)));
								dto.setShoppingcart_id(spc_id);
								Log.d("TAG", "ingredient : "+subCursor
										.getString(subCursor
												.getColumnIndex(AppConstant.KEY_INGREDIENT_NAME)));
								ingredientList.add(dto);
							} while (subCursor.moveToNext());

							// A cart entry is added to the result only inside this branch, so an
							// entry with no ingredient rows is left out of the returned list.
							data.setIngrdientList(ingredientList);
							// The "extra" entry is put at the top of the list
							if (isExtra) {
								Log.d("TAG", "Id : "+data.getId());
								if (data.getId().equalsIgnoreCase("extra")) {
									shoppingList.add(0, data);
								} else {
									shoppingList.add(data);
								}
							} else {
								shoppingList.add(data);
							}
						}
					}
					subCursor.close();
				} while (cursor.moveToNext());
			}
		}
		// Only the cursor is closed here; the helper's shared connection stays open for the other
		// methods.
		cursor.close();

		return shoppingList;
	}
}
