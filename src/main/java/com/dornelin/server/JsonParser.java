/*
 * Turns the JSON text returned by the web service into recipe, article and guide DTOs. Each method
 * parses the whole string into a JSONObject, takes one array or object by key, and copies fields
 * by the AppConstant key names into new DTOs. The jsonObject and jsonArray fields are overwritten
 * by every call, so they hold only the last parsed document. In every method except
 * parseGuideArticle, text that is not a JSON object gives null. Inside parseCategory,
 * parseDetailedCategory and parseArticle, a missing field stops the loop and returns what was
 * built so far.
 */
package com.dornelin.server;

import android.util.Log;

import com.dornelin.dto.ArticleDTO;
import com.dornelin.dto.BabyFoodGuideDTO;
import com.dornelin.dto.CategoryDTO;
import com.dornelin.dto.GuideData;
import com.dornelin.util.AppConstant;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	String TAG="TAG";
	String tag = "JsonHelper";
	JSONObject jsonObject;
	JSONArray jsonArray;


	/**
	 * Builds one summary DTO per array entry; the id, times and recipe image are required, while
	 * age group, servings, ingredient count, ingredients and method are blanked and the image list
	 * is empty.
	 */
	public ArrayList<CategoryDTO> parseCategory(String resp,String Key){
		try{
			ArrayList<CategoryDTO> list=new ArrayList<CategoryDTO>();
			jsonObject = new JSONObject(resp);
			try {
				jsonArray = jsonObject.getJSONArray(Key);
				int arrayLength = jsonArray.length();
				for (int i = 0; i < arrayLength; i++) {
					CategoryDTO catDTO=new CategoryDTO();
					JSONObject arrayObj=jsonArray.getJSONObject(i);

					catDTO.setId(arrayObj.getString(AppConstant.KEY_ID));
					// Title is preferred over name; if neither key exists, the recipe name stays
					// unset.
					if(arrayObj.has(AppConstant.KEY_TITLE))
						catDTO.setRecipeName(arrayObj.getString(AppConstant.KEY_TITLE));
					else 
						if(arrayObj.has(AppConstant.KEY_NAME))
							catDTO.setRecipeName(arrayObj.getString(AppConstant.KEY_NAME));
					if(arrayObj.has(AppConstant.KEY_URL))
						catDTO.setURL(arrayObj.getString(AppConstant.KEY_URL));
					catDTO.setPreparationTime(arrayObj.getString(AppConstant.KEY_PREPARATION_TIME));
					catDTO.setCookingTime(arrayObj.getString(AppConstant.KEY_COOKING_TIME));

					catDTO.setAgeGroup("");
					catDTO.setServings("");
					if(arrayObj.has(AppConstant.KEY_RATING))
						catDTO.setRating(arrayObj.getString(AppConstant.KEY_RATING));

					catDTO.setNoOfIngredients("");
					catDTO.setIngredients("");
					// Only the first element of the image array is used; an empty array throws and
					// ends the loop.
					catDTO.setRecipe_image(arrayObj.getJSONArray(AppConstant.KEY_RECIPE_IMAGE).get(0).toString());
					catDTO.setMethod("");
					ArrayList<String> image_list=new ArrayList<String>();
					catDTO.setImage_list(image_list);

					list.add(catDTO);
				}
				return list;
			}  catch (Exception ex) {
				ex.printStackTrace();
			}
			return list;
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Every array entry is written into the same DTO, so the last entry's values win, and an
	 * optional field absent from it keeps an earlier entry's value.
	 */
	public CategoryDTO parseDetailedCategory(String resp,String Key){
		CategoryDTO catDTO=new CategoryDTO();
		try{
			jsonObject = new JSONObject(resp);
			try {
				jsonArray = jsonObject.getJSONArray(Key);
				int arrayLength = jsonArray.length();
				for (int i = 0; i < arrayLength; i++) {
					JSONObject arrayObj=jsonArray.getJSONObject(i);

					catDTO.setId(arrayObj.getString(AppConstant.KEY_ID));
					if(arrayObj.has(AppConstant.KEY_TITLE))
						catDTO.setRecipeName(arrayObj.getString(AppConstant.KEY_TITLE));
					else 
						if(arrayObj.has(AppConstant.KEY_NAME))
							catDTO.setRecipeName(arrayObj.getString(AppConstant.KEY_NAME));
					if(arrayObj.has(AppConstant.KEY_URL))
						catDTO.setURL(arrayObj.getString(AppConstant.KEY_URL));
					if(arrayObj.has(AppConstant.KEY_PREPARATION_TIME))
						catDTO.setPreparationTime(arrayObj.getString(AppConstant.KEY_PREPARATION_TIME));
					if(arrayObj.has(AppConstant.KEY_COOKING_TIME))
						catDTO.setCookingTime(arrayObj.getString(AppConstant.KEY_COOKING_TIME));
					if(arrayObj.has(AppConstant.KEY_AGE_GROUP))
						catDTO.setAgeGroup(arrayObj.getString(AppConstant.KEY_AGE_GROUP));
					if(arrayObj.has(AppConstant.KEY_SERVINGS))
						catDTO.setServings(arrayObj.getString(AppConstant.KEY_SERVINGS));
					if(arrayObj.has(AppConstant.KEY_RATING))
						catDTO.setRating(arrayObj.getString(AppConstant.KEY_RATING));

					catDTO.setNoOfIngredients(arrayObj.getString(AppConstant.KEY_NO_INGREDIENTS));
					catDTO.setIngredients(arrayObj.getString(AppConstant.KEY_INGREDIENTS));
					catDTO.setRecipe_image(arrayObj.getJSONArray(AppConstant.KEY_RECIPE_IMAGE).get(0).toString());
					catDTO.setMethod(arrayObj.getString(AppConstant.KEY_METHOD));

					ArrayList<String> image_list=new ArrayList<String>();

					// Reads keys image1 to image12, skipping those whose value is "false"; e.g.
					// image1 "a.jpg", image2 "false", image3 "b.jpg" gives [a.jpg, b.jpg]. All
					// twelve keys must exist, otherwise the catch below returns the DTO without an
					// image list.
					for(int j=1;j<=12;j++){
						if(!arrayObj.getString(AppConstant.KEY_IMAGE+j).equals("false"))
							image_list.add(arrayObj.getString(AppConstant.KEY_IMAGE+j));

					}
					catDTO.setImage_list(image_list);

				}
				return catDTO;
			}  catch (Exception ex) {
				ex.printStackTrace();
			}
			// Reached after an exception inside an entry, returning the DTO filled only up to the
			// failing field.
			return catDTO;
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Here the results come as an object rather than an array, and there is one catch, so a single
	 * missing field in any entry makes the whole result null.
	 */
	public ArrayList<CategoryDTO> parseSearch(String resp,String Key){
		try{
			ArrayList<CategoryDTO> categoryList=new ArrayList<CategoryDTO>();
			jsonObject = new JSONObject(resp);
			JSONObject searchObj=jsonObject.getJSONObject(Key);
			Log.d(TAG, "size : "+searchObj.length());
			// For a length of 3 the keys read are "", "1" and "2"; a key "0" is never read.
			for (int i = 0; i < searchObj.length(); i++) {
				// the first entry is keyed by an empty string, the rest by their index
				String key_name=String.valueOf(i);
				if(i==0)
					key_name="";
				JSONObject arrayObj=searchObj.getJSONObject(key_name);
				CategoryDTO catDTO=new CategoryDTO();

				catDTO.setId(arrayObj.getString(AppConstant.KEY_ID));
				if(arrayObj.has(AppConstant.KEY_TITLE))
					catDTO.setRecipeName(arrayObj.getString(AppConstant.KEY_TITLE));
				else 
					if(arrayObj.has(AppConstant.KEY_NAME))
						catDTO.setRecipeName(arrayObj.getString(AppConstant.KEY_NAME));
				if(arrayObj.has(AppConstant.KEY_URL))
					catDTO.setURL(arrayObj.getString(AppConstant.KEY_URL));
				catDTO.setPreparationTime(arrayObj.getString(AppConstant.KEY_PREPARATION_TIME));
				catDTO.setCookingTime(arrayObj.getString(AppConstant.KEY_COOKING_TIME));
				// Unlike parseCategory, age group, servings and rating are required here.
				catDTO.setAgeGroup(arrayObj.getString(AppConstant.KEY_AGE_GROUP));
				catDTO.setServings(arrayObj.getString(AppConstant.KEY_SERVINGS));
				catDTO.setRating(arrayObj.getString(AppConstant.KEY_RATING));
				Log.d(TAG, "Age Group : "+arrayObj.getString(AppConstant.KEY_AGE_GROUP));
				catDTO.setNoOfIngredients(arrayObj.getString(AppConstant.KEY_NO_INGREDIENTS));
				catDTO.setIngredients(arrayObj.getString(AppConstant.KEY_INGREDIENTS));
				catDTO.setRecipe_image(arrayObj.getJSONArray(AppConstant.KEY_RECIPE_IMAGE).get(0).toString());
				catDTO.setMethod(arrayObj.getString(AppConstant.KEY_METHOD));

				ArrayList<String> image_list=new ArrayList<String>();

				for(int j=1;j<=12;j++){
					if(!arrayObj.getString(AppConstant.KEY_IMAGE+j).equals("false"))
						image_list.add(arrayObj.getString(AppConstant.KEY_IMAGE+j));

				}
				catDTO.setImage_list(image_list);
				categoryList.add(catDTO);
			}
			return categoryList;
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}

	/**
	 * Id, name, thumbnail array and content are all required; only the first thumbnail is kept.
	 */
	public ArrayList<ArticleDTO> parseArticle(String resp,String Key){
		try{
			ArrayList<ArticleDTO> list=new ArrayList<ArticleDTO>();
			jsonObject = new JSONObject(resp);
			try {
				jsonArray = jsonObject.getJSONArray(Key);
				int arrayLength = jsonArray.length();
				for (int i = 0; i < arrayLength; i++) {
					ArticleDTO articleDTO=new ArticleDTO();
					JSONObject arrayObj=jsonArray.getJSONObject(i);

					articleDTO.setId(arrayObj.getString(AppConstant.KEY_ID));
					articleDTO.setName(arrayObj.getString(AppConstant.KEY_NAME));
					articleDTO.setThumbnail(arrayObj.getJSONArray(AppConstant.KEY_THUMBNAIL).get(0).toString());
					articleDTO.setContent(arrayObj.getString(AppConstant.KEY_CONTENT));
					list.add(articleDTO);
				}
				return list;
			}  catch (Exception ex) {
				ex.printStackTrace();
			}
			return list;
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Reads only the first element of the article array by literal keys and never returns null; on
	 * failure the DTO keeps whatever fields were set before the exception.
	 */
	public GuideData parseGuideArticle(String json) {
		GuideData dto_2 = new GuideData();
		try {
			jsonObject = new JSONObject(json);
			jsonArray=jsonObject.getJSONArray(AppConstant.KEY_ARTICLE);
			JSONObject object1 = jsonArray.getJSONObject(0);
			dto_2.setId(object1.getString("id"));
			dto_2.setName(object1.getString("name"));
			dto_2.setContent(object1.getString("content"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dto_2;
	}
	
	/**
	 * Builds a three-level tree: each key of each outer array object becomes a named list, each
	 * object in that list becomes a GuideData, and any extra key on it becomes a nested list of
	 * id/name pairs.
	 */
	public ArrayList<BabyFoodGuideDTO> parseBabyFoodGuide(String json) {
		// Stays null if the guide-list array cannot be read.
		ArrayList<BabyFoodGuideDTO> mainList = null;
		try {
			jsonObject = new JSONObject(json);
			jsonArray=jsonObject.getJSONArray(AppConstant.KEY_GUIDE_LIST);
			mainList=new ArrayList<BabyFoodGuideDTO>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object1 = jsonArray.getJSONObject(i);
				Iterator<?> object1_keys = object1.keys();
				while(object1_keys.hasNext()){
					String object_name = (String) object1_keys.next();
					BabyFoodGuideDTO dto_1 = new BabyFoodGuideDTO();
					dto_1.setList_name(object_name);

					JSONArray arrayObj1 = object1.getJSONArray(object_name);
					ArrayList<GuideData> secondList = new ArrayList<GuideData>();
					for (int j = 0; j < arrayObj1.length(); j++) {
						JSONObject object2 = arrayObj1.getJSONObject(j);
						Iterator<?> object2_keys = object2.keys();
						GuideData dto_2 = new GuideData();
						dto_2.setId(object2.getString("id"));
						dto_2.setName(object2.getString("name"));
						// "" marks an item with no nested list; it is replaced by the key name
						// when one is found.
						dto_2.setSubContent("");
						// any key other than id/name/content holds a nested sub-list
						while(object2_keys.hasNext()){
							String obj2_key = (String) object2_keys.next();
							if((!obj2_key.equalsIgnoreCase("id")) && (!obj2_key.equalsIgnoreCase("name")) && (!obj2_key.equalsIgnoreCase("content"))){
								dto_2.setSubContent(obj2_key);
								JSONArray sub_arrayObj =object2.getJSONArray(obj2_key);
								ArrayList<GuideData> sub_secondList = new ArrayList<GuideData>();
								for (int sub_inc = 0; sub_inc < sub_arrayObj.length(); sub_inc++) {
									JSONObject sub_object2 = sub_arrayObj.getJSONObject(sub_inc);
									GuideData sub_dto_2 = new GuideData();
									sub_dto_2.setId(sub_object2.getString("id"));
									sub_dto_2.setName(sub_object2.getString("name"));
									sub_secondList.add(sub_dto_2);
								}
								dto_2.setList(sub_secondList);
							}
						}
						secondList.add(dto_2);
					}
					dto_1.setList(secondList);
					mainList.add(dto_1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, even partway through, discards the partial tree so the caller sees only
			// null or a complete result.
			mainList = null;
		}
		return mainList;
	}
}
