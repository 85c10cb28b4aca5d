/*
 * Works the client through the MicroEmulator host as a user would: key presses and soft-key
 * commands go to the host's DisplayAccess. Each helper then calls settle, so the event queue has
 * run before a test reads the current screen. The static client field is set before each test and
 * read by the helpers, which GprsJobsTest also calls after setting it. The main menu is shown
 * before and after every test, so the tests may run in any order. Besides menu, field and choice
 * jobs, the class checks rules those jobs depend on: alert timeouts, the shared list select
 * command, and accounts surviving a restart.
 */
package emobile.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import unnamed.Account;
import unnamed.Alert;
import unnamed.Command;
import unnamed.Form;
import unnamed.ListScreen;
import unnamed.StringTable;

/**
 * The toolkit's jobs as a user does them in the emulator: keys go to the host display (which
 * hands them to the DisplayManager canvas), commands are chosen from the host's soft keys.
 */
public class ToolkitJobsTest {

    /**
     * Shared by the static helpers; whoever calls them must set it first.
     */
    static EMobileClient client;

    @Before
    public void mainMenu() throws Exception {
        client = ClientTestSupport.client();
        client.switchDisplayable(null, client.getLstMainMenu());
        settle();
    }

    @After
    public void backToMainMenu() throws Exception {
        mainMenu();
    }

    static DisplayAccess host() {
        // Looked up again on every call from the running client's MIDlet access, so it always
        // follows the current client field.
        return MIDletBridge.getMIDletAccess(client).getDisplayAccess();
    }

    /** Waits until the host's event queue has run what is queued now and what that queued. */
    static void settle() throws InterruptedException {
        // Two rounds are needed: the first callSerially runs after everything already queued, the
        // second after whatever those events queued in turn. Each round waits at most 10 seconds.
        for (int i = 0; i < 2; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            javax.microedition.lcdui.Display.getDisplay(client).callSerially(done::countDown);
            assertTrue(done.await(10, TimeUnit.SECONDS));
        }
    }

    /** Presses and releases a key: a number key's character, else a game action's key. */
    static void key(int keyOrAction) throws InterruptedException {
        // Values at or above '0' (48) are sent as key codes as they are, so '2' is sent as 50;
        // smaller values such as Canvas.FIRE are game actions and are turned into the display's
        // key code.
        int code = keyOrAction >= '0' ? keyOrAction : client.getDisplay().getKeyCode(keyOrAction);
        host().keyPressed(code);
        host().keyReleased(code);
        settle();
    }

    /** Chooses a command the host shows on its soft keys for the current displayable. */
    static void soft(javax.microedition.lcdui.Command c) throws InterruptedException {
        // Every command the host shows is compared by identity, so a command that is not on the
        // soft keys fails the test instead of being dispatched anyway.
        Vector shown = host().getCurrentUI().getCommandsUI();
        boolean found = false;
        for (int i = 0; i < shown.size(); i++) {
            found |= ((CommandUI) shown.elementAt(i)).getCommand() == c;
        }
        assertTrue("soft key " + c.getLabel() + " shown", found);
        // commandAction is given the host's current displayable, as a real soft-key press would
        // be.
        host().commandAction(c, host().getCurrent());
        settle();
    }

    /** The OK command among those the host shows on its soft keys. */
    static javax.microedition.lcdui.Command okKey() {
        Vector shown = host().getCurrentUI().getCommandsUI();
        for (int i = 0; i < shown.size(); i++) {
            javax.microedition.lcdui.Command c = ((CommandUI) shown.elementAt(i)).getCommand();
            if (c.getCommandType() == Command.OK) {
                return c;
            }
        }
        throw new AssertionError("no OK soft key");
    }

    /** Opens the focused text field's editor, types the text and chooses its OK. */
    static TextBox type(String text) throws InterruptedException {
        // FIRE on a focused text field opens the host's TextBox editor; after its OK, the client's
        // display canvas must be current again.
        key(Canvas.FIRE);
        TextBox box = (TextBox) host().getCurrent();
        box.setString(text);
        soft(okKey());
        assertSame(client.getDisplay(), host().getCurrent());
        return box;
    }

    @Test
    public void choosingARowOpensItsScreenAndBackReturns() throws Exception {
        key('2');
        assertSame(client.getLstTopupMenu(), ClientTestSupport.current());
        soft(client.getBackCommand());
        assertSame(client.getLstMainMenu(), ClientTestSupport.current());
        key('1');
        ListScreen banking = client.getLstMobileBanking();
        assertSame(banking, ClientTestSupport.current());
        key(Canvas.UP);
        key(Canvas.UP);
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertSame(client.getLstBankAccountManager(), ClientTestSupport.current());
    }

    /** Main menu, mobile banking, balance: the form with the account choice and password. */
    static Form balanceForm() throws Exception {
        key('1');
        key('1');
        Form form = client.frmBankBalance;
        assertSame(form, ClientTestSupport.current());
        return form;
    }

    @Test
    public void typingIntoAFieldStoresTheText() throws Exception {
        Form form = balanceForm();
        final Vector told = new Vector();
        // The wrapper records each reported item and still passes it on to the client's own
        // listener, so the form behaves as it would without the test.
        form.setItemStateListener(item -> {
            told.addElement(item);
            client.itemStateChanged(item);
        });
        // Two DOWN presses move the focus to the password field.
        key(Canvas.DOWN);
        key(Canvas.DOWN);
        TextBox box = type("1234");
        // 65538 is MIDP's TextField.PASSWORD (65536) combined with NUMERIC (2); the whole edit
        // must report exactly one state change, from tfPassword.
        assertEquals(65538, box.getConstraints());
        assertEquals("1234", client.tfPassword.getString());
        assertEquals(1, told.size());
        assertSame(client.tfPassword, told.elementAt(0));
        assertSame(form, ClientTestSupport.current());
    }

    @Test
    public void theOtherAccountChoiceShowsTheDebitFieldAndBackHidesIt() throws Exception {
        Form form = balanceForm();
        // The form starts with two items; choosing the other account inserts the debit-account
        // field at index 1, ahead of the password, and choosing the first again removes it.
        assertEquals(2, form.size());
        key(Canvas.DOWN);
        key(Canvas.FIRE);
        assertEquals(3, form.size());
        assertSame(client.tfDebitAccount, form.get(1));
        key(Canvas.UP);
        key(Canvas.FIRE);
        assertEquals(2, form.size());
        assertSame(client.tfPassword, form.get(1));
    }

    @Test
    public void okWithAnEmptyPasswordShowsTheErrorAlertWhoseOkReturns() throws Exception {
        Form form = balanceForm();
        // OK with nothing typed gives an alert with StringTable entry 53; the alert's OK returns
        // to the form, and Cancel then goes back to the banking list.
        soft(client.getOkCommand());
        Alert alert = (Alert) ClientTestSupport.current();
        assertEquals(StringTable.getString(53), alert.getString());
        soft(okKey());
        assertSame(form, ClientTestSupport.current());
        soft(client.getCancelCommand());
        assertSame(client.getLstMobileBanking(), ClientTestSupport.current());
    }

    // Rules the jobs rest on.

    @Test
    public void anAlertShownOverAnAlertGivesWayOnTimeToTheScreenBeforeBoth() throws Exception {
        // An info alert is made current and then a 200 ms alert over it; when the timed one ends,
        // the main menu must come back, not the first alert.
        client.getDisplay().setCurrent(client.getAlertInfo("info", "text"));
        Alert timed = new Alert("timed");
        timed.setTimeout(200);
        client.getDisplay().setCurrent(timed);
        assertSame(timed, ClientTestSupport.current());
        assertTrue(ClientTestSupport.waitFor(client.getLstMainMenu()));
    }

    @Test
    public void buildingExclusiveChoiceGroupsKeepsTheListSelectCommand() throws Exception {
        // ChoiceGroup compares StringTable labels by identity and makes a new command on a change
        Command select = ListScreen.defaultSelectCommand;
        // Building both forms creates their exclusive choice groups, after which the shared select
        // command must still be the same object.
        client.getFrmBankBalance();
        client.getFrmBankTopup();
        assertSame(select, ListScreen.defaultSelectCommand);
    }

    @Test
    public void anAccountAddedInMyAccountsIsReadBackAfterARestart() throws Exception {
        // The trimmed menus list no My accounts row: the list is opened as its menu row would.
        client.switchDisplayable(null, client.getLstBankMyAcc());
        settle();
        // Add opens the account-number form: the name goes into the focused field, and DOWN moves
        // to the number field.
        soft(client.getAddCommand());
        assertSame(client.frmBankAccNumber, ClientTestSupport.current());
        type("Savings");
        key(Canvas.DOWN);
        type("0123456789");
        soft(client.getOkCommand());
        // The new account is the last row; its index is kept to look it up after the restart and
        // to delete it at the end.
        int last = client.accItems.size() - 1;
        assertEquals("Savings", client.lstBankMyAcc.getItemText(last));

        // A second start of the MIDlet in the same emulator (own thread, so its own MIDlet context)
        final EMobileClient[] again = new EMobileClient[1];
        Thread start = new Thread(() -> {
            again[0] = new EMobileClient();
            again[0].startApp();
        });
        start.start();
        start.join(); // its SMS port stays with the running client: it gets "in use"
        assertTrue(ClientTestSupport.waitFor(again[0].getLstMainMenu()));
        // The second instance is stopped before its lists are read; they were filled when it
        // started, from storage shared with the first client.
        again[0].destroyApp(true);
        assertEquals("Savings", again[0].getLstBankMyAcc().getItemText(last));
        assertEquals("0123456789", ((Account) again[0].accItems.elementAt(last)).getAccountNumber());

        // Delete it again, after its confirm, so the shared store is as it was.
        client.switchDisplayable(null, client.getLstBankMyAcc());
        // last + 1 DOWN presses are used to land on the newly added row before Delete.
        for (int i = 0; i <= last; i++) {
            key(Canvas.DOWN);
        }
        soft(client.getDeleteCommand());
        soft(client.getOkConfirm());
        // After the delete is confirmed, the list holds last entries again, the count before the
        // add.
        assertEquals(last, client.accItems.size());
        assertSame(client.lstBankMyAcc, ClientTestSupport.current());
    }
}
