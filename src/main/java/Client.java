/*
 * Runs a database client in one of two ways: as an applet panel with text areas and buttons, or as
 * a console prompt. Both send SQL and dollar-prefixed commands through one shared static NetWork
 * connection and show the replies. main builds the frame, applies name=value arguments through
 * init(String[]) and calls start. With the con option, the window stays hidden and the blocking
 * cmd_com loop runs instead. In GUI mode, action dispatches on button captions and gogo runs the
 * lower text area. Every request is a Send call followed by Rece, after which the reply is read
 * from netcon.get_list.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.IOException;
import java.util.StringTokenizer;

public class Client extends Applet implements Runnable {

	/**
	 * Set true only by main, when the applet runs inside its own frame.
	 */
	private boolean m_fStandAlone = false;
	/**
	 * Upper area, which receives server replies, success notes and error text.
	 */
	private TextArea msg_text = new TextArea(11, 130);
	/**
	 * Lower area, which holds the statements the 実行 button sends.
	 */
	private TextArea msg_in = new TextArea(11, 130);
	/**
	 * Holds the last text passed to gogo or gogogo; the 再実行 button replays it.
	 */
	private String save_sql = "";
	/**
	 * Becomes non-null on the first start call, which keeps a later start from adding the panels a
	 * second time.
	 */
	private Thread m_thread = null;
	/**
	 * Console mode flag. It is set by the presence of the con parameter or argument, and its value
	 * is ignored. When true, start builds no GUI and main runs cmd_com.
	 */
	public  boolean g_bool_con = false;
	public  String g_prompt = "SQL>";

	// クラインアントの情報を入力するためのパネル部品。
    public TextField hst_text 		= new TextField("localhost", 15);
    public TextField user_text 		= new TextField("Admin", 15);
    public TextField pass_text 		= new TextField("", 15);
    /**
     * This text is copied into netcon.s_dsn on connect. A DSN parameter or argument replaces the
     * whole field.
     */
    public TextField dsn_text  		= new TextField("MS Access Database;DBQ=db1.mdb;DefaultDir=.;DriverId=25;FIL=MS Access;MaxBufferSize=512;PageTimeout=5;", 15);
	public String user_str;
	public String pass_str;
	public String dsn_str;

    // サーバープログラムのとの接続。
    private static NetWork netcon = new NetWork();		// ネットワーク接続用のオブジェクト
    private static ClientFrame frame = null;

    // クライアントの情報を入力するためのボタン設定。
    public Button con_btn = new Button("接続");			// サーバーに接続す
    public Button dis_btn = new Button("切断");			// サーバーとの接続を切断す
    public Button ro_btn = new Button("read only");		// トランザクション　リードオンリー
    public Button rw_btn = new Button("read write");	// トランザクション　リードライト
    public Button go_btn = new Button("実行");			// サーバーにＳＱＬを実行を発行す
    public Button clrU_btn = new Button("クリア上");	// 実行結果をクリア
    public Button clrD_btn = new Button("クリア下");	// ＳＱＬをクリア
    public Button rerun_btn = new Button("再実行");		// 前回のＳＱＬを再実行
    public Button cmt_btn = new Button("commit");		// トランザクションコミット
    public Button roll_btn = new Button("roll back");	// トランザクションロールバック

	/**
	 * Default server port; the port_no parameter or argument overrides it.
	 */
	public int sv_port = 2550;

	public static void main(String args[]){

		frame = new ClientFrame("Client" , netcon);
		RWMenu menu = new RWMenu(frame);
		menu.CreateMenu();
		frame.show();
		frame.setVisible(false);
		// Adds the frame's border insets, so the area inside the borders is 950 by 480 pixels.
		frame.setSize(frame.getInsets().left+frame.getInsets().right  + 950,
                      frame.getInsets().top +frame.getInsets().bottom + 480);

		// Create applet instance
		Client applet_Client = new Client();

		// 自身をパネルとして追加する．
		frame.add("Center", applet_Client);

		// Call applet's init() method　
		applet_Client.m_fStandAlone = true;
		// Arguments are applied after the constructor's init(), so they override any applet
		// parameters. start then builds the GUI unless con was given.
		applet_Client.init(args);
		applet_Client.start();
		frame.app = applet_Client;


		// In console mode cmd_com never returns. It ends only when gogogo handles $exit and calls
		// System.exit.
		if (applet_Client.g_bool_con) {
			frame.hide();
			applet_Client.cmd_com();
		} else {
			frame.show();
		}
	}

	public Client() {
		// Applet parameters are read here during construction, before start adds the input fields
		// to any panel.
		init();
	}

	/**
	* @return 情報文字列
	*/
	public String getAppletInfo() {
		return "名前: Client\r\n" +
			   "著作者: さとう\r\n" +
			   "Microsoft Visual J++ Version 1.1/6.0 JBuilder 4 で作成されました";
	}

	final String PARAM_hostsname = "hostsname";
	final String PARAM_port_no 	 = "port_no";
	final String PARAM_con 		 = "con";
	final String PARAM_DSN 		 = "DSN";
	final String PARAM_USR 		 = "USER";
	final String PARAM_PASSWD	 = "PASSWD";

	/**
	 * Describes the six parameters that init reads. The same names are the keys accepted by
	 * init(String[]).
	 */
	public String[][] getParameterInfo() {
		String[][] info =
		{
			{ PARAM_hostsname, "String", "接続ホスト名" },
			{ PARAM_port_no,   "int",    "接続ポート番号" },
			{ PARAM_con,   	   "String", "DOSモード" },
			{ PARAM_DSN,	   "String", "データソース名" },
			{ PARAM_USR,	   "String", "ユーザ名" },
			{ PARAM_PASSWD,	   "String", "パスワード" },
		};

		return info;
	}

	/**
	 * アプレットが最初にロードされたときに呼び出される
	 * 通常は、初期設定をここで行う。
	 * @see java.applet.Applet#init
	 */
	public void init() {

		// エラー発生時は無視。
		try {
			// Any exception, such as a non-numeric port, skips the parameters that follow it and
			// keeps their defaults.
			String param;
			// パラメータの取得

			param = getParameter(PARAM_hostsname);			// ホスト名を取得する。
			// A new TextField replaces the default one rather than changing its text. This works
			// only because it happens before start adds the field to a panel.
			if (param != null)
				hst_text = new TextField(param, 15);

			param = getParameter(PARAM_port_no);			// ポート番号を取得する。
			if (param != null)
				sv_port = Integer.parseInt(param);

			param = getParameter(PARAM_con);				// DOSモードを設定する
			if (param != null)
				g_bool_con = true;

			param = getParameter(PARAM_DSN);				// データソース名を取得する
			if (param != null) {
				dsn_str = param;
				dsn_text = new TextField(dsn_str, 15);
			}
			param = getParameter(PARAM_USR);				// ユーザ名を取得する
			if (param != null) {
				user_str = param;
				user_text = new TextField(user_str, 15);
			}
			param = getParameter(PARAM_PASSWD);				// パスワードを設定する
			if (param != null) {
				pass_str = param;
				pass_text = new TextField(pass_str, 15);
			}

		}	catch (Exception e) {
		}

	}

	/**
	 * Each argument is split on '=' into a name and a value. A value is read only for keys that
	 * need one, so con can be given bare, and unknown names are ignored. Example: port_no=2600
	 * sets sv_port to 2600. A valued key given without '=' throws NoSuchElementException from
	 * nextToken.
	 */
	public void init(String args[]) {

		String wk;
		getParameterInfo();

		for (int i = 0; i < args.length; i++) {
			StringTokenizer st = new StringTokenizer(args[i],"=");
			wk = st.nextToken();
			if (wk.equals("hostsname")) {				// ホスト名を取得する。
				hst_text = new TextField(st.nextToken(), 15);
			}
			if (wk.equals("port_no")) {					// ポート番号
				sv_port = Integer.parseInt(st.nextToken());
			}
			if (wk.equals("con")) {						// DOSモード
				g_bool_con = true;
			}
			if (wk.equals("DSN")) {						// データソース名
				dsn_str = st.nextToken();
				dsn_text = new TextField(dsn_str);
			}
			if (wk.equals("USER")) {					// ユーザ名
				user_str = st.nextToken();
				user_text = new TextField(user_str);
			}
			if (wk.equals("PASSWD")) {					// パスワード
				pass_str = st.nextToken();
				pass_text = new TextField(pass_str);
			}
		}
	}

	/**
	 * アプレットは破棄されようとしているときに呼び出される。
	 * これによりアプレットは必要なクリーンアップを行う機会が得られる
	 * （実行されているスレッドを終わらせるなど）。
	 * @see java.applet.Applet#destroy
	 */
	public void destroy() {
	}


	public void paint(Graphics g) {
		g.drawString("Microsoft Visual J++ Version 1.1/6.0 JBuilder 4 で作成されました", 10, 20);
	}

	public void run() {
	}


	/**
	 * アプレットの実行を開始するときに呼び出される。
	 * @see java.applet.Applet#start
	 */
	public void start() {
		// Guards against building the panels twice if start is called again.
		if (m_thread == null) {

			 // GUI　構築
			 if (!g_bool_con) {

				setLayout (new BorderLayout());

				Panel hst = new Panel();	// サーバー接続ホスト名入力パネル
				hst.setLayout(new FlowLayout());
				hst.add(new Label("ホスト名"));
				hst.add(hst_text);
				hst.add(new Label("ユーザ名"));
				hst.add(user_text);
				hst.add(new Label("パスワード"));
				// Masks the password as it is typed.
				pass_text.setEchoChar('*');
				hst.add(pass_text);
				hst.add(new Label("データソース名"));
				hst.add(dsn_text);
				add("North",hst);				// サーバー接続ホスト名入力パネルの追加。

				Panel msg = new Panel();	// メッセージパネル
				msg.setLayout(new FlowLayout());

				Panel msg_u = new Panel();
				msg_u.setLayout(new FlowLayout());

				Panel msg_d = new Panel();
				msg_d.setLayout(new FlowLayout());

				msg_text.setEditable(true);
				msg_in.setEditable(true);
				msg_u.add(msg_text);
				msg.add("North", msg_u);				// メッセージパネルの上部にメッセージを表示
				msg_d.add(msg_in);
				msg.add("South", msg_d);
				add("Center", msg);				// メッセージパネルの追加

				Panel cmd = new Panel();					// ボタンパネル
				cmd.setLayout(new FlowLayout());
				cmd.add(con_btn);
				cmd.add(dis_btn);			// ボタン初期化
				// Until a connection succeeds, only 接続 is enabled. action enables or disables all
				// of these buttons together on connect and disconnect.
				dis_btn.setEnabled(false);
				cmd.add(ro_btn);
				ro_btn.setEnabled(false);
				cmd.add(rw_btn);
				rw_btn.setEnabled(false);
				cmd.add(go_btn);
				go_btn.setEnabled(false);
				cmd.add(clrU_btn);
				clrU_btn.setEnabled(false);
				cmd.add(clrD_btn);
				clrD_btn.setEnabled(false);
				cmd.add(rerun_btn);
				rerun_btn.setEnabled(false);
				cmd.add(cmt_btn);
				cmt_btn.setEnabled(false);
				cmd.add(roll_btn);
				roll_btn.setEnabled(false);

				add("South", cmd);
			 }
			m_thread = new Thread(this);
			m_thread.start();
		}
	}

	/**
	 * アプレットの実行を終了するときに呼ばれる。
	 * このメソッドの後に、アプレットを再び再開できる。
	 * @see java.applet.Applet#stop
	 */
	public void stop() {
	}

	/**
	 * 以下のコールバックメソッドは、ユーザが対応するイベントを
	 * 例えばボタンをクリックしたときなどに生成される。
	 * これらコールバックメソッドは必要に応じて変更できる。
	 */
	public boolean mouseDown(Event evt, int x, int y) {
		// Returning true marks the mouse event handled, so the AWT 1.0 event model passes it no
		// further.
		return true;
	}

    public boolean mouseUp(Event evt, int x, int y) {
		return true;
    }

	public boolean action(Event event, Object obj) {

		try {
			// Dispatch compares the button caption, passed as obj, with each literal below.
			// Renaming a button means changing the matching string here too. Exceptions from the
			// network calls are shown in the upper area, and the method then returns false.
			Object target = event.target;

			// ボタンが生成元のイベント
			if (target instanceof Button) {

				// 実行ボタンの処理
				if (obj.equals("実行")) {
					gogo();
					return true;
				}

				// 接続ボタンの処理
				if (obj.equals("接続")) {

					// The typed settings are copied into the shared connection object before
					// NConnect is called.
					netcon.s_username = new String(user_text.getText());		// ユーザー名
					netcon.s_passwd = new String(pass_text.getText());			// パスワード
					netcon.s_dsn = new String(dsn_text.getText());				// データソース名
					netcon.ServerName = new String(hst_text.getText());			// 接続先サーバー名
					netcon.ServerPort = sv_port;								// サーバー返信ポートを設定

					// サーバーへの接続処理
					if (!netcon.NConnect()) {

						msg_text.append("\n接続エラー:" + netcon.strError);
						netcon.DisConnect();									// サーバーとの切断処理

						return false;
					}

					// サーバリターンの読込
					netcon.Rece();
					// Calls Rece again until get_list holds at least one element.
					while (netcon.get_list.isEmpty()) {
						netcon.Rece();
					}

					// リターン文字列の参照
					if (netcon.get_list.elementAt(0).equals("ERROR")) {
						msg_text.append("\n接続エラーが発生しました。");
						msg_text.append("\n" + netcon.get_list.elementAt(1));

						netcon.get_list.removeAllElements();

						return false;
					}

					// 行ベクターの解放
					netcon.get_list.removeAllElements();	// 行ベクターの解放

					putOKmes(obj.toString());				// 結果文字列を表示

					con_btn.setEnabled(false);
					dis_btn.setEnabled(true);
					ro_btn.setEnabled(true);
					rw_btn.setEnabled(true);
					go_btn.setEnabled(true);
					clrU_btn.setEnabled(true);
					clrD_btn.setEnabled(true);
					rerun_btn.setEnabled(true);
				    cmt_btn.setEnabled(true);
				    roll_btn.setEnabled(true);

					return true;
				}

				// 切断ボタンの処理
				if (obj.equals("切断")) {

					// If DisConnect reports failure, the buttons keep their state and no message
					// is added.
					if (!netcon.DisConnect()) {

					 	return true;
					}
					putOKmes(obj.toString());

					con_btn.setEnabled(true);
					dis_btn.setEnabled(false);
					ro_btn.setEnabled(false);
					rw_btn.setEnabled(false);
					go_btn.setEnabled(false);
					clrU_btn.setEnabled(false);
					clrD_btn.setEnabled(false);
					rerun_btn.setEnabled(false);
				    cmt_btn.setEnabled(false);
				    roll_btn.setEnabled(false);

				    return true;
				}

				// 上部のテキストのクリア
				if (obj.equals("クリア上")) {
					msg_text.setText("");
					return true;
				}
				// 下部のテキストのクリア
				if (obj.equals("クリア下")) {
					msg_in.setText("");
					return true;
				}
				// 前回のＳＱＬの再実行
				if (obj.equals("再実行")) {
					// The saved text is put back in the lower area and re-run only when it is
					// non-empty. An empty buffer would make gogo's first nextToken throw.
					String sql = new String(save_sql);
					msg_in.setText(sql);
					if (sql.length() > 0) {
						gogo();
					}
					return true;
				}

				// コミットボタン
				if (obj.equals("commit")) {

					netcon.Send3("$commit");
					netcon.Rece();
					for (int i = 0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}
					return true;
				}

				// ロールバックボタン
				if (obj.equals("roll back")) {

					netcon.Send3("$roll");
					netcon.Rece();
					for (int i = 0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}
					return true;
				}

				// リードオンリー
				if (obj.equals("read only")) {

					// Switching modes first sends $commit and prints its reply, then sends the
					// mode command and prints that reply.
					netcon.Send3("$commit");
					netcon.Rece();
					for (int i = 0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}
					netcon.Send3("$reado");
					netcon.Rece();
					for (int i = 0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}
					return true;
				}

				// リードライト
				if (obj.equals("read write")) {

					netcon.Send3("$commit");
					netcon.Rece();
					for (int i = 0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}
					netcon.Send3("$readw");
					netcon.Rece();
					for (int i = 0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}
					return true;
				}
				// A button with no matching caption is only printed to standard output, and the
				// method falls through to return false.
				System.out.println(target);
			}
		}
		catch (Exception e) {
			String strError = e.toString();
			System.out.println("エラー!" + strError);
			msg_text.append("\nエラー" + strError);
		}

		return false;
	}


	public void  gogo(){

		String buff = msg_in.getText();
		gogo(buff);
	}

	private void putOKmes(String msg) {

		msg_text.append("\n" + msg + "できました！！");
	}

	public void  cmd_com(){

		// buff collects typed text across reads until it holds a semicolon. ipos marks the
		// semicolon that ended the statement last passed to gogogo.
		String buff = new String();
		int ipos = 0;

		netcon.s_username = new String(user_text.getText());		// ユーザー名
		netcon.s_passwd = new String(pass_text.getText());			// パスワード
		netcon.s_dsn = new String(dsn_text.getText());				// データソース名
		netcon.ServerName = new String(hst_text.getText());			// 接続先サーバー名
		netcon.ServerPort = sv_port;								// サーバー返信ポートを設定

		// サーバーへの接続処理
		if (!netcon.NConnect()) {
			msg_text.append("\n接続エラー:" + netcon.strError);

			netcon.DisConnect();									// サーバーとの切断処理
		}
		// サーバリターンの読込
		netcon.Rece();

		while (true) {

			System.out.print(g_prompt);
			// Each read takes at most 512 bytes. The unused tail decodes as NUL characters, which
			// trim removes along with surrounding whitespace.
			byte [] bArray = new byte[512];
			try {
				// At end of input, gogogo with $exit disconnects and terminates the process.
				if (System.in.read(bArray) < 0) gogogo("$exit");		// 入力の終わりは$exitと同じ
				String s = new String(bArray).trim().replace('\r', ' ').replace('\n', ' ');
				if (s.length() < 1) continue;
				// The trailing space keeps words from separate lines apart. For example, 'select
				// *' followed by 'from t;' becomes 'select * from t; '.
				s = s.concat(" ");
				buff = buff.concat(s);

				do {
					// With no semicolon after index 0, the partial statement stays in buff to be
					// completed by the next read.
					if  (buff.lastIndexOf(";") < 1) break;
					// The statement ends at the first semicolon at index 1 or later. The first
					// token is the text before it, and buff keeps the rest. Example: 'a; b; ' runs
					// 'a' and leaves 'b;', then runs 'b' and leaves an empty buff.
					ipos = buff.indexOf(";", 1);
					StringTokenizer strt = new StringTokenizer(buff.concat(" "),";");

					String sql = strt.nextToken();
					gogogo(sql);
					buff = buff.substring(ipos+1).trim();

				} while (buff.length() >= 1);

			} catch(IOException e) {
				String strError = e.toString();
				System.err.println("エラー!" + strError);
				buff = buff.substring(ipos+1).trim();

			} catch(Exception e) {
				// After a statement fails, buff is cut past its semicolon at ipos, so the loop
				// moves on instead of retrying it.
				String strError = e.toString();
				System.err.println("エラー!" + strError);
				buff = buff.substring(ipos+1).trim();

			}
		}
	}

	public void gogo(String buff){

		// Saved before parsing, so 再実行 can replay the text even if a statement fails.
		save_sql = new String (buff);
		// Line breaks become spaces and the text is split on semicolons; each piece is trimmed and
		// run in turn. The loop stops at an empty piece or when no pieces remain.
		StringTokenizer strt = new StringTokenizer(buff.replace('\r', ' ').replace('\n', ' '),";");
		String sql = new String(strt.nextToken().trim());

		while (sql.length() > 0) {
			StringTokenizer st = new StringTokenizer(sql);
			// The first word chooses the route. A leading $ sends the statement with Send3.
			// SELECT, in any letter case, uses Send and prints a table. Anything else uses Send2
			// and prints each reply line.
			String wk = new String(st.nextToken().trim());

			//  該当のＳＱＬ文が"$"始まり
			if (wk.charAt(0) == '$') {
				if (!wk.equals("$shtables")) {				// $shtables以外
					netcon.Send3(sql);
				} else {
					// $shtables takes the owner name from its next word and sends the owner and
					// the command as separate arguments.
					String wk2 = new String(st.nextToken());			// テーブル　オーナーの取り出し。
					netcon.Send3(wk2, wk);
				}
				netcon.Rece();

				//  ＳＱＬ文の送信結果のクライアントGUIへの表示
				if (!wk.equals("$shtables")) {				// $shtables以外
					for (int i =0; i < netcon.get_list.size();i++) {
						msg_text.append("\n" + netcon.get_list.elementAt(i).toString());
					}

				} else {
					// In a table reply, index 1 holds the column count and cells start at index 2,
					// row after row. Example: a count of 2 with cells a, b, c, d prints 'a, b' and
					// then 'c, d'.
					int j = Integer.parseInt(netcon.get_list.elementAt(1).toString());		// カラム数を取り出す。
					for (int i = 2; i < netcon.get_list.size();) {
						msg_text.append("\n");
						for (int k = 0; k < j-1; k++) {
							msg_text.append(netcon.get_list.elementAt(i++).toString() + ", ");
						}
						msg_text.append(netcon.get_list.elementAt(i++).toString());
					}
				}
			} else if (!wk.equalsIgnoreCase("select")) {

				netcon.Send2(sql);
				netcon.Rece();
				for (int i =0; i < netcon.get_list.size();) {
					msg_text.append("\n");
					msg_text.append(netcon.get_list.elementAt(i++).toString());
				}

			} else {

				netcon.Send(sql);
				netcon.Rece();
				// For SELECT, element 0 is printed on its own line before the rows.
				msg_text.append("\n" + netcon.get_list.elementAt(0).toString());
				int j = Integer.parseInt(netcon.get_list.elementAt(1).toString());
				for (int i = 2; i < netcon.get_list.size();) {
					msg_text.append("\n");
					for (int k = 0; k < j-1; k++) {
						msg_text.append(netcon.get_list.elementAt(i++).toString() + ", ");
					}
					msg_text.append(netcon.get_list.elementAt(i++).toString());
				}
			}
			try {
				// nextToken throws when no pieces remain, which ends the loop.
				sql = strt.nextToken().trim();
			}catch(Exception e) {
				break;
			}

		}
	}

	public  void gogogo(String buff){

		// Handles one console statement and prints to standard output rather than the text area.
		// Only the text before the first semicolon is used.
		save_sql = new String (buff);
		StringTokenizer strt = new StringTokenizer(buff,";");
		String sql = strt.nextToken();
		StringTokenizer st = new StringTokenizer(sql);
		String wk = new String(st.nextToken());

		//  該当のＳＱＬ文が"$"始まり
		if (wk.charAt(0) == '$') {

			// $con connects with the field values set from parameters or arguments, then discards
			// the server's connect reply.
			if (wk.equals("$con")) {									// データベースの接続要求

				netcon.s_username = new String(user_text.getText());		// ユーザー名
				netcon.s_passwd = new String(pass_text.getText());			// パスワード
				netcon.s_dsn = new String(dsn_text.getText());				// データソース名
				netcon.ServerName = new String(hst_text.getText());			// 接続先サーバー名
				netcon.ServerPort = sv_port;									// サーバー返信ポートを設定

				// サーバーへの接続処理
				if (!netcon.NConnect()) {
					System.out.println("接続エラー:" + netcon.strError);

					netcon.DisConnect();									// サーバーとの切断処理
					return;
				}
				// サーバーからのリターンの読込
				netcon.Rece();


				// 行ベクターの解放
				netcon.get_list.removeAllElements();	// 行ベクターの解放

			} else if (wk.equals("$dis")) {											// 接続の切断要求

				// サーバーとの切断処理
				netcon.DisConnect();

			} else if (wk.equals("$exit")) {										// サーバーとの切断、アプレット終了

				// ユーザーの終了処理
				if (!netcon.DisConnect()) {
					System.out.println(netcon.strError);
				}
				// Ends the JVM, which is the only way the cmd_com loop finishes.
				System.exit(0);

			} else if (wk.equals("$shtables")) {				// テーブル　オーナーからのテーブル名取り出し
				String wk2 = new String(st.nextToken());		// テーブル　オーナーの取り出し。
				netcon.Send3(wk2, wk);
				netcon.Rece();

				int j = Integer.parseInt(netcon.get_list.elementAt(1).toString());		// カラム数の取り出し。
				for (int i = 2; i < netcon.get_list.size();) {
					System.out.print("\n");
					for (int k = 0; k < j-1; k++) {
						System.out.print(netcon.get_list.elementAt(i++).toString() + ", ");
					}
					System.out.print(netcon.get_list.elementAt(i++).toString());
				}
				System.out.print("\n");
			} else {

				netcon.Send3(sql);
				netcon.Rece();

				for (int i =0; i < netcon.get_list.size();i++) {
					System.out.println(netcon.get_list.elementAt(i).toString());
				}
			}

		} else if (!wk.equalsIgnoreCase("select")) {		//  該当のＳＱＬ文がINSER、UPDATE、CREATE
			netcon.Send2(sql);
			netcon.Rece();
			for (int i =0; i < netcon.get_list.size();i++) {
				System.out.println(netcon.get_list.elementAt(i).toString());
			}

		} else {
			netcon.Send(sql);		//  該当のＳＱＬ文がSELECT
			netcon.Rece();
			System.out.print("\n" + netcon.get_list.elementAt(0).toString());
			int j = Integer.parseInt(netcon.get_list.elementAt(1).toString());
			for (int i = 2; i < netcon.get_list.size();) {
				System.out.print("\n");
				for (int k = 0; k < j-1; k++) {
					System.out.print(netcon.get_list.elementAt(i++).toString() + ", ");
				}
				System.out.print(netcon.get_list.elementAt(i++).toString());
			}
			System.out.print("\n");
		}

	}

    public String jis2SjisString(String str) {
        // Treats each char as one byte by encoding with ISO-8859-1, then decodes those bytes as
        // Shift_JIS. On an encoding error it prints the input and returns an empty string.
        String ustr="";
        try {
            ustr = new String(str.getBytes("8859_1"), "SJIS");
        } catch (Exception e) {
            System.err.println("IO error: str=" + str);
        }
        return ustr;
    }
   /**
     *  Sjis2jis
     *  @param  Sjis
     *  @return  jis
     */
    public String Sjis2jisString(String str) {
        // Does the reverse of jis2SjisString. It encodes as Shift_JIS and decodes each byte as one
        // ISO-8859-1 char, so jis2SjisString applied to the result restores any text that
        // Shift_JIS can encode.
        String ustr="";
        try{
            ustr = new String(str.getBytes("SJIS"), "8859_1");
        }catch( IOException e ){
            System.err.println("IO error: str=" + str);
        }
        return ustr;
    }
}
