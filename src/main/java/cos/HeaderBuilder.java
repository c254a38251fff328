package cos;

import io.flutter.plugin.common.BasicMessageChannel;

public final class HeaderBuilder extends Reply {
	public HeaderBuilder(final BasicMessageChannel.Reply reply) {
		super(reply);
	}
}
