package emobile.gui;

import static emobile.gui.ClientTestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

import unnamed.Alert;
import unnamed.ChoiceGroup;
import unnamed.Form;
import unnamed.Item;
import unnamed.ListScreen;
import unnamed.LoginForm;
import unnamed.PasswordScreen;
import unnamed.RecordStoreManager;
import unnamed.Screen;
import unnamed.StringTable;

/** The banking jobs over SMS (the default connection type), driven as a user would. */
public class BankJobsTest {

    /**
     * The shared password. The password-change test restores it, or every later test would fail to
     * authenticate.
     */
    static final String PIN = "123456";
    static final String ACCOUNT = "1001000000001"; // U1's default bank account

    /** Leaves on the main menu, where the other tests (StartTest) expect the user. */
    @After
    public void home() throws Exception {
        // Forces the main menu even when a test failed midway, so the next test starts from a
        // known screen.
        client().switchDisplayable(null, client().getLstMainMenu());
    }

    @Test
    public void activationStoresTheDeviceId() throws Exception {
        client();
        // Captured so the test can prove activation replaced the stored id rather than keeping an
        // old one.
        String before = new RecordStoreManager().getConfig("DEVICEID");
        assertEquals(StringTable.getString(46), activate());
        String stored = new RecordStoreManager().getConfig("DEVICEID");
        // The new id must be "MB" followed by exactly nine digits and must differ from the earlier
        // one.
        assertTrue(stored, stored.matches("MB[0-9]{9}") && !stored.equals(before)); // the bank's new id
    }

    @Test
    public void balanceShowsTheBalanceTheBankHolds() throws Exception {
        // Built from the bank's own figure with US grouping, so 1234567 becomes "1,234,567".
        String money = String.format(Locale.US, "%,d", ClientTestSupport.bank().balance(ACCOUNT));
        assertEquals("So du tai khoan " + ACCOUNT + ": " + money + " VND", balance(PIN));
    }

    @Test
    public void passwordChangeMakesTheOldPasswordFailWithTheBanksError() throws Exception {
        assertEquals("Doi mat khau thanh cong", changePassword(PIN, "654321"));
        try {
            assertEquals("Mat khau khong dung", balance(PIN));
        } finally {
            assertEquals("Doi mat khau thanh cong", changePassword("654321", PIN));
        }
    }

    @Test
    public void topUpIsConfirmedAndItsAcceptMovesTheMoney() throws Exception {
        activated();
        // Row 1 of the main menu opens the top-up menu, and its row 0 gives the top-up form.
        // Labels such as 107 and 115 are StringTable indexes, matched by item() against item
        // labels.
        choose(client().getLstMainMenu(), 1);
        Form form = (Form) choose(client().getLstTopupMenu(), 0);
        chooseRow(form, 107, 0); // the amount list: its typed amount field shows
        type(form, 115, "50000");
        type(form, 119, PIN);
        acceptMovesMoney(form, 50000, false);
    }

    @Test
    public void softpinIsConfirmedAndItsAcceptMovesTheMoney() throws Exception {
        activated();
        choose(client().getLstMainMenu(), 1);
        Form form = (Form) choose(client().getLstTopupMenu(), 1);
        chooseRow(form, 107, 0);
        type(form, 115, "50000");
        type(form, 211, "2");
        type(form, 119, PIN);
        // Two cards of 50000 each, so the bank balance must drop by 100000.
        acceptMovesMoney(form, 2 * 50000, true); // and OK on its CONF asks for the password
    }

    @Test
    public void softpinWithAnAmountUnderThreeDigitsShowsTheAmountError() throws Exception {
        ToolkitJobsTest.client = client();
        // Raw keys instead of the helpers: '2' picks row 1 twice, first the top-up menu from the
        // main menu, then the softpin form.
        ToolkitJobsTest.key('2');
        ToolkitJobsTest.key('2');
        Form form = (Form) current();
        chooseRow(form, 107, 0);
        ToolkitJobsTest.key(Canvas.DOWN);
        // "50" has only two digits, which is the case under test.
        ToolkitJobsTest.type("50");
        ToolkitJobsTest.key(Canvas.DOWN);
        ToolkitJobsTest.type("1");
        for (int i = 0; i < 3; i++) {
            ToolkitJobsTest.key(Canvas.DOWN); // past the account choice to the password
        }
        ToolkitJobsTest.type(PIN);
        ToolkitJobsTest.soft(client().getOkCommand());
        // The amount error must appear in place of the confirmation step.
        assertEquals(StringTable.getString(50), ((Alert) current()).getString()); // not the confirm
    }

    @Test
    public void infoAnswersAreKeptInTheInboxAndListed() throws Exception {
        // A balance enquiry guarantees the inbox holds at least this answer.
        String answer = balance(PIN);
        ListScreen inbox = (ListScreen) choose(client().getLstMainMenu(), 2);
        // Row 0 is the newest message, and its detail title must equal the row text.
        Alert detail = (Alert) choose(inbox, 0); // newest first
        assertEquals(inbox.getItemText(0), detail.getTitle());
        assertEquals(answer, detail.getString().trim());
    }

    @Test
    public void aLongInboxMessageIsKeptWithTheOnesAddedAfterIt() throws Exception {
        client();
        RecordStoreManager store = new RecordStoreManager();
        StringBuffer text = new StringBuffer("Sao ke:");
        // Each chunk is 20 characters, so the message is 7 + 30 × 20 = 607 characters long.
        for (int i = 0; i < 30; i++) {
            text.append(" 10/05/2024 -5000000");
        }
        store.addInboxMessage(text.toString());
        store.addInboxMessage("Tin nhan sau");
        String inbox = store.readInbox().toString();
        // Each message is expected in the listing preceded by a space, and the long one must
        // survive the addition of the later one.
        assertTrue(inbox, inbox.contains(" " + text) && inbox.contains(" Tin nhan sau"));
    }

    // ---- the user's steps ----

    static EMobileClient client() throws Exception {
        return ClientTestSupport.client();
    }

    /**
     * Top-up and softpin: OK asks to confirm, the bank answers CONF, its OK sends the accept.
     * passwordGone: the typed password is no longer kept (as after a restart), so OK first asks
     * for it (PasswordScreen).
     */
    private static void acceptMovesMoney(Form form, long amount, boolean passwordGone) throws Exception {
        // Read before OK so the test can show that CONF moves nothing and only the accept does.
        long before = ClientTestSupport.bank().balance(ACCOUNT);
        // OK on the form asks the user to confirm, and reply presses OK on that prompt and waits
        // for the bank's CONF.
        LoginForm conf = reply(ok(form));
        assertTrue(conf.getString().startsWith(StringTable.getString(2) + " "));
        assertEquals(before, ClientTestSupport.bank().balance(ACCOUNT));
        Screen accept = conf;
        if (passwordGone) {
            // Clearing the kept password makes OK on CONF open the PasswordScreen instead of
            // sending straight away.
            client().savePassword = "";
            accept = ok(conf);
            type((PasswordScreen) accept, 119, PIN);
        }
        // Sends the accept and waits for the bank's answer, after which the balance must have
        // dropped by exactly the amount.
        reply(accept);
        assertEquals(before - amount, ClientTestSupport.bank().balance(ACCOUNT));
    }

    /** Runs the activation once in this JVM when no device id is stored yet. */
    static void activated() throws Exception {
        client();
        // An empty id means no activation yet in this JVM. Record stores are in memory, so every
        // run starts empty.
        if (new RecordStoreManager().getConfig("DEVICEID").length() == 0) {
            activate();
        }
    }

    static String activate() throws Exception {
        // Main menu row 0, then mobile banking row 1, then account manager row 1, reaches the
        // activation form.
        choose(client().getLstMainMenu(), 0);
        choose(client().getLstMobileBanking(), 1);
        Form form = (Form) choose(client().getLstBankAccountManager(), 1);
        type(form, 119, PIN);
        type(form, 122, "0912345678");
        // Returns the reply text, which activationStoresTheDeviceId compares with StringTable
        // entry 46.
        return reply(form).getString();
    }

    static String balance(String pin) throws Exception {
        activated();
        choose(client().getLstMainMenu(), 0);
        Form form = (Form) choose(client().getLstMobileBanking(), 0);
        type(form, 119, pin);
        return reply(form).getString();
    }

    static String changePassword(String old, String changed) throws Exception {
        activated();
        choose(client().getLstMainMenu(), 0);
        choose(client().getLstMobileBanking(), 1);
        Form form = (Form) choose(client().getLstBankAccountManager(), 0);
        type(form, 119, old);
        type(form, 120, changed);
        type(form, 121, changed);
        // Two OK presses: the first on the form, and the second, made by reply, on whatever screen
        // follows it.
        return reply(ok(form)).getString();
    }

    /**
     * Chooses a row of a list with its number key. The main menu is first brought back, as the
     * tests' own start and end do.
     */
    static Screen choose(ListScreen list, int row) throws Exception {
        ToolkitJobsTest.client = client();
        // Only the main menu is brought back explicitly and settled, since a previous step may
        // have left another screen current.
        if (list == client().getLstMainMenu()) {
            client().switchDisplayable(null, list);
            ToolkitJobsTest.settle();
        }
        // Fails early if the expected list is not showing, so a key never lands on the wrong
        // screen.
        assertSame(list, current());
        // '1' + row is a character code, so row 0 presses '1' and row 2 presses '3'.
        ToolkitJobsTest.key('1' + row);
        return current();
    }

    /** Chooses a row of a form's choice group as the user does: the focus to it, then the select key. */
    static void chooseRow(Form form, int label, int row) throws Exception {
        focus(form, label, row);
        ToolkitJobsTest.key(Canvas.FIRE);
    }

    /** Types into a form's text field: the focus to it, then its editor (whose OK tells the form). */
    static void type(Form form, int label, String text) throws Exception {
        focus(form, label, 0);
        ToolkitJobsTest.type(text);
    }

    /**
     * Moves the focus as the user does: up to the form's first row, then down to the item's row
     * (a choice group takes a key a row; items that take no focus are passed over).
     */
    private static void focus(Form form, int label, int row) throws Exception {
        ToolkitJobsTest.client = client();
        assertSame(form, current());
        Item target = item(form, label);
        // above counts the focusable rows before the target, and rows counts all focusable rows on
        // the form.
        int above = 0;
        int rows = 0;
        for (int i = 0; i < form.size(); i++) {
            Item item = form.get(i);
            if (item == target) {
                above = rows;
            }
            // Items that are not traversable, or whose mode is 0, take no focus and so add no
            // rows.
            if (item.traversable && item.mode != 0) {
                rows += item instanceof ChoiceGroup ? ((ChoiceGroup) item).size() : 1;
            }
        }
        // Pressing UP once per row reaches the first row from any start. For example, with a text
        // field, a three-option choice group and a password field, rows is 5, so UP is pressed 5
        // times and then DOWN 4 times to reach the password.
        for (int i = 0; i < rows; i++) {
            ToolkitJobsTest.key(Canvas.UP);
        }
        for (int i = 0; i < above + row; i++) {
            ToolkitJobsTest.key(Canvas.DOWN);
        }
    }

    static Item item(Form form, int label) {
        for (int i = 0; i < form.size(); i++) {
            if (StringTable.getString(label).equals(form.get(i).getLabel())) {
                return form.get(i);
            }
        }
        // Names the label index and the form title, so a missing or renamed item is easy to find.
        throw new AssertionError("no item " + label + " on " + form.getTitle());
    }

    /** Chooses the screen's OK command on its soft key. */
    static Screen ok(Screen screen) throws Exception {
        assertSame(screen, current());
        ToolkitJobsTest.soft(ToolkitJobsTest.okKey());
        return current();
    }

    /** Chooses OK and waits for the bank's answer (a LoginForm). */
    static LoginForm reply(Screen screen) throws Exception {
        // Captured before OK, so the wait below accepts only a LoginForm that differs from this
        // screen.
        Screen before = current();
        ok(screen);
        Screen answer = ClientTestSupport.waitForOther(LoginForm.class, before);
        // On a ten-second timeout waitForOther returns whatever is current, and the failure
        // message shows it.
        assertTrue("no answer, now " + answer, answer instanceof LoginForm);
        return (LoginForm) answer;
    }
}
