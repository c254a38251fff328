/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

/** A transfer's result listener, holding the plugin's COS handler. */
public class h_2 {
  public final l_2 e;

  public h_2(l_2 handler) {
    this.e = handler;
  }
}
