package worker;

public interface LoadCallable {
	Object call() throws Exception;
}
