/*
 * Looks up a customer's invoices through the EVN form, pays them with the password and checks that
 * a second lookup reports none left. It reuses BankJobsTest's helpers and the shared client, so
 * the @After step returns to the main menu like the other tests do.
 */
package emobile.gui;

import static emobile.gui.BankJobsTest.PIN;
import static emobile.gui.BankJobsTest.choose;
import static emobile.gui.BankJobsTest.client;
import static emobile.gui.BankJobsTest.ok;
import static emobile.gui.BankJobsTest.reply;
import static emobile.gui.BankJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import unnamed.Alert;
import unnamed.Form;
import unnamed.Screen;
import unnamed.StringTable;
import unnamed.TextItem;

/** EVN bill payment over SOAP (the stand-in bank's EvnService), driven as a user would. */
public class EvnJobsTest {

    @After
    public void home() throws Exception {
        client().switchDisplayable(null, client().getLstMainMenu());
    }

    @Test
    public void invoicesShownArePaidWithThePasswordAndGoneOnTheNextLookUp() throws Exception {
        // Payment needs a device id, so activation runs first if it has not run in this JVM.
        BankJobsTest.activated();
        Form invoices = (Form) lookUp("PE01000001");
        // Each TextItem's text is followed by '|', so the label, month, amount and invoice fields
        // can be matched as one contiguous substring.
        String shown = texts(invoices);
        // each bill month is shown one month back (MM/YY), then its amount and invoice number
        assertTrue(shown, shown.contains(StringTable.getString(280) + "06/24|" + StringTable.getString(279) + "356000|"
                + StringTable.getString(278) + "HD24070001|"));
        assertTrue(shown, shown.contains(StringTable.getString(280) + "07/24|" + StringTable.getString(279) + "412000|"
                + StringTable.getString(278) + "HD24080001|"));
        type(invoices, 119, PIN);
        // One line per invoice, in the order they were listed, with the amounts charged.
        assertEquals("Thanh toan thanh cong hoa don HD24070001 ky 07/24: 356000\n"
                + "Thanh toan thanh cong hoa don HD24080001 ky 08/24: 412000", reply(invoices).getString());
        // After payment the lookup yields an Alert with StringTable entry 292 instead of an
        // invoice form.
        assertEquals(StringTable.getString(292), ((Alert) lookUp("PE01000001")).getString());
    }

    /** Mobile banking, EVN, the customer code, OK: the screen that follows the wait screen. */
    private static Screen lookUp(String customerCode) throws Exception {
        choose(client().getLstMainMenu(), 0);
        Form form = (Form) choose(client().getLstMobileBanking(), 2);
        type(form, 276, customerCode);
        ok(form);
        // Any screen that replaces the wait screen counts as the answer, whether a Form or an
        // Alert.
        return ClientTestSupport.waitForOther(Screen.class, client().waitResponseEvn);
    }

    private static String texts(Form form) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            // Only TextItem entries contribute, so labels and input fields do not clutter the
            // matched text.
            if (form.get(i) instanceof TextItem) {
                sb.append(((TextItem) form.get(i)).getText()).append('|');
            }
        }
        return sb.toString();
    }
}
