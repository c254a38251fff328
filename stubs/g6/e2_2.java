/* Stand-in for a class of the webview_flutter_android plugin (its pigeon proxy API), which cannot be had here. */
package g6;

/** The WebViewClient proxy API, holding its registrar. */
public class e2_2 {
  public final g2_2 a;

  public e2_2(g2_2 registrar) {
    this.a = registrar;
  }
}
