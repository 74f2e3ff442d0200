// Stand-in for the X5 web view's ConsoleMessage: one message a page wrote to the JavaScript console.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
	String message();

	String sourceId();

	int lineNumber();
}
