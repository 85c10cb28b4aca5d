package emobile.gui;

import static emobile.gui.BankJobsTest.choose;
import static emobile.gui.BankJobsTest.client;
import static emobile.gui.BankJobsTest.ok;
import static emobile.gui.ClientTestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.net.ServerSocket;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

import unnamed.Alert;
import unnamed.AppConfig;
import unnamed.ListScreen;
import unnamed.RecordStoreManager;
import unnamed.StringTable;

/** Setup's connection type: GPRS is taken only when the bank answers the ping. */
public class GprsJobsTest {

    @After
    public void backToSms() throws Exception {
        // the trimmed Setup lists GPRS only: the user has no way back to SMS
        new RecordStoreManager().setConfig("CONNECTYPE", "1");
        client().switchDisplayable(null, client().getLstMainMenu());
    }

    /** Setup, connection type, GPRS, confirm (case 12: the ping). */
    private static void chooseGprs() throws Exception {
        ListScreen types = (ListScreen) choose(
                (ListScreen) choose(client().getLstMainMenu(), 3), 1);
        ok(choose(types, 0));
    }

    @Test
    public void afterChoosingGprsTheBalanceComesOverTheSocket() throws Exception {
        BankJobsTest.activated();
        chooseGprs();
        assertSame(client().getLstBankSetup(), current());
        assertEquals("2", new RecordStoreManager().getConfig("CONNECTYPE"));
        String money = String.format(Locale.US, "%,d", ClientTestSupport.bank().balance(BankJobsTest.ACCOUNT));
        assertEquals("So du tai khoan " + BankJobsTest.ACCOUNT + ": " + money + " VND",
                BankJobsTest.balance(BankJobsTest.PIN));
    }

    @Test
    public void aFailedPingShowsTheErrorAndKeepsSms() throws Exception {
        client();
        ServerSocket closed = new ServerSocket(0);
        String port = String.valueOf(closed.getLocalPort());
        closed.close();
        Object bankPort = AppConfig.settings.put("GPRS_PORT", port);
        try {
            chooseGprs();
        } finally {
            AppConfig.settings.put("GPRS_PORT", bankPort);
        }
        assertEquals(StringTable.get(152), ((Alert) current()).getString());
        assertEquals("1", new RecordStoreManager().getConfigWithDefault("CONNECTYPE", "1"));
    }
}
