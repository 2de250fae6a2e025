/*
 * Checks APIResponse's parsing of backend JSON replies and the Utility helpers that read its
 * category lists. Null, non-JSON and status-false replies must give empty results instead of
 * exceptions, a status of True counts as success, and subcategories join their categories through
 * CategoryID.
 */
package com.rensalor.ephg.serverUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rensalor.ephg.models.CategoryAndSubCategoryModel;
import com.rensalor.ephg.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APIResponseTest {
    /**
     * Three categories, the first named all, and three subcategories linked by CategoryID: Gas (ID
     * 2) owns Boiler and Cooker and Water (ID 3) owns Leaks, so grouping has to collect rows that
     * are not adjacent.
     */
    private static final String CATEGORIES = "{\"status\":\"TRUE\",\"CategoryResult\":[{\"ID\":\"1\",\"CategoryName\":\"all\"},"
            + "{\"ID\":\"2\",\"CategoryName\":\"Gas\"},{\"ID\":\"3\",\"CategoryName\":\"Water\"}],"
            + "\"SubCategoryResult\":[{\"ID\":\"7\",\"CategoryID\":\"2\",\"SubCategoryName\":\"Boiler\"},"
            + "{\"ID\":\"8\",\"CategoryID\":\"3\",\"SubCategoryName\":\"Leaks\"},{\"ID\":\"9\",\"CategoryID\":\"2\",\"SubCategoryName\":\"Cooker\"}]}";

    @Test
    public void failedOrMalformedRepliesGiveNoDataAndNoException() {
        // Each bad reply, including status false with a Result present, must give no success, a
        // login model with null ID and empty lists, so a Result is ignored unless status is true.
        for (String reply : new String[]{null, "<html>502</html>", "{\"status\":\"false\",\"message\":\"No\",\"Result\":[{\"ID\":\"5\"}]}"}) {
            assertFalse(APIResponse.isResponseSuccess(reply));
            assertNull(APIResponse.getLoginResponse(reply).getID());
            assertTrue(APIResponse.getEngineerList(reply).isEmpty());
            assertTrue(APIResponse.getCategoryAndSubCategoryList(reply, true).isEmpty());
        }
        assertEquals("", APIResponse.getResponseMessage("<html>502</html>"));
        assertEquals("No", APIResponse.getResponseMessage("{\"status\":\"false\",\"message\":\"No\"}"));
    }

    @Test
    public void successWithAnEmptyOrMissingResultGivesABlankUser() {
        assertTrue(APIResponse.isResponseSuccess("{\"status\":\"True\"}"));
        assertNull(APIResponse.getLoginResponse("{\"status\":\"true\",\"Result\":[]}").getID());
        assertNull(APIResponse.getLoginResponse("{\"status\":\"true\"}").getEmail());
        // With two results, login takes the first, ID 5, while the engineer list keeps both.
        assertEquals("5", APIResponse.getLoginResponse("{\"status\":\"true\",\"Result\":[{\"ID\":\"5\"},{\"ID\":\"6\"}]}").getID());
        assertEquals(2, APIResponse.getEngineerList("{\"status\":\"true\",\"Result\":[{\"ID\":\"5\"},{\"ID\":\"6\"}]}").size());
    }

    @Test
    public void categoriesJoinTheirSubCategoriesAndOnlyAdminsSeeAll() {
        // Passing true keeps the category named all and false drops it, so the user list starts at
        // Gas with its subcategories in reply order. The lower-case name water still finds Water,
        // and all has no subcategories.
        ArrayList<CategoryAndSubCategoryModel> admin = APIResponse.getCategoryAndSubCategoryList(CATEGORIES, true);
        ArrayList<CategoryAndSubCategoryModel> user = APIResponse.getCategoryAndSubCategoryList(CATEGORIES, false);
        assertEquals(Arrays.asList("all", "Gas", "Water"), Utility.getOnlyCategoryList(admin));
        assertEquals(Arrays.asList("Gas", "Water"), Utility.getOnlyCategoryList(user));
        assertEquals(Arrays.asList("Boiler", "Cooker"), Utility.getOnlySubCategoryList(user.get(0)));
        assertEquals(Arrays.asList("Leaks"), Utility.getOnlySubCategoryList(Utility.getSelectedCategoryModel(user, "water")));
        assertTrue(Utility.getOnlySubCategoryList(admin.get(0)).isEmpty());
    }
}
