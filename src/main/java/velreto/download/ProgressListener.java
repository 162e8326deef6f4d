/*
 * Callbacks an implementer provides for the start and the end of work.
 */
package velreto.download;

/**
 * Told by ProgressHandler when the work it shows has started or stopped.
 */
public interface ProgressListener
{
	void onStarted();

	void onStopped();
}
