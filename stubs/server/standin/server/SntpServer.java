// Stand-in for the NTP server time.authservice.example, used by the start command and the tests:
// an SNTP responder on UDP (port 123) answering each NTP v3/v4 client request with a 48-byte
// server reply carrying real receive/transmit timestamps of the stand-ins' clock (system clock
// plus the offset set through the admin hook).
package standin.server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;

final class SntpServer implements Runnable {

    /** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2_208_988_800L;

    private final Directory dir;
    final DatagramSocket socket;

    SntpServer(Directory dir, InetAddress address, int port) throws SocketException {
        this.dir = dir;
        this.socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(address, port));
    }

    @Override
    public void run() {
        byte[] in = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(in, in.length);
                socket.receive(p);
                long received = dir.now();
                if (p.getLength() < 48) {
                    continue;
                }
                int mode = in[0] & 0x7;
                int version = (in[0] >> 3) & 0x7;
                if (mode != 3 || version < 1 || version > 4) {
                    continue;
                }
                ByteBuffer out = ByteBuffer.allocate(48);
                out.put((byte) ((0 << 6) | (version << 3) | 4));  // LI 0, client's version, mode 4 (server)
                out.put((byte) 1);                                  // stratum 1 (primary reference)
                out.put(in[2]);                                     // poll interval as asked
                out.put((byte) -20);                                // precision ~1 microsecond
                out.putInt(0);                                      // root delay
                out.putInt(0x00000010);                             // root dispersion
                out.put("LOCL".getBytes(java.nio.charset.StandardCharsets.US_ASCII)); // reference id
                putTimestamp(out, received - 1000);                 // reference timestamp
                out.put(in, 40, 8);                                 // originate = client's transmit
                putTimestamp(out, received);                        // receive timestamp
                putTimestamp(out, dir.now());                       // transmit timestamp
                socket.send(new DatagramPacket(out.array(), 48, p.getSocketAddress()));
            } catch (IOException e) {
                if (socket.isClosed()) {
                    return;
                }
            }
        }
    }

    private static void putTimestamp(ByteBuffer b, long millis) {
        long seconds = millis / 1000L + OFFSET_1900_TO_1970;
        long fraction = ((millis % 1000L) << 32) / 1000L;
        b.putInt((int) seconds);
        b.putInt((int) fraction);
    }
}
