/*
 * Stands in for the device's camera recorder (android.media.MediaRecorder) on the host: Robolectric's
 * own recorder keeps the recorder's state but writes nothing, so this one also writes the take to the
 * output file the app set when recording stops. The take is a placeholder of the recorded length (128
 * bytes a millisecond of the host's clock, at least a second's worth), not a video that plays.
 * Named in src/test/resources/robolectric.properties, so the tests and the start use it.
 */
package host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@Implements(MediaRecorder.class)
public class RecorderTake extends ShadowMediaRecorder {

	private long started;

	@Implementation
	@Override
	protected void start() {
		super.start();
		started = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		byte[] take = new byte[(int) Math.max(1000, SystemClock.uptimeMillis() - started) * 128];
		try {
			Path output = Paths.get(getOutputPath());
			Files.createDirectories(output.getParent());
			Files.write(output, take);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
