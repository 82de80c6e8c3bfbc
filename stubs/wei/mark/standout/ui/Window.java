// Stand-in for the StandOut library's window: the frame that the subclass fills and that
// StandOutWindow adds to the WindowManager.
package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class Window extends FrameLayout {

	public Window(Context context) {
		super(context);
	}
}
