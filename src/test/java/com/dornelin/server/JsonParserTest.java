/*
 * These tests feed JsonParser hand-written JSON strings and check which values end up in the DTOs.
 * They also check what the parser returns when the expected key is missing or the text is not
 * JSON.
 */
package com.dornelin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dornelin.dto.BabyFoodGuideDTO;
import com.dornelin.dto.CategoryDTO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The keys the parser reads from the web service's answers. */
@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void recipesTakeTheirNameFromTitleElseNameAndKeepOnlyUsedImagesInOrder() {
		JsonParser parser = new JsonParser();
		// The second argument names the array to read; this entry has no "title", so the recipe's
		// name must come from "name".
		ArrayList<CategoryDTO> list = parser.parseCategory("{\"06-08-month\":[{\"id\":\"1\",\"name\":\"Mash\","
				+ "\"preparation time\":\"1\",\"cooking time\":\"2\",\"Recipe Image\":[\"a-150x150.png\",\"b\"]}]}", "06-08-month");
		assertEquals("Mash", list.get(0).getRecipeName());
		// The first entry of "Recipe Image" is taken as the image exactly as given.
		assertEquals("a-150x150.png", list.get(0).getRecipe_image());
		// Another group's key gives no recipes; an answer that is no JSON gives none at all.
		assertTrue(parser.parseCategory("{\"Recipe 08-10-month\":[]}", "06-08-month").isEmpty());
		assertNull(parser.parseCategory("Not Found", "06-08-month"));

		StringBuilder full = new StringBuilder("{\"Recipe Search\":[{\"id\":\"7\",\"title\":\"Soup\",\"name\":\"x\","
				+ "\"no of ingredients\":\"2\",\"ingredients\":\"a\\nb\",\"method\":\"m\",\"Recipe Image\":[\"r\"]");
		// This builds image_1 to image_12 with only 2 and 5 holding names and the rest "false",
		// e.g. ,"image_2":"img2".
		for (int i = 1; i <= 12; i++)
			full.append(",\"image_").append(i).append("\":\"").append(i == 2 || i == 5 ? "img" + i : "false").append('"');
		CategoryDTO detail = parser.parseDetailedCategory(full.append("}]}").toString(), "Recipe Search");
		// Where both "title" and "name" are given, the title wins.
		assertEquals("Soup", detail.getRecipeName());
		// The "false" slots are dropped and the used ones keep their order, so the list is [img2,
		// img5].
		assertEquals(List.of("img2", "img5"), detail.getImage_list());
	}

	@Test
	public void theGuideKeepsItsSectionsAndTakesAnyOtherKeyOfAnEntryAsItsSubEntries() {
		JsonParser parser = new JsonParser();
		// Two sections: "Start" with entries A and B, and an empty "Safety".
		ArrayList<BabyFoodGuideDTO> guide = parser.parseBabyFoodGuide("{\"GuideList\":[{\"Start\":[{\"id\":\"1\",\"name\":\"A\","
				+ "\"content\":\"c\"},{\"id\":\"2\",\"name\":\"B\",\"By age\":[{\"id\":\"3\",\"name\":\"C\"}]}]},{\"Safety\":[]}]}");
		assertEquals(2, guide.size());
		assertEquals("Start", guide.get(0).getList_name());
		// A, which has no extra key, gets a null sub-list rather than an empty one.
		assertNull(guide.get(0).getList().get(0).getList());
		// B's extra key "By age" is not id, name or content, so its array becomes B's sub-entries.
		assertEquals("C", guide.get(0).getList().get(1).getList().get(0).getName());
		assertEquals("Safety", guide.get(1).getList_name());
		// An answer with no "GuideList" key gives null rather than an empty list.
		assertNull(parser.parseBabyFoodGuide("{\"Article\":[]}"));
	}
}
