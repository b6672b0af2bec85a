/*
 * Puts the shared TlsSocketFactory on an HTTPS connection; the instanceof check handles the
 * SocketFactory return type, and a non-SSL factory leaves the connection's own factory in place.
 */
package app.download.net;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class SslSocketHelper {

  static public void applySslSocketFactory(HttpsURLConnection connection) {
    SocketFactory socketFactory = TlsSocketFactory.getInstance();
    if (socketFactory instanceof SSLSocketFactory) {
      connection.setSSLSocketFactory((SSLSocketFactory) socketFactory);
    }
  }
}
