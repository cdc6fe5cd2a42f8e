// Part of the stand-in server (see StandInServer): the WebSocket the run tab's live runner count comes
// from. A minimal RFC 6455 server on plain sockets (handshake, unfragmented or fragmented text frames,
// ping, close). A client says {"uid": id, "type": "incrBy"} (SocketBean) when it opens; the count is the
// number of users with an open connection that said so, and every client is sent it after each change
// as the bare number, which the app wraps in RunningNumberBean(text) itself.
package standin;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class RunnerCountSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    /** Open connections, each with the user id it said incrBy for ("" until it does). */
    private final Map<Socket, String> clients = new ConcurrentHashMap<>();

    RunnerCountSocket(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "runner-count");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }, "runner-count-accept");
        accept.setDaemon(true);
        accept.start();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        try { server.close(); } catch (IOException e) { /* already closed */ }
    }

    private void serve(Socket socket) {
        try (socket) {
            InputStream in = socket.getInputStream();
            if (!handshake(in, socket.getOutputStream())) return;
            clients.put(socket, "");
            DataInputStream data = new DataInputStream(in);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            while (true) {
                int b0 = data.readUnsignedByte(), b1 = data.readUnsignedByte();
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = data.readUnsignedShort();
                else if (len == 127) len = data.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) data.readFully(mask);
                byte[] payload = new byte[(int) len];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                if (opcode == 8) { send(socket, 0x88, payload); break; }
                if (opcode == 9) { send(socket, 0x8A, payload); continue; }
                if (opcode != 1 && opcode != 0) continue;
                text.write(payload);
                if ((b0 & 0x80) == 0) continue; // more fragments follow
                onText(socket, text.toString(StandardCharsets.UTF_8));
                text.reset();
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (clients.remove(socket) != null) broadcast();
        }
    }

    private void onText(Socket socket, String json) {
        JsonObject bean = StandInServer.parse(json);
        if (!bean.has("uid") || !"incrBy".equals(bean.has("type") ? bean.get("type").getAsString() : null)) return;
        clients.put(socket, bean.get("uid").getAsString());
        broadcast();
    }

    private synchronized void broadcast() {
        Set<String> runners = new HashSet<>(clients.values());
        runners.remove("");
        byte[] frame = String.valueOf(runners.size()).getBytes(StandardCharsets.UTF_8);
        for (Socket s : clients.keySet()) {
            try { send(s, 0x81, frame); } catch (IOException e) { /* its reader will drop it */ }
        }
    }

    /** Reads the HTTP upgrade request and answers 101 with Sec-WebSocket-Accept. */
    private static boolean handshake(InputStream in, OutputStream out) throws Exception {
        String key = null;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = line.substring(colon + 1).trim();
        }
        if (key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return false;
        }
        String accept = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return true;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }

    /** Writes one unmasked server frame. */
    private static void send(Socket socket, int head, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(head);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length & 0xFF);
        } else {
            frame.write(127);
            for (int i = 7; i >= 0; i--) frame.write((int) ((long) payload.length >> (8 * i)) & 0xFF);
        }
        frame.write(payload);
        synchronized (socket) {
            socket.getOutputStream().write(frame.toByteArray());
        }
    }
}
