/*
 * Reply subtype that adds nothing and uses Reply's success and error.
 */
package cos;

import io.flutter.plugin.common.BasicMessageChannel;

public final class LocationReply extends Reply {
	public LocationReply(final BasicMessageChannel.Reply reply) {
		super(reply);
	}
}
