/*
 * Stand-in for the bank's back end (used by BankServer): users, passwords, device ids, accounts,
 * balances, movements, bills and pending transactions, loaded from a data file (bank.txt, format
 * described there) and kept in memory. Every answer is computed from the request; money moves
 * only when a pending transaction is accepted (XN).
 *
 * A request is the body TransactionRequest documents: "key|value" fields joined by '#' (CMD, SVC, ID, VER,
 * DEV, one field per setter the client called, PIN for requests built with a secret).
 * Command codes starting with "EPAY" work on the user's e-purse (MEGA) accounts, the others on
 * the bank (BANK) accounts.
 */
package bank;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class Bank {

    static class User {
        String id, password, phone, name;
    }

    static class Account {
        String number, kind;
        User owner;
        long balance;
        boolean isDefault;
    }

    static class Movement {
        Account account;
        String date;
        long amount;
        String text;
    }

    static class Bill {
        String number, provider, period;
        User owner, paidBy;
        long amount;
        boolean paid;
        String paidDate = "";
    }

    static class Pending {
        String number, service, target, note;
        User user;
        Account from;
        long amount;
    }

    static final String DATE = "dd/MM/yyyy";

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> devices = new LinkedHashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Movement> movements = new ArrayList<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    private final Map<String, Pending> pending = new LinkedHashMap<>();
    private final Map<String, String> cardProviders = new LinkedHashMap<>();
    private long nextPending = 100001;
    private final Random random = new Random();

    /** Reads the data file; blank lines, '#' comments and EVN| lines (EvnService's) are skipped. */
    public Bank(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("EVN|")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "USER": {
                    User u = new User();
                    u.id = f[1];
                    u.password = f[2];
                    u.phone = f[3];
                    u.name = f[4];
                    users.put(u.id, u);
                    break;
                }
                case "DEV":
                    devices.put(f[1], user(f[2]));
                    break;
                case "ACC": {
                    Account a = new Account();
                    a.number = f[1];
                    a.owner = user(f[2]);
                    a.kind = f[3];
                    a.balance = Long.parseLong(f[4]);
                    a.isDefault = f[5].equals("1");
                    accounts.put(a.number, a);
                    break;
                }
                case "MOV": {
                    Movement m = new Movement();
                    m.account = accounts.get(f[1]);
                    m.date = f[2];
                    m.amount = Long.parseLong(f[3]);
                    m.text = f[4];
                    movements.add(m);
                    break;
                }
                case "BILL": {
                    Bill b = new Bill();
                    b.number = f[1];
                    b.provider = f[2];
                    b.owner = user(f[3]);
                    b.period = f[4];
                    b.amount = Long.parseLong(f[5]);
                    b.paid = f[6].equals("PAID");
                    b.paidDate = f[7];
                    b.paidBy = b.paid ? b.owner : null;
                    bills.put(b.number, b);
                    break;
                }
                case "SOFTPIN":
                    cardProviders.put(f[1], f[2]);
                    break;
                case "PEND": {
                    Pending p = new Pending();
                    p.number = f[1];
                    p.user = user(f[2]);
                    p.service = f[3];
                    p.from = accounts.get(f[4]);
                    p.amount = Long.parseLong(f[5]);
                    p.target = f[6];
                    p.note = f[7];
                    pending.put(p.number, p);
                    nextPending = Math.max(nextPending, Long.parseLong(p.number) + 1);
                    break;
                }
                default:
                    throw new IOException("unknown line in " + dataFile + ": " + line);
            }
        }
    }

    private User user(String id) throws IOException {
        User u = users.get(id);
        if (u == null) {
            throw new IOException("unknown user " + id);
        }
        return u;
    }

    /** The balance of an account, or -1 if there is no such account. */
    public synchronized long balance(String account) {
        Account a = accounts.get(account);
        return a == null ? -1 : a.balance;
    }

    /** Whether the user with this device id (or user id) has this password now. */
    public synchronized boolean checkPin(String deviceOrUserId, String password) {
        User u = devices.containsKey(deviceOrUserId) ? devices.get(deviceOrUserId) : users.get(deviceOrUserId);
        return u != null && u.password.equals(password);
    }

    /** A request failed: its text goes back as an INFO answer. */
    static class Refused extends Exception {
        Refused(String text) {
            super(text);
        }
    }

    /**
     * Answers one request body. smsSender is the phone number an SMS came from (null over GPRS):
     * activation over SMS finds the user by it.
     */
    public synchronized String serve(Map<String, String> q, String smsSender) {
        try {
            String svc = field(q, "SVC");
            if (svc.equals("KH")) {
                return activate(q, smsSender);
            }
            User u = devices.get(field(q, "DEV"));
            if (u == null) {
                throw new Refused("Thiet bi chua kich hoat dich vu");
            }
            if (svc.equals("TVHD")) {
                return waitingInvoices(q, u);
            }
            if (svc.equals("LSHD")) {
                return paymentHistory(q, u);
            }
            if (!u.password.equals(field(q, "PIN"))) {
                throw new Refused("Mat khau khong dung");
            }
            String kind = field(q, "CMD").startsWith("EPAY") ? "MEGA" : "BANK";
            switch (svc) {
                case "SD": {
                    Account a = account(u, kind, field(q, "CardNumber"));
                    return info(q, "So du tai khoan " + a.number + ": " + money(a.balance) + " VND");
                }
                case "GD":
                    return statement(q, account(u, kind, field(q, "CardNumber")));
                case "DMK": {
                    String pw = field(q, "Password");
                    if (pw.isEmpty()) {
                        throw new Refused("Mat khau moi khong hop le");
                    }
                    u.password = pw;
                    return info(q, "Doi mat khau thanh cong");
                }
                case "TDTK": {
                    Account a = account(u, kind, field(q, "CardNumber"));
                    for (Account o : accounts.values()) {
                        if (o.owner == u && o.kind.equals(kind)) {
                            o.isDefault = o == a;
                        }
                    }
                    return info(q, "Tai khoan mac dinh: " + a.number);
                }
                case "CK": {
                    Account to = accounts.get(field(q, "BeneficiaryAccount"));
                    Account from = account(u, kind, field(q, "CardNumber"));
                    if (to == null || to == from) {
                        throw new Refused("Tai khoan nhan khong hop le");
                    }
                    return hold(q, u, from, amount(field(q, "Amount")), to.number, field(q, "Message"),
                            "Chuyen " + field(q, "Amount") + " tu " + from.number + " den " + to.number);
                }
                case "NAP": {
                    String phone = field(q, "Reference").isEmpty() ? u.phone : field(q, "Reference");
                    Account from = account(u, kind, field(q, "CardNumber"));
                    return hold(q, u, from, amount(field(q, "Amount")), phone, "",
                            "Nap " + field(q, "Amount") + " cho thue bao " + phone);
                }
                case "MT":
                    return softpin(q, u, account(u, kind, field(q, "CardNumber")));
                case "TTHD":
                    return payInvoice(q, u, account(u, kind, field(q, "CardNumber")));
                case "XN":
                    return accept(q, u);
                default:
                    throw new Refused("Dich vu khong hop le: " + svc);
            }
        } catch (Refused e) {
            return info(q, e.getMessage());
        }
    }

    private String activate(Map<String, String> q, String smsSender) throws Refused {
        String phone = field(q, "Reference");
        if (phone.isEmpty() && smsSender != null) {
            phone = smsSender;
        }
        User u = null;
        for (User o : users.values()) {
            if (!phone.isEmpty() && o.phone.equals(phone)) {
                u = o;
            }
        }
        if (u == null) {
            throw new Refused("So dien thoai chua dang ky dich vu");
        }
        if (!u.password.equals(field(q, "PIN"))) {
            throw new Refused("Mat khau khong dung");
        }
        String device = field(q, "DEV");
        if (device.isEmpty()) {
            device = "MB" + (100000000 + random.nextInt(900000000));
        }
        devices.put(device, u);
        return answer(q, "ACTI", "DEV|" + device + "#PHONE|" + u.phone, "Kich hoat thanh cong cho " + u.name);
    }

    /** The account named, or the user's default account of that kind when none is named. */
    private Account account(User u, String kind, String number) throws Refused {
        if (number.isEmpty()) {
            Account first = null;
            for (Account a : accounts.values()) {
                if (a.owner == u && a.kind.equals(kind)) {
                    if (a.isDefault) {
                        return a;
                    }
                    first = first == null ? a : first;
                }
            }
            if (first != null) {
                return first;
            }
        }
        Account a = accounts.get(number);
        if (a == null || a.owner != u || !a.kind.equals(kind)) {
            throw new Refused("Tai khoan khong hop le: " + number);
        }
        return a;
    }

    private String statement(Map<String, String> q, Account a) throws Refused {
        Date start = day(field(q, "StartDate"), new Date(0));
        Date end = day(field(q, "EndDate"), new Date(Long.MAX_VALUE));
        List<Movement> found = new ArrayList<>();
        for (Movement m : movements) {
            Date d = day(m.date.replace("/", ""), null);
            if (m.account == a && !d.before(start) && !d.after(end)) {
                found.add(m);
            }
        }
        if (found.isEmpty()) {
            return info(q, "Tai khoan " + a.number + " khong co giao dich");
        }
        StringBuilder sb = new StringBuilder("Giao dich TK " + a.number + ":");
        for (Movement m : found.subList(Math.max(0, found.size() - 5), found.size())) {
            sb.append(' ').append(m.date).append(' ').append(m.amount > 0 ? "+" : "-")
                    .append(money(Math.abs(m.amount))).append(' ').append(m.text).append(';');
        }
        sb.append(" So du: ").append(money(a.balance));
        return info(q, sb.toString());
    }

    /** A date given as ddMMyyyy; an empty one gives the fallback. */
    private static Date day(String s, Date empty) throws Refused {
        if (s.isEmpty()) {
            return empty;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
            f.setLenient(false);
            return f.parse(s);
        } catch (ParseException e) {
            throw new Refused("Ngay khong hop le: " + s);
        }
    }

    private String softpin(Map<String, String> q, User u, Account from) throws Refused {
        // SoftpinMessage is a card provider's code followed by the card value in thousands
        // ("VT50"); SoftpinAccount the number of cards
        String code = field(q, "SoftpinMessage");
        String provider = null;
        for (String p : cardProviders.keySet()) {
            if (code.startsWith(p) && code.length() > p.length() && (provider == null || p.length() > provider.length())) {
                provider = p;
            }
        }
        if (provider == null || !code.substring(provider.length()).matches("[0-9]+")) {
            throw new Refused("Loai the khong hop le: " + code);
        }
        long value = Long.parseLong(code.substring(provider.length())) * 1000;
        long count = amount(field(q, "SoftpinAccount"));
        return hold(q, u, from, value * count, code, String.valueOf(count),
                "Mua " + count + " the " + cardProviders.get(provider) + " " + money(value));
    }

    private String payInvoice(Map<String, String> q, User u, Account from) throws Refused {
        // ServiceName carries the bill number, BillCode the provider code
        Bill b = bills.get(field(q, "ServiceName"));
        String provider = field(q, "BillCode");
        if (b == null || !(provider.isEmpty() || provider.equals("null") || provider.equals(b.provider))) {
            throw new Refused("Hoa don khong ton tai: " + field(q, "ServiceName"));
        }
        if (b.paid) {
            throw new Refused("Hoa don " + b.number + " da duoc thanh toan");
        }
        return hold(q, u, from, b.amount, b.number, "", "Thanh toan hoa don " + b.number + " " + money(b.amount));
    }

    /** Keeps a money-moving request as a pending transaction and asks the user to accept it. */
    private String hold(Map<String, String> q, User u, Account from, long amount, String target, String note,
                        String what) throws Refused {
        if (amount > from.balance) {
            throw new Refused("So du tai khoan " + from.number + " khong du");
        }
        Pending p = new Pending();
        p.number = String.valueOf(nextPending++);
        p.service = field(q, "SVC");
        p.user = u;
        p.from = from;
        p.amount = amount;
        p.target = target;
        p.note = note;
        pending.put(p.number, p);
        return answer(q, "CONF", "USER|" + p.number, what + ". So giao dich " + p.number);
    }

    private String accept(Map<String, String> q, User u) throws Refused {
        Pending p = pending.get(field(q, "SourceAccount"));
        if (p == null || p.user != u) {
            throw new Refused("Giao dich khong ton tai: " + field(q, "SourceAccount"));
        }
        if (p.amount > p.from.balance) {
            throw new Refused("So du tai khoan " + p.from.number + " khong du");
        }
        String today = new SimpleDateFormat(DATE).format(new Date());
        String text;
        switch (p.service) {
            case "CK": {
                Account to = accounts.get(p.target);
                if (to == null) {
                    throw new Refused("Tai khoan nhan khong hop le: " + p.target);
                }
                move(to, today, p.amount, "Nhan tu " + p.from.number + " " + p.note);
                text = "Chuyen tien thanh cong den " + to.number;
                move(p.from, today, -p.amount, "Chuyen den " + to.number + " " + p.note);
                break;
            }
            case "NAP":
                text = "Nap tien thanh cong cho thue bao " + p.target;
                move(p.from, today, -p.amount, "Nap tien " + p.target);
                break;
            case "MT": {
                StringBuilder codes = new StringBuilder();
                for (int i = 0; i < Integer.parseInt(p.note); i++) {
                    codes.append(i == 0 ? "" : ", ").append(100000000000L + (long) (random.nextDouble() * 899999999999L));
                }
                text = "Ma the " + p.target + ": " + codes;
                move(p.from, today, -p.amount, "Mua the " + p.target);
                break;
            }
            case "TTHD": {
                Bill b = bills.get(p.target);
                if (b.paid) {
                    throw new Refused("Hoa don " + b.number + " da duoc thanh toan");
                }
                b.paid = true;
                b.paidBy = u;
                b.paidDate = today;
                text = "Thanh toan hoa don " + b.number + " thanh cong";
                move(p.from, today, -p.amount, "Thanh toan hoa don " + b.number);
                break;
            }
            default:
                throw new Refused("Giao dich khong ton tai: " + p.number);
        }
        pending.remove(p.number);
        return info(q, text + ". So du tai khoan " + p.from.number + ": " + money(p.from.balance) + " VND");
    }

    private void move(Account a, String date, long amount, String text) {
        a.balance += amount;
        Movement m = new Movement();
        m.account = a;
        m.date = date;
        m.amount = amount;
        m.text = text.trim();
        movements.add(m);
    }

    /** Waiting bills of the user (of one provider when BillCode names one): 11 bill number,
     * 12 period, 13 provider, 14 amount (the keys lstWaitingInvoiceAction reads). */
    private String waitingInvoices(Map<String, String> q, User u) {
        String provider = field(q, "BillCode");
        List<String> records = new ArrayList<>();
        for (Bill b : bills.values()) {
            if (b.owner == u && !b.paid
                    && (provider.isEmpty() || provider.equals("null") || provider.equals(b.provider))) {
                records.add("11|" + b.number + "#12|" + b.period + "#13|" + b.provider + "#14|" + b.amount);
            }
        }
        return records.isEmpty() ? info(q, "Khong co hoa don cho thanh toan") : list(records);
    }

    /** Bills the user paid: 11 amount, 12 date paid, 13 provider, 14 status, 16 bill number. */
    private String paymentHistory(Map<String, String> q, User u) {
        List<String> records = new ArrayList<>();
        for (Bill b : bills.values()) {
            if (b.paidBy == u) {
                records.add("11|" + money(b.amount) + "#12|" + b.paidDate + "#13|" + b.provider
                        + "#14|Da thanh toan#16|" + b.number);
            }
        }
        return records.isEmpty() ? info(q, "Chua co hoa don da thanh toan") : list(records);
    }

    /**
     * Records joined by '*', after a leading '*': the client reads list row i from piece i + 1
     * (lstWaitingInvoiceAction), and a single record still splits into two pieces.
     */
    private static String list(List<String> records) {
        return "*" + String.join("*", records);
    }

    private static String info(Map<String, String> q, String text) {
        return answer(q, "INFO", null, text);
    }

    static String answer(Map<String, String> q, String type, String extra, String text) {
        return "TYPE|" + type + "#CMD|" + field(q, "CMD") + "#ID|" + field(q, "ID")
                + (extra == null ? "" : "#" + extra) + "#MSG|" + text.replaceAll("[#|*]", " ");
    }

    static String field(Map<String, String> q, String key) {
        String v = q.get(key);
        return v == null ? "" : v.trim();
    }

    private static long amount(String s) throws Refused {
        try {
            long v = Long.parseLong(s.replace(",", "").replace(".", ""));
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refused("So tien khong hop le: " + s);
    }

    static String money(long v) {
        return String.format(Locale.US, "%,d", v);
    }
}
