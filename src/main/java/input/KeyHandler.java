package input;

import android.content.DialogInterface;

public interface KeyHandler extends DialogInterface.OnKeyListener {
}
