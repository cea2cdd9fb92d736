/*
 * Stand-in for the two servers that the app reaches by URL: the weather API (UrlInfor.CityWeather,
 * answered from the stand-in data of SearchServer) and the update site (GetServerUrl.updateUrl and
 * the file it names). A small HTTP server on 127.0.0.1 port 80; the hosts file beside stubs/ points
 * those URLs' host names here. Plain sockets, as the app sends its city unencoded in the URL.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

public final class LocalHttpServer {
    public static final String UPDATE_FILE = "version=1.1\n"
            + "url=http://bus.example/down/BusHelper.apk\n"
            + "description=1.优化线路查询\\n2.修复已知问题\n";
    /** Size of the download that the update file names. */
    public static final int APK_SIZE = 256 * 1024;

    private static ServerSocket socket;
    private static volatile String updateFile = UPDATE_FILE;
    private static volatile int weatherStatus = 200;
    private static volatile String weatherReply;

    public static synchronized void start() throws IOException {
        if (socket != null) return;
        final ServerSocket listening = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"));
        socket = listening;
        Thread thread = new Thread(() -> {
            while (!listening.isClosed()) {
                try (Socket client = listening.accept()) {
                    answer(client);
                } catch (IOException e) {
                    // a closed socket ends the loop; a broken request ends only its connection
                }
            }
        }, "stand-in http");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() throws IOException {
        if (socket != null) socket.close();
        socket = null;
        updateFile = UPDATE_FILE;
        weatherStatus = 200;
        weatherReply = null;
    }

    /** What the update site serves as its update file until stop(). */
    public static void setUpdateFile(String text) {
        updateFile = text;
    }

    /** What the weather API answers, with which status, until stop(); by default the stand-in data. */
    public static void setWeatherReply(int status, String body) {
        weatherStatus = status;
        weatherReply = body;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') if (b != '\r') line.write(b);
        return line.toString("UTF-8");
    }

    private static void answer(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String[] request = readLine(in).split(" ");
        while (!readLine(in).isEmpty()) ;
        String target = request.length > 1 ? request[1] : "/";
        int mark = target.indexOf('?');
        String path = mark < 0 ? target : target.substring(0, mark);
        String query = mark < 0 ? "" : target.substring(mark + 1);
        String type = "text/plain; charset=utf-8";
        byte[] body;
        int status = 200;
        if (path.equals("/WeatherApi")) {
            String city = "";
            for (String pair : query.split("&"))
                if (pair.startsWith("city=")) city = URLDecoder.decode(pair.substring(5), "UTF-8");
            String xml = weatherReply != null ? weatherReply : SearchServer.get().weatherXml(city);
            body = (xml == null ? "<error>invalid city</error>" : xml).getBytes("UTF-8");
            type = "text/xml; charset=utf-8";
            status = weatherStatus;
        } else if (path.equals("/down/update.txt")) {
            body = updateFile.getBytes("UTF-8");
        } else if (path.equals("/down/BusHelper.apk")) {
            body = new byte[APK_SIZE];
            type = "application/vnd.android.package-archive";
        } else {
            status = 404;
            body = "not found".getBytes("UTF-8");
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Error") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
        out.write(body);
        out.flush();
    }
}
