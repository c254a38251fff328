package frames;

public interface SuspendFrame {
}
