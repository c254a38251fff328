/* Stand-in for a class of the Tencent COS Flutter plugin (a transfer's holder of its handler), which cannot be had here. */
package b4;

public class a_2 {
  public final Object e;

  public a_2(Object handler) {
    this.e = handler;
  }
}
