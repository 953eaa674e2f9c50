/*
 * スタンドイン（代替品）: リポジトリにない SQL ゲートウェイサーバーの小さな代わり。
 * NetWork / Client が話す行プロトコルを受け、SQL をすべて JDBC で HSQLDB
 * （jdbc:hsqldb:mem: + DSN）に渡す。本物のサーバーではない。
 *
 * 起動: java SqlServer [ポート番号]   （既定は 2550）
 * 受付ポートへの接続ごとにセッション用のポートを開き、その番号を１行返して閉じる。
 * 返値はすべて「行数 N、N 行、$ENDLINE$」の形（NetWork.Rece 参照）。
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class SqlServer implements Runnable {

    private ServerSocket session;
    private Connection conn = null;
    private Statement stmt;
    private PrintStream out;
    private static final List<String> COMMANDS = Arrays.asList(
        "$tran1", "$tran2", "$shtables", "$commit", "$roll", "$reado", "$readw");

    SqlServer(ServerSocket session) {
        this.session = session;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 2550;
        // 最初の接続が１秒以内に返るように、ドライバは起動時に読み込む
        Class.forName("org.hsqldb.jdbc.JDBCDriver");
        ServerSocket listen = new ServerSocket(port);
        System.out.println("SqlServer: ポート " + port + " で待機中");
        while (true) {
            try (Socket w = listen.accept()) {
                // セッション用のポートを開き、その番号を返す
                ServerSocket session = new ServerSocket(0);
                new PrintStream(w.getOutputStream(), true).println(session.getLocalPort());
                new Thread(new SqlServer(session)).start();
            }
        }
    }

    public void run() {
        try (Socket s = session.accept()) {
            session.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            out = new PrintStream(s.getOutputStream(), true);
            String req;
            while ((req = in.readLine()) != null && !(req = req.trim()).equals("$dis")) {
                if (req.equals("$ncon")) {
                    connect(in.readLine());
                    continue;
                }
                // select と同じ形で返す要求の失敗は ERROR, 1, メッセージ
                boolean table = req.equals("$tran1") || req.equals("$shtables");
                String arg = table || req.equals("$tran2") ? in.readLine().trim() : null;
                try {
                    if (!COMMANDS.contains(req)) {
                        throw new Exception("不明な要求です: " + req);
                    } else if (conn == null) {
                        throw new Exception("データベースに接続されていません。");
                    } else if (req.equals("$tran1")) {
                        sendResult(stmt.executeQuery(arg));
                    } else if (req.equals("$shtables")) {
                        sendResult(conn.getMetaData().getTables(null, arg, null, null));
                    } else if (req.equals("$tran2")) {
                        reply(String.valueOf(stmt.executeUpdate(arg)));
                    } else if (req.equals("$commit")) {
                        conn.commit();
                        reply("コミットしました。");
                    } else if (req.equals("$roll")) {
                        conn.rollback();
                        reply("ロールバックしました。");
                    } else {
                        conn.setReadOnly(req.equals("$reado"));
                        reply((conn.isReadOnly() ? "read only" : "read write") + " にしました。");
                    }
                } catch (Exception e) {
                    String msg = String.valueOf(e.getMessage());
                    if (table) {
                        reply("ERROR", "1", msg);
                    } else {
                        reply("ERROR", msg);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("SqlServer: セッションエラー " + e);
        } finally {
            close();
        }
    }

    /** user/passwd@dsn で HSQLDB のメモリデータベースに接続 */
    private void connect(String msg) {
        close();
        try {
            int slash = msg.indexOf('/');
            int at = msg.lastIndexOf('@');
            conn = DriverManager.getConnection("jdbc:hsqldb:mem:" + msg.substring(at + 1),
                                               msg.substring(0, slash), msg.substring(slash + 1, at));
            conn.setAutoCommit(false);
            stmt = conn.createStatement();
            reply("接続しました。");
        } catch (Exception e) {
            reply("ERROR", String.valueOf(e.getMessage()));
        }
    }

    private void sendResult(ResultSet rs) throws Exception {
        try (ResultSet r = rs) {
            ResultSetMetaData md = r.getMetaData();
            int n = md.getColumnCount();
            Vector<String> lines = new Vector<String>();
            String names = "";
            for (int i = 1; i <= n; i++) {
                names += (i > 1 ? ", " : "") + md.getColumnLabel(i);
            }
            lines.add(names);
            lines.add(String.valueOf(n));
            while (r.next()) {
                for (int i = 1; i <= n; i++) {
                    lines.add(String.valueOf(r.getString(i)));
                }
            }
            reply(lines.toArray(new String[0]));
        }
    }

    private void reply(String... lines) {
        out.println(lines.length);
        for (String line : lines) {
            out.println(line);
        }
        out.println("$ENDLINE$");
    }

    private void close() {
        try {
            if (conn != null) {
                conn.close();
            }
        } catch (Exception e) {
        }
        conn = null;
    }
}
