/*
 * Checks that once the client has started, its main menu is the current screen and its first and
 * fourth rows show StringTable entries 185 and 186.
 */
package emobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import unnamed.ListScreen;
import unnamed.StringTable;

public class StartTest {

    @Test
    public void splashGivesWayToTheMainMenuWithItsFourRows() throws Exception {
        EMobileClient client = ClientTestSupport.client();
        ListScreen menu = client.getLstMainMenu();
        assertSame(menu, ClientTestSupport.current());
        assertEquals(StringTable.getString(185), menu.getItemText(0));
        assertEquals(StringTable.getString(186), menu.getItemText(3));
    }
}
