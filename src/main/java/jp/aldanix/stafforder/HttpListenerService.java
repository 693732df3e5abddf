/*
 * Runs a started Android service that listens for HTTP requests on TCP port 7788 and rebroadcasts
 * each request's target and body as an in-package UPDATE_ACTION broadcast. The inner HttpServer
 * serves one connection at a time. start() accepts a socket on a background thread, and the input
 * thread reads until the accumulated bytes parse as a complete request. It then hands them to the
 * service through onReceive and writes an empty 200 response. Once that response is flushed,
 * onResponseSent restarts the server, which closes the streams and accepts the next connection; a
 * disconnect or I/O error restarts it directly.
 */
package jp.aldanix.stafforder;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

public class HttpListenerService extends Service implements TcpConnectionListener {

    //ログタグ
    private static final String APP_TAG = "HttpListener";
    private Handler handler = null;

    //ＨｔｔｐＳｅｒｖｅｒを生成
    private HttpServer context = null;
    private HttpServer httpListener = null;
    private HttpServer server;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            //TCPリスナーを起動
            Bf.writeLog(APP_TAG, "onStartCommand.httpListener Start");
            // Closing any earlier server's socket first releases port 7788 so the new bind can
            // take it.
            closeServer();
            server = new HttpServer(this, 7788);
            server.start();
            // The input and output threads call this listener with received data and after a
            // response is sent; they read it only after a client has connected and sent data.
            server.listener = this;
            Bf.writeLog(APP_TAG, "onStartCommand.httpListener Start Cpmplete.");
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onStartCommand.httpListener Start Error", ex);
        }
        sendBroadCast("HttpListener", "http listener Started.");
        Bf.writeLog(APP_TAG, "onStartCommand.Complete");
        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    public void registerHandler(Handler HttpListenerDataArraivalHandler) {
        handler = HttpListenerDataArraivalHandler;
    }


    //受信データをブロードキャストする
    public void httpServerReceived(String uri, String message) {
        sendBroadCast(uri, message);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Bf.writeLog(APP_TAG, "onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeServer();
        Bf.writeLog(APP_TAG, "onDestroy");
    }

    /**
     * Closing the server socket makes a pending accept() on the accept thread fail with an
     * IOException, which that thread logs before it ends; stop() then closes the connection's
     * streams.
     */
    private void closeServer() {
        if (server == null) {
            return;
        }
        try {
            if (server.serverSocket != null) {
                server.serverSocket.close();
            }
        } catch (IOException ex) {
            Bf.writeLog(APP_TAG, "closeServer error", ex);
        }
        server.stop();
    }

    /**
     * Each broadcast carries the extras uri and message under action UPDATE_ACTION, and setPackage
     * limits delivery to receivers in this app.
     */
    protected void sendBroadCast(String uri, String message) {
        try {
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("uri", uri);
            broadcastIntent.putExtra("message", message);
            broadcastIntent.setAction("UPDATE_ACTION");
            broadcastIntent.setPackage(getPackageName());
            getBaseContext().sendBroadcast(broadcastIntent);
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "sendBroadCast Error", ex);
        }
    }

    //サーバで受信したデータのハンドリング
    @Override
    public void onReceive(byte[] data) {
        //ブロードキャストで渡す
        try {
            // The raw bytes from the input thread are parsed again here; a null parse result or an
            // empty body produces no broadcast.
            HttpRequestParser parser = new HttpRequestParser();
            parser.add(data);
            HttpRequest httpRequest = parser.parse();
            if (httpRequest != null) {
                if (!httpRequest.getBody().equals("")) {
                    sendBroadCast(httpRequest.getRequestTarget(), httpRequest.getBody());
                }
            }
        } catch (Exception ex) {
            Bf.writeLog(APP_TAG, "onReceive Error", ex);
        }
    }

    @Override
    public void onResponseSent(){
        // Called from the output thread once the 200 response is flushed; restarting closes this
        // connection and waits for the next client.
        server.restart();
    }



    //内部クラスで HttpServer クラスを定義します。
    public class HttpServer{
        private static final String APP_TAG = "HttpServer";
        private static final int CAPACITY = 1024 * 1024 * 1;
        private ServerSocket serverSocket;
        private BufferedInputStream in;
        private OutputStream out;
        private TcpConnectionListener listener;
        private HttpListenerService httpLitener = null;
        /**
         * Serializes accept calls, so if overlapping start() calls spawn more than one accept
         * thread, they wait on the listening socket one at a time.
         */
        private Object lockObj = new Object();

        /* ------------------------------------
         * コンストラクタ。コンストラクタは新しいオブジェクトを生成して初期化するメソッドです。
         * @param port サーバソケットのポート番号
         * -------------------------------------- */
        public HttpServer(HttpListenerService service, int port){
            try {
                Bf.writeLog(APP_TAG,"Constractor.port=" + port);
                httpLitener = service;
                // Binding to an address with only a port listens on all local interfaces. A
                // failure is logged rather than thrown, so the caller gets an object either way.
                serverSocket = new ServerSocket();
                serverSocket.bind(new InetSocketAddress(port));
                Bf.writeLog(APP_TAG,"ServerSocket Started.");
            }catch (IOException ex){
                Bf.writeLog(APP_TAG,"ServerSocket error",ex);
            }
        }

        /* ------------------------------------
         * 受信待ち受け を開始します。
         * - クライアントからの接続を待ち受けます。
         * - 受信スレッドを起動します。
         * -------------------------------------- */
        public void start(){
            try {
                if (serverSocket == null) {
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            synchronized (lockObj) {
                                // Blocks until a client connects. Each start() call accepts only
                                // one connection, and the next accept waits for restart().
                                Socket socket = serverSocket.accept();
                                in = new BufferedInputStream(socket.getInputStream());
                                out = new BufferedOutputStream(socket.getOutputStream());
                                // The streams go into fields shared with the input, output and
                                // stop code, so a new connection replaces the previous one's
                                // streams.
                                startInputThread();
                            }
                        } catch (IOException ex) {
                            Bf.writeLog(APP_TAG, "serverSocket.accept error", ex);
                        }
                    }
                }).start();
            }catch (Exception ex){
                Bf.writeLog(APP_TAG,"start error",ex);
            }
        }

        /* -----------------------------------------------------------------
         * InputStream からデータを読み取るスレッドを開始します。
         * - 外部アプリと明確にデータをやり取りするため、各リクエストの都度、
         *   INPUT / OUTPUT ストリームを閉じます。
         * - リクエストがされる度に長さの違うデータを送り合うので、
         *   InputStream のバッファも各リクエスト毎にクリアします。
         *   これをしないと受信バッファが残ったままになり、
         *   意図しないデータが纏めて読み込まれ、上手くデータがやり取り
         *   できなくなります。
         * - 切断されたら、またはリクエストが揃って応答を返したら restart() を呼び、
         *   別の外部アプリからの接続に備えます。
         * -------------------------------------------------------------- */
        private void startInputThread(){
            //バイト配列で受信し、Stringオブジェクトに変換しています。
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        byte[] buf;
                        byte[] bData;
                        int size;
                        String receiveData = "";
                        boolean complete = false;
                        while (true) {
                            buf = new byte[CAPACITY];
                            if (in == null) {
                                break;
                            }
                            //INPUT が解放されていない場合は受信を続けます。
                            size = in.read(buf);
                            // read blocks until data arrives and returns -1 once the client closes
                            // its side, which lands in the else branch.
                            if (0 < size) {
                                //受信 BYTE 数分のサイズの配列へコピーして蓄積する。
                                bData = Arrays.copyOfRange(buf, 0, size);
                                stream.write(bData);
                                //リクエストが揃ったら、応答を返すまで INPUT / OUTPUT を閉じずに受信を終える。
                                HttpRequestParser parser = new HttpRequestParser();
                                // The whole buffer gathered so far is re-parsed on each pass, so a
                                // request split over several reads is recognized once its final
                                // part has been appended.
                                parser.add(stream.toByteArray());
                                if (parser.parse() != null && parser.isComplete()) {
                                    complete = true;
                                    break;
                                }
                            } else {
                                //切断の場合は INPUT / OUTPUT を閉じて、再度受付開始。
                                restart();
                                // On disconnect the server has already been restarted, but the
                                // bytes gathered so far are still passed to onReceive below, and
                                // no response is sent.
                                break;
                            }
                        }
                        byte[] receiveByte = stream.toByteArray();
                        receiveData = new String(receiveByte);

                        Bf.writeLog(APP_TAG,"Receive Complete.length=" + receiveData.length() + "/Data=" + receiveData);
                        // The received bytes go to the listener before the response is written, so
                        // the service issues its broadcast before the client gets its 200.
                        listener.onReceive(receiveByte);
                        if (complete) {
                            //応答の送信後に onResponseSent から restart() する。
                            output("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n");
                        }
                    } catch (IOException ex) {
                        Bf.writeLog(APP_TAG,"startInputThread error",ex);
                        // Any read failure resets the connection and resumes accepting.
                        restart();
                    }
                }
            }).start();
        }





        /* -----------------------------------------------------------------
         * 送信処理のラッパーメソッドです。
         * - 文字列をバイト配列に変換して送信します。
         * @param res 送信文字列
         * -------------------------------------------------------------- */
        public void output(String res){
            output(res.getBytes());
        }

        /* -----------------------------------------------------------------
         * 送信処理のラッパーメソッドです。
         * - 別スレッドでバイト配列を送信し、完了後にリスナーへ通知します。
         * @param data バイト送信配列
         * -------------------------------------------------------------- */
        public void output(final byte[] data){
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If stop() has already cleared out, nothing is written and onResponseSent
                        // is not called, so no restart happens from this path.
                        if (out != null) {
                            try {
                                out.write(data);
                                out.flush();
                                listener.onResponseSent();
                            } catch (IOException e) {
                                restart();
                            }
                        }
                    }
                }).start();
            }catch (Exception ex){
                Bf.writeLog(APP_TAG,"output error",ex);
            }
        }

        /* -----------------------------------------------------------------
         * 送受信を終了します。
         * - InputStream / OutputStream を解放します。
         * -------------------------------------------------------------- */
        public void stop(){
            // Closing a socket's stream also closes the socket itself, which ends the client
            // connection. The finally block clears both fields even if a close throws, so the
            // input loop then sees in as null and stops.
            try{
                if(in!=null){
                    in.close();
                    in = null;
                }
                if(out!=null){
                    out.close();
                    out = null;
                }
            }catch(IOException e){
                e.printStackTrace();
            }finally{
                in = null;
                out = null;
            }
        }

        /* -----------------------------------------------------------------
         * 受信待ち受けをリスタートします。
         * - InputStream / OutputStream を解放し、
         *   再度受信待ち受けを開始します。
         * -------------------------------------------------------------- */
        public void restart(){
            // The listening ServerSocket stays open and bound, so start() can accept on the same
            // port again straight away.
            stop();
            start();
        }
    }



}
