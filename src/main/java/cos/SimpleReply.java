/*
 * Reply subtype with no behavior of its own beyond Reply's methods.
 */
package cos;

import io.flutter.plugin.common.BasicMessageChannel;

public final class SimpleReply extends Reply {
	public SimpleReply(final BasicMessageChannel.Reply reply) {
		super(reply);
	}
}
