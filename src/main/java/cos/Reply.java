package cos;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;

/**
 * A pending answer to Dart: replyList collects the values, reply sends them, and an error is
 * sent as [text, class, details].
 */
public class Reply {
	public final ArrayList replyList = new ArrayList();
	public final BasicMessageChannel.Reply reply;

	public Reply(final BasicMessageChannel.Reply reply) {
		this.reply = reply;
	}

	public void success(final boolean value) {
		replyList.add(0, value);
		reply.reply(replyList);
	}

	public void error(final Exception e) {
		final ArrayList list = new ArrayList();
		list.add(e.toString());
		list.add(e.getClass().getSimpleName());
		list.add("Cause: " + e.getCause() + ", Stacktrace: " + android.util.Log.getStackTraceString(e));
		reply.reply(list);
	}
}
