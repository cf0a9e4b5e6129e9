package adr.seasia.gfi.com.gfiseasiaandroidsdk.util;

/**
 * Interface for callback when tasks complete.
 */
public interface ITaskComplete {
	/**
	 * result is the response body, or the fallback error JSON when nothing was received.
	 */
	public void taskCompletionResult(String result);
}
