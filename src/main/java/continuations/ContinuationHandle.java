package continuations;

public interface ContinuationHandle {
}
