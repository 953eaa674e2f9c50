/*
 * Drives the ClientFrame built by Client.main against SqlServer running in a daemon thread of this
 * JVM. setUp starts the server on a free port and opens one window that every test shares.
 * tearDown disconnects and clears the password and output, so no test inherits a session. Most
 * tests connect with their own DSN, and SqlServer opens jdbc:hsqldb:mem: plus that DSN, so their
 * tables sit in separate in-memory databases. The static helpers are also used by
 * ClientProcessTest in its child JVMs.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 画面（Client.main が組み立てる ClientFrame）の各ジョブを、
 * サーバーの代わり（stubs/SqlServer）に対して本物のボタンで試す。
 */
class ClientTest {

    static int port;
    static ClientFrame frame;
    static Client app;

    @BeforeAll
    static void setUp() throws Exception {
        port = startServer();
        frame = openWindow(port);
        app = frame.app;
    }

    @AfterEach
    void tearDown() throws Exception {
        // Clicks only while Disconnect is enabled, that is, while a session is open.
        if (app.dis_btn.isEnabled()) {
            click(app.dis_btn);
        }
        // Reset because connectWithDefaultsAndWithWrongPassword leaves "wrong" in the field.
        app.pass_text.setText("");
        area(app, "msg_text").setText("");
    }

    /** サーバーの代わりを空いているポートで起動し、受付を始めるまで待つ */
    static int startServer() throws Exception {
        int p;
        // Port 0 lets the OS pick a free port; the socket is closed so that SqlServer can bind to
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            p = s.getLocalPort();
        }
        String[] args = {String.valueOf(p)};
        Thread t = new Thread(() -> {
            try {
                SqlServer.main(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Daemon, because SqlServer.main loops forever and would otherwise keep the JVM alive.
        t.setDaemon(true);
        t.start();
        NetWork net = new NetWork("localhost", p);
        // Polls up to 100 times, 100 ms apart (about 10 s), until a connection succeeds.
        for (int i = 0; !net.Connect(); i++) {
            assertTrue(i < 100, "サーバーの代わりが起動しない");
            Thread.sleep(100);
        }
        // Drops the probe connection so that it does not stay open on the server.
        net.DisConnect();
        return p;
    }

    /** Client.main で画面を開き、その ClientFrame を返す */
    static ClientFrame openWindow(int p) {
        // Only the port is given, so the other fields keep Client's defaults. The loop returns the
        // last ClientFrame found, or null if none.
        Client.main(new String[] {"port_no=" + p});
        ClientFrame frame = null;
        for (Frame f : Frame.getFrames()) {
            if (f instanceof ClientFrame) {
                frame = (ClientFrame) f;
            }
        }
        return frame;
    }

    /** ボタンを押す（AWT の旧イベント経路で Client.action に届く） */
    static void click(Button b) throws Exception {
        // invokeAndWait runs the handler on the event thread and returns after it, so the next
        // assertion sees its effects.
        EventQueue.invokeAndWait(() -> b.dispatchEvent(
            new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel())));
    }

    /** メニューを選ぶ（モーダルのダイアログが開いても待たない） */
    static void choose(MenuItem item) {
        // invokeLater returns at once; a modal dialog opened by the handler would otherwise block
        // the caller until it closes.
        EventQueue.invokeLater(() -> item.dispatchEvent(
            new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getLabel())));
    }

    static TextArea area(Client c, String name) throws Exception {
        // Looks the field up by exact name on Client and makes it accessible; a wrong name throws
        // NoSuchFieldException.
        Field f = Client.class.getDeclaredField(name);
        f.setAccessible(true);
        return (TextArea) f.get(c);
    }

    static String out() throws Exception {
        return area(app, "msg_text").getText();
    }

    static void connect(String dsn) throws Exception {
        // Setting the DSN selects the in-memory database this test uses.
        app.dsn_text.setText(dsn);
        click(app.con_btn);
        assertTrue(out().contains("接続できました！！"), out());
    }

    static void run(String sql) throws Exception {
        area(app, "msg_in").setText(sql);
        click(app.go_btn);
    }

    @Test
    void connectWithDefaultsAndWithWrongPassword() throws Exception {
        click(app.con_btn);
        assertTrue(out().contains("接続できました！！"), out());
        assertTrue(app.go_btn.isEnabled() && app.cmt_btn.isEnabled() && app.dis_btn.isEnabled());
        assertFalse(app.con_btn.isEnabled());
        click(app.dis_btn);

        app.pass_text.setText("wrong");
        click(app.con_btn);
        // The second line is the database error message that SqlServer passes back as ERROR.
        assertTrue(out().contains("接続エラーが発生しました。\ninvalid authorization specification"), out());
        assertFalse(app.go_btn.isEnabled());
    }

    @Test
    void executeStatementsShowTablesAndEmptyArea() throws Exception {
        connect("exec");
        // Several statements go in one input. Only the result of the last select is checked, with
        // HSQLDB's upper-case column labels.
        run("create table t1 (id int, name varchar(10)); insert into t1 values (1, 'one');"
            + " insert into t1 values (2, 'two'); select * from t1");
        assertTrue(out().endsWith("\nID, NAME\n1, one\n2, two"), out());
        run("$shtables PUBLIC");
        assertTrue(out().contains("\nPUBLIC, PUBLIC, T1, TABLE"), out());
        // An empty input is expected to report NoSuchElementException as an error.
        run("");
        assertTrue(out().contains("\nエラーjava.util.NoSuchElementException"), out());
        run("SELECT * from t1 where id = 1");
        assertTrue(out().endsWith("\nID, NAME\n1, one"), out());
        run("select name\nfrom t1 where id = 2");
        assertTrue(out().endsWith("\nNAME\ntwo"), out());
        run("select count(*) from t1");
        assertTrue(out().endsWith("\n2"), out());
    }

    @Test
    void sendBeforeAnyReceive() throws Exception {
        NetWork net = new NetWork("localhost", port);
        // "Admin/@send" splits at '/' and the last '@' into user "Admin", an empty password and
        // DSN "send". Send2 is called before any Rece, so the first Rece reads the connect reply
        // and the second the update count, 0 for CREATE TABLE.
        assertTrue(net.NConnect("Admin/@send"));
        assertTrue(net.Send2("create table t6 (id int)"));
        net.Rece();
        net.Rece();
        assertEquals("0", net.get_list.elementAt(0));
        net.DisConnect();
    }

    @Test
    void rollBackAndCommit() throws Exception {
        connect("tx");
        // The rolled-back row must be gone and the committed one kept when a new connection opens
        // the same DSN.
        run("create table t2 (name varchar(10)); insert into t2 values ('rolled')");
        click(app.roll_btn);
        run("insert into t2 values ('kept')");
        click(app.cmt_btn);
        click(app.dis_btn);
        connect("tx");
        run("select * from t2");
        assertTrue(out().endsWith("\nNAME\nkept"), out());
        assertFalse(out().contains("\nrolled"), out());
    }

    @Test
    void readOnlyThenReadWrite() throws Exception {
        connect("ro");
        run("create table t3 (id int)");
        click(app.ro_btn);
        run("insert into t3 values (1)");
        // With the connection read-only, the insert fails with HSQLDB's message.
        assertTrue(out().endsWith("\nERROR\ninvalid transaction state: read-only SQL-transaction"), out());
        click(app.rw_btn);
        run("insert into t3 values (1)");
        assertTrue(out().endsWith("\n1"), out());
    }

    @Test
    void clearUpperAndLower() throws Exception {
        connect("clear");
        area(app, "msg_in").setText("select 1");
        // Clear-upper empties the output area only; clear-lower then empties the input.
        click(app.clrU_btn);
        assertEquals("", out());
        assertEquals("select 1", area(app, "msg_in").getText());
        click(app.clrD_btn);
        assertEquals("", area(app, "msg_in").getText());
    }

    @Test
    void disconnect() throws Exception {
        connect("dis");
        click(app.dis_btn);
        assertTrue(out().endsWith("\n切断できました！！"), out());
        assertTrue(app.con_btn.isEnabled());
        // After a disconnect every one of these buttons must be disabled, and Connect enabled.
        for (Button b : new Button[] {app.dis_btn, app.ro_btn, app.rw_btn, app.go_btn, app.clrU_btn,
                                      app.clrD_btn, app.rerun_btn, app.cmt_btn, app.roll_btn}) {
            assertFalse(b.isEnabled(), b.getLabel());
        }
    }

    @Test
    void rerunRepeatsTheLastStatements() throws Exception {
        connect("rerun");
        run("create table t4 (id int)");
        run("insert into t4 values (1)");
        // Rerun repeats the last insert, so two rows are expected.
        click(app.rerun_btn);
        run("select count(*) from t4");
        assertTrue(out().endsWith("\n2"), out());
    }

    @Test
    void versionMenuOpensAlertAndOkClosesIt() throws Exception {
        // The version dialog is modal, so it is opened without waiting and found by polling the
        // showing windows for up to about 10 s.
        choose(frame.getMenuBar().getMenu(1).getItem(0));
        Alert alert = null;
        for (int i = 0; alert == null && i < 100; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                if (w instanceof Alert && w.isShowing()) {
                    alert = (Alert) w;
                }
            }
        }
        assertEquals("ﾊﾞｰｼﾞｮﾝ情報", alert.getTitle());
        assertEquals("将来ここにクライアントのバージョンを表示", ((Label) alert.getComponent(0)).getText());
        click(alert.buttonOK);
        assertFalse(alert.isShowing());
    }

    @Test
    void appletTakesItsParametersFromTheHost() throws Exception {
        // Runs in this JVM; the host's frame is found by its title, and its component 0 is the
        // Client that main added. The field checks show that init copied the parameters into the
        // form.
        AppletHost.main(new String[] {"hostsname=localhost", "port_no=" + port, "DSN=applet", "USER=Admin",
                                         "PASSWD=pw"});
        Client applet = null;
        for (Frame f : Frame.getFrames()) {
            if (f.getTitle().equals("AppletHost")) {
                applet = (Client) f.getComponent(0);
            }
        }
        assertEquals("localhost", applet.hst_text.getText());
        assertEquals("applet", applet.dsn_text.getText());
        assertEquals("Admin", applet.user_text.getText());
        assertEquals("pw", applet.pass_text.getText());
        assertEquals(port, applet.sv_port);
        click(applet.con_btn);
        assertTrue(area(applet, "msg_text").getText().contains("接続できました！！"));
        click(applet.dis_btn);
    }
}
