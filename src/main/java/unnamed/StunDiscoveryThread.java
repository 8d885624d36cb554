/*
 * Runs on its own thread and walks the network interfaces. It takes the first IPv4 address that is
 * neither loopback nor link-local, binds a fresh UDP socket to get a local port, and runs a
 * StunClient query from that address and port. The reply fills a StunInfo, which is kept only if
 * it passes a final check. If a callback is set, it is called once from the finally block with the
 * kept info or with null, including after an exception.
 */
package unnamed;

import com.teltario.linktomyasus.sync.transfer.ConnectStunCallback;
import com.teltario.linktomyasus.zenanywhere.utils.Enum.SenderEnum;
import com.teltario.linktomyasus.zenanywhere.utils.UserInfo;

import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public final class StunDiscoveryThread extends Thread
{
    public final ConnectStunCallback callback;

    public StunDiscoveryThread(ConnectStunCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        super.run();

        StunInfo stunInfo = null;
        DatagramSocket sock = null;
        try
        {
            Enumeration<NetworkInterface> nics = NetworkInterface.getNetworkInterfaces();
            search:
            while (nics.hasMoreElements())
            {
                NetworkInterface nif = nics.nextElement();
                Enumeration<InetAddress> addrs = nif.getInetAddresses();
                while (addrs.hasMoreElements())
                {
                    InetAddress socketAddr = addrs.nextElement();

                    // Only IPv4 addresses are queried. Others are skipped.
                    if (!Inet4Address.class.isInstance(socketAddr))
                    {
                        continue;
                    }

                    if (!socketAddr.isLoopbackAddress() && !socketAddr.isLinkLocalAddress())
                    {
                        StunInfo info = new StunInfo();
                        // The socket is used here only to obtain a free local port, which is
                        // recorded and passed to the client; it is closed right after the query.
                        sock = new DatagramSocket();
                        sock.setReuseAddress(true);
                        info.localPort = sock.getLocalPort();
                        info.localAddress = socketAddr.getHostAddress();
                        // In debug mode the client is given the second piece of the split session
                        // id; otherwise it is given the app version.
                        StunClient client = UserInfo.isDebugMode ?
                                new StunClient(socketAddr, sock.getLocalPort(), UserInfo.sessionId.split(StringDecoder.decode(1038397438313843974L))[1]) :
                                new StunClient(socketAddr, sock.getLocalPort(), UserInfo.appVersion);
                        StunReply reply = client.query();
                        sock.close();
                        InetAddress addr;
                        if ((addr = reply.publicAddress) != null)
                        {
                            // InetAddress.toString gives host/literal, so dropping the slash turns
                            // /a.b.c.d into a.b.c.d.
                            info.publicAddress = addr.toString().replace("/", "");
                        }
                        if ((addr = reply.changedAddress) != null)
                        {
                            info.changedAddress = addr.toString().replace("/", "");
                        }
                        // A changed port of -1 marks a reply without one, and the StunInfo default
                        // stays in place.
                        if (reply.changedPort != -1)
                        {
                            info.changedPort = reply.changedPort;
                        }
                        Logger.info(StringDecoder.decode(1038397395364171014L), StringDecoder.decode(1038397339529596166L) + info.publicAddress + StringDecoder.decode(1038397150551035142L) + info.localPort + StringDecoder.decode(1038397086126525702L) + info.changedAddress + StringDecoder.decode(1038397025996983558L) + info.changedPort + StringDecoder.decode(1038396957277506822L) +
                                SenderEnum.getName(info.sender));
                        // The result is kept only when the public address differs from a fixed
                        // string and a local port was obtained; otherwise the callback gets null.
                        if (!info.publicAddress.equals(StringDecoder.decode(1038396901442931974L)) && info.localPort != 0)
                        {
                            stunInfo = info;
                        }
                        // Only the first usable address is queried
                        break search;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.errorWithTrace(StringDecoder.decode(1038396897147964678L), StringDecoder.decode(1038396841313389830L), e);
        }
        finally
        {
            // Closes the socket on paths where an exception skipped the close after the query.
            if (sock != null)
            {
                sock.close();
            }
            if (callback != null)
            {
                if (stunInfo != null)
                {
                    callback.onConnected(stunInfo);
                }
                else
                {
                    callback.onConnected(null);
                }
            }
        }
    }
}
