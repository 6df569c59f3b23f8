/*
 * Serializable record of a message request sent between two users of an application, with public
 * mutable fields and a bracketed text form.
 */
package game;

import java.io.Serializable;

public class Request2 implements Serializable {

	public String id_;
	public String msg_;
	public String data_;
	public UserName sender_;
	public UserName receiver_;
	public AppDetails application_;

	public Request2(final String id, final String msg, final String data, final UserName sender,
									final UserName receiver, final AppDetails app) {
		this.id_ = id;
		this.msg_ = msg;
		this.data_ = data;
		this.sender_ = sender;
		this.receiver_ = receiver;
		this.application_ = app;
	}

	@Override
	public String toString() {
		// The receiver is not included in this text, and the application is shown through its own
		// toString.
		return "[ "
				+ "Request id: " + id_ + ", "
				+ "Msg: " + msg_ + ", "
				+ "Data: " + data_ + ", "
				+ "Sender: " + sender_ + ", "
				+ "Application: " + application_ + "]";
	}
}
