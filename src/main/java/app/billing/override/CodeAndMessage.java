/*
 * Plain mutable pair of an int code and a message string, with no checks on either.
 */
package app.billing.override;

public final class CodeAndMessage {
    public int code;
    public String message;

    public CodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public CodeAndMessage() {}
}
