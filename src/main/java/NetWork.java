/*
 * A line-based text client for a server that hands out one port per session. Connect and NConnect
 * first read a port number from ServerName:ServerPort, then open the session socket on that port
 * and send an opening line, "$con" or "$ncon". Send, Send2 and the Send3 overloads clear get_list
 * and write a request, optionally preceded by a marker line. Rece then fills get_list with reply
 * lines up to "$ENDLINE$". The socket s, its streams, get_list and strError are shared by all
 * methods: s being non-null means connected, and failures come back as false with the message left
 * in strError.
 */
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.net.Socket;
import java.util.Vector;

public class NetWork
    implements Serializable {

    /**
     * Session socket; null means not connected, and the send, receive and disconnect methods check
     * it before touching the streams.
     */
    public Socket s = null;
    public DataOutputStream ostream = null;
    public BufferedReader istream = null;
    public PrintStream prtream = null;
    /**
     * Message of the last caught exception, read by callers after a false return.
     */
    public String strError = null;
    /**
     * Address of the listener that assigns ports, not of the session itself.
     */
    public String ServerName = "localhost";
    public int ServerPort = 2550;
    /**
     * The no-argument NConnect joins these three fields into one "user/passwd@dsn" line.
     */
    public String s_username = "";
    public String s_passwd = "";
    public String s_dsn = "";
    private int port_no = 0;

    public NetWork() {
    }

    public NetWork(String sv_name, int port) {

        ServerName = sv_name;
        ServerPort = port;
    }

    /***************************************
     文字コードの変換
     **************************************/
    public String jis2SjisString(String str) {
        String ustr = "";
        try {
            // The string's chars are taken back as ISO-8859-1 bytes and decoded as Shift_JIS; if
            // that throws, the error is logged and "" is returned.
            ustr = new String(str.getBytes("8859_1"), "SJIS");
        }
        catch (Exception e) {
            System.err.println("IO error: str=" + str);
        }

        return ustr;
    }


    //SJISの文字コード
    public String Sjis2jisString(String str) {
        String ustr = "";
        try {
            // The reverse mapping: the text is encoded to Shift_JIS and each byte becomes one char
            // through ISO-8859-1.
            ustr = new String(str.getBytes("SJIS"), "8859_1");
        }
        catch (IOException e) {
            System.err.println("IO error: str=" + str);
        }
        return ustr;
    }

    /**
     * サーバーとの切断
     * 返値  正常に切断ができた場合true,切断できない場合false
     */
    public boolean DisConnect() {
        try {
            // When not connected it sends nothing and still reports success.
            if (s != null) {

                // サーバーの切断
                prtream.println("$dis");
                // フラッシュ

                prtream.flush();
                // ストリームの切断
                prtream.close();
                // The reader is closed after the writer, then the socket; if any close throws, s
                // stays non-null and false is returned.
                istream.close();
                // ソケットの切断
                s.close();
                System.out.println("close");
                // Clearing s is what marks this object as disconnected for every other method.
                s = null;
            }
            return true;
        }
        catch (IOException e) {
            strError = e.getMessage();
            System.out.println("切断エラー:" + strError);
            return false;
        }

    }

    /**
     * サーバーへの接続
     * 返値  正常に接続ができた場合true,接続できない場合false
     */
    public boolean Connect() {
        // Any earlier session is torn down first, so repeated connects leave at most one session
        // socket open.
        try {
            // サーバーの切断
            DisConnect();

            String new_port = null;
            // ポート番号取得のためソケット設定
            Socket w = new Socket(ServerName, ServerPort);
            BufferedReader wistream = new BufferedReader(new InputStreamReader(w.
                getInputStream()));

            // ポート番号取得
            new_port = wistream.readLine();

            // The listener's first line must be a decimal port, e.g. "3001" sends the session to
            // ServerName:3001; a non-number throws NumberFormatException, which this method's
            // IOException handler does not catch.
            port_no=Integer.parseInt(new_port) ;

            // ソケットの切断
            w.close();

            // ソケットの設定
            s = new Socket(ServerName, port_no);

            // ストリーム設定
            prtream = new PrintStream(s.getOutputStream());
            // No read timeout is set here, so a Rece after Connect waits until the server sends
            // something.
            istream = new BufferedReader(new InputStreamReader(s.getInputStream()));

            // 接続コードの送信
            prtream.println("$con");

            // ストリームのフラッシュ
            prtream.flush();

            return true;

        }
        catch (IOException e) {
            strError = e.getMessage();
            System.out.println("接続エラー:" + strError);
            return false;

        }

    }

    /**
     * sqlサーバーへの接続
     *  返値  正常に接続ができた場合true,接続できない場合false
     */
    public boolean NConnect() {
        try {
            // With s_username "scott", s_passwd "pw" and s_dsn "db" this sends "scott/pw@db".
            return NConnect(s_username + "/" + s_passwd + "@" + s_dsn);
        }
        catch (Exception e) {
            strError = e.getMessage();
            System.out.println("接続エラー:" + strError);
            return false;
        }

    }
     /**
      * sqlサーバーへの接続
      * @param msg sqlサーバーへの接続文字列（例　user/passwd＠dsn)
      * 返値  正常に接続ができた場合true,接続できない場合false
      */
    public boolean NConnect(String msg) {
        try {

            // サーバーの切断
            DisConnect();

            String new_port = null;
            // ポート番号取得のためソケット設定
            Socket w = new Socket(ServerName, ServerPort);
            BufferedReader wistream = new BufferedReader(new InputStreamReader(w.
                getInputStream()));

            // ポート番号取得
            new_port = wistream.readLine();

            // The port handshake is the same as in Connect.
            port_no=Integer.parseInt(new_port) ;

            // ソケットの切断
            w.close();

            // ソケットの設定
            s = new Socket(ServerName, port_no);
            //　読み込みのタイムアウトは1秒
            s.setSoTimeout(1000);
            // ストリーム設定
            prtream = new PrintStream(s.getOutputStream());
            // Because of the one-second timeout set just before, a read on this socket throws
            // SocketTimeoutException after one second without data.
            istream = new BufferedReader(new InputStreamReader(s.getInputStream()));

            //接続コードの送信
            prtream.println("$ncon");

            //　ストリームのフラッシュ
            prtream.flush();

            //　接続文字列の送信
            prtream.println(msg);

            //ストリームのフラッシュ
            prtream.flush();
        }
        catch (IOException e) {
            if (e.equals("Read timed out")) {}
            else {
                strError = e.getMessage();
                System.out.println("接続エラー:" + strError);
                return false;
            }
        }

        catch (Exception e) {
            // Also covers the NumberFormatException from a non-numeric port line.
            strError = e.getMessage();
            System.out.println("接続エラー:" + strError);
            return false;
        }
        // Success means the "$ncon" line and the connect string were both written and flushed.
        return true;

    }

    /**
     * Reply lines from the last Rece. The send methods empty it before writing, and Rece replaces
     * it with a new Vector, so a caller holding the old reference does not see new replies.
     */
    public Vector get_list=new Vector();


    /*********************************************************************
     サーバーからの返値受信　返値の文字列を「$ENDLINE$」の行まで get_list に格納する。
     接続していない場合は「接続できていません」という返値を追加する。
     **********************************************************************/
    public void Rece() {

        String Scnt = null;
        String sLine = null;
        try {
            if (s != null) {

                //返値の文字配列の数　n がくる
                Scnt = istream.readLine();

                //データstringをintに変換
                int i = Integer.parseInt(Scnt);

                // The count header is parsed, so a non-numeric header fails here, but the loop
                // stops only at "$ENDLINE$", not after i lines; e.g. "2","a","b","$ENDLINE$"
                // yields [a, b].
                get_list = new Vector();
                while (true) {
                    //１文字配列ずつ
                    sLine = istream.readLine();
                    //終了フラグなら終了
                    if (sLine.equals("$ENDLINE$")) {
                        break;
                    }

                    get_list.addElement(new String(sLine));

                }

            }
            else {
                System.out.println("接続できていません。");
                // In the not-connected case the message is appended to the existing list rather
                // than replacing it.
                get_list.addElement(new String(jis2SjisString("接続できていません。")));
            }

        }
        catch (IOException e) {
            // On an IOException, including a read timeout after NConnect, get_list keeps the lines
            // already read.
            strError = e.getMessage();
            System.out.println("受信エラー:" + strError);
        }
        catch (Exception e) {
            strError = e.getMessage();
            System.out.println("エラー!" + strError);

            // The result list becomes a single line holding the message, or "" when the exception
            // has no message.
            get_list = new Vector();
            if (strError != null) {
                get_list.addElement(new String(strError));
            }
            else {
                get_list.addElement(new String(""));

            }

        }

    }

    /********************************************************************************
     クライアントからサーバーへの送信
     返値 送信できたらtrue,できなかったらfalse
     * 通常クエリー要求時にこのモジュールを使う　概念的図

     * 要求　＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
     *     ----->tran1----->
     *     -----sql文 ----->
     * 返値   ＊＊＊＊＊
     *    <-----n個の返値を連結して１sql文<-------
     */
    public boolean Send(String msg) {
        //前データを削除

        get_list.removeAllElements();
        try {
            if (s != null) {
                // Request framing is the "$tran1" marker line followed by msg, each flushed.
                prtream.println("$tran1");
                prtream.flush();
                prtream.println(msg);
                prtream.flush();
            }
            // PrintStream reports write failures through checkError, not exceptions, so this
            // returns true even on a broken connection, and also when s is null.
            return true;
        }
        catch (Exception e) {
            strError = e.getMessage();
            System.out.println("エラー!" + strError);
            return false;
        }

    }

    /********************************************************************************
     クライアントからサーバーへの送信
     返値 送信できたらtrue,できなかったらfalse

     * 要求　＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
     *     ----->tran2----->
     *     -----sql文 ----->
     */
    public boolean Send2(String msg) {
        //前データを削除

        get_list.removeAllElements();
        try {
            if (s != null) {
                // Same framing as Send, with "$tran2" as the marker line.
                prtream.println("$tran2");
                prtream.flush();
                prtream.println(msg);
                prtream.flush();
            }
            return true;
        }
        catch (Exception e) {
            strError = e.getMessage();
            System.out.println("エラー!" + strError);
            return false;
        }

    }

    
    /**
     * 通常サーバーに対する要望送信
     * @param  msg 送信文字符列
     * @return 送信が成立すれば　true，だめならfalse
     */
    public boolean Send3(String msg)
    {
        //前データを削除

        get_list.removeAllElements();
        try {
            if (s != null) {
                // msg is sent as-is with no marker line, so it must carry any command prefix
                // itself.
                prtream.println(msg);
                prtream.flush();
            }
            return true;
        }
        catch (Exception e) {
            strError = e.getMessage();
            System.out.println("エラー!" + strError);
            return false;
        }

       
    }
/**
 * 通常サーバーに対する要望送信
 * @param  msg 送信文字符列
 * @param  pre 追加　文字符列
 * @return 送信が成立すれば　true，だめならfalse
 */

    public boolean Send3(String msg,String pre)
    {
        //前データを削除

        get_list.removeAllElements();
        try {
            if (s != null) {
                // pre is written as its own line before msg, so Send3(sql, "$tran1") writes the
                // same two lines as Send(sql).
                prtream.println(pre);
                prtream.flush();
                prtream.println(msg);
                prtream.flush();
            }
            return true;
        }
        catch (Exception e) {
            strError = e.getMessage();
            System.out.println("エラー!" + strError);
            return false;
        }

       
    }
    
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // Default serialization works only while s and the stream fields are null, since Socket
        // and these stream classes are not Serializable.
        oos.defaultWriteObject();
    }
    
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();    
    }    

}
