/*
 * Smack packet listener that passes the subject of each normal-type message to
 * MsgReceiver.onMessageReceived, which parses it as JSON.
 */
package evtenia.net.mobile.chinaunicom.msgpush;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

import evtenia.net.mobile.chinaunicom.utils.LogUtil;

class IncomingMessageListener implements PacketListener {
	final MsgReceiver receiver;

	IncomingMessageListener(MsgReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void processPacket(Packet packet) {
		// The cast relies on MsgReceiver registering this listener with a MessageTypeFilter, so
		// only Message packets arrive; the type check below repeats that filter.
		Message message = (Message) packet;
		LogUtil.logDebug("MsgReceiver 接受到的消息内容："+message.getSubject());
		if (message.getType() == Message.Type.normal) {
			LogUtil.logDebug("MsgReceiver 接受到的消息内容："+message.getSubject());
			receiver.onMessageReceived(message.getSubject());
		}
	}
}
