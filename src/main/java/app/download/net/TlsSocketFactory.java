/*
 * Lazily built, process-wide SSL socket factory that limits every socket it creates to TLSv1.2 and
 * drops cipher suites whose names contain listed algorithm markers. getInstance builds the single
 * instance under a lock. If the TLSv1.2 context cannot be created, it logs, returns the platform
 * default factory, and tries again on the next call because instance is still null. Each
 * createSocket overload first delegates to the context's own factory and then runs configureSocket
 * on the socket it gets back.
 */
package app.download.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.log.Logger;

final class TlsSocketFactory extends SSLSocketFactory {

  private static final Object lock = new Object();
  /**
   * Assigned only inside getInstance while holding lock; it stays null after a failed build.
   */
  private static SocketFactory instance;
  private final SSLContext sslContext;

  static public SocketFactory getInstance() {
    try {
      synchronized (lock) {
        if (instance == null) {
          instance = new TlsSocketFactory();
        }
        return instance;
      }
    } catch (KeyManagementException | NoSuchAlgorithmException e) {
      Logger.error("TLSSocketFactory", "Failed to new TLSSocketFactory instance");
      return SSLSocketFactory.getDefault();
    }
  }

  private TlsSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
    sslContext = SSLContext.getInstance("TLSv1.2");
    // Null arguments make init use the default key managers, trust managers and source of
    // randomness.
    sslContext.init(null, null, null);
  }

  @Override
  public String[] getDefaultCipherSuites() {
    // Reports no suites; the suites a socket really enables are chosen per socket by
    // filterCipherSuites.
    return new String[0];
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return new String[0];
  }

  @Override
  public Socket createSocket(String host, int port) throws IOException {
    Socket ssf = sslContext.getSocketFactory().createSocket(host, port);
    configureSocket(ssf);
    return ssf;
  }

  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
      throws IOException {
    Socket ssf = sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    configureSocket(ssf);
    return ssf;
  }

  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    Socket ssf = sslContext.getSocketFactory().createSocket(host, port);
    configureSocket(ssf);
    return ssf;
  }

  @Override
  public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort)
      throws IOException {
    Socket ssf = sslContext.getSocketFactory().createSocket(host, port, localHost, localPort);
    configureSocket(ssf);
    return ssf;
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    Socket ssf = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    configureSocket(ssf);
    return ssf;
  }

  private void configureSocket(Socket ssf) {
    // Sockets that are not SSLSocket are returned without changes.
    if (ssf instanceof SSLSocket) {
      SSLSocket socket = (SSLSocket) ssf;
      setTlsProtocols(socket);
      filterCipherSuites(socket);
    }
  }

  private void setTlsProtocols(SSLSocket socket) {
    socket.setEnabledProtocols(new String[]{"TLSv1.2"});
  }

  static public void filterCipherSuites(SSLSocket socket) {
    String[] cipherSuites = socket.getEnabledCipherSuites();
    // A null or empty list leaves nothing to filter, so the socket is left as it is.
    if (cipherSuites == null || cipherSuites.length == 0) {
      return;
    }
    List<String> newSuites = new ArrayList<>();
    for (String suite : cipherSuites) {
      // Plain substring match on the suite name: for example, a name with 3DES is dropped through
      // DES and one with MD5 through MD5, and the signalling pseudo-suite is removed by its exact
      // name.
      if (suite.contains("RC2")
          || suite.contains("RC4")
          || suite.contains("DES")
          || suite.contains("MD2")
          || suite.contains("MD4")
          || suite.contains("MD5")
          || suite.contains("ANON")
          || suite.contains("NULL")
          || suite.contains("SKIPJACK")
          || suite.contains("SHA1")
          || suite.contains("TEA")
          || suite.contains("SHA0")
          || suite.contains("RIPEMD")
          || suite.contains("TLS_EMPTY_RENEGOTIATION_INFO_SCSV")) {
        continue;
      }
      newSuites.add(suite);
    }
    // If every enabled suite matched a marker, the socket is given an empty array.
    socket.setEnabledCipherSuites(newSuites.toArray(new String[newSuites.size()]));
  }
}
