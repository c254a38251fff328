/* Stand-in for a class of the Tencent COS Flutter plugin (its pigeon API), which cannot be had here. */
package n5;

/** A pigeon message with public fields. */
public class p_2 {
  public String a;
  public String b;
}
