/**
 * 各種オブジェクトを送信するためのクラス
 */


public class ResultData
{
    //送られてきたデータの型
    public int data_type;

    //送るデータ
    public Object data;



    /**
     * サーバからクライアントに送信するデータの新規作成
     */

    ResultData() {

    }

    /**
     * サーバからクライアントに送信するデータを作成
     *@param _type 送信するオブジェクトの型
     *@param _data 送信するオブジェクト
     */
    ResultData(int _type, Object _data) {
        // data_type tells the receiver how to interpret data; the pairing is up to the caller.
        data_type = _type;
        data = _data;
    }

}
